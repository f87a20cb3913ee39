/*
 * Order management screen that shows one of four order-list fragments in frameLayout, chosen by
 * the checked radio button. The pending list is shown first. Each later check change builds a new
 * fragment instance and replaces whatever is in the container, so a tab's fragment is recreated on
 * every switch rather than kept. The class extends FragmentActivity directly, so BaseActivity's
 * helpers are not available here.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Title: 订单管理（待处理、进行中、已完成、已取消）
 *
 */
public class YeelDingDanGuanLi extends FragmentActivity {

	private TextView car_returnname, advancedserch_activity_tvName;
	private RadioGroup usersex_radiogroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题栏
		setContentView(R.layout.yeeldingdanguanli_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		usersex_radiogroup = (RadioGroup) findViewById(R.id.usersex_radiogroup);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("订单管理");
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 默认显示待处理
		showFragment(new YeelPendingFragment());
		// The pending list is shown just above, before this listener exists, so the container is
		// filled on first open without any check change. An id that matches none of the four
		// buttons changes nothing.
		usersex_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.yeel_radio_dcl == checkedId) {// 待处理
					showFragment(new YeelPendingFragment());
				} else if (R.id.yeel_radio_jxz == checkedId) {// 进行中
					showFragment(new YeelJxzFragment());
				} else if (R.id.yeel_radio_ywc == checkedId) {// 已完成
					showFragment(new YeelAccomplish());
				} else if (R.id.yeel_radio_yqx == checkedId) {// 已取消
					showFragment(new YeelCancelFragment());
				}
			}
		});
	}

	/** 切换选项卡的内容 */
	private void showFragment(Fragment fragment) {
		// replace removes the fragment currently in frameLayout and adds the new one. commit
		// schedules the transaction rather than running it immediately.
		FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
		beginTransaction.replace(R.id.frameLayout, fragment);
		beginTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("订单管理页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订单管理页面");
		MobclickAgent.onPause(this);
	}
}
