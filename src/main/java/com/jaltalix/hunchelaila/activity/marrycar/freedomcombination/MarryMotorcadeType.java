/*
 * Hosts two tabs, lead cars and following cars, over one fragment container. Clicking a tab title,
 * or message 1 or 2 arriving on the static mhandler, calls showTab, which recolours the titles,
 * slides the underline and swaps in a new fragment for that tab. The handler is recreated in each
 * onCreate, so messages reach the most recently created instance.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * 自由组合：选车队的车型。两个页签“头车”“跟车”分别列出可选的头车和跟车，
 * 选好一辆后进入自由组合详情；详情页要再加头车 / 跟车时，通过 mhandler 发 1 / 2 切回对应页签。
 */
public class MarryMotorcadeType extends BaseActivity implements View.OnClickListener {
	/** 1：显示头车页签，2：显示跟车页签 */
	public static Handler mhandler = null;
	private TextView tv_guid1; // 头车
	private TextView tv_guid2; // 跟车
	private View cursor; // 选中页签下的横线

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrymotorcadetype_main);
		ExitApplication.getInstance().addActivity(this);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("自由组合");
		tv_guid1 = (TextView) findViewById(R.id.tv_guid1);
		tv_guid2 = (TextView) findViewById(R.id.tv_guid2);
		cursor = findViewById(R.id.cursor);
		tv_guid1.setOnClickListener(this);
		tv_guid2.setOnClickListener(this);
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any other what value is ignored.
				switch (msg.what) {
				case 1:
					showTab(0);
					break;
				case 2:
					showTab(1);
					break;
				}
			}
		};
		// The lead car tab is shown by default.
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("自由组合车型页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("自由组合车型页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guid1:
			showTab(0);
			break;
		case R.id.tv_guid2:
			showTab(1);
			break;
		}
	}

	/** 切换页签：0 头车，1 跟车 */
	private void showTab(int index) {
		// The selected title is red and the other is grey.
		tv_guid1.setTextColor(index == 0 ? Color.RED : Color.GRAY);
		tv_guid2.setTextColor(index == 1 ? Color.RED : Color.GRAY);
		// 横线和页签一样宽(半个屏幕)
		cursor.setTranslationX(index * getResources().getDisplayMetrics().widthPixels / 2);
		// A fresh fragment is built on every switch, so a tab's earlier state is not kept when the
		// user returns to it.
		Fragment fragment = index == 0 ? new MarryFreedomCombinationHeaderCar()
				: new MarryFreedomCombinationWithCar();
		// 详情页发消息时本页已在后台，所以允许丢失状态
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.marrymotorcadetype_frameLayout, fragment)
				.commitAllowingStateLoss();
	}
}
