/*
 * Calendar screen where a car owner marks the dates the car is not rented out. CalendarViewBuilder
 * makes three CalendarView pages, which are shown in a ViewPager. onResume seeds every page with
 * the invalid_date values from the "Schedule" intent extra. Two checkboxes switch all pages
 * between marking states. Save gathers getSettingData from each page and posts it with ids and
 * token to ConstantValue.CLDQ. changeDate updates the year, month and weekday header once the
 * adapter is in place.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不出租日期
 * 
 */
public class YeelAuctionDate extends BaseActivity implements CalendarView.CallBack {

	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";

	private TextView advancedserch_activity_tvName;

	/** 返回 */
	private TextView car_returnname;

	/**
	 * Every loop in this class walks the whole array, so it does not depend on the page count
	 * passed to the builder.
	 */
	private CalendarView[] views;

	private SlidingDrawer mSlidingDrawer;

	/** 要移动的contentView */
	private View mContentPager;

	private ViewPager viewPager;

	private CustomDate mClickDate;

	private TextView showMonthView, showYearView, showWeekView;

	/**
	 * Stays false until setViewPager runs; until then changeDate skips header updates.
	 */
	private boolean setadapter;

	private TextView addcar_tv_baocun;

	private SharedPreferences sp = null;

	private CalendarViewBuilder builder = new CalendarViewBuilder();

	RelativeLayout usersex_radiogroup;

	CheckBox usersex_radio_nan, usersex_radio_nv;

	/**
	 * Filled in onResume from the "Schedule" extra and handed, as the same list, to every page.
	 */
	private ArrayList<String> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelauctiondate_main);
		ExitApplication.getInstance().addActivity(this);

		init();
	}

	private void init() {

		mList = new ArrayList<String>();

		sp = getSharedPreferences("is_login", MODE_PRIVATE);

		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		car_returnname = (TextView) findViewById(R.id.car_returnname);

		advancedserch_activity_tvName.setText("选择不出租日期");

		car_returnname.setText("返回");

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		showMonthView = (TextView) findViewById(R.id.show_month_view);

		showYearView = (TextView) findViewById(R.id.show_year_view);

		showWeekView = (TextView) findViewById(R.id.show_week_view);

		usersex_radiogroup = (RelativeLayout) findViewById(R.id.usersex_radiogroup);

		usersex_radio_nan = (CheckBox) findViewById(R.id.usersex_radio_nan);

		usersex_radio_nv = (CheckBox) findViewById(R.id.usersex_radio_nv);

		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);

		addcar_tv_baocun.setVisibility(View.VISIBLE);

		// The activity is passed both as the context and as the CalendarView.CallBack that
		// receives clickDate and changeDate.
		views = builder.createMassCalendarViews(this, 3, this);

		mContentPager = findViewById(R.id.contentPager);

		for (int j = 0; j < views.length; j++) {

			views[j].setBoolbkd(true);

		}

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<String> mLists = new ArrayList<String>();

				for (int i = 0; i < views.length; i++) {

					// Dates from all pages are merged in page order into one list.
					mLists.addAll(views[i].getSettingData());

				}

				RequestParams rq = new RequestParams();
				rq.put("carid", sp.getInt("carid", 0) + "");
				rq.put("memberid", sp.getInt("memberid", 0) + "");
				rq.put("access_token", sp.getString("access_token", ""));

				// Each date gets a pair of indexed keys. For two dates, the request carries
				// schedule[0][invalid_date], schedule[0][type]=0, schedule[1][invalid_date] and
				// schedule[1][type]=0. With no dates, only ids and token are sent.
				for (int i = 0; i < mLists.size(); i++) {

					rq.put("schedule[" + i + "][invalid_date]", mLists.get(i)
							.toString());

					rq.put("schedule[" + i + "][type]", "0");
				}

				// Inherited helper; the last argument is the success message "保存日期成功".
				NearHttpClientPostData(ConstantValue.CLDQ, rq,
						"保存日期成功");

			}
		});

		setViewPager();

		radioGroup();
	}

	private void radioGroup() {

		usersex_radio_nan
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Checking this box sets week_no_work on every page, and unchecking resets
						// all pages to default_work. That happens even if the other box is still
						// checked, because the two boxes do not know about each other.
						if (isChecked) {

							for (int i = 0; i < views.length; i++) {

								views[i].setmStateCheck(com.jaltalix.hunchelaila.widget.CalendarView.StateCheck.week_no_work);

							}

						} else {

							for (int i = 0; i < views.length; i++) {

								views[i].setmStateCheck(com.jaltalix.hunchelaila.widget.CalendarView.StateCheck.default_work);

							}

						}

					}
				});

		usersex_radio_nv
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Same pattern with workday_no_work; whichever box changed last decides
						// the state of all pages.
						if (isChecked) {

							for (int i = 0; i < views.length; i++) {

								views[i].setmStateCheck(com.jaltalix.hunchelaila.widget.CalendarView.StateCheck.workday_no_work);
							}

						} else {

							for (int i = 0; i < views.length; i++) {

								views[i].setmStateCheck(com.jaltalix.hunchelaila.widget.CalendarView.StateCheck.default_work);
							}
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 获取其他页面传过来的档期数据
		String schedule = getIntent().getExtras().getString("Schedule");

		// An empty string means no saved dates, and the pages keep their current data.
		if (!schedule.equals("")) {

			try {
				JSONArray array = new JSONArray(schedule);

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = new JSONObject(array.getString(i));

					// Only "invalid_date" is read from each entry, and a missing key adds an empty
					// string.
					mList.add(json.optString("invalid_date"));

				}

				// All pages receive one shared list, so each can mark the dates that fall in its
				// own month.
				for (int i = 0; i < views.length; i++) {

					views[i].setSettingData(mList);
					
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		MobclickAgent.onPageStart("车主小后台档期");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("车主小后台档期");
		MobclickAgent.onPause(this);
	}

	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(
				views);

		viewPager.setAdapter(viewPagerAdapter);

		setadapter = true;

		viewPager
				.setOnPageChangeListener(new CalendarViewPagerLisenter(
						viewPagerAdapter));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 设置本月日期显示
	 * 
	 * @param year
	 * @param month
	 */
	public void setShowDateViewText(int year, int month) {

		showYearView.setText(year + "");

		showMonthView.setText(month + "月");

		// weekName is indexed with getWeekDay() minus 1, so that value must lie between 1 and the
		// array length. It takes no arguments, so the weekday shown does not follow the year and
		// month passed in.
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);

	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	@Override
	public void clickDate(CustomDate date) {

		// The clicked date is only stored.
		mClickDate = date;

	}

	@Override
	public void changeDate(CustomDate date) {

		// The header follows the month reported by the calendar pages once the pager has its
		// adapter.
		if (setadapter) {

			setShowDateViewText(date.year, date.month);

		}
	}

}
