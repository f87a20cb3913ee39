/*
 * Lets the user edit their real name. The current name arrives in the intent's "name" extra and is
 * pre-filled with the cursor at its end, and the keyboard is raised shortly after start. Tapping
 * the save label trims the input and rejects names that are empty, longer than four characters or
 * that fail verify. Otherwise it writes the name as "realname" to the "is_login" preferences and
 * closes. Back simply finishes without saving, and Umeng page tracking covers the visible period.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class UserNameActivity extends BaseActivity {


	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private EditText username_et_register;
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_baocun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.username_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的修改姓名页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的修改姓名页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause中会保存信息.
		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and getString would then fail. A missing "name" key only leaves the field empty.
		String name = this.getIntent().getExtras().getString("name");
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this
				.findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) this.findViewById(R.id.addcar_tv_baocun);
		username_et_register = (EditText) this
				.findViewById(R.id.username_et_register);
		// Half a second after init, the timer thread asks the input method to show the keyboard
		// for the name field.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) username_et_register
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(username_et_register, 0);

			}
		}, 500);
		if (!StringUtils.isEmpty(name)) {
			username_et_register.setText(name);
			// Setting the selection at name.length() puts the cursor after the last character, for
			// example after the second one for a two-character name.
			username_et_register.setSelection(name.length());
		}
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("个人信息");
		advancedserch_activity_tvName.setText("姓名");
		// 返回
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		addcar_tv_baocun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: "  AB " trims to "AB", which has length 2, so it passes both checks and
				// goes to verify. "ABCDE" has length 5 and is rejected by the second check.
				String name = username_et_register.getText().toString().trim();
				if (name.equals("")) {
					showToast("姓名不能为空！");
				} else if (name.length() > 4) {
					showToast("姓名必须少于4位！");
				} else {
					if (verify(name)) {
						ed.putString("realname", name);
						ed.commit();
						finish();
					} else {
						showToast("请输入您的真实名字！");
					}
				}
			}
		});
	}
}
