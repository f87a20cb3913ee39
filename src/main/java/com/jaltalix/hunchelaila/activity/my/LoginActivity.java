/*
 * Screen where a user enters a mobile number, asks for an SMS verification code and then submits
 * that code. The "incode" extra picks the flow: 2 means password recovery, and any other value
 * means registration. A successful code request starts a Timer that posts a countdown through the
 * Handler, which shows the seconds on the send button and keeps it disabled. The next button saves
 * the inputs to the "is_login" preferences and checks them. It then posts them through loginData,
 * which opens LoginMessageActivity or ChangePasswordActivity and closes this screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView car_returnname, advancedserch_activity_tvName,login_main_tv;
	private EditText et_useraccount, et_password_register;
	private Button btn_verificationcode, btn_next_register;
	/**
	 * LinearLayout布局 验证码输入
	 */
	private LinearLayout login_linear;
	/**
	 * Seconds left in the resend countdown. The timer task sends the current value and then
	 * decrements it, and the handler resets it to 60 once a tick delivers 0.
	 */
	private int time = 60;
	private Timer timer;
	private TimerTask task;
	private SharedPreferences.Editor ed;
	private Random random = new Random();
	private ArrayList<String> list;
	private static final Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * Flow selector read from the "incode" extra. It sets the title and the code-input row here,
	 * and loginData uses it to pick the next screen.
	 */
	private int type = 0;
	private String account;
	private SharedPreferences sp = null;
	private ProgressDialogActivity dialog;
	/**
	 * Type string sent with the code request, either "register" or "getpasswd", set in init from
	 * type.
	 */
	private String types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Same "is_login" preference file that LoginMessageActivity and MyAccount read and write.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is absent, so a missing extra follows the registration
		// branch.
		type = bundle.getInt("incode");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		btn_verificationcode = (Button) findViewById(R.id.btn_sendverificationcode_register);
		et_useraccount = (EditText) findViewById(R.id.et_account_registers);
		et_password_register = (EditText) findViewById(R.id.et_password_register);
		btn_next_register = (Button) findViewById(R.id.btn_next_register);
		login_linear = (LinearLayout) findViewById(R.id.login_linear);
		login_main_tv = (TextView) findViewById(R.id.login_main_tv);
		car_returnname.setText("返回");
		// The click listeners are attached only inside this check, so if it fails none of the
		// buttons respond.
		if (!StringUtils.isEmptyInt(type)) {
			if (type != 2) {
				advancedserch_activity_tvName.setText("注册");
				login_linear.setVisibility(View.VISIBLE); 
				types="register";
			} else {
				advancedserch_activity_tvName.setText("找回密码");
				login_linear.setVisibility(View.GONE);
				types="getpasswd";
			}
			login_main_tv.setOnClickListener(this);
			car_returnname.setOnClickListener(this);
			btn_next_register.setOnClickListener(this);
			btn_verificationcode.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.btn_sendverificationcode_register:
			// Kept in the field so the code request and the later submit refer to the same trimmed
			// number.
			account = et_useraccount.getText().toString().trim();
			if (checkMobile(account)) {
				dialog.show();
				RequestParams rp = new RequestParams();
				rp.put("mobile", account);
				rp.put("type", types);
				// The type parameter tells the server whether the code is for registration or for
				// password recovery.
				NearHttpClient.get(ConstantValue.ValidateCode, rp, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						// The response object is turned back into text and parsed again before its
						// status is read.
						if (!StringUtils.isEmpty(response.toString())) {
							try {
								JSONObject js = new JSONObject(response.toString());
								if (js.optString("status").equals("yes")) {
									// taskTime has to run first because it creates the timer and
									// task that schedule uses. A delay of 0 fires the first tick
									// at once, and a period of 1000 gives one tick per second.
									taskTime();
									timer.schedule(task, 0, 1000);
									dialog.dismiss();
								} else {
									dialog.dismiss();
									showToast(js.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable arg0, JSONObject arg1) {
						super.onFailure(arg0, arg1);
						dialog.dismiss();
						ActivityTools.toastShowFailure(getApplicationContext());
					}
				});
			} else {
				showToast("请输入正确的手机号");
			}
			break;
		case R.id.login_main_tv:
			ActivityTools.goNextActivity(this,UserAgreement.class);
			break;
		case R.id.btn_next_register:
			// Both values are trimmed and written to preferences before any validation, so
			// rejected input is stored too.
			account = et_useraccount.getText().toString().trim();
			String code = et_password_register.getText().toString().trim();
			ed.putString("account", account);
			ed.putString("code", code);
			ed.commit();
			if (checkMobile(account)) {
				// The code is only checked for being non-empty; the server decides whether it is
				// correct.
				if (!code.equals("")) {
					loginData(account, code);
				} else {
					showToast("请输入验证码");
				}
			} else {
				showToast("请输入正确的手机号码");
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void loginData(final String account, String code) {
		// Posts the mobile number and code to CODES. Any status other than "no" clears the fields
		// and moves on: the registration flow passes the account to LoginMessageActivity, and
		// recovery opens ChangePasswordActivity.
		dialog.show();
		RequestParams rq = new RequestParams();
		rq.put("mobile", account);
		rq.put("code", code);
		NearHttpClient.post(this, ConstantValue.CODES, rq,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							// The dialog is dismissed only inside this non-empty branch; onFailure
							// dismisses it for network errors.
							dialog.dismiss();
							JSONObject js;
							try {
								js = new JSONObject(content);
								String status = js.optString("status");
								String message = js.optString("message");
								if (status.equals("no")) {
									ActivityTools.toastShow(
											getApplicationContext(),
											message.toString());
								} else {
									et_useraccount.setText("");
									et_password_register.setText("");
									// Same selector as in init, so 2 leads to the password change
									// screen and every other value leads to the profile form.
									if (type != 2) {
										Bundle bundle = new Bundle();
										bundle.putString("account", account);
										ActivityTools.goNextActivity(LoginActivity.this,LoginMessageActivity.class,bundle);
										finish();
									} else {
										ActivityTools.goNextActivity(LoginActivity.this, ChangePasswordActivity.class);
										finish();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						dialog.dismiss();
						ActivityTools.toastShowFailure(getApplicationContext());
					}
				});
	}

	/**
	 * 倒计时
	 */
	public void taskTime() {
		// A new Timer and TimerTask are built on every request, because java.util.Timer cannot
		// schedule again after cancel and a TimerTask cannot be scheduled twice.
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				// This runs on the timer thread, so the value goes to the handler, which updates
				// the button on the main thread. For example, the first tick sends 60 and leaves
				// the field at 59.
				Message message = handler.obtainMessage(1, time--);
				// 发送消息
				handler.sendMessage(message);
			}
		};
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// This local holds the value carried by the message and shadows the field of the
				// same name.
				int time = (Integer) msg.obj;
				// Ticks carrying 60 down to 1 show the number and keep the button disabled. The
				// tick carrying 0 resets the field, restores the label, re-enables the button and
				// stops the timer.
				if (time > 0) {
					btn_verificationcode.setText(time+"");
					btn_verificationcode.setEnabled(false);
				}else{
					LoginActivity.this.time = 60;
					btn_verificationcode.setText("获取验证码");
					btn_verificationcode.setEnabled(true);
					timer.cancel();
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visit is counted as one page view
		// with its duration.
		MobclickAgent.onPageStart("注册获取验证码页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册获取验证码页面");
		MobclickAgent.onPause(this);
	}
}
