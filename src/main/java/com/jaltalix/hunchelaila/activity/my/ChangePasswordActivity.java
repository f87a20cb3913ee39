/*
 * Sets a new password for the mobile number and code stored in the "is_login" preferences. When
 * the next button is tapped, both fields are trimmed and checked; if they pass, netData posts the
 * mobile, new password and code. A "yes" reply shows a toast and closes the screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class ChangePasswordActivity extends BaseActivity {
	private EditText chang_psd_et_account_login/* 密码 */,
			chang_psd_et_password_login/* 确认密码 */;
	private Button changepad_btn_next_register/* 下一步 */;
	private SharedPreferences sp;
	private TextView advancedserch_activity_tvName, car_returnname;
	/**
	 * psd and psds hold the trimmed entries from the two fields; mobile and code are read once, in
	 * init.
	 */
	private String psd = null, psds = null, mobile = null, code = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword_main);
		ExitApplication.getInstance().addActivity(this);// 添加到ExitApplication
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE); // 登陆信息
		// If a key is absent the empty-string default is sent to the server as is.
		mobile = sp.getString("account", ""); // 手机号
		code = sp.getString("code", ""); // 验证码
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		changepad_btn_next_register = (Button) findViewById(R.id.changepad_btn_next_register);
		chang_psd_et_account_login = (EditText) findViewById(R.id.chang_psd_et_account_login);
		chang_psd_et_password_login = (EditText) findViewById(R.id.chang_psd_et_password_login);

		advancedserch_activity_tvName.setText("设置新密码");

		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 下一步点击事件
		changepad_btn_next_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				psd = chang_psd_et_account_login.getText().toString().trim();
				psds = chang_psd_et_password_login.getText().toString().trim();
				// Length is checked before equality, so "12345"/"12345" gives "密码至少6位" and
				// "123456"/"123457" gives "密码不一致". Trimming means " abcdef " counts as 6
				// characters.
				if (psd.length() >= 6) {
					if (psd.equals(psds)) {
						netData();
					} else {
						showToast("密码不一致");
					}
				} else {
					showToast("密码至少6位");
				}
			}
		});
	}

	/**
	 * 请求网络数据
	 */
	private void netData() {
		// Reads and trims the first field again, the same way the click handler does, so the value
		// sent is the one that was validated.
		psd = chang_psd_et_account_login.getText().toString().trim();
		ceartDialog();
		RequestParams rq = new RequestParams();
		rq.put("mobile", mobile);
		rq.put("newPasswd", psd);
		rq.put("code", code);
		// The request is posted with this activity as its context.
		NearHttpClient.post(this, ConstantValue.CHABGEPASSWORD, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("请求失败");
				// On failure the toast is shown before isShowing.
				isShowing();
			}
			@Override
			public void onFinish() {
				// Nothing extra is done here; isShowing is called from onFailure and onSuccess
				// instead.
				super.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					// isShowing runs only when the body is non-empty.
					isShowing();
					try {
						JSONObject json = new JSONObject(content);
						// Only "yes" gives feedback; any other status shows nothing and the screen
						// stays open.
						if (json.optString("status").equals("yes")) {
							showToast("修改密码成功");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name as onPageEnd in onPause.
		MobclickAgent.onPageStart("找回密码页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码页面");
		MobclickAgent.onPause(this);// 统计页面focus
	}
}
