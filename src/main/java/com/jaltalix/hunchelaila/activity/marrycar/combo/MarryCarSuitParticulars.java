/*
 * Shows one wedding-car package and lets the user book it for a chosen pickup date. On creation it
 * records today's date and wires the views in init. It then fetches per-date price percentages for
 * the stored map city; init also requests the package details when the launching intent carries
 * extras. Tapping the date field opens a bottom popup holding a pager of calendar views, and
 * confirming there writes the picked date into the field and recomputes the shown price from the
 * base price and any matching percentage. Booking sends the package, member and date to the
 * server, saves the returned order id and code in the login preferences and moves to the next
 * screen.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚车套餐详情
 * 
 */
public class MarryCarSuitParticulars extends BaseActivity implements CalendarView.CallBack {
	/**
	 * Read-only date field; its text is set only by the calendar popup's confirm button and is
	 * what gets submitted as use_date.
	 */
	EditText marrycarsuit_datepicker;// 日期
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// toptitle
	private TextView marrycarsuitparticulars_tv_yd;// 立即预订
	private ImageView marrycarsuitparticulars_Iv_heacar;// 头车图片
	private ImageView marrycarsuitparticulars_tv_gencarimg;// 跟车图片
	private TextView marrycarsuitparticulars_tv_carname;// 车型
	private TextView marrycarsuitparticulars_tv_carcolor;// 颜色
	private TextView marrycarsuitparticulars_tv_carnumber;// 辆数
	private TextView marrycarsuitparticulars_tv_gencarname;// 跟车车型
	private TextView marrycarsuitparticulars_tv_gencarcolor;// 跟车颜色
	private TextView marrycarsuitparticulars_tv_gencarnumber;// 跟车辆数
	private TextView marrycarsuitparticulars_tv_carprice;// 价格
	private ImageLoader imageLoader = null;
	/**
	 * Filled from the package details response (hour and km keys); the order request sends its own
	 * fixed values instead.
	 */
	private int hour = 0;// 婚车时间定义
	private int km = 0;// 婚车公里数
	/**
	 * Package id and city come from the launching intent's extras and are sent to the package
	 * details request.
	 */
	private String suit_id = "";
	private String city = "";
	/**
	 * The "is_login" preferences supply memberid and access_token for ordering and receive the new
	 * order's id, code and type.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor edit;
	/**
	 * The "map_xy" preferences supply map_city for both the percentage request and the order
	 * request.
	 */
	private SharedPreferences sps = null; // 区分位置

	/**
	 * Base package price from the details response; it stays 0 until that response arrives and is
	 * the base for every recomputed price.
	 */
	private int price; // 金额
	private ViewPager viewPagers;

	private TextView showYearView;

	private TextView showMonthView;

	private TextView showWeekView;

	private View contentPager;

