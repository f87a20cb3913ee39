/*
 * Shows the member's frozen deposit from the MyAccountMolde passed in the "bzjprice" intent extra,
 * and lets the member request an unfreeze. onResume reads the account and picks the button state
 * from the deposit status: 0 makes the button active, 1 shows a pending, unclickable button. An
 * active button opens a confirmation dialog when the amount is non-zero, and confirming calls
 * netPost. netPost sends the member id and token, and a "yes" reply switches the views to the
 * pending state.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.MyAccountMolde;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GuaranteeCash extends BaseActivity {
	private SharedPreferences sp = null;
	private Button guaranteecash_main_buts/* 申请解冻 */;
	private TextView guaranteecash_tv_price/* 价格 */, guaranteecash_teecv_type/* 状态 */;
	private TextView advancedserch_activity_tvName, car_returnname;
	/**
	 * Assigned in onResume; the button listener below reads it for the amount check.
	 */
	private MyAccountMolde account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guaranteecash_main);
		ExitApplication.getInstance().addActivity(this);// 添加到ExitApplication
		init();
	}

	/**
	 * Only binds views and titles; the deposit state is applied in onResume so it runs each time
	 * the screen returns to the foreground.
	 */
	private void init() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE); // 登陆信息
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		guaranteecash_tv_price = (TextView) findViewById(R.id.guaranteecash_tv_price);
		guaranteecash_teecv_type = (TextView) findViewById(R.id.guaranteecash_teecv_type);
		guaranteecash_main_buts = (Button) findViewById(R.id.guaranteecash_main_buts);

		advancedserch_activity_tvName.setText("保证金");
		car_returnname.setText("我的账户");

		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again from the launching intent on every resume.
		account = (MyAccountMolde) getIntent().getExtras().getSerializable("bzjprice");
		// A deposit of 500 is shown as "500元".
		guaranteecash_tv_price.setText(account.getFrozen_deposit() + "元");
		// frozen_deposit_status = 0 可申请解冻 1申请解冻中
		switch (account.getFrozen_deposit_status()) {
		case 0:
			guaranteecash_teecv_type.setText("申请解冻");
			// Status 0: the button is made clickable and given a listener that checks the amount
			// before confirming.
			guaranteecash_main_buts.setClickable(true);
			guaranteecash_main_buts.setText("申请解冻");
			guaranteecash_main_buts.setBackgroundResource(R.drawable.my_text_sharp);
			guaranteecash_main_buts.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A zero amount only shows a toast; any other amount opens the confirmation
					// dialog.
					if (account.getFrozen_deposit() == 0) {
						showToast("无可解冻金额");
					} else {
						myaccount_Dialog("为避免下次接单需再次支付车主保证金，建议您不要解冻保证金，是否要解冻保证金？");
					}
				}
			});
			break;
		case 1:
			guaranteecash_teecv_type.setText("解冻申请中...");
			guaranteecash_main_buts.setText("解冻申请中...");
			// Status 1 disables the button and attaches no listener.
			guaranteecash_main_buts.setClickable(false);
			guaranteecash_main_buts.setBackgroundResource(R.drawable.my_account_sharp);
			break;
		// Any other status leaves the text and button as the layout defines them.
		default:
			break;
		}
	}

	/** 申请解冻 **/
	public void netPost() {
		RequestParams rq = new RequestParams();
		// Same member id and token pair as the other screens, defaulting to "0" and "".
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.post(getApplicationContext(), ConstantValue.CASHGOLDEN, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						if (!content.equals("")) {
							try {
								JSONObject json = new JSONObject(content);
								// Success applies the same views as status 1 in onResume, without
								// updating account.
								if (json.optString("status").equals("yes")) {
									guaranteecash_teecv_type.setText("解冻申请中...");
									guaranteecash_main_buts.setClickable(false);
									guaranteecash_main_buts.setText("解冻申请中...");
									guaranteecash_main_buts.setBackgroundResource(R.drawable.my_account_sharp);
								} else {
									String message = json.optString("message");
									// Any non-"yes" reply shows the server's message as a toast.
									showToast(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 弹出提示框
	 */
	public void myaccount_Dialog(String str) {
		final AlertDialog uodate = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because an AlertDialog builds its own content the
		// first time it is shown, which would replace a layout set earlier.
		uodate.show();
		uodate.setContentView(R.layout.dialog_carparticulars);
		TextView tv = (TextView) uodate
				.findViewById(R.id.tv_tishis_);
		tv.setText(str);
		// 确定
		uodate.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request starts first; its callbacks update the activity's views, not this
				// dialog, so dismissing right after does not affect them.
				netPost();
				uodate.dismiss();
			}
		});
		// 取消
		uodate.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uodate.dismiss();
			}
		});
	}
}
