/*
 * Lets the user pick a gender from two radio buttons and stores the choice as "gender" in the
 * "is_login" preferences. The current value comes in the intent's "sex" extra as "男" or "女" and
 * preselects the matching button; if it is blank, the first button is preselected. Any later
 * change in the group saves "m" or "f" and closes the screen at once, so there is no separate save
 * step. Back closes without writing anything.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description:个人信息页面，设置用户性别
 */
public class UserSexActivity extends Activity {

	private RadioGroup usersex_radiogroup;
	private RadioButton usersex_radio_nan, usersex_radio_nv;
	private TextView car_returnname, advancedserch_activity_tvName;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private Bundle bundle = null;
	private String sex = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.usersex_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的修改性别页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的修改性别页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause中会保存信息.
		MobclickAgent.onPause(this);
	}

	private void init() {
		// The intent must carry extras; otherwise bundle is null and reading "sex" fails.
		bundle = this.getIntent().getExtras();
		sex = bundle.getString("sex");
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this
				.findViewById(R.id.advancedserch_activity_tvName);
		usersex_radiogroup = (RadioGroup) this
				.findViewById(R.id.usersex_radiogroup);
		usersex_radio_nan = (RadioButton) this
				.findViewById(R.id.usersex_radio_nan);
		usersex_radio_nv = (RadioButton) this
				.findViewById(R.id.usersex_radio_nv);
		car_returnname.setText("个人信息");
		advancedserch_activity_tvName.setText("性别");
		// 返回
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The preset check runs before the change listener is attached below, so preselecting a
		// button does not itself save and close the screen. A non-blank value other than "男" or
		// "女" leaves both buttons unchecked.
		if (!StringUtils.isBlank(sex)) {
			if (sex.equals("男")) {
				usersex_radio_nan.setChecked(true);
			} else if (sex.equals("女")) {
				usersex_radio_nv.setChecked(true);
			}
		} else {
			usersex_radio_nan.setChecked(true);
		}
		// 单选
		usersex_radiogroup
				.setOnCheckedChangeListener((new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than the male button, including the female one, is
						// stored as "f".
						if (R.id.usersex_radio_nan == checkedId) {
							ed.putString("gender", "m");
							ed.commit();
							finish();
						} else {
							ed.putString("gender", "f");
							ed.commit();
							finish();
						}
					}
				}));
	}
}