	/**
	 * Calendar pages, built once on the first popup open and reused afterwards.
	 */
	private CalendarView views[];
	private boolean setadapter;// 防止刚打开就执行回调
	// 获取手机当前日期
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	/**
	 * Per-date percentages appended by netData's callback; later opens of the popup hand this same
	 * list to every calendar page.
	 */
	private List<DatePercent> mList = new ArrayList<DatePercent>();

	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private TextView advancedsarch_cancel;
	private TextView advancedsarch_confirm; // 获取日历数据
	private PopupWindow popupWindow = null;
	private SlidingDrawer mSlidingDrawer;
	private CustomDate mClickDate;
	private PopupWindow popupWindowCalend = null;
	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	private TextView popuwindow_cancel; // 取消
	private TextView popuwindow_confirm; // 确定
	private View view = null;
	ArrayList<String> mLists = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrycarsuitparticulars_main);
		
		ExitApplication.getInstance().addActivity(this);

		// Calendar.MONTH is zero-based, so January is stored as 0 in monthOfYear.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);// 获取年
		monthOfYear = calendar.get(Calendar.MONTH);// 获取月
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);// 日
		// init must run before netData because netData reads sps, which init assigns.
		init();
		netData();
		
	}

	// 定义一个getjson的方法
	private void netData() {
		RequestParams req = new RequestParams();
		// An absent map_city sends an empty city value.
		req.put("city", sps.getString("map_city", ""));
		NearHttpClient.get(ConstantValue.JGFD, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				DatePercent dp = null;
				try {
					JSONObject js = new JSONObject(content.toString().trim());
					// Only code 200 is parsed; any other code shows the server's message and
					// leaves mList unchanged.
					if (js.optInt("code") == 200) {
						// The data field is read as a string and re-parsed as an array, and each
						// element is re-parsed as an object.
						JSONArray array = new JSONArray(js.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = new JSONObject(array.getString(i));
							dp = new DatePercent();
							dp.setDate(json.optString("date"));
							dp.setPercent(json.optString("percent"));
							// The percent is kept as a string and only parsed to an int when a
							// date is confirmed.
							mList.add(dp);
						}
					} else {
						showToast(js.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void init() {
		sp = getSharedPreferences("is_login", 0);
		sps = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		Bundle mBundle = this.getIntent().getExtras();
		marrycarsuit_datepicker = (EditText) this.findViewById(R.id.marrycarsuit_datepicker);
		marrycarsuitparticulars_tv_yd = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_yd);
		// TYPE_NULL keeps the soft keyboard from opening, so the field can only be filled through
		// the popup.
		marrycarsuit_datepicker.setInputType(InputType.TYPE_NULL);
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		marrycarsuitparticulars_Iv_heacar = (ImageView) this.findViewById(R.id.marrycarsuitparticulars_Iv_heacar);
		marrycarsuitparticulars_tv_gencarimg = (ImageView) this.findViewById(R.id.marrycarsuitparticulars_tv_gencarimg);
		marrycarsuitparticulars_tv_carname = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_carname);
		marrycarsuitparticulars_tv_carcolor = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_carcolor);
		marrycarsuitparticulars_tv_carnumber = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_carnumber);
		marrycarsuitparticulars_tv_gencarname = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_gencarname);
		marrycarsuitparticulars_tv_gencarcolor = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_gencarcolor);
		marrycarsuitparticulars_tv_gencarnumber = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_gencarnumber);
		marrycarsuitparticulars_tv_carprice = (TextView) this.findViewById(R.id.marrycarsuitparticulars_tv_carprice);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("套餐详情");
		// Without extras no details request is made, so the price shown and used stays 0.
		if (mBundle != null) {
			suit_id = mBundle.getString("suit_id");
			city = mBundle.getString("city");
			netSuitData();
		}

		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 立即预订
		marrycarsuitparticulars_tv_yd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String data = marrycarsuit_datepicker.getText().toString().trim();
				// An empty field blocks booking with a prompt instead of sending a request.
				if (!data.equals("")) {
					submitOrderData(data);

				} else {
					showToast("请选择接亲日期!");
				}

			}
		});
		// 选择日期
		marrycarsuit_datepicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow();

			}
		});

	}

	/**
	 * 日期数据
	 */
	private void popupWindow() {
		// The popup, its layout and the 30 calendar pages are built only on the first call; later
		// calls reuse them.
		if (popupWindow == null) {
			// 日期
			LayoutInflater inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflaters.inflate(R.layout.popuwindow_carparticulars, null);
			advancedsarch_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm); // 日历
			viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
			showMonthView = (TextView) view.findViewById(R.id.show_month_view);
			showYearView = (TextView) view.findViewById(R.id.show_year_view);
			showWeekView = (TextView) view.findViewById(R.id.show_week_view);
			// Builds 30 calendar pages with this activity as their callback, so clickDate and
			// changeDate arrive here.
			views = builder.createMassCalendarViews(this, 30, this);
			contentPager = findViewById(R.id.contentPager);
			for (int i = 0; i < views.length; i++) {
				views[i].setClickOnlyDay(true);// 此控件只可以单选
				views[i].setBoolbkd(true);// 可以设置背景图片

			}
			// Full screen width, height fitted to the content.
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			setViewPager(); // 控制viewPager滑动 设置变化
		}
		popupWindow.setFocusable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;

		// Pinned to the bottom edge of the screen with no offset.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Runs on every open, so percentages that arrived after the first open reach the calendar
		// pages the next time the popup is shown.
		for (int i = 0; i < views.length; i++) {
			views[i].setSettingZFData(mList);
			views[i].setClickOnlyDay(true);// 此控件只可以单选
			views[i].setBoolbkd(true);// 可以设置背景图片

		}
		// 确定
		advancedsarch_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				mLists = new ArrayList<String>();
				mLists.clear();
				// Gathers the selected dates from every page into one list.
				for (int i = 0; i < views.length; i++) {
					mLists.addAll(views[i].getSettingDataUpdate());
				}
				// Each selected date is written into the field in turn, so the field ends with the
				// last date processed unless a match returns first.
				for (int j = 0; j < mLists.size(); j++) {
					marrycarsuit_datepicker.setText(mLists.get(j));

					// Base price 1000 with a matching entry whose percent is "20" gives ff 0.2 and
					// shows ￥1200; "-10" would show ￥900. A non-matching entry resets the label to
					// the base price, and the first match returns and ends both loops.
					for (int k = 0; k < mList.size(); k++) {
						DatePercent dp = mList.get(k);
						Log.e("123", mLists.get(j) + "=" + MarryCarSuitParticulars.StringToDate(dp.getDate()));
						if (mLists.get(j).equals(MarryCarSuitParticulars.StringToDate(dp.getDate()))) {
							float ff = 1f * Integer.parseInt(dp.getPercent()) / 100f;

							// Math.floor then the int cast drops any fraction, so 999 at 15%
							// (1148.85) shows ￥1148.
							marrycarsuitparticulars_tv_carprice.setText("￥" + (int) Math.floor((price + (price * ff))));
							return;
						} else {
							marrycarsuitparticulars_tv_carprice.setText("￥" + price);
						}
					}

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

	private void setViewPager() {
		// The adapter wraps the same views array the popup's confirm handler reads from.
		CustomViewPagerAdapter<CalendarView> adapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPagers.setAdapter(adapter);
		// The flag is set only after the adapter is attached, so changeDate calls made while the
		// pages are being built are ignored.
		setadapter = true;
		viewPagers.setOnPageChangeListener(new CalendarViewPagerLisenter(adapter)); // 当滑动到前一月或者下一月的时候的点击监听事件
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	@Override
	public void clickDate(CustomDate date) {
		mClickDate = date;

	}

	@Override
	public void changeDate(CustomDate date) {
		// The header text views exist only after the popup has been built, which is also when this
		// flag becomes true.
		if (setadapter) {
			setShowDateViewText(date.year, date.month);

		}

	}

	public void setShowDateViewText(int year, int month) {
		showYearView.setText(String.valueOf(year));
		showMonthView.setText(month + "月");
		// The week label comes from DateUtil.getWeekDay() minus one used as an index into
		// DateUtil.weekName, independent of the year and month passed in.
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}

	/**
	 * 婚车套餐订单生成
	 * 
	 * @param date
	 *            参数
	 */
	protected void submitOrderData(String date) {
		RequestParams params = new RequestParams();
		params.put("package_id", suit_id);
		// A missing memberid is sent as "0".
		params.put("uid", String.valueOf(sp.getInt("memberid", 0)));
		params.put("access_token", sp.getString("access_token", ""));
		params.put("use_date", date);
		// Hour and km go out as the constant strings "5" and "60".
		params.put("hour", "5");
		params.put("km", "60");
		params.put("city", sps.getString("map_city", ""));

		ceartDialog();
		NearHttpClient.get(ConstantValue.SUBORDER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast();
				// isShowing runs on both the failure and the success path, matching the
				// ceartDialog call made before the request.
				isShowing();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject json = new JSONObject(content.toString());
					if (json.optInt("code") == 200) {
						JSONObject obj = new JSONObject(json.optString("data"));
						SuitOrderMessage suitmessage = new SuitOrderMessage();
						suitmessage.setOrder_code(obj.optString("order_code"));
						suitmessage.setUse_date(obj.optString("use_date"));
						suitmessage.setType(obj.optString("type"));
						suitmessage.setHea_car(obj.optString("hea_car"));
						suitmessage.setHea_color(obj.optString("hea_color"));
						suitmessage.setHea_number(obj.optString("hea_number"));
						suitmessage.setFoo_car(obj.optString("foo_car"));
						suitmessage.setFoo_color(obj.optString("foo_color"));
						suitmessage.setFoo_number(obj.optString("foo_number"));
						suitmessage.setPrice(obj.optInt("price"));
						// Only the order id, order code and type 1 are persisted; this is how they
						// reach the next screen.
						edit = sp.edit();
						edit.putString("taocan_order_id", obj.optString("id")); // 订单ID
						edit.putString("taocan_order_code", obj.optString("order_code")); // 单号
						edit.putInt("taocan_type", 1); // 套餐类型
						// commit writes synchronously, so the values are stored before the next
						// activity starts.
						edit.commit();
						ActivityTools.goNextActivity(MarryCarSuitParticulars.this, MarryComBoFreedom.class);
					} else {
						showToast(json.optString("message"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void netSuitData() {

		RequestParams req = new RequestParams();
		req.put("id", suit_id);
		req.put("city", city);
		ceartDialog();
		NearHttpClient.get(ConstantValue.SUIT_INFO, req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject object = new JSONObject(content.toString());
					if (object.optInt("code") == 200) {
						// The data object holds the lead car under key "0" and the following car
						// under key "1"; a missing key yields an empty string, whose parse throws
						// JSONException, leaving the views unchanged.
						JSONObject json = new JSONObject(object.optString("data"));
						JSONObject firstCar = new JSONObject(json.optString("0"));
						JSONObject secondCar = new JSONObject(json.optString("1"));

						imageLoader.displayImage(firstCar.optString("img"), marrycarsuitparticulars_Iv_heacar, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
						marrycarsuitparticulars_tv_carname.setText(firstCar.optString("name").toString());
						marrycarsuitparticulars_tv_carcolor.setText(firstCar.optString("color").toString());
						marrycarsuitparticulars_tv_carnumber.setText(firstCar.optString("number").toString() + "辆");

						imageLoader.displayImage(secondCar.optString("img"), marrycarsuitparticulars_tv_gencarimg, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
						marrycarsuitparticulars_tv_gencarname.setText(secondCar.optString("name").toString());
						marrycarsuitparticulars_tv_gencarcolor.setText(secondCar.optString("color").toString());
						marrycarsuitparticulars_tv_gencarnumber.setText(secondCar.optString("number").toString() + "辆");

						// Stored as the base for the confirm handler's percentage calculation.
						price = json.optInt("price");
						marrycarsuitparticulars_tv_carprice.setText("￥" + price);
						// A missing hour or km key yields 0 through optInt.
						hour = json.optInt("hour");
						km = json.optInt("km");

					} else {
						showToast(object.optString("message").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both image caches are cleared on every pause, so the car images are loaded again after
		// the activity comes back.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}

}
