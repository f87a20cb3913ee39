/*
 * Shows one wedding-car package and turns it into an order. onCreate only issues the detail
 * request; view binding, tab fragments, the carousel and the per-date price request all run from
 * that request's success callback. The parsed cars live in mList (head car first, follow car
 * second) and the follow-car count lives in loade. The server's per-date entries are kept twice:
 * raw in one list, and in another list as totals already computed for the current count. The count
 * buttons, the calendar popup's confirm button and dateprice all rewrite the shared fields price,
 * date_price, fds, data_percent and price_z, so the shown total depends on which of them ran last.
 * Submitting copies those fields into a Freedomorder and passes it to FreedomOrderMessage.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomEvaluate;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryCostexplain;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryElseCost;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryFreedomCarParticulars;
import com.jaltalix.hunchelaila.bean.ADInfo;
import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.bean.FreedomBean;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.CycleViewPager;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.ViewFactory;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenters;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapters;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that handles clicks on its own views and, as the CalendarView callback, receives date
 * clicks and month changes from the popup calendars.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarryRomanceCombo extends Activity implements
		OnClickListener,CallBack {

	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";

	private ImageView marrycarsuitparticulars_Iv_heacars; // 头车图片

	private ImageView marrycarsuitparticulars_Iv_heacar; // 跟车图片

	private TextView marryfreedomparticulars_tv_nocarhorder;

	private TextView marryfreedomparticulars_tv_nocarwitth;

	private RelativeLayout marryfreedomparticulars_rl_heard;

	private RelativeLayout marryfreedomparticulars_rl_withs;

	private Button marrymakeuppay_buttuichu; // 头车返回

	private Button marrymakeuppay_buttuichu_with; // 随车返回

	private TextView car_returnname; // 返回

	private TextView advancedserch_activity_tvName;

	/**
	 * Pager inside the date popup; assigned only the first time popupWindow() builds that popup.
	 */
	private ViewPager viewPagers;// 日期视图

	private TextView showMonthView;

	private TextView showYearView;

	private TextView showWeekView;

	private TextView marrycarsuitparticulars_tv_carprices;// 价格

	private TextView marryfreedomparticularss_tv_carname;

	private TextView marryfreedomparticularss_tv_carnames;

	private TextView marryfreedomparticularss_tv_with_carname;

	private TextView marryfreedomparticularss_tv_carcolor;

	private TextView marryfreedomparticularss_tv_carnumber;

	private RelativeLayout date_item_ock; // 选择日期

	private TextView combo_main_hour; // 可用小时

	private TextView combo_main_km; // 可用公里

	private LinearLayout marryfreedomparticulars_lin;

	private ImageView marrycar_activity_sousuo; // 客服

	private TextView marrycarsuitparticulars_tv_yd; // 预定

	/**
	 * Filled from the current Calendar in init(); monthOfYear keeps Calendar's zero-based month.
	 */
	private int year;

	private int monthOfYear;

	private int dayOfMonth;

	private CycleViewPager cycleViewPager;

	private TextView advancedsarch_cancel;

	private TextView advancedsarch_confirm;

	private TextView popuwindow_cancel;

	private TextView popuwindow_confirm;

	private SlidingDrawer mSlidingDrawer;

	private View mContentPager;

	/**
	 * Becomes true once setViewPager has attached the adapter. changeDate ignores month changes
	 * before then, because the header text views exist only after the popup has been inflated.
	 */
	private boolean setadapter;

	/**
	 * Reassigned on every tab swap; each transaction is committed right after its replace.
	 */
	private FragmentManager fm = null;

	private FragmentTransaction ft = null;

	private EditText marryfreedompartion_edit_num; // 数量

	private TextView marryfreedompartion_but_up; // 自减

	private TextView marryfreedompartion_but_subtract; // 自增

	private TextView freedom_tv_outime; // 超时

	private TextView freedom_out_miles_price; // 超公里

	private TextView combo_date_item; // 日期

	private TextView combo_tv_carname; // 车型

	private TextView combo_tv_carnumber; // 价格

	private TextView combo_Carcontext; // 车型详情

	private TextView tv_combo_priceshou;

	/**
	 * Decides whether the built order gets use type 2 or use type 1.
	 */
	private boolean bool;

	private TextView combo_top_combo; // 可用小时 公里
	
	private TextView freedom_tv_type_ycsd;
	
	private TextView freedom_tv_getype_ycsd;

	private SharedPreferences share; // 偏好设置

	private Button button01;

	private Button button02;

	private Button button03;

	/**
	 * Carousel image views, including the two wrap-around copies added in initialize(); also
	 * cleared when the per-date response arrives.
	 */
	private List<ImageView> views_lb = new ArrayList<ImageView>();

	/**
	 * Package cars in response order: index 0 is filled from the head fields and index 1 from the
	 * follow fields. Several branches read both positions directly.
	 */
	private List<FreedomBean> mList = new ArrayList<FreedomBean>();

	/**
	 * Image URLs from the detail response; initialize() turns each one into an ADInfo for the
	 * carousel.
	 */
	private List<String> mList_lb = new ArrayList<String>();

	/**
	 * Preferences file map_xy; read for the city sent with requests and orders.
	 */
	private SharedPreferences sp = null;

	/**
	 * Preferences file is_login; supplies memberid and stores hour, km and the submitted order's
	 * id and code.
	 */
	private SharedPreferences sps = null;

	private Editor edit;

	private ImageLoader imageLoader = null;

	/**
	 * Per-date entries whose percent field holds a computed total for the current follow-car
	 * count, not a percentage. The count buttons rebuild it, and it is handed to every calendar
	 * view.
	 */
	private List<DatePercent> mListdate = new ArrayList<DatePercent>();

	/**
	 * Raw per-date entries as received (date, percent, hea_price, foo_price). Every rebuild of
	 * mListdate and every date match reads from this list.
	 */
	private List<DatePercent> mListdate_frist = new ArrayList<DatePercent>();

	private List<ADInfo> infos = new ArrayList<ADInfo>();

	/**
	 * Percent of the chosen date. It is set when a confirmed date matches an entry and reset to 0
	 * when it does not. It selects dateprice's branch and scales the follow-car step when the
	 * count changes with no chosen date.
	 */
	public int fds = 0; // 浮动率

	/**
	 * Package total from the detail response; shown unchanged when two cars are listed, one follow
	 * car is counted and no entry matches the chosen date.
	 */
	public int yjprice = 0; // 原价价格

	/**
	 * Follow car's total price, stored by setDatas and read in the one-car branch of the date
	 * confirm.
	 */
	public int genprice = 0; // 随车价格

	/**
	 * Both charge fields are rebuilt as the head car's charge once plus the follow car's charge
	 * times loade. For example, head 50 and follow 30 at count 3 gives 140.
	 */
	private int out_miles_price = 0; // 超公里 价格

	private int out_time_price = 0; // 超时 价格

	/**
	 * Total shown in the price label and sent as the order price; starts as the package
	 * total_price.
	 */
	private int price = 0; // 对应日期 的大价格

	private String order_id = ""; // 套餐id

	/**
	 * Divisor that turns a whole-number percent into a fraction in the inline price branches; a
	 * percent of 10 becomes 0.1.
	 */
	private int divide = 100;

	/**
	 * Fallback day price computed by dateprice. It is given to every calendar view and used when a
	 * chosen date has no matching rebuilt entry.
	 */
	private int date_price = 0;

	/**
	 * Scratch head-car part of a total. dateprice and the count buttons both write it, so each
	 * overwrites the other's value.
	 */
	private float data_percent = 0;

	/**
	 * Scratch follow-car part of a total, already multiplied by the count.
	 */
	private float price_z = 0;

	/** 轮播图点击监听 **/
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// When the pager cycles, positions include the leading wrap-around copy, so one is
			// subtracted to index infos.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}

	};

	private CalendarViewBuilder builder = new CalendarViewBuilder();

	/**
	 * Built on the first call to popupWindow() and reused afterwards; its null check decides
	 * whether the calendar is inflated.
	 */
	private PopupWindow popupWindow = null;

	private PopupWindow popupWindowCalend = null;

	private View view = null;

	/**
	 * Calendar pages of the popup; on confirm, their selections make up mLists.
	 */
	private CalendarView[] views;
	/**
	 * Dates picked in the calendar. It stays empty until the first confirm, and ordering,
	 * count-change price lookups and submission all test that.
	 */
	ArrayList<String> mLists = null;
	private int hour = 0;   // 可用小时
	private int km = 0; 	// 可用公里
	/**
	 * Progress dialog shown while the per-date request runs; it is dismissed on both success and
	 * failure.
	 */
	private ProgressDialogActivity dialog = null;
	
	/**
	 * Follow-car count. It starts at 1 and is replaced by follow_number from the detail response.
	 * The buttons never lower it below 1 or raise it past 20.
	 */
	int loade = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 删除标题
		setContentView(R.layout.marrromancecombo_main);
		// Registers this screen in the application-wide activity list.
		ExitApplication.getInstance().addActivity(this);
		mLists = new ArrayList<String>();
		// Only the detail request starts here. Click listeners are set in init and initView from
		// its success callback, so no button reaches onClick before the car data exists.
		netData(""); //网络数据请求
	}

	/**
	 * Binds the main views and registers this activity as their click listener. It runs from the
	 * detail callback, after mList and price are filled.
	 */
	@SuppressWarnings("static-access")
	private void init() {

		Calendar calendar = Calendar.getInstance();// 获取日历实例
		year = calendar.get(calendar.YEAR);
		monthOfYear = calendar.get(calendar.MONTH);
		dayOfMonth = calendar.get(calendar.DAY_OF_MONTH);

		/* 初始化图片处理 及参数设置 */
		imageLoader = ImageLoader.getInstance();
		// Initializes the image loader singleton with default settings; configImageLoader later
		// calls init again with its own configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		marryfreedomparticulars_tv_nocarhorder = (TextView) findViewById(R.id.marryfreedomparticulars_tv_nocarhorder);

		marryfreedomparticulars_tv_nocarwitth = (TextView) findViewById(R.id.marryfreedomparticulars_tv_nocarwitth);

		marrycarsuitparticulars_Iv_heacars = (ImageView) findViewById(R.id.marrycarsuitparticulars_Iv_heacars);

		marrycarsuitparticulars_Iv_heacar = (ImageView) findViewById(R.id.marrycarsuitparticulars_Iv_heacar);

		marryfreedomparticularss_tv_carname = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carname);

		marryfreedomparticularss_tv_carcolor = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carcolor);

		marryfreedomparticularss_tv_with_carname = (TextView) findViewById(R.id.marryfreedomparticularss_tv_with_carname);

		marryfreedomparticularss_tv_carnumber = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carnumber);

		marryfreedomparticulars_rl_heard = (RelativeLayout) findViewById(R.id.marryfreedomparticulars_rl_heard);

		marryfreedomparticulars_rl_withs = (RelativeLayout) findViewById(R.id.marryfreedomparticulars_rl_withs);

		marrymakeuppay_buttuichu = (Button) findViewById(R.id.marrymakeuppay_buttuichu);

		marrymakeuppay_buttuichu_with = (Button) findViewById(R.id.marrymakeuppay_buttuichu_with);

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		
		marrycarsuitparticulars_tv_yd = (TextView) findViewById(R.id.marrycarsuitparticulars_tv_yd);
		marrycarsuitparticulars_tv_carprices = (TextView) findViewById(R.id.marrycarsuitparticulars_tv_carprices);
		
		date_item_ock = (RelativeLayout) findViewById(R.id.date_item_ock);
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marryfreedomparticulars_lin = (LinearLayout) findViewById(R.id.marryfreedomparticulars_lin);
		// Shows the customer-service icon, which opens a chat web page when tapped.
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);

		/** 自增 自减 数量 **/
		marryfreedompartion_but_up = (TextView) findViewById(R.id.marryfreedompartion_but_up);
		marryfreedompartion_but_subtract = (TextView) findViewById(R.id.marryfreedompartion_but_subtract);
		marryfreedompartion_edit_num = (EditText) findViewById(R.id.marryfreedompartion_edit_num);
		freedom_tv_outime = (TextView) findViewById(R.id.freedom_tv_outime);
		freedom_out_miles_price = (TextView) findViewById(R.id.freedom_out_miles_price);
		combo_date_item = (TextView) findViewById(R.id.combo_date_item);
		tv_combo_priceshou = (TextView) findViewById(R.id.tv_combo_priceshou);
		advancedserch_activity_tvName.setText("浪漫套餐");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		marryfreedompartion_but_up.setOnClickListener(this);
		marryfreedompartion_but_subtract.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarhorder.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarwitth.setOnClickListener(this);
		marryfreedomparticulars_rl_heard.setOnClickListener(this);
		marryfreedomparticulars_rl_withs.setOnClickListener(this);
		marrymakeuppay_buttuichu.setOnClickListener(this);
		marrymakeuppay_buttuichu_with.setOnClickListener(this);
		marrycarsuitparticulars_tv_yd.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		marrycarsuitparticulars_Iv_heacars.setOnClickListener(this);
		marrycarsuitparticulars_Iv_heacar.setOnClickListener(this);
		date_item_ock.setOnClickListener(this);
		tv_combo_priceshou.setOnClickListener(this);
	}

	/**
	 * Sets up the three tabs. The first tab is highlighted with a red background and white text,
	 * and the cost-explanation fragment goes into the container, the same state button01 restores
	 * later.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("static-access")
	private void initView() {
		button01 = (Button) findViewById(R.id.button01);
		button02 = (Button) findViewById(R.id.button02);
		button03 = (Button) findViewById(R.id.button03);
		/** 初始化加载 **/
		button01.setTextColor(getResources().getColorStateList(R.color.white));
		button02.setTextColor(getResources().getColorStateList(R.color.gray));
		button03.setTextColor(getResources().getColorStateList(R.color.gray));
		button01.setBackgroundColor(Color.RED);
		button02.setBackgroundColor(Color.WHITE);
		button03.setBackgroundColor(Color.WHITE);

		fm = getFragmentManager();
		// 开启Fragment事务
		ft = fm.beginTransaction();

		MarryCostexplain mc = new MarryCostexplain();
		ft.replace(R.id.marryfreedom_fragment, mc);
		// 提交修改
		ft.commit();

		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageLoader is assigned only in init, so it stays null when the detail request never
		// succeeded. Otherwise both the disk and memory caches are cleared when the screen is
		// destroyed.
		if (imageLoader != null) {
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
		}
	}

	/**
	 * Dispatches every click by view id. The two count cases recompute the extra charges and
	 * per-date totals for the new follow-car count. The other cases close the screen, open the
	 * calendar, switch tabs, open car details or build the order.
	 */
	@SuppressLint({"ResourceAsColor", "NewApi"})
	@Override
	@SuppressWarnings("static-access")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		switch (v.getId()) {
		// Decrease: only acts when more than one follow car is counted, so this case never takes
		// the count below 1.
		case R.id.marryfreedompartion_but_up: // 点击减
			if (loade>1) {
					/* 超时,超公里价格清零 */
					out_time_price = 0;
					out_miles_price = 0;
					
					data_percent = 0 ;
					price_z = 0 ;
					// The count drops before the charges are recomputed, so every formula below
					// uses the new count.
					loade --;
					/* 计算超时价格,超公里价格 */
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getCar_type().equals("头车")) {
							out_time_price = mList.get(i).getOut_time_price();
							out_miles_price = mList.get(i).getOut_miles_price();
						}
						// Follow charges scale with the count: head 50 and follow 30 at count 2
						// gives 110.
						if (mList.get(i).getCar_type().equals("跟车")) {
							out_time_price += mList.get(i).getOut_time_price()
									* loade;
							out_miles_price += mList.get(i)
									.getOut_miles_price() * loade;
						}
					}
					/* 显示超时、超公里价格 */
					freedom_tv_outime
							.setText(out_time_price + "元 /半小时");
					freedom_out_miles_price
							.setText(out_miles_price + "元 /10公里");

					// Rebuilds each day's total from the raw entries for the new count, using the
					// same four branches as when the entries first arrived.
					mListdate.clear();
					for (int i = 0; i < mListdate_frist.size(); i++) {
						DatePercent dates = mListdate_frist.get(i);
						DatePercent date = new DatePercent();
						if (dates.getHea_price() == 0
								&& dates.getFoo_price() != 0) {
							date.setPercent(Utils.heaPriceBidPrice(mList.get(0)
									.getTotal_price(),
									Float.parseFloat(dates.getPercent()),
									dates.getFoo_price(), loade)
									+ "");
						} else if (dates.getHea_price() != 0
								&& dates.getFoo_price() == 0) {
							// This case passes the date's own percent, as the add branch does.
							date.setPercent(Utils.bidheaPricefooPrice(
									dates.getHea_price(), Float.parseFloat(dates
											.getPercent()), mList.get(1)
											.getTotal_price(), loade)
									+ "");
						} else if (dates.getHea_price() != 0
								&& dates.getFoo_price() != 0) {
							date.setPercent(Utils.bidPrice(
									dates.getHea_price(),
									dates.getFoo_price(), loade)
									+ "");
						} else if (dates.getHea_price() == 0
								&& dates.getFoo_price() == 0) {
							// No car-specific price on that day, so both cars take the day's
							// percent. Head 1000, follow 500, percent 10 and count 2 give 1100 +
							// 1100 = 2200.
							float percents = Integer
									.parseInt(dates.getPercent());
							price_z = (mList.get(1).getTotal_price() + mList
									.get(1).getTotal_price()
									* (percents / divide))
									* loade;
							data_percent = (mList.get(0).getTotal_price() + mList
									.get(0).getTotal_price()
									* (percents / divide));
							date.setPercent(((int) Math.floor(data_percent
									+ price_z)) + "");
						}
						date.setDate(dates.getDate());
						mListdate.add(date);
					}
					// Refreshes date_price for the new count before it serves as the fallback
					// below.
					dateprice();
					marryfreedompartion_edit_num.setText(loade+"");

					// With a chosen date, the total comes from that date's rebuilt entry. A match
					// returns from onClick at once; reaching the last entry without a match falls
					// back to date_price.
					if (mLists.size() != 0) {
						/* 日历选中后，改变改变价格 */
						for (int l = 0; l < mLists.size(); l++) {
							for (int k = 0; k < mListdate.size(); k++) {
								DatePercent date = mListdate.get(k);
								if (mLists.get(l).equals(
										StringToDate(date.getDate()))) {
									price = Integer.parseInt(date.getPercent());
									marrycarsuitparticulars_tv_carprices
											.setText("￥" + price);
									return;
								} else if (k == mListdate.size() - 1
										&& !mLists.get(l).equals(
												StringToDate(date.getDate()))) {
									price = date_price;
									marrycarsuitparticulars_tv_carprices
											.setText("￥" + price);
								}
							}
						}
					} else {
						/*　取出该日价格　重新计算　*/
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).getCar_type().equals("跟车")) {
								// With no chosen date, one follow car's price raised by fds
								// percent is taken off the current total. For example, 2200 with
								// follow 500 and fds 10 becomes 1650.
								price = (int) Math
										.floor(price
												- ((float) mList.get(i)
														.getTotal_price() + ((float) mList
														.get(i).getTotal_price() * fds / 100)));
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
							}
						}
					}
				}
				break;
		// Increase: capped at 20 follow cars with a toast. Otherwise it mirrors the decrease case,
		// with the count raised first.
		case R.id.marryfreedompartion_but_subtract: // 点击加
			mListdate.clear();
			if (loade>=20) {
				ActivityTools.toastShow(this, "跟车不能超过20");
				return;
			}
			
			/*超时,超公里价格清零*/
			out_time_price = 0;
			out_miles_price = 0; 
			
			data_percent = 0 ;
			price_z = 0 ;
			loade ++;
			
			marryfreedompartion_edit_num.setText(loade+"");
			/*计算超时价格,超公里价格*/
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("头车")) {
					out_time_price = mList.get(i).getOut_time_price();
					out_miles_price = mList.get(i).getOut_miles_price();
				}
				if (mList.get(i).getCar_type().equals("跟车")) {
					// Same scaling as the decrease case: head 50 and follow 30 at count 3 gives
					// 140.
					out_time_price += mList.get(i).getOut_time_price() * loade ;
					out_miles_price += mList.get(i).getOut_miles_price() * loade ;
				}
			}
			
		
			// Rebuilds the per-day totals for the raised count from the raw entries.
			for (int i = 0; i < mListdate_frist.size(); i++) {
				DatePercent dates = mListdate_frist.get(i);
				DatePercent date = new DatePercent();
				if (dates.getHea_price() == 0
						&& dates.getFoo_price() != 0) {
					date.setPercent(Utils.heaPriceBidPrice(mList.get(0)
							.getTotal_price(),
							Float.parseFloat(dates.getPercent()),
							dates.getFoo_price(), loade)
							+ "");
				} else if (dates.getHea_price() != 0
						&& dates.getFoo_price() == 0) {
					date.setPercent(Utils.bidheaPricefooPrice(
							dates.getHea_price(), Float.parseFloat(dates
									.getPercent()),
							mList.get(1).getTotal_price(), loade)
							+ "");
				} else if (dates.getHea_price() != 0
						&& dates.getFoo_price() != 0) {
					date.setPercent(Utils.bidPrice(dates.getHea_price(),
							dates.getFoo_price(), loade)
							+ "");
				} else if (dates.getHea_price() == 0
						&& dates.getFoo_price() == 0) {
					float percents = Integer.parseInt(dates
							.getPercent());
					// Both cars are scaled by the day's percent, and the follow part is multiplied
					// by the count.
					price_z  = (mList.get(1).getTotal_price() + mList.get(1).getTotal_price() * (percents / divide ))* loade;
					data_percent = (mList.get(0).getTotal_price() + mList.get(0).getTotal_price() * (percents / divide));
					date.setPercent(((int)Math.floor(data_percent + price_z))   + "");
				}
				date.setDate(dates.getDate());
				mListdate.add(date);
			}
			freedom_tv_outime.setText("超时:" + out_time_price + "元 /半小时");
			freedom_out_miles_price.setText("超公里:" + out_miles_price
					+ "元 /10公里");

			dateprice();

			// Chosen date: the first matching entry sets the total and returns; if no entry
			// matches by the last one, date_price is used.
			if (mLists.size() != 0) {
				/* 日历选中后，改变改变价格 */
				for (int l = 0; l < mLists.size(); l++) {
					for (int k = 0; k < mListdate.size(); k++) {
						DatePercent date = mListdate.get(k);
						if (mLists.get(l)
								.equals(StringToDate(date.getDate()))) {
							price = Integer.parseInt(date.getPercent());
							marrycarsuitparticulars_tv_carprices
									.setText("￥" + price);
							return;
						} else if (k == mListdate.size() - 1
								&& !mLists.get(l).equals(
										StringToDate(date.getDate()))) {
							price = date_price;
							marrycarsuitparticulars_tv_carprices
									.setText("￥" + price);
						}
					}
				}
			} else {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("跟车")) {
						// No chosen date: one more follow car, raised by fds percent, is added to
						// the current total. For example, 1650 with follow 500 and fds 10 gives
						// 2200.
						price = (int) Math
								.floor(price
										+ (((float) mList.get(i)
												.getTotal_price() + ((float) mList
												.get(i).getTotal_price() * fds / 100))));
						marrycarsuitparticulars_tv_carprices.setText("￥"
								+ price);
					}
				}
			}
			break;
		case R.id.car_returnname: // 关闭
			finish();
			break;

		case R.id.date_item_ock: // 选择 日期
			popupWindow();
			break;
		case R.id.marrymakeuppay_buttuichu: // 头车点击返回

			finish();
			break;
		case R.id.marrycarsuitparticulars_tv_yd: // 提交订单
			// An order needs at least one confirmed date.
			if (mLists.size() == 0) {
				ActivityTools.toastShow(MarryRomanceCombo.this, "请选择接亲日期");
				return;
			}
			
			/*路由到订单填写*/
			Bundle order_mBundle = new Bundle();
			Freedomorder order = new Freedomorder();
			order.setPackage_id(order_id);
			// Member id and city come from the two preference files; memberid defaults to 0.
			order.setUid(sps.getInt("memberid",0) + "");
			order.setCity(sp.getString("map_city", ""));
			// Each chosen date is passed to setUse_date in turn.
			for (int i = 0; i < mLists.size(); i++) {
				order.setUse_date(mLists.get(i));
			}
			if (bool) {
				order.setUse_type(2);
			} else {
				order.setUse_type(1);
			}
			if (mList.size() == 0) {
				ActivityTools.toastShow(MarryRomanceCombo.this, "您还没有选择车辆，请先选择车辆");
				return;
			}
			// The head car goes in with a count of one. Any other car is treated as the follow car
			// and gets the current count.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("头车")) {
					order.setHea_car_id(mList.get(i).getId());
					order.setHea_car_count("1"); // 单辆头车
				} else {
					order.setFoo_car_id(mList.get(i).getId());
					order.setFoo_car_count(loade+"");
				}
			}
			// The extra charges and total are whatever setDatas, the count buttons or the date
			// confirm last computed.
			order.setOut_time(out_time_price);
			order.setOut_mils(out_miles_price);
			order.setPrice(price);
			// The order is passed as a Serializable under the key order_info.
			order_mBundle.putSerializable("order_info", order);
			ActivityTools.goNextActivity(
					MarryRomanceCombo.this,
					FreedomOrderMessage.class,order_mBundle);
			break;
		case R.id.marryfreedomparticulars_rl_heard:
			finish();
			break;
		case R.id.marryfreedomparticulars_rl_withs:
			finish();
			break;
		case R.id.marrymakeuppay_buttuichu_with: // 随车点击返回
			finish();
			break;
		case R.id.tv_combo_priceshou:
			Utils.Quit(this);
			break;

		// The head-car image opens its details with the first car's id, a type of 2 and its car
		// type.
		case R.id.marrycarsuitparticulars_Iv_heacars:
			Bundle mBundles = new Bundle();
			mBundles.putString("id", mList.get(0).getId());
			mBundles.putString("type", "2");
			mBundles.putString("car_type", mList.get(0).getCar_type());
			ActivityTools.goNextActivity(
					MarryRomanceCombo.this,
					MarryFreedomCarParticulars.class,
					mBundles);
			break;
		// The follow-car image does the same for the second car.
		case R.id.marrycarsuitparticulars_Iv_heacar:
			Bundle mBundlesg = new Bundle();
			mBundlesg.putString("id", mList.get(1).getId());
			mBundlesg.putString("type", "2");
			mBundlesg.putString("car_type", mList.get(1).getCar_type());
			ActivityTools.goNextActivity(
					MarryRomanceCombo.this,
					MarryFreedomCarParticulars.class,
					mBundlesg);
			break;
		// Opens the customer-service chat page in the in-app web view.
		case R.id.marrycar_activity_sousuo:
			Bundle mBundleke = new Bundle();
			mBundleke
					.putString("url",
							"http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
			ActivityTools.goNextActivity(MarryRomanceCombo.this,
					WebViews.class, mBundleke);
			break;
		// Tabs: the pressed one gets a red background and white text, the others white with gray
		// text, and its fragment replaces the container content.
		case R.id.button01:
			button01.setTextColor(getResources().getColorStateList(
					R.color.white));
			button02.setTextColor(getResources().getColorStateList(
					R.color.gray));
			button03.setTextColor(getResources().getColorStateList(
					R.color.gray));
			button01.setBackgroundColor(Color.RED);
			button02.setBackgroundColor(Color.WHITE);
			button03.setBackgroundColor(Color.WHITE);
			MarryCostexplain mcs = new MarryCostexplain();
			getIntentFragment(mcs);
			break;
		case R.id.button02:
			button01.setTextColor(getResources().getColorStateList(
					R.color.gray));
			button02.setTextColor(getResources().getColorStateList(
					R.color.white));
			button03.setTextColor(getResources().getColorStateList(
					R.color.gray));
			button01.setBackgroundColor(Color.WHITE);
			button02.setBackgroundColor(Color.RED);
			button03.setBackgroundColor(Color.WHITE);
			MarryElseCost mecs = new MarryElseCost();
			getIntentFragment(mecs);
			break;
		case R.id.button03:
			button01.setTextColor(getResources().getColorStateList(
					R.color.gray));
			button02.setTextColor(getResources().getColorStateList(
					R.color.gray));
			button03.setTextColor(getResources().getColorStateList(
					R.color.white));
			button01.setBackgroundColor(Color.WHITE);
			button02.setBackgroundColor(Color.WHITE);
			button03.setBackgroundColor(Color.RED);
			FreedomEvaluate mee = new FreedomEvaluate();
			getIntentFragment(mee);
			break;
		}
	}

	/**
	 * Replaces whatever fragment is in the container with the given one and commits at once;
	 * callers pass a new instance on every tap.
	 */
	private void getIntentFragment(Fragment fragment) {
		fm = getFragmentManager();
		// 开启Fragment事务
		ft = fm.beginTransaction();

		ft.replace(R.id.marryfreedom_fragment, fragment);
		// 提交修改
		ft.commit();
	}

	/* 网络图片 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("static-access")
	private void initialize() {
		/* 网络图片 */
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		// Reads the cycle pager fragment from the layout and turns each image URL from the detail
		// response into an ADInfo.
		for (int i = 0; i < mList_lb.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(mList_lb.get(i));
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// With no images, the carousel is left untouched.
		if (infos.isEmpty()) {
			return;
		}
		// 将最后一个ImageView添加进来
		views_lb.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
				.getUrl()));
		// Pages run last copy, every image, then first copy. Three images give five views, which
		// lets the cycling pager wrap from either end.
		for (int i = 0; i < infos.size(); i++) {
			views_lb.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views_lb.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		/* 设置循环，在调用setData方法前调用 */
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views_lb, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		/* 设置轮播时间 */
		cycleViewPager.setTime(2500);
		cycleViewPager.setIndicatorCenter();
	}

	// 初始化imageload信息
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.car_placeholder2x)
				.showImageForEmptyUri(R.drawable.car_placeholder2x)
				.showImageOnFail(R.drawable.car_placeholder2x).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Sets up the loader with placeholder images for loading, empty and failed URLs, memory
		// and disk caching, MD5-named cache files, lowered thread priority and newest-first
		// queueing.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 填写价格信息
	 */

	private void setDatas() {
		// Shows the current total, then the car names, images and from-prices. The extra charges
		// are added to their current values, so they start from 0 only on the first call.
		marrycarsuitparticulars_tv_carprices.setText("￥" + price);
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("头车")) {
				out_time_price += mList.get(i).getOut_time_price();
				out_miles_price += mList.get(i).getOut_miles_price();
				marryfreedomparticularss_tv_carname.setText(mList.get(i)
						.getBrand_id() + " (头车)");
				imageLoader.displayImage(mList.get(i).getImg(),
						marrycarsuitparticulars_Iv_heacars,
						ImageLoaderUtil
								.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carcolor.setText("￥"
						+ mList.get(i).getTotal_price() + "/起");
			}

			if (mList.get(i).getCar_type().equals("跟车")) {
				marryfreedomparticularss_tv_with_carname.setText(mList.get(i)
						.getBrand_id() + " (跟车)");
				imageLoader.displayImage(mList.get(i).getImg(),
						marrycarsuitparticulars_Iv_heacar,
						ImageLoaderUtil
								.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carnumber.setText("￥"
						+ mList.get(i).getTotal_price() + "/起");
				// Stored for the one-car price branch in the date confirm.
				genprice = mList.get(i).getTotal_price();
				/* 累加跟车的超时、超公里价格 */
				out_time_price += mList.get(i).getOut_time_price() * loade;
				out_miles_price += mList.get(i).getOut_miles_price() *loade;
			}
		}
		freedom_tv_outime.setText(out_time_price + "元 /半小时");
		freedom_out_miles_price.setText(out_miles_price + "元 /10公里");
		// The count field shows loade as received from the server.
		marryfreedompartion_edit_num.setText(loade + "");
	}

	/**
	 * 日历选择器
	 */
	private void popupWindow() {
		// Opens the date picker. The view, calendars and pager are created only on the first call,
		// and later calls reuse them.
		int popupWdith = 0;

		if (popupWindow == null) {
			LayoutInflater lay = (LayoutInflater) MarryRomanceCombo.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = lay.inflate(R.layout.popuwindow_carparticulars, null);

			advancedsarch_cancel = (TextView) view
					.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view
					.findViewById(R.id.advancedsarch_confirm);
			viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
			showMonthView = (TextView) view.findViewById(R.id.show_month_view);
			showYearView = (TextView) view.findViewById(R.id.show_year_view);
			showWeekView = (TextView) view.findViewById(R.id.show_week_view);

			// Creates 24 calendar views with this activity as their callback; each one allows only
			// day clicks and gets setBoolbkd(true).
			views = builder.createMassCalendarViews(MarryRomanceCombo.this, 24,
					this);
			mContentPager = findViewById(R.id.contentPager);
			for (int i = 0; i < views.length; i++) {
				views[i].setClickOnlyDay(true);
				views[i].setBoolbkd(true);
			}

			// Full width, with height wrapped to the content.
			popupWindow = new PopupWindow(view,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			setViewPager();
		}

		// Focusable and outside-touchable, with a background drawable, so a tap outside or the
		// back key closes the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(MarryRomanceCombo.this.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int xpos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2 + popupWdith;
		// Anchored to the bottom of the screen with no offset.
		popupWindow.showAtLocation(view, Gravity.BOTTOM,
				0, 0);

		// Recomputes date_price on every opening, then gives each calendar the current per-day
		// totals and that fallback and redraws it.
		dateprice();
		for (int i = 0; i < views.length; i++) {
			views[i].setSettingZFData(mListdate, date_price + "");
			views[i].invalidate();
		}

		// Confirm is registered again on every opening; each new listener replaces the old one.
		advancedsarch_confirm.setOnClickListener(new OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				// Gathers the selections of all calendar pages; mLists is cleared first so earlier
				// choices do not remain.
				popupWindow.dismiss();
				mLists.clear();
				for (int i = 0; i < views.length; i++) {
					mLists.addAll(views[i].getSettingDataUpdate());
				}
				// For each chosen date, the label is updated and the raw entries are scanned. The
				// first entry whose normalized date matches sets fds and the price, then leaves
				// the listener.
				for (int j = 0; j < mLists.size(); j++) {
					combo_date_item.setText(mLists.get(j));
					for (int k = 0; k < mListdate_frist.size(); k++) {
						DatePercent date = mListdate_frist.get(k);
						if (mLists.get(j)
								.equals(StringToDate(date.getDate()))) {
							// The raw percent string is parsed as an int and becomes the chosen
							// date's rate for later count changes.
							fds = Integer.parseInt(date.getPercent());
							// Only a follow-car price that day: its from-price label changes, and
							// the total comes from Utils.heaPriceBidPrice with the head total, the
							// rate, that price and the count.
							if (date.getHea_price() == 0
									&& date.getFoo_price() != 0) {
								marryfreedomparticularss_tv_carnumber
										.setText("￥" + date.getFoo_price()
												+ "/起");
								price = Utils.heaPriceBidPrice(
										mList.get(0).getTotal_price(), fds,
										date.getFoo_price(), loade);
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
								return;
							} else if (date.getHea_price() != 0
									&& date.getFoo_price() == 0) {
								// Only a head-car price that day: the head label changes, and
								// Utils.bidheaPricefooPrice combines it with the rate, the follow
								// total and the count.
								marryfreedomparticularss_tv_carcolor
										.setText("￥" + date.getHea_price()
												+ "/起");
								price = Utils.bidheaPricefooPrice(
										date.getHea_price(), fds, mList.get(1)
												.getTotal_price(), loade);
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
								return;
							} else if (date.getHea_price() != 0
									&& date.getFoo_price() != 0) {
								// Both prices given: both labels change, and Utils.bidPrice
								// combines them with the count.
								marryfreedomparticularss_tv_carcolor
										.setText("￥" + date.getHea_price()
												+ "/起");
								marryfreedomparticularss_tv_carnumber
										.setText("￥" + date.getFoo_price()
												+ "/起");
								price = Utils.bidPrice(date.getHea_price(),
										date.getFoo_price(), loade);
								marrycarsuitparticulars_tv_carprices
										.setText("￥" + price);
								return;
							} else {
								// Neither price given: both car totals are raised by fds percent,
								// the follow one times the count. Head 1000, follow 500, fds 10
								// and count 2 give 1100 + 1100 = 2200. These locals shadow the
								// fields of the same names.
								float price_z = 0;
								float data_percent = 0;
								for (int i = 0; i < mList.size(); i++) {
									FreedomBean fmm = mList.get(i);
									if (fmm.getCar_type().equals("头车")) {
										data_percent = fmm.getTotal_price()
												+ (((float) fmm
														.getTotal_price()) * fds / 100);
									} else if (fmm.getCar_type().equals("跟车")) {
										// A count of 1 and the general branch yield the same
										// product.
										if (loade == 1) {
											price_z = fmm.getTotal_price()
													+ (((float) fmm
															.getTotal_price()) * fds / 100);
										} else {
											price_z = (fmm.getTotal_price() + (((float) fmm
													.getTotal_price()) * fds / 100))
													* (loade);
										}
									}
									// Set inside the loop, so the final value is the one after the
									// last car.
									price = (int) Math.floor(data_percent
											+ price_z);
									marrycarsuitparticulars_tv_carprices
											.setText("￥" + price);
								}
								return;
							}
						} else {
							// A non-matching entry resets the rate and recomputes the price from
							// list prices. This runs for each non-matching entry until a match
							// returns.
							fds = 0;
							// One car only: a head car gives genprice times the count plus its own
							// total; a follow car gives its total times the count.
							if (mList.size() == 1) {
								for (int i = 0; i < mList.size(); i++) {
									if (mList.get(i).getCar_type()
											.equals("头车")) {
										price = genprice * loade
												+ mList.get(i).getTotal_price();
										marrycarsuitparticulars_tv_carprices
												.setText("￥" + price);
									} else if (mList.get(i).getCar_type()
											.equals("跟车")) {
										price = mList.get(i).getTotal_price()
												* loade;
										marrycarsuitparticulars_tv_carprices
												.setText("￥" + price);
									}
								}
							} else if (mList.size() == 2) {
								// Two cars and a single follow car: the package total from the
								// detail response is shown.
								if (loade == 1) {
									price = yjprice;
									marrycarsuitparticulars_tv_carprices
											.setText("￥" + price);
								} else {
									// Two cars and more follow cars: fds is 0 here, so the percent
									// terms vanish. Head 1000 and follow 500 at count 3 give 2500.
									float price_z = 0;
									float data_percent = 0;
									for (int i = 0; i < mList.size(); i++) {
										FreedomBean fmm = mList.get(i);
										if (fmm.getCar_type().equals("头车")) {
											data_percent = fmm.getTotal_price()
													+ (((float) fmm
															.getTotal_price()) * fds / 100);
										} else if (fmm.getCar_type().equals(
												"跟车")) {
											if (loade == 1) {
												price_z = fmm.getTotal_price()
														+ (((float) fmm
																.getTotal_price()) * fds / 100);
											} else {
												price_z = (fmm.getTotal_price() + (((float) fmm
														.getTotal_price()) * fds / 100))
														* (loade);
											}
										}
										price = (int) Math.floor(data_percent
												+ price_z);
										marrycarsuitparticulars_tv_carprices
												.setText("￥" + price);
									}
								}
							}
						}
					}
				}
			}
		});

		// Cancel closes the popup and keeps the previous date choice.
		advancedsarch_cancel.setOnClickListener(new OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/** 日期价钱  */
	private void dateprice() {
		// Sets date_price to the head total plus the follow total times the count. It is written
		// after each car, so the last car completes it: head 1000, follow 500 and count 2 give
		// 2000. Only when fds is 0 and no date is chosen does it copy the current price instead.
		// It also overwrites data_percent and price_z.
		if (fds == 0) {
			if (mLists.size() != 0) {
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("头车")) {
						data_percent = mList.get(i).getTotal_price();
					} else if (mList.get(i).getCar_type().equals("跟车")) {
						price_z = mList.get(i).getTotal_price() * loade;
					}
					date_price = (int) Math.floor(price_z + data_percent);
				}
			} else {
				date_price = price;
			}
		} else {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("头车")) {
					data_percent = mList.get(i).getTotal_price();
				} else if (mList.get(i).getCar_type().equals("跟车")) {
					price_z = mList.get(i).getTotal_price() * loade;
				}
				date_price = (int) Math.floor(price_z + data_percent);
			}
		}
	}

	/**
	 * 初始化viewPager
	 */
	private void setViewPager() {
		// Wraps the calendar views in an adapter, sets the flag that lets changeDate update the
		// header, and installs a page listener built from the same adapter.
		CustomViewPagerAdapters<CalendarView> viewPagerAdapter = new CustomViewPagerAdapters<CalendarView>(
				views);// 构造adapter
		viewPagers.setAdapter(viewPagerAdapter);
		setadapter = true;
		CalendarViewPagerLisenters linsenter = new CalendarViewPagerLisenters(
				viewPagerAdapter);
		viewPagers.setOnPageChangeListener(linsenter);
	}

	/**
	 * Required by the calendar callback; the cell height is not used.
	 */
	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	private CustomDate mClickDate;

	/**
	 * Keeps the last clicked day; the dates used for the order are read from the views on confirm
	 * instead.
	 */
	@Override
	public void clickDate(CustomDate date) {
		mClickDate = date;
	}

	/**
	 * The calendar reports the month it shows; the header is updated only once setViewPager has
	 * run.
	 */
	@Override
	public void changeDate(CustomDate date) {
		if (setadapter) {
			setShowDateViewText(date.year, date.month);
		}
	}

	/**
	 * Year and month follow the shown page. getWeekDay is treated as 1-based when it indexes
	 * weekName.
	 */
	public void setShowDateViewText(int year, int month) {
		showYearView.setText(year + "");
		showMonthView.setText(month + "月");
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]); // 显示真实的当前星期
	}

	/**
	 * 提交订单
	 */
	public void submitData(String date) {
		// Sends a combination order directly: member id, date, fixed hour and km values, city and,
		// for each car type, its id, count and color.
		RequestParams req = new RequestParams();
		req.put("uid", sps.getInt("memberid", 0) + "");
		req.put("use_date", date);
		req.put("hour", "5");
		req.put("km", "60");
		req.put("city", sp.getString("map_city", ""));
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("头车")) {
				req.put("hea_car_id", mList.get(i).getId()); // 头车车型
				req.put("hea_car_count", "1");
				req.put("hea_car_color", mList.get(i).getColor());
			}
			if (mList.get(i).getCar_type().equals("跟车")) {
				req.put("foo_car_id", mList.get(i).getId());
				req.put("foo_car_count", loade + ""); // 跟车数量
				req.put("foo_car_color", mList.get(i).getColor());
			}
		}
		// Asynchronous GET; a failure gets only the default handling.
		NearHttpClient.get(ConstantValue.COMBINATIONORDER, req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						JSONObject json;
						try {
							json = new JSONObject(arg0.toString());
							// On code 200, the order id, order code and type 1 are saved to
							// is_login before moving to MarryComBoFreedom; otherwise the server
							// message is toasted.
							if (json.optInt("code") == 200) {
								JSONObject obje = new JSONObject(json.optString("data"));

								edit = sps.edit();
								edit.putString("taocan_order_id",
										obje.optString("id"));

								SuitOrderMessage suit = new SuitOrderMessage();
								suit.setOrder_code(obje
										.optString("order_code"));
								suit.setUse_date(obje.optString("use_date"));
								suit.setType(obje.optString("type"));
								suit.setHea_car(obje.optString("hea_car"));
								suit.setHea_color(obje.optString("hea_color"));
								suit.setHea_number(obje.optString("hea_number"));
								suit.setFoo_car(obje.optString("foo_car"));
								suit.setFoo_color(obje.optString("foo_color"));
								suit.setFoo_number(obje.optString("foo_number"));
								suit.setPrice(obje.optInt("price"));
								
								edit.putString("taocan_order_code", obje.optString("order_code"));
								edit.putInt("taocan_type", 1);
								// commit writes synchronously, so the values are stored before the
								// next screen opens.
								edit.commit();
								ActivityTools.goNextActivity(
										MarryRomanceCombo.this,
										MarryComBoFreedom.class);
							} else {
								ActivityTools.toastShow(
										getApplicationContext(),
										json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Loads package details for the id in the launching intent's extras, with ycsd sent as
	 * use_selection (onCreate passes an empty string). The text views it fills are found here
	 * because init has not run yet.
	 */
	private void netData(String ycsd) {
		Intent its = getIntent();
		Bundle bd = its.getExtras();
		// The extras must carry order_id; getExtras returns null when the intent has none.
		order_id = bd.getString("order_id");
		sps = getSharedPreferences("is_login", 0);
		sp = getSharedPreferences("map_xy", 0);

		combo_tv_carname = (TextView) findViewById(R.id.combo_tv_carname);
		combo_tv_carnumber = (TextView) findViewById(R.id.combo_tv_carnumber);
		combo_Carcontext = (TextView) findViewById(R.id.combo_Carcontext);
		combo_main_hour = (TextView) findViewById(R.id.combo_main_hour);
		combo_main_km = (TextView) findViewById(R.id.combo_main_km);
		combo_top_combo = (TextView) findViewById(R.id.combo_top_combo);
		
		freedom_tv_type_ycsd = (TextView) findViewById(R.id.freedom_tv_type_ycsd);
		freedom_tv_getype_ycsd = (TextView) findViewById(R.id.freedom_tv_getype_ycsd);
		RequestParams req = new RequestParams();
		req.put("id", order_id);
		req.put("use_selection", ycsd);
		NearHttpClient.get(ConstantValue.DETAILSJD, req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						// A failure only shows a toast and leaves the screen unbound.
						ActivityTools
								.toastShow(getApplicationContext());
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						// Image lists are cleared so a repeated response does not duplicate
						// carousel entries.
						mList_lb.clear();
						infos.clear();
						// An empty body is ignored.
						if (!arg0.equals("")) {
							JSONObject jsons;
							try {
								jsons = new JSONObject(arg0.toString());
								if (jsons.optInt("code") == 200) {
									JSONObject js = new JSONObject(jsons
											.optString("data"));
									// img is an array of objects whose pic field holds an image
									// URL.
									JSONArray array = new JSONArray(
											js.optString("img"));
									for (int i = 0; i < array.length(); i++) {
										JSONObject arrData = new JSONObject(
												array.getString(i));
										mList_lb.add(arrData.optString("pic")); // 网络图片
									}
									combo_tv_carname.setText(js
											.optString("name"));
									combo_tv_carnumber.setText("￥"
											+ js.optInt("total_price") + "/起");

									combo_Carcontext.setText(js
											.optString("content") + "");

									// Hour and km are saved to is_login and shown in four labels.
									int hour = js.optInt("hour");
									int km = js.optInt("km");

									Editor ed = sps.edit();
									ed.putInt("hour", hour);
									ed.putInt("km", km);
									ed.commit();

									combo_top_combo.setText("(" + hour + "小时"
											+ km + "公里)");
									freedom_tv_type_ycsd.setText("(" + hour + "小时"
											+ km + "公里)");
									freedom_tv_getype_ycsd.setText("(" + hour + "小时"
											+ km + "公里)");
									combo_main_hour.setText(hour + "小时");
									combo_main_km.setText(km + "公里");

									// res holds the cars: element 0 is read through head_ keys and
									// element 1 through follow_ keys; any further element is added
									// as an empty bean.
									JSONArray ay = new JSONArray(js
											.optString("res"));

									for (int i = 0; i < ay.length(); i++) {
										JSONObject json = new JSONObject(ay
												.getString(i));
										FreedomBean bean = new FreedomBean();
										if (i == 0) {
											bean.setId(json.optString("head_id"));
											bean.setBrand_id(json
													.optString("head_name"));
											bean.setTotal_price(json
													.optInt("head_price"));
											bean.setOut_time_price(json
													.optInt("head_out_time_pirce"));
											bean.setOut_miles_price(json
													.optInt("head_out_miles_price"));
											bean
													.setImg(json
															.optString("head_img"));
											bean.setCar_type(json
													.optString("type"));

										} else if (i == 1) {
											bean.setId(json.optString("follow_id"));
											bean.setBrand_id(json
													.optString("follow_name"));
											bean.setTotal_price(json
													.optInt("follow_price"));
											// follow_number replaces the starting follow-car
											// count.
											loade = json.optInt("follow_number");
											bean.setCar_type(json
													.optString("type"));
											bean.setOut_time_price(json
													.optInt("follow_out_time_pirce"));
											bean.setOut_miles_price(json
													.optInt("follow_out_miles_price"));
											bean.setImg(json
													.optString("follow_img"));
										}
										mList.add(bean);
									}

									// The total price seeds both the displayed price and yjprice.
									price = js.optInt("total_price");
									yjprice = js.optInt("total_price");
									// Order matters: views are bound, tabs set up, the per-date
									// request started, car data shown, then the loader
									// reconfigured and the carousel built. setDatas runs before
									// the per-date response arrives.
									init();
									initView();
									netDatafd();
									setDatas();
									configImageLoader();
									initialize();
								} else {
									ActivityTools.toastShow(getApplicationContext(), jsons.optString("message")); 
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	
	/**
	 * Fetches the package's per-date price entries behind a progress dialog. The head id is sent
	 * only for a one-car list, and the follow id only for a two-car list.
	 */
	@SuppressWarnings("deprecation")
	private void netDatafd() {
		RequestParams req = new RequestParams();

		req.put("city", sp.getString("map_city", ""));
		req.put("uid", sps.getInt("memberid", 0) + "");
		if (mList.size() == 1) {
			req.put("hea_id",mList.get(0).getId());
		}
		if (mList.size() == 2) {
			req.put("foo_id", mList.get(1).getId());
		}
		req.put("package_id", order_id);
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.get(ConstantValue.JGFD, req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ActivityTools.toastShow(getApplicationContext());
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						dialog.dismiss();
						// Clears the carousel view list here as well as both date lists.
						views_lb.clear();
						mListdate.clear();
						mListdate_frist.clear();
						JSONObject js;
						try {
							js = new JSONObject(arg0.toString().trim());
							if (js.optInt("code") == 200) {
								JSONArray array = new JSONArray(js.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = new JSONObject(array.getString(i));
									// Two entries per day: dates keeps the raw values for later
									// rebuilds, and date gets a total for the current count,
									// stored in its percent field.
									DatePercent date = new DatePercent();
									DatePercent dates = new DatePercent();
									dates.setDate(json.optString("date"));
									dates.setPercent(json.optString("percent"));
									int hea = json.optInt("hea_price");
									int foo = json.optInt("foo_price");
									dates.setHea_price(hea);
									dates.setFoo_price(foo);

									date.setDate(json.optString("date"));
									// percent has to be an integer string for parseInt.
									float percent = Integer.parseInt(json.optString("percent"));
									// Four cases, by which car has its own day price: follow only,
									// head only, both or neither. Each case goes to its own Utils
									// helper.
									if (hea == 0 && foo != 0) {
										date.setPercent(Utils.heaPriceBidPrice(mList.get(0).getTotal_price(), 
												percent,foo, loade)+ "");
									} else if (hea != 0 && foo == 0) {
										date.setPercent(Utils.bidheaPricefooPrice(
														hea, percent, mList.get(1).getTotal_price(),loade) + "");
									} else if (hea != 0 && foo != 0) {
										date.setPercent(Utils.bidPrice(hea, foo,loade)+ "");
									} else {
										// A one-car package has no follow car, so its follow total
										// counts as 0 here.
										date.setPercent(Utils.heafooPrice(mList.get(0).getTotal_price(), mList.size() > 1 ? mList.get(1).getTotal_price() : 0, 
												percent, loade) + "");
									}
								
								   date.setHea_price(json.optInt("hea_price"));
								   date.setFoo_price(json.optInt("foo_price"));
								   mListdate.add(date);
								   mListdate_frist.add(dates);
								}
						} else {
							ActivityTools.toastShow(getApplicationContext(),js.optString("message"));
						}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
	}

	/**
	 * Normalizes a date parsed as yyyy-M-d into zero-padded yyyy-MM-dd, so one-digit months and
	 * days gain a leading zero and entries compare with chosen dates as equal strings. A parse
	 * failure is printed.
	 */
	public static String StringToDate(String dateStr) {
		String formatStr = "yyyy-MM-dd"; // 设置返回的日期格式
		String dateFromatStr = "yyyy-M-d"; // 设置解析的日期格式
		// The single-letter pattern accepts both one- and two-digit month and day fields when
		// parsing.
		DateFormat sdf = new SimpleDateFormat(dateFromatStr);
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat s = new SimpleDateFormat(formatStr);
		return s.format(date);
	}

}
