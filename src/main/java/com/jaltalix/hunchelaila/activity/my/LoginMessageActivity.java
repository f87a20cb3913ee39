/*
 * Second registration step: collects a real name, a gender and a password typed twice for the
 * mobile number passed in the "account" extra. The next button's listener validates the inputs
 * before calling netData, while the radio group listener keeps the sex field current. netData
 * posts everything to the Login endpoint. On a status other than "no" it marks the user as logged
 * in, opens RegisterActivity with the account and password, and closes this screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMessageActivity extends BaseActivity{

	private TextView car_returnname,advancedserch_activity_tvName;
	private RadioGroup loginmessage_radio_sex;
	private RadioButton loginmessage_radiobut,loginmessage_radio_nv;
	private Button  login_btn_next_register;
	private SharedPreferences sp = null;
	private EditText et_account_tvname,et_account_psd,et_account_psds;
	/**
	 * sex starts as "M" and changes only when the radio group reports a different checked button.
	 * name and password are filled by the next-button listener right before netData reads them.
	 */
	private String sex="M",name,account,password;
	private ProgressDialogActivity dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginmessage_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册填写基本信息页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册填写基本信息页面");
		MobclickAgent.onPause(this);
	}
	
	private void init(){
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// Mobile number handed over by LoginActivity after the verification code was accepted.
		account = getIntent().getExtras().getString("account");
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		loginmessage_radio_sex = (RadioGroup) findViewById(R.id.loginmessage_radio_sex);
		loginmessage_radiobut = (RadioButton) findViewById(R.id.loginmessage_radiobut);
		loginmessage_radio_nv =(RadioButton) findViewById(R.id.loginmessage_radio_nv);
		login_btn_next_register = (Button) findViewById(R.id.login_btn_next_register);
		et_account_tvname = (EditText) findViewById(R.id.et_account_tvname);
		et_account_psd= (EditText) findViewById(R.id.et_account_psd);
		et_account_psds =(EditText) findViewById(R.id.et_account_psds);
		advancedserch_activity_tvName.setText("注册");
		login_btn_next_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order: non-empty name, at most 4 characters,
				// verify(name), then password length and match. Each failure shows a toast and
				// stops.
				name = et_account_tvname.getText().toString().trim();
				password =  et_account_psd.getText().toString().trim();
				String passwords =  et_account_psds.getText().toString().trim();
				if (name.equals("")) {
					showToast("姓名不能为空！");
				} else {
					// Names of 1 to 4 characters pass this check; for example a 3-character name
					// continues, and a 5-character name is rejected.
					if (name.length() > 4) {
						showToast("名字必须小于4位！");
						return;
					}
					boolean is = verify(name);
					if (!is) {
						showToast("请输入您的真实名字！");
						return;
					}
					// At least 6 characters after trimming, and both fields must match exactly;
					// for example "abc123" typed twice passes, and "abc12" fails on length.
					if (password.length()>=6) {
						if (password.equals(passwords)) {
						netData();
						} else {
							showToast("密码不一致！");
						}
					} else {
						showToast("密码至少6位！");
					}
				}
			}
		});
		loginmessage_radio_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// The checked id is compared with each button's id; any other id leaves sex
				// unchanged.
				if (arg1 == loginmessage_radiobut.getId()) {
					sex = "M";
				} else if(arg1 == loginmessage_radio_nv.getId()){
					sex = "F";
				}
			}
		});
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 注册
	 */
	private void netData(){
		// Sends the mobile number, password, gender code and real name captured by the click
		// listener.
		dialog.show();
		RequestParams rq=new RequestParams();
		rq.put("mobile", account);
		rq.put("passwd", password);
		rq.put("gender", sex);
		rq.put("realname", name);
		NearHttpClient.post(this, ConstantValue.Login, rq, new AsyncHttpResponseHandler() {
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				dialog.dismiss();
				ActivityTools.toastShowFailure(getApplicationContext());
			}
			public void onFinish() {
				super.onFinish();
			}
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				// The dialog is dismissed before parsing, whatever the response contains.
				dialog.dismiss();
				if (!StringUtils.isEmpty(arg0)) {
					try {
						JSONObject js =new JSONObject(arg0);
						String status = js.optString("status");
						// Any status other than "no" counts as success; on "no" nothing changes
						// and the user stays on the form.
						if (!status.equals("no")) {
							// Writes the login_type flag to the shared "is_login" preferences
							// before opening the next screen.
							sp.edit().putBoolean("login_type", true).commit();
							Bundle bundle = new Bundle();
							bundle.putString("account", account);
							bundle.putString("passwd", password);
							ActivityTools.goNextActivity(LoginMessageActivity.this, RegisterActivity.class,bundle);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
