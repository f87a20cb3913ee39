/*
 * Shows three order fragments in a ViewPager with a matching row of three tab labels, and keeps
 * the highlighted label in step with the current page. A tab click calls setCurrentItem, which
 * fires onPageSelected, so swipes and clicks both reach showTab through one path.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;

import java.util.ArrayList;

/**
 * 我的订单：套餐订单、租车订单、已取消三个页签（my_journey_main）
 */
public class MyJourneyActivity extends BaseActivity {
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_journey_main);
		ExitApplication.getInstance().addActivity(this);
		findViewById(R.id.car_returnname).setOnClickListener(v -> finish());
		// The page order here must match the label order in tabs: positions 0, 1 and 2 pair with
		// tv_guid1, tv_guid2 and tv_guid3.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MyMotorcadeFragment());
		fragments.add(new JourneyReserveFragment());
		fragments.add(new JourneyCanceledFragment());
		final ViewPager pager = (ViewPager) findViewById(R.id.viewpagers);
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_guid1), (TextView) findViewById(R.id.tv_guid2),
				(TextView) findViewById(R.id.tv_guid3) };
		for (int i = 0; i < tabs.length; i++) {
			// A lambda can only capture an effectively final local, so each listener gets its own
			// copy of i.
			final int index = i;
			tabs[i].setOnClickListener(v -> pager.setCurrentItem(index));
		}
		// The pager does not report its initial page through onPageSelected, so the first tab is
		// colored here directly.
		showTab(0);
	}

	/** 选中的页签标红 */
	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			// Each call repaints all three labels, so exactly one is red at a time.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.hongse : R.color.grey_text));
		}
	}
}
