/*
 * Screen that collects three route points for a pickup trip (gather site, way points and car-use
 * site), each kept as a string in the "map_xy" preferences. Every onResume reloads all three texts
 * from those preferences. It enables the look-path button only when none of them is empty, so
 * coming back from the GatherSite screen refreshes both the texts and the button. The title bar's
 * back action wipes the saved points before closing. The confirm action closes and leaves them in
 * place for RouteActivity and later visits.
 */
package com.jaltalix.hunchelaila.map;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

public class YeelNieebPathMap extends BaseActivity implements OnClickListener {
	/**
	 * Opened in init, which onCreate runs before the first onResume reads from it.
	 */
	private SharedPreferences sp = null;
	private RelativeLayout map_yeelgathersite;
	// 途经点
	private RelativeLayout path_tjd;
	// 用车站点
	private RelativeLayout path_yczd;
	Button map_but_lookpath;
	private TextView path_tv_gather, path_tv_way_points, path_tv_car_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_yeelnieebpath);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Mode 0 is MODE_PRIVATE. This one preference file is read in onResume and emptied by the
		// back action.
		sp = getSharedPreferences("map_xy", 0);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("接亲路线")
				.setLeftTextOrImageListener(listener).setRightText("确定")
				.setRightTextOrImageListener(listeners);
		map_but_lookpath = (Button) findViewById(R.id.map_but_lookpath);
		map_yeelgathersite = (RelativeLayout) findViewById(R.id.map_yeelgathersite);
		path_tjd = (RelativeLayout) findViewById(R.id.path_tjd);
		path_yczd = (RelativeLayout) findViewById(R.id.path_yczd);
		path_tv_gather = (TextView) findViewById(R.id.path_tv_gather);
		path_tv_way_points = (TextView) findViewById(R.id.path_tv_way_points);
		path_tv_car_end = (TextView) findViewById(R.id.path_tv_car_end);
		map_but_lookpath.setOnClickListener(this);
		map_yeelgathersite.setOnClickListener(this);
		path_tjd.setOnClickListener(this);
		path_yczd.setOnClickListener(this);
		// Must come after the setOnClickListener calls above, because setting a listener makes a
		// view clickable again. onResume then recomputes the state from the saved values.
		setButstate(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		path_tv_gather.setText(sp.getString("gathersite", ""));
		path_tv_way_points.setText(sp.getString("way_points", ""));
		path_tv_car_end.setText(sp.getString("car_end", ""));
		// All three must be non-empty. For example, gathersite and car_end set with way_points ""
		// keeps the button disabled.
		if (!sp.getString("gathersite", "").equals("")
				&& !sp.getString("way_points", "").equals("")
				&& !sp.getString("car_end", "").equals("")) {
			setButstate(2);
		} else {
			setButstate(1);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle mBundle = new Bundle();
		// Each row opens the same GatherSite screen, and the path_stats value 1, 2 or 3 in the
		// bundle tells it which point is being picked.
		switch (v.getId()) {
		case R.id.map_yeelgathersite:// 集合地点
			mBundle.putInt("path_stats", 1);
			ActivityTools.goNextActivity(this, GatherSite.class, mBundle);
			break;
		case R.id.path_tjd:// 途经点
			mBundle.putInt("path_stats", 2);
			ActivityTools.goNextActivity(this, GatherSite.class, mBundle);
			break;
		case R.id.path_yczd:// 用车地点
			mBundle.putInt("path_stats", 3);
			ActivityTools.goNextActivity(this, GatherSite.class, mBundle);
			break;
		case R.id.map_but_lookpath:
			ActivityTools.goNextActivity(this, RouteActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Back action: clear() removes every key in map_xy, not only the three route points, and
	 * commit() writes synchronously before finish.
	 */
	private android.view.View.OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			YeelNieebPathMap.this.sp.edit().clear().commit();
			finish();
		}
	};
	/**
	 * Confirm action: closes without touching the preferences, so the chosen points remain.
	 */
	private android.view.View.OnClickListener listeners = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 1.不可用,2.可用
	 * */
	@SuppressLint("NewApi")
	private void setButstate(int i) {
		// Any value other than 1 or 2 leaves the button as it is. While it is not clickable, its
		// click listener cannot fire, so RouteActivity stays unreachable.
		switch (i) {
		case 1:
			map_but_lookpath.setFocusable(false);
			map_but_lookpath.setClickable(false);
			map_but_lookpath.setBackground(getResources().getDrawable(
					R.drawable.freedom_ycsd_sharp_gray));
			break;
		case 2:
			map_but_lookpath.setFocusable(true);
			map_but_lookpath.setClickable(true);
			map_but_lookpath.setBackground(getResources().getDrawable(
					R.drawable.my_text_sharp));
			break;
		}
	}
}
