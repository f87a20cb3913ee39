/*
 * Shows a swipeable calendar of three CalendarView pages, built by CalendarViewBuilder, under
 * year, month and week labels. On every resume the string list passed in the intent extras under
 * "clendar" is handed to each page. The pager adapter is attached in onStart, and the setadapter
 * flag keeps changeDate from touching the labels until then. This activity acts as the pages'
 * callback, storing clicked dates and updating the labels when the shown month changes.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, CalendarView.CallBack{

	private CalendarViewBuilder builder = new CalendarViewBuilder();
	/**
	 * Filled once in init and shared by every adapter that setViewPager creates.
	 */
	private CalendarView[] views;
	private TextView showYearView;
	private TextView showMonthView;
	private View mContentPager;
	private SlidingDrawer mSlidingDrawer;
	private CustomDate mClickDate;
	private TextView showWeekView;
	private ViewPager viewPager;
	private TextView car_returnname;								//返回
	private TextView advancedserch_activity_tvName;					//显示标头	
	/**
	 * Becomes true once the adapter is attached and is never reset here.
	 */
	private boolean setadapter;
	//CalendarView点击动作
	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.calendar_main);
		
		ExitApplication.getInstance().addActivity(this);
		init();
	}


	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		showMonthView = (TextView) findViewById(R.id.show_month_view);

		showYearView = (TextView) findViewById(R.id.show_year_view);

		showWeekView = (TextView) findViewById(R.id.show_week_view);

		// Three pages, with this activity as both the context and the CalendarView.CallBack.
		views = builder.createMassCalendarViews(this, 3,this);

		mContentPager = findViewById(R.id.contentPager);
		
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		
		advancedserch_activity_tvName.setText("车辆档期");
		
		for(int j=0;j<views.length;j++){
			  views[j].setBoolbkd(false);
			 }
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.car_returnname:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
		 setViewPager();
	}

    /**
     * Runs on every onStart, so each return to the screen builds a new adapter and page listener
     * over the same three views.
     */
    private void setViewPager() {

             CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(
                            views);

             viewPager.setAdapter(viewPagerAdapter);

             setadapter = true;

        viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(
                       viewPagerAdapter) );

    }
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * The week label ignores the year and month arguments: it indexes weekName with
	 * DateUtil.getWeekDay() minus 1, so getWeekDay must return a 1-based value within the array.
	 */
	public void setShowDateViewText(int year, int month) {
		 
			showYearView.setText(String.valueOf(year));
			showMonthView.setText(new StringBuilder().append(month).append("月"));
			showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);

	}

	
	/**
	 * 单元格的高度都有CalendarView调用返回
	 */
	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	@Override
	public void clickDate(CustomDate date) {
		
		// Only recorded; no label or page changes here.
		mClickDate = date;
	}

	@Override
	public void changeDate(CustomDate date) {
		// Calls that arrive before onStart has attached the adapter are ignored.
		if(setadapter){
 		showYearView.setText(new StringBuilder().append(date.year));
 		showMonthView.setText(new StringBuilder().append(date.month).append("月"));
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The extras must carry "clendar". Because the list is reapplied to all pages on each
		// resume, the pages show it again after the user returns to the screen.
		Bundle bundle = getIntent().getExtras();
		// 获取数据列表
		ArrayList<String> mList = bundle.getStringArrayList("clendar");
		
			 for(int i=0;i<views.length;i++){
			 views[i].setSettingData(mList);
			 }
		
		MobclickAgent.onPageStart("车辆详情档期"); //手动统计页面("车辆详情档期"为页面名称，可自定义)
		MobclickAgent.onResume(this);  
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆详情档期");
		MobclickAgent.onPause(this);
	}
	
}
