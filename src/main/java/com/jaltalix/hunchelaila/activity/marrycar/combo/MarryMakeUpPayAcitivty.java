/*
 * Collects a make-up payment amount and an order code, asks the server for a supplement code for
 * that order, then opens WXPayEntryActivity with type 6. The submit button checks that both fields
 * are non-empty before subitData sends the request. subitData calls the BaseActivity helpers
 * ceartDialog before the request and isShowing at the start of each callback. The amount is
 * converted to an integer only after a 200 reply; a bad format then shows a toast and no payment
 * screen opens.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import com.jaltalix.hunchelaila.ConstantValue;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryMakeUpPayAcitivty extends BaseActivity{
	private TextView car_returnname;
    private EditText marrymakeuppaycar_main_number; // 补差价
    private EditText marrymakeuppays_main_number; // 补差价订单号
    private TextView advancedserch_activity_tvName;
    private Button marrymakeuppay_buttuichu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.marrymakeuppay);
		  ExitApplication.getInstance().addActivity(this);
		  init();
	}
	private void init() {
		car_returnname = (TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName= (TextView)findViewById(R.id.advancedserch_activity_tvName);
		marrymakeuppay_buttuichu = (Button)findViewById(R.id.marrymakeuppay_buttuichu);
		marrymakeuppaycar_main_number = (EditText)findViewById(R.id.marrymakeuppaycar_main_number);
		marrymakeuppays_main_number = (EditText)findViewById(R.id.marrymakeuppays_main_number);
		advancedserch_activity_tvName.setText("补差价");
		car_returnname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		marrymakeuppay_buttuichu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both inputs are trimmed, so whitespace-only entries count as empty.
				String price = marrymakeuppaycar_main_number.getText().toString().trim();
				String order_sn = marrymakeuppays_main_number.getText().toString().trim();
				// The amount is checked first, so when both fields are empty only the amount
				// message is shown.
				if (!price.equals("")) {
					if (!order_sn.equals("")) {
						subitData(order_sn,price);
					}else {
						showToast("订单号不能为空！");
					}
				}else {
					showToast("金额不能为空！");
				}
			}
		});
	}
	void subitData(final String number , final String price) {
        RequestParams req = new RequestParams();
        // Only the order code goes to the server; the amount stays local until the payment bundle
        // is built.
        req.put("order_code", number + "");
        ceartDialog();
        NearHttpClient.get(ConstantValue.Orders, req,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String message) {
                        super.onFailure(error, message);
                        // Called on both outcomes, matching the ceartDialog call made before the
                        // request.
                        isShowing();
                        showToast();
                        // 请求出错
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        isShowing();
                        try {
                            JSONObject obje = new JSONObject(content.toString());
                            if (obje.optInt("code") == 200) {
                                // The supplement code is read from the object under the "date" key
                                // and becomes the "order_sn" for payment, while the typed code
                                // goes as "order_code".
                                JSONObject json = new JSONObject(obje.optString("date"));
                                Bundle mBundle = new Bundle();
                                mBundle.putInt("type", 6);// 微信补差价
                                mBundle.putString("order_code", number);
                                mBundle.putString("order_sn", json.optString("supplement_code"));
                                // parseInt runs only here, so an amount such as "12.5" fails after
                                // the server call and is caught below with a format message.
                                mBundle.putInt("counts", Integer.parseInt(price));
                                ActivityTools.goNextActivity(
                                        MarryMakeUpPayAcitivty.this,
                                        WXPayEntryActivity.class, mBundle);
                            } else {
                                showToast(obje.optString("message").toString());
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is printed and ignored, leaving the user on
                            // this screen with no message.
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            showToast("金额格式不正确！");
                        }
                    }
                });
    }
}
