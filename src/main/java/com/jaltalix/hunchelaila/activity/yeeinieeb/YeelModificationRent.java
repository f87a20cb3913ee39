/*
 * Lets the user change the price of a rental order. The current pending price and order number
 * come from the launching intent, and the price is prefilled into an edit box. Saving opens a
 * confirmation dialog. Confirming builds request parameters from the login preferences plus the
 * typed price and posts them to the rent-price endpoint. On a yes status the new price is written
 * to the carrent preferences as total_rents and the screen closes; any other status only shows the
 * server message.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车订单修改
 */

public class YeelModificationRent extends BaseActivity {
	private TextView car_returnnamel, addcar_tv_baocun;
	private EditText yeelmodificarionrentadvancedsearch_carprice;
	/**
	 * sp is the is_login store, read for memberid, carid and access_token when the request is
	 * built. sps is the carrent store, written after a successful update. Both are assigned in
	 * set(), so they stay null until onCreate has run init().
	 */
	private SharedPreferences sp = null,sps=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelmodificationrent);
		ExitApplication.getInstance().addActivity(this);
		// The layout must be set before init() looks up views by id.
		init();
	}

	private void init() {
		car_returnnamel = (TextView) findViewById(R.id.car_returnname);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		yeelmodificarionrentadvancedsearch_carprice = (EditText) findViewById(R.id.yeelmodificarionrentadvancedsearch_carprice);
		set();

	}

	private void set() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		sps = getSharedPreferences("carrent", MODE_PRIVATE);
		// A missing pending_price extra reads as 0, and the branch below shows it as 0. Any other
		// value is shown as its decimal text, e.g. 350 becomes "350".
		Bundle mBundle = getIntent().getExtras();
		final int pending_price = mBundle.getInt("pending_price");
		final String Order_sn = mBundle.getString("Order_sn");
		car_returnnamel.setText("返回");
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		if (pending_price != 0) {
			yeelmodificarionrentadvancedsearch_carprice.setText(pending_price+"");
		}else{
			yeelmodificarionrentadvancedsearch_carprice.setText("0");
		}

		car_returnnamel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		addcar_tv_baocun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is passed on as typed; nothing is sent until the dialog's OK
				// button is pressed.
				String money = yeelmodificarionrentadvancedsearch_carprice
						.getText().toString().trim();
				dialogModificationRent(money,Order_sn);

			}

		});

	}

	/**
	 * The buttons are looked up only after show() and setContentView have given the dialog its
	 * custom layout. OK sends the request and dismisses; Cancel only dismisses.
	 */
	public void dialogModificationRent(final String price,final String Order_sn) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_modificationrent);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams rq = new RequestParams();
						// Ids are kept as ints and sent as decimal strings; a missing login entry
						// sends 0 and an empty token.
						rq.put("memberid", sp.getInt("memberid", 0)+"");
						rq.put("carid", sp.getInt("carid", 0)+"");
						rq.put("access_token", sp.getString("access_token", ""));
						rq.put("car_money",price);
						rq.put("order_sn", Order_sn);
						rq.put("client_type", "android");
						netData(rq,price);
						dialog.dismiss();
					
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * ceartDialog() runs before the request and isShowing() runs first in each callback. price is
	 * the same text that was sent, reused to update local state on success.
	 */
	public void netData(RequestParams rq,final String price) {
		ceartDialog();
		NearHttpClient.post(getApplicationContext(),
				ConstantValue.RENTPRICE, rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						// An empty body is ignored. A body that is not JSON is caught and only
						// printed, so the screen stays open.
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content);
								if (object.optString("status").equals("yes")) {
									showToast(object.optString("message"));
									// Only for status yes is the typed text stored as an int; e.g.
									// 350 becomes total_rents 350 just before finish().
									sps.edit().putInt("total_rents", Integer.parseInt(price)).commit();
									finish();
									
								}else{
									showToast(object.optString("message"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
