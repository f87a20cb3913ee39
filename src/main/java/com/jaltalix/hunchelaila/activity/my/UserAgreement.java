/*
 * Shows the user agreement by loading the ConstantValue.ZYXY address into a WebView. A back label
 * closes the screen, and Umeng page tracking runs around resume and pause.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议界面
 * 
 */
public class UserAgreement extends BaseActivity {
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private WebView useragreement_wb_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.useragreement);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		useragreement_wb_view = (WebView) findViewById(R.id.useragreement_wb_view);
		// The back label reads 注册 but only finishes this activity, returning to whichever screen
		// opened it.
		car_returnname.setText("注册");
		
		advancedserch_activity_tvName.setText("用户协议");
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAgreement.this.finish();
			}
		});
		// The page is loaded once, in init, when the activity is created.
		useragreement_wb_view.loadUrl(ConstantValue.ZYXY);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name, so Umeng pairs the start and end of
		// each visit.
		MobclickAgent.onPageStart("我的用户协议页面");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的用户协议页面");
		MobclickAgent.onPause(this);
	}
}
