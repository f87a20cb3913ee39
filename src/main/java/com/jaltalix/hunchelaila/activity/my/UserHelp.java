/*
 * Shows the help menu as a fixed list of four topics and opens a detail screen for the topic the
 * user taps. Three topics open MyPlatformRule and pass an "html" number in the intent bundle. The
 * renter-notes topic instead stores its number under "html" in the "is_login" preferences, then
 * opens its own screen. Umeng page timing runs from onResume to onPause, and the back label just
 * finishes the activity.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.myjourney.JourneZuKeShuoMing;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelCarZhuActivity;
import com.jaltalix.hunchelaila.adapter.UserHelpAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserHelp extends Activity {

	private TextView car_my_main_carname, advancedserch_activity_tvName;// 返回,标题
	private XListView myuserhelp_activity_listview;

	private List<String> mList;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	/**
	 * This array sets the row order in the list. The click handler matches rows by their text, not
	 * their index, so reordering the array keeps each topic's destination.
	 */
	private String[] titles = { "租车流程", "租客说明", "隐私协议", "平台服务规则" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.myuserhelp_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的用户帮助页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的用户帮助页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause中会保存信息.

		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		// The titles are copied into mList because both the adapter and the click handler read
		// from that list.
		mList = new ArrayList<String>();
		for (int i = 0; i < titles.length; i++) {
			mList.add(titles[i]);
		}
		car_my_main_carname = (TextView) this
				.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this
				.findViewById(R.id.advancedserch_activity_tvName);
		myuserhelp_activity_listview = (XListView) this
				.findViewById(R.id.myuserhelp_activity_listview);

		car_my_main_carname.setText("返回");
		advancedserch_activity_tvName.setText("用户帮助");

		// Both pull gestures are turned off because the list never changes.
		myuserhelp_activity_listview.setPullRefreshEnable(false);
		myuserhelp_activity_listview.setPullLoadEnable(false);

		car_my_main_carname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		myuserhelp_activity_listview
				.setAdapter(new UserHelpAdapter(getApplicationContext(), mList));
		myuserhelp_activity_listview
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						// The click position is lowered by one to index mList: a tap reported at
						// position 1 reads mList.get(0), which is "租车流程", and sends html 1.
						if (mList.get(position - 1).equals("租车流程")) {
							bundle.putInt("html", 1);
							ActivityTools.goNextActivity(UserHelp.this,
									MyPlatformRule.class, bundle);
						} else if (mList.get(position - 1).equals("隐私协议")) {
							bundle.putInt("html", 2);
							ActivityTools.goNextActivity(UserHelp.this,
									MyPlatformRule.class, bundle);
						} else if (mList.get(position - 1).equals("平台服务规则")) {
							bundle.putInt("html", 3);
							ActivityTools.goNextActivity(UserHelp.this,
									MyPlatformRule.class, bundle);
						} else if (mList.get(position - 1).equals("租客说明")) {
							// This topic gets no bundle, so its number travels through the shared
							// "is_login" preferences. commit() writes synchronously, so the value
							// is stored before the next screen is opened.
							ed.putInt("html", 3);
							ed.commit();
							ActivityTools.goNextActivity(UserHelp.this,
									JourneZuKeShuoMing.class);
						} else if (mList.get(position - 1).equals("车主说明")) {
							ed.putInt("html", 4);
							ed.commit();
							ActivityTools.goNextActivity(UserHelp.this,
									YeelCarZhuActivity.class);
						}
					}
				});
	}
}
