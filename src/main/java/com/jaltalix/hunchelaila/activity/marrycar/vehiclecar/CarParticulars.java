/*
 * Shows the detail page for one rental car that arrives as the intent extra "car". It parses the
 * car's picture and comment JSON, fills the image pager and the text fields, and lets a logged-in
 * user mark the car as a favorite, pick a use date and add the car to a cart. onCreate runs init
 * and then Data, and that order is required: init binds the views and creates the lists and
 * preferences that Data then fills. Each onResume fetches the cart size into counts and appends
 * the car's booked dates to calendmList. The date-picker popup checks calendmList before it posts
 * the chosen date. The favorite button's state lives in isBool, which changes only in successful
 * network responses.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCar;
import com.jaltalix.hunchelaila.adapter.MyCarAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.bean.CarParticularsCommentMolde;
import com.jaltalix.hunchelaila.bean.CarParticularsPicModel;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every clickable view on the page and as the CalendarView
 * callback for the date-picker popup.
 */
@SuppressLint("SimpleDateFormat")
public class CarParticulars extends BaseActivity implements OnClickListener,
		CallBack {
	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	/**
	 * Page indicator views; picData always fills exactly four of them from the layout, whatever
	 * the picture count.
	 */
	private List<View> dots;
	/**
	 * Starting page index handed to MyPageChangeListener; ScrollTask advances it modulo the image
	 * count.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ImageView carparticulars_main_img_head, car_fenxiang;
	private TextView carparticulars_tv_lv,carpariculars_count,carparticulars_good_evaluate,
			advancedserch_activity_tvName, car_returnname,
			carparticulars_tvchaochugongli, carparticulars_yhplx1,
			carparticulars_yhplx2, carparticulars_tvxcj, carparticulars_car_price,
			car_particulars_dayprice,carparticulars_main_igs,
			carparticulars_main_ig, carparticulars_tvcarage, carparticulars_tvpl,
			carparticulars_tvtc, carparticulars_tvchepaihao,
			carparticulars_main_heard_price, carparticulars_main_tv_dd,
			carparticulars_main_tv_clms, carparticulars_licheng,
			carparticulars_tvcarhead, carparticulars_tvchaochu,
			carparticulars_tvcllx, carparticulars_num, carparticulars_tvcarcolor,
			carparticulars_tvkzrs, carparticulars_main_tvjdl,
			carparticulars_yhplx_tvname, carparticulars_yhplx_tvtianshu,
			carparticulars_yhpl_nr1, carparticulars_yhplx_tvname1,
			carparticulars_yhplx_tvtianshu1, carparticulars_yhpl_nr2,
			carparticulars_yhplx,carparticulars_main_number,carparticulars_main_zanwupingl;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * True after a successful favorite post and false after a successful cancel; onClick uses it
	 * to choose which request the favorite button sends.
	 */
	private boolean isBool;
	/**
	 * Set once setViewPager has attached the calendar adapter, so changeDate writes the header
	 * text only after the popup views exist.
	 */
	private boolean setadapter;
	private ImageLoader imgaeLoader;
	private LinearLayout advancedserch_activity_return;
	/**
	 * Picture models parsed in Data; their count sets the number of pager pages and image views.
	 */
	private List<CarParticularsPicModel> mList;
	private ViewPager viewPager;
	private List<ImageView> imageViews; // 滑动的图片集合
	/**
	 * The car read from the intent; nearly every handler reads it, so the extra must be present
	 * before Data runs.
	 */
	private CarModel car;
	private ProgressDialogActivity dialog;
	private ImageView carparticulars_main_shoucang, carparticulars_main_gouwuche;
	private LinearLayout carparticulars_rili, carparticulars_main_cardidian,
			carparticulars_main_jrcd, carparticulars_main_linearlayout_pl1,
			carparticulars_main_linearlayout_pl2;
	/**
	 * Built once in Data and shared by both favorite requests; if either id check in Data fails,
	 * it is sent with no keys.
	 */
	private RequestParams rq;
	private RatingBar carparticulars_yhpl_ratingBar1,carparticulars_yhpl_ratingBar2,carparticulars_yhpl_ratingBar3;
	private TextView carparticulars_main_tvuser_name, carparticulars_main_tv_call;
	private RelativeLayout carparticulars_yhpl_gdpl, carparticulars_rela;
	/**
	 * Comments parsed from the car's JSON; only the first two are shown inline, and the rest are
	 * reached through the comment page.
	 */
	private List<CarParticularsCommentMolde> mCommentList;
	private ScrollView carparticulars_scrollview;
	/*
	 * 日历部分开始
	 */
	private TextView showMonthView, showYearView, showWeekView,
			advancedsarch_confirm, advancedsarch_cancel;
	/**
	 * Last date reported through the clickDate callback.
	 */
	private CustomDate mClickDate;
	private View mContentPager;
	private ViewPager viewPagers;
	/**
	 * The three calendar pages, created on the first popup open and reused after that.
	 */
	private CalendarView[] views;
	/**
	 * Created lazily on the first popup open and reused on later opens.
	 */
	private PopupWindow popupWindow = null;
	private PopupWindow popupWindowCalend = null;
	private SharedPreferences sp = null;
	private View view = null;
	private ArrayList<MyMotorcade> mListmy = null;
	private TextView popuwindow_confirm, popuwindow_cancel;
	private SlidingDrawer mSlidingDrawer;
	/**
	 * Cart size; set from "counts" by the onResume fetch and from "count" after a successful add.
	 * The cart button opens the cart only when this is above zero.
	 */
	private int counts = 0;
	/**
	 * Dates collected from all calendar pages on confirm; replaced with a new list each time the
	 * popup is opened.
	 */
	private ArrayList<String> mLists = null;
	/**
	 * Unavailable dates taken from the car's schedule; sent to CalendarActivity and checked when a
	 * date is confirmed.
	 */
	private ArrayList<String> calendmList = new ArrayList<String>();
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	/**
	 * The last selected date, which addmy_car sends as "usedate".
	 */
	String jqrqs = "";

	/**
	 * requestWindowFeature must come before setContentView, and init must run before Data because
	 * Data writes into the views and lists that init creates.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		Data();

	}

	/**
	 * Reads the car, builds the picture pager and detail fields through picData, and then prepares
	 * the favorite request parameters.
	 */
	private void Data() {
		car = (CarModel) getIntent().getSerializableExtra("car");
		if (!car.equals("")) {
			try {
				// getPic must hold JSON array text; a parse failure falls into the catch, and
				// picData still runs with whatever was parsed, possibly nothing.
				JSONArray array = new JSONArray(car.getPic());
				for (int i = 0; i < array.length(); i++) {
					String url = array.optString(i);

					CarParticularsPicModel mCar = new CarParticularsPicModel();

					// Each array element is itself a JSON string, so it is parsed a second time as
					// an object. A malformed element ends the loop; the pictures before it are shown.
					JSONObject js = new JSONObject(url);
					mCar.setCg_id(js.optInt("cg_id"));
					mCar.setImg_url(js.optString("img_url"));
					mCar.setType(js.optString("type"));
					mCar.setPic(js.optString("pic"));
					mList.add(mCar);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even when no picture parsed, which leaves the pager empty but still fills every
			// text field.
			picData();
		}

		rq = new RequestParams();
		// The keys are added only when neither the car id nor the owner id counts as empty to
		// StringUtils.isEmptyInt. The member id actually sent is the logged-in user's id from
		// preferences, not the owner id that was checked.
		if (!StringUtils.isEmptyInt(car.getCar_id())
				&& !StringUtils.isEmptyInt(car.getMemberid_id())) {
			rq.put("carid", car.getCar_id() + "");
			rq.put("memberid",
					sp.getInt("memberid", 0) + "");
			rq.put("access_token",
					sp.getString("access_token", ""));
		}

	}

	/**
	 * Builds one ImageView per parsed picture and loads each asynchronously with a placeholder. It
	 * then wires the pager, the indicator dots and touch handling, sets the share text, and fills
	 * every detail field from car.
	 */
	private void picData() {
		// 初始化图片资源
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < mList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView
					.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imgaeLoader
					.displayImage(
							mList.get(i).getImg_url(),
							imageView,
							ImageLoaderUtil
									.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageViews.add(imageView);

		}

		// Four dots are looked up whatever the picture count; the page-change listener receives
		// them together with the starting index.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.carparticulasv_dot0));
		dots.add(findViewById(R.id.carparticulasv_dot1));
		dots.add(findViewById(R.id.carparticulasv_dot2));
		dots.add(findViewById(R.id.carparticulasv_dot3));

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyCarAdapter(mList, imageViews));
		viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem,
				dots));
		// Returns false so the ViewPager still handles the swipe; the listener only stops the
		// enclosing ScrollView from taking horizontal drags away from the pager.
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 当按下的时候，禁止scrollview拦截事件
					carparticulars_scrollview
							.requestDisallowInterceptTouchEvent(true);
					break;
				// 当弹起的时候，onTouch事件传递出去，而由viewPager自己拦截.
				case MotionEvent.ACTION_UP:
					// On release the scroll view may intercept again; other actions such as cancel
					// leave the flag as the last DOWN or MOVE set it.
					carparticulars_scrollview
							.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					// 当滑动的时候，父类的scrollview不拦截事件。
					carparticulars_scrollview
							.requestDisallowInterceptTouchEvent(true);
					break;

				}
				return false;
			}
		});
		// Share text made from name, registered year and rent, for example name X, year Y and rent
		// 1200 give "我在示例租车上租了辆X  Y做婚车，才1200元".
		String mContext = "我在示例租车上租了辆" + car.getCar_name()
				+ "  " + car.getRegistered_year() + "做婚车，才"
				+ car.getRent() + "元";
		// The first argument is APP_CAR followed by the car id, and the last argument is the share
		// text with that same link appended.
		setShareContent(ConstantValue.APP_CAR
				+ car.getCar_id(), mContext, mContext,
				mContext
						+ ConstantValue.APP_CAR
						+ car.getCar_id());
		if (!StringUtils.isEmpty(car.getCar_name())) {
			advancedserch_activity_tvName.setText(car.getCar_name() + "  "
					+ car.getRegistered_year());
		}
		if (!StringUtils.isEmptyInt(car.getRent())) {
			carparticulars_car_price.setText(car.getRent() + "");
		}
		if (!StringUtils.isEmptyInt(car.getDay_rent())) {
			car_particulars_dayprice.setText("￥" + car.getDay_rent() + "/全天");
		}
		if (!StringUtils.isEmptyInt(car.getBasic_time())
				&& !StringUtils.isEmptyInt(car.getBasic_miles())) {
			carparticulars_licheng.setText(car.getBasic_time() + "小时"
					+ car.getBasic_miles() + "公里");
		}
		if (!StringUtils.isEmptyInt(car.getOut_time_price())) {
			carparticulars_tvchaochu.setText("超出时间:￥"
					+ car.getOut_time_price() + "/小时");
		}
		if (!StringUtils.isEmptyInt(car.getOut_miles_price())) {
			carparticulars_tvchaochugongli.setText("超出公里数:￥"
					+ car.getOut_miles_price() + "/公里");
		}
		if (!StringUtils.isEmpty(car.getNumber())) {
			carparticulars_tvchepaihao.setText(car.getNumber() + "");
		}
		if (!StringUtils.isEmpty(car.getSkylight_name())) {
			carparticulars_tvtc.setText(car.getSkylight_name());
		}
		if (!StringUtils.isEmpty(car.getDisplacement())) {
			carparticulars_tvpl.setText(car.getDisplacement() + "L");
		}
		// Age is the current calendar year minus the registered year, so a car registered six
		// years ago shows "6年".
		if (!StringUtils.isEmptyInt(car.getRegistered_year())) {
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			carparticulars_tvcarage.setText(mYear - car.getRegistered_year()
					+ "年");
		}
		if (!StringUtils.isEmpty(car.getType())) {
			carparticulars_tvcllx.setText(car.getType());
		}
		if (!StringUtils.isEmpty(car.getColor())) {
			carparticulars_tvcarcolor.setText(car.getColor());
		}
		if (!StringUtils.isEmptyInt(car.getSeat())) {
			carparticulars_tvkzrs.setText(car.getSeat() + "人");
		}
		if (!StringUtils.isEmptyInt(car.getRef_price())) {
			carparticulars_tvxcj.setText(car.getMarket_price() + "万");
		}
		if (!StringUtils.isEmpty(car.getAddress())) {
			carparticulars_main_tv_dd.setText(car.getAddress());
		}

		// An empty description falls back to a fixed placeholder label instead of leaving the
		// field blank.
		if (!StringUtils.isEmpty(car.getDescription())) {
			carparticulars_main_tv_clms.setText(car.getDescription());
		} else {
			carparticulars_main_tv_clms.setText("暂无描述");
		}

		// Shows the comment count in parentheses, for example 12 becomes "( 12 )".
		if (!StringUtils.isEmptyInt(car.getEvaluate_num())) {
			carparticulars_num.setText("( " + car.getEvaluate_num() + " )");
		}
		if (!StringUtils.isEmptyfloat(car.getEvaluate_totalscore())) {
			carparticulars_yhpl_ratingBar1.setRating(car.getEvaluate_totalscore());
			carparticulars_yhplx.setText(car.getEvaluate_totalscore() + "");
		}
		// Comments are parsed only when a count exists. As with pictures, each element is a JSON
		// string parsed a second time, and a bad element stops the loop while keeping the earlier
		// ones.
		if (!StringUtils.isEmptyInt(car.getEvaluate_num())) {
			try {
				JSONArray array = new JSONArray(car.getEvaluate_eva());
				for (int i = 0; i < array.length(); i++) {
					CarParticularsCommentMolde comment = new CarParticularsCommentMolde();
					String url = array.optString(i);

					JSONObject js = new JSONObject(url);
					comment.setCreate_time(js.optString("create_time"));
					comment.setContent(js.optString("content"));
					comment.setSex(js.optString("sex"));
					comment.setTotal_score(js.optInt("total_score"));
					comment.setRealname(js.optString("realname"));

					mCommentList.add(comment);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The first comment fills block one, and each field is set only when it is non-empty.
			if (mCommentList.size() > 0) {
				carparticulars_main_linearlayout_pl1.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(mCommentList.get(0).getRealname())) {
					carparticulars_yhplx_tvname.setText(mCommentList.get(0).getRealname());
				}
				if (!StringUtils.isEmpty(mCommentList.get(0).getCreate_time())) {
					carparticulars_yhplx_tvtianshu.setText(mCommentList.get(0)
							.getCreate_time());
				}
				if (!StringUtils.isEmptyfloat(mCommentList.get(0).getTotal_score())) {
					carparticulars_yhpl_ratingBar2.setRating(mCommentList.get(0)
							.getTotal_score());
					carparticulars_yhplx1.setText(mCommentList.get(0).getTotal_score() + "");

				}
				if (!StringUtils.isEmpty(mCommentList.get(0).getContent())) {
					carparticulars_yhpl_nr1.setText(mCommentList.get(0)
							.getContent() + "");
				}

			}
			// Block two checks only the name; the date, score and content of the second comment
			// are set directly.
			if (mCommentList.size() > 1) {
				carparticulars_main_linearlayout_pl2.setVisibility(View.VISIBLE);
				if (!mCommentList.get(1).getRealname().equals("")) {
					carparticulars_yhplx_tvname1.setText(mCommentList.get(1).getRealname());
				}
				carparticulars_yhplx_tvtianshu1.setText(mCommentList.get(1)
						.getCreate_time());
				carparticulars_yhpl_ratingBar3.setRating(mCommentList.get(1).getTotal_score());
				carparticulars_yhplx2.setText(mCommentList.get(1).getTotal_score() + "");
				carparticulars_yhpl_nr2.setText(mCommentList.get(1).getContent()
						+ "");
			}

		} else {
			// With no comment count, both comment blocks and the "more comments" row are hidden
			// and the no-comment label is shown.
			carparticulars_main_linearlayout_pl1.setVisibility(View.GONE);
			carparticulars_yhpl_gdpl.setVisibility(View.GONE);
			carparticulars_main_linearlayout_pl2.setVisibility(View.GONE);
			carparticulars_main_zanwupingl.setVisibility(View.VISIBLE);

		}

		if (!StringUtils.isEmpty(car.getMemberid_avatar())) {
			imgaeLoader
					.displayImage(
							car.getMemberid_avatar(),
							carparticulars_main_img_head,
							ImageLoaderUtil
									.getDisplayImageOptions(0,
											160));
		}
		if (!StringUtils.isEmpty(car.getMemberid_realname())) {
			carparticulars_main_tvuser_name.setText(car.getMemberid_realname());
		}
		// The same order rate goes into two views, one with a label prefix and one bare.
		if (!StringUtils.isEmpty(car.getMemberid_orderRate())) {
			carparticulars_main_tvjdl.setText("接单率："
					+ car.getMemberid_orderRate());
			carparticulars_tv_lv.setText(car.getMemberid_orderRate() + "");
		}

		if (!StringUtils.isEmptyInt(car.getHeader_price())) {
			carparticulars_main_heard_price.setText("(头车需另付:￥"
					+ car.getHeader_price() + "/次)");
		}
		if (!StringUtils.isEmpty(car.getCount())) {
			carpariculars_count.setText(car.getCount().toString());
		}
		if (!StringUtils.isEmpty(car.getGood_evaluate())) {
			carparticulars_good_evaluate.setText(car.getGood_evaluate().toString());
		}
				
	}

	/**
	 * Needs setContentView to have run, since every lookup here reads the inflated layout. It
	 * creates the preferences handle, progress dialog, lists and image loader before Data uses
	 * them, registers this activity on each clickable view, and builds the week strip last.
	 */
	private void init() {
		mListmy = new ArrayList<MyMotorcade>();
		// Login flag, member id and access token are all read from the "is_login" preferences
		// file.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		mList = new ArrayList<CarParticularsPicModel>();
		mCommentList = new ArrayList<CarParticularsCommentMolde>();
		imgaeLoader = ImageLoader.getInstance();
		imgaeLoader.init(ImageLoaderConfiguration.createDefault(this));
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_return = (LinearLayout) findViewById(R.id.advancedserch_activity_return);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		carparticulars_main_shoucang = (ImageView) findViewById(R.id.carparticulars_main_shoucang);
		carparticulars_rili = (LinearLayout) findViewById(R.id.carparticulars_rili);
		carparticulars_main_cardidian = (LinearLayout) findViewById(R.id.carparticulars_main_cardidian);
		carparticulars_main_zanwupingl = (TextView) findViewById(R.id.carparticulars_main_zanwupingl);
		carparticulars_main_linearlayout_pl1 = (LinearLayout) findViewById(R.id.carparticulars_main_linearlayout_pl1);
		carparticulars_main_linearlayout_pl2 = (LinearLayout) findViewById(R.id.carparticulars_main_linearlayout_pl2);
		carparticulars_yhpl_gdpl = (RelativeLayout) findViewById(R.id.carparticulars_yhpl_gdpl);
		carparticulars_rela = (RelativeLayout) findViewById(R.id.carparticulars_rela_call);
		carparticulars_car_price = (TextView) findViewById(R.id.carparticulars_car_price);
		car_particulars_dayprice = (TextView) findViewById(R.id.car_particulars_dayprice);
		carparticulars_licheng = (TextView) findViewById(R.id.carparticulars_licheng);
		carparticulars_tvchaochu = (TextView) findViewById(R.id.carparticulars_tvchaochu);
		carparticulars_tvchaochugongli = (TextView) findViewById(R.id.carparticulars_tvchaochugongli);
		carparticulars_tvcarhead = (TextView) findViewById(R.id.carparticulars_tvcarhead);
		carparticulars_tvchepaihao = (TextView) findViewById(R.id.carparticulars_tvchepaihao);
		carparticulars_tvtc = (TextView) findViewById(R.id.carparticulars_tvtc);
		carparticulars_tvpl = (TextView) findViewById(R.id.carparticulars_tvpl);
		carparticulars_tvcarage = (TextView) findViewById(R.id.carparticulars_tvcarage);
		carparticulars_tvcllx = (TextView) findViewById(R.id.carparticulars_tvcllx);
		carparticulars_tvcarcolor = (TextView) findViewById(R.id.carparticulars_tvcarcolor);
		carparticulars_tvkzrs = (TextView) findViewById(R.id.carparticulars_tvkzrs);
		carparticulars_tvxcj = (TextView) findViewById(R.id.carparticulars_tvxcj);
		carparticulars_main_tv_clms = (TextView) findViewById(R.id.carparticulars_main_tv_clm);
		carparticulars_main_tv_dd = (TextView) findViewById(R.id.carparticulars_main_tv_dd);
		carparticulars_num = (TextView) findViewById(R.id.carparticulars_num);
		carparticulars_main_img_head = (ImageView) findViewById(R.id.carparticulars_main_img_head);
		carparticulars_main_tvjdl = (TextView) findViewById(R.id.carparticulars_main_tvjdl);
		carparticulars_yhpl_ratingBar1 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar1);
		carparticulars_yhpl_ratingBar2 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar2);
		carparticulars_yhpl_ratingBar3 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar3);
		carparticulars_scrollview = (ScrollView) findViewById(R.id.carparticulars_scrollview);
		carparticulars_yhplx = (TextView) findViewById(R.id.carparticulars_yhplx);
		carparticulars_yhplx_tvname = (TextView) findViewById(R.id.carparticulars_yhplx_tvname);
		carparticulars_yhplx_tvtianshu = (TextView) findViewById(R.id.carparticulars_yhplx_tvtianshu);
		carparticulars_yhplx_tvname1 = (TextView) findViewById(R.id.carparticulars_yhplx_tvname1);
		carparticulars_yhplx_tvtianshu1 = (TextView) findViewById(R.id.carparticulars_yhplx_tvtianshu1);
		carparticulars_yhpl_nr1 = (TextView) findViewById(R.id.carparticulars_yhpl_nr1);
		carparticulars_yhpl_nr2 = (TextView) findViewById(R.id.carparticulars_yhpl_nr2);
		carparticulars_yhplx2 = (TextView) findViewById(R.id.carparticulars_yhplx2);
		carparticulars_yhplx1 = (TextView) findViewById(R.id.carparticulars_yhplx1);
		carparticulars_main_tvuser_name = (TextView) findViewById(R.id.carparticulars_main_tvuser_name);
		carparticulars_main_tv_call = (TextView) findViewById(R.id.carparticulars_main_tv_call);
		carparticulars_main_gouwuche = (ImageView) findViewById(R.id.carparticulars_main_gouwuche);
		carparticulars_main_jrcd = (LinearLayout) findViewById(R.id.carparticulars_main_jrcd);
		carparticulars_main_number = (TextView) findViewById(R.id.carparticulars_main_number);
		carparticulars_main_heard_price = (TextView) findViewById(R.id.carparticulars_main_heard_price);
		carparticulars_main_ig = (TextView) findViewById(R.id.carparticulars_main_ig);
		carparticulars_main_igs = (TextView) findViewById(R.id.carparticulars_main_igs);
		carparticulars_tv_lv=(TextView) findViewById(R.id.carparticulars_tv_lv);
		carpariculars_count=(TextView) findViewById(R.id.carpariculars_count);
		carparticulars_good_evaluate=(TextView) findViewById(R.id.carparticulars_good_evaluate);
		
		car_fenxiang = (ImageView) findViewById(R.id.car_fenxiang);
		carparticulars_main_shoucang.setOnClickListener(this);
		carparticulars_rili.setOnClickListener(this);
		advancedserch_activity_return.setOnClickListener(this);
		carparticulars_main_cardidian.setOnClickListener(this);
		carparticulars_yhpl_gdpl.setOnClickListener(this);
		carparticulars_rela.setOnClickListener(this);
		carparticulars_main_gouwuche.setOnClickListener(this);

		carparticulars_main_jrcd.setOnClickListener(this);
		carparticulars_main_ig.setOnClickListener(this);
		carparticulars_main_igs.setOnClickListener(this);
		car_fenxiang.setOnClickListener(this);
		initDataView();
	}
	
	
	/**
	 * 循环添加日视图
	 */
	@SuppressLint("ResourceAsColor")
	private void initDataView() {
		// Adds seven day cells starting with today, each showing the day of the month and a
		// weekday label.
		LinearLayout dataview = (LinearLayout) findViewById(R.id.date_view);
		// Milliseconds per day, 86,400,000, which fits in an int; i * day is then widened to long
		// by the addition.
		long day = 1000 * 60 * 60 * 24;
		int week, mday;
		View item;
		TextView date_day, date_weekday;

		long currentTimeMillis = System.currentTimeMillis();
		Date date = new Date(currentTimeMillis);
		for (int i = 0; i < 7; i++) {

			// Reuses one Date object, moved forward i days from the time captured before the loop,
			// so all seven cells share the same base time.
			date.setTime(i * day + currentTimeMillis);
			// getDay returns 0 for Sunday through 6 for Saturday, the range that showDay maps.
			week = date.getDay();
			mday = date.getDate();
			// 实例化日视图
			item = View.inflate(getApplication(), R.layout.view_date_item, null);
			date_day = (TextView) item.findViewById(R.id.item_date_day);
			date_weekday = (TextView) item.findViewById(R.id.item_date_weekday);
			date_day.setText(mday + "");
			date_weekday.setText(showDay(week) + "");

			// Zero width with weight 1 splits the strip's width evenly across the seven cells.
			dataview.addView(item, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));

		}

	}

	/**
	 * Maps a Date.getDay value to a Chinese weekday character, with 0 as Sunday; any value outside
	 * 0 to 6 gives an empty string.
	 */
	private String showDay(int num) {
		String s = "";
		switch (num) {
		case 1:
			s = "一";
			break;
		case 2:
			s = "二";
			break;
		case 3:
			s = "三";
			break;
		case 4:
			s = "四";
			break;
		case 5:
			s = "五";
			break;
		case 6:
			s = "六";
			break;
		case 0:
			s = "日";
			break;

		default:
			break;
		}
		return s;
	}

	/**
	 * Favorite, cart and add-to-cart require the "login" preference flag, and without it they open
	 * RegisterActivity instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carparticulars_main_shoucang:
			// Sends request 2, cancel, when the car is already marked, otherwise request 1, add.
			if (sp.getBoolean("login", false)) {
				if (isBool) {
					netcollect(2, rq);
				} else {
					netcollect(1, rq);
				}
			} else {
				ActivityTools.goNextActivity(CarParticulars.this,
						RegisterActivity.class);
			}
			break;
		case R.id.carparticulars_main_gouwuche:
			if (sp.getBoolean("login", false)) {
				// Relies on counts from the last onResume fetch or add, so a stale value is
				// possible until the next response arrives.
				if (counts > 0) {
					ActivityTools.goNextActivity(CarParticulars.this,
							JourneyShoppingCar.class);
				} else {
					showToast("您还没选择车辆");
				}
			} else {
				ActivityTools.goNextActivity(CarParticulars.this,
						RegisterActivity.class);
			}
			break;
		case R.id.carparticulars_main_jrcd:
			if (sp.getBoolean("login", false)) {
				popupWindow();
			} else {
				ActivityTools.goNextActivity(CarParticulars.this,
						RegisterActivity.class);
			}

			break;
		case R.id.carparticulars_main_igs:

			carparticulars_Dialog("以租客指定的集合时间和集合地点开始计算行程，超出“基本费用”时，按“其他费用”标准另行结算");

			break;
		case R.id.carparticulars_main_ig:

			carparticulars_Dialog();

			break;
		// The calendar page receives the booked dates under the key "clendar".
		case R.id.carparticulars_rili:
			Bundle mBundle = new Bundle();
			mBundle.putStringArrayList(
					"clendar", calendmList);
			ActivityTools.goNextActivity(CarParticulars.this,
					CalendarActivity.class, mBundle);
			break;
		case R.id.carparticulars_main_cardidian:
			// Opens the map only when both coordinates are non-empty, passing latitude as "x",
			// longitude as "y" and the address as "location".
			if (!StringUtils.isEmptydouble(car.getLatitude()) && !StringUtils.isEmptydouble(car.getLongtitude())) {
				Bundle bundle = new Bundle();
				bundle.putDouble("x", car.getLatitude());
				bundle.putDouble("y", car.getLongtitude());
				bundle.putString("location", car.getAddress());
				ActivityTools
						.goNextActivity(CarParticulars.this, CarSiteActivity.class,bundle);
			}
			break;
		case R.id.carparticulars_yhpl_gdpl:
			Bundle bundle = new Bundle();
			bundle.putInt("car_id", car.getCar_id());
			ActivityTools.goNextActivity(CarParticulars.this,
					CarCommentActivity.class, bundle);
			break;
		case R.id.carparticulars_rela_call:
			// The number comes from whatever text the call view currently shows, trimmed.
			String phone = carparticulars_main_tv_call.getText().toString()
					.trim();
			Quit(phone);
			break;
		case R.id.advancedserch_activity_return:
			finish();
			break;
		case R.id.car_fenxiang:
			showShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Code 1 posts the favorite and code 2 sends a GET to cancel it; any other code does nothing.
	 * Both requests show the dialog on start and dismiss it on finish.
	 */
	private void netcollect(int Login, RequestParams rq) {
		switch (Login) {
		case 1:
			NearHttpClient.post(CarParticulars.this,
					ConstantValue.CAR_COLLECT, rq,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							dialog.dismiss();
							showToast("请检查网络");
						}

						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							dialog.dismiss();
							// State and icon change only on success, so a failure leaves both as
							// they were.
							isBool = true;
							carparticulars_main_shoucang
									.setImageResource(R.drawable.img_bg_sccgs);
							showToast("收藏成功");
						}

					});
			break;
		case 2:
			NearHttpClient.get(ConstantValue.CAR_CANCELCOLLECT,
					rq, new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							dialog.dismiss();
							ActivityTools.toastShow(
									getApplicationContext(), "请检查网络");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							dialog.dismiss();
							carparticulars_main_shoucang
									.setImageResource(R.drawable.img_bg_shoucangs);
							showToast("收藏已取消");
							isBool = false;
						}

					});
			break;

		default:
			break;
		}
	}

	/**
	 * Refreshes the cart size every time the page returns and records page analytics. It then
	 * reads the schedule; calendmList is not cleared first, so dates are appended again on each
	 * resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		MobclickAgent.onPageStart("车辆详情"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		if (!car.getSchedule().equals("")) {
			try {
				// The schedule is an array of JSON strings, each parsed as an object carrying
				// "invalid_date"; a parse error stops the loop and keeps the dates read so far.
				JSONArray array = new JSONArray(car.getSchedule()
						.toString());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = new JSONObject(array.getString(i));
					calendmList.add(object.optString("invalid_date"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Uses its own parameters holding only member id and token, separate from the rq field.
	 */
	private void initData() {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0)
				+ "");
		rq.put("access_token", sp.getString("access_token", ""));
		NearHttpClientGetCar(
				ConstantValue.Motorcade, rq);
	}

	/**
	 * On success stores "counts" from the response, and optInt gives 0 when the key is absent,
	 * which keeps the cart button closed.
	 */
	protected void NearHttpClientGetCar(String url, RequestParams rq) {
		ceartDialog();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				if (!response.equals("")) {
					try {
						JSONObject object = new JSONObject(response.toString());
						object.optString("status");
						counts = object.optInt("counts");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆详情"); // 统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * The first call inflates the popup and creates three calendar pages and their pager; later
	 * calls reuse them. Each call replaces mLists and reattaches both button listeners before the
	 * popup is shown at the bottom.
	 */
	private void popupWindow() {
		mLists = new ArrayList<String>();
		mLists.clear();
		if (popupWindow == null) {

			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popuwindow_carparticulars, null);
			advancedsarch_cancel = (TextView) view
					.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view
					.findViewById(R.id.advancedsarch_confirm);
			// 日历
			viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
			showMonthView = (TextView) view.findViewById(R.id.show_month_view);
			showYearView = (TextView) view.findViewById(R.id.show_year_view);
			showWeekView = (TextView) view.findViewById(R.id.show_week_view);
			// Builds three calendar pages with this activity as their callback, and each page is
			// then limited to day selection.
			views = builder.createMassCalendarViews(this, 3, this);
			mContentPager = findViewById(R.id.contentPager);
			for (int i = 0; i < views.length; i++) {
				views[i].setClickOnlyDay(true);
				views[i].setBoolbkd(true);
				
			}

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			setViewPager();
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// 计算弹窗水平居中的位置
		int popupX = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
		for (int i = 0; i < views.length; i++) {
			views[i].setClickOnlyDay(true);
			views[i].setBoolbkd(true);
		}
		advancedsarch_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the selected dates from all pages and uses only the last one; if the
				// lists give [a, b], jqrqs is b.
				for (int i = 0; i < views.length; i++) {
					mLists.addAll(views[i].getSettingDataUpdate());
				}
				if (mLists.size() > 0) {
					jqrqs = mLists.get(mLists.size() - 1).toString();
					for (int i = 0; i < calendmList.size(); i++) {
						// A selected date found among the booked dates shows a toast and returns,
						// leaving the popup open for another choice.
						if (jqrqs.equals(calendmList.get(i))) {
							showToast("选中日期已预订！");
							return;
						}
					}
					addmy_car();
				
				}else{
					// Confirming with nothing selected only closes the popup.
					popupWindow.dismiss();
				}
			}
		});

		advancedsarch_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

	}

	/**
	 * Posts car id, member id, token and the chosen date, then dismisses the popup at once without
	 * waiting for the reply. A "yes" status stores the new count and opens the cart with car_id;
	 * any other status shows the server's message.
	 */
	private void addmy_car() {
		RequestParams rq = new RequestParams();
		rq.put("carid", car.getCar_id() + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("usedate", jqrqs);
		NearHttpClient.post(CarParticulars.this,
				ConstantValue.ADDCARMYHUNCAR, rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						if (!response.equals("")) {
							try {
								JSONObject json = new JSONObject(response);
								if (json.optString("status").equals("yes")) {
									counts = json.optInt("count");
									Bundle mBundle = new Bundle();
									mBundle.putInt("car_id",car.getCar_id());
									ActivityTools.goNextActivity(
											CarParticulars.this,
											JourneyShoppingCar.class, mBundle);
								} else {

									showToast(json.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});
		popupWindow.dismiss();
	}

	/**
	 * 日历设置适配
	 */
	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(
				views);
		viewPagers.setAdapter(viewPagerAdapter);
		setadapter = true;
		viewPagers
				.setOnPageChangeListener(new CalendarViewPagerLisenters(
						viewPagerAdapter));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	/**
	 * The week label is indexed by DateUtil.getWeekDay() minus one, so that value must be at least
	 * 1; it depends on that call alone, not on year or month.
	 */
	public void setShowDateViewText(int year, int month) {
		showYearView.setText(year + "");
		showMonthView.setText(month + "月");
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}

	/**
	 * Redraws the date display of whichever calendar page becomes selected, and shows page 0 when
	 * it is constructed.
	 */
	class CalendarViewPagerLisenters implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		private CalendarView[] mShowViews;

		public CalendarViewPagerLisenters(
				CustomViewPagerAdapter<CalendarView> viewAdapter) {

			mShowViews = viewAdapter.getAllItems();
			mShowViews[0].invalidate();
			mShowViews[0].showDate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updateCalendarView(position);
		}

		/**
		 * 显示当前CalendarView的日期
		 */
		private void updateCalendarView(int position) {
			mShowViews[position].showDate();
		}

	}

	@Override
	public void clickDate(CustomDate date) {
		// Records the last date the calendar reported as tapped.
		mClickDate = date;
	}
	@Override
	public void changeDate(CustomDate date) {
		// Ignores date changes until the calendar adapter has been attached by setViewPager.
		if (setadapter) {
			setShowDateViewText(date.year, date.month);
		}
	}

	/**
	 * Advances currentItem by one, wrapping to 0 after the last image, and locks on viewPager
	 * while doing so. It needs at least one image view, because an empty list makes the modulo
	 * divide by zero.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {

			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
			}
		}

	}
}
