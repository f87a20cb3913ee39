/*
 * Guide screen shown on first launch. A ViewPager pages through three inflated views, a row of dot
 * views tracks the current page, and the button on the last page marks the guide as seen and opens
 * the main tab screen.
 */
package com.jaltalix.hunchelaila;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次打开应用时的引导页，最后一页点“立即体验”进入首页
 */
public class NavigationActivity extends BaseActivity {
	/**
	 * The three guide pages are inflated once in onCreate, and the adapter reuses them for every
	 * position.
	 */
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpagers);
		LayoutInflater inflater = LayoutInflater.from(this);
		pages.add(inflater.inflate(R.layout.viewpager01, null));
		pages.add(inflater.inflate(R.layout.viewpager02, null));
		pages.add(inflater.inflate(R.layout.viewpager03, null));
		final ViewGroup points = (ViewGroup) findViewById(R.id.viewPoints);
		ViewPager pager = (ViewPager) findViewById(R.id.guidePagers);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < points.getChildCount(); i++) {
					// Only the dot whose index equals the selected page is enabled; for example,
					// selecting page 1 enables the second dot and disables the other two.
					points.getChildAt(i).setEnabled(i == position);
				}
			}
		});
		pages.get(2).findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the guide as seen; commit writes synchronously, before the main screen
				// starts.
				getSharedPreferences(ConstantValue.ISFIRST, 0).edit().putBoolean("first", false).commit();
				Bundle mBundle = new Bundle();
				mBundle.putInt("start", 1);
				ActivityTools.goNextActivity(NavigationActivity.this, MainTabActivity.class, mBundle);
				// Finishing takes the guide off the back stack, so Back on the main screen does
				// not return here.
				finish();
			}
		});
	}
}
