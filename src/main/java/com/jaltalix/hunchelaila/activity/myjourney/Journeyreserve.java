/*
 * Runs the wedding-car booking screen: it fetches the member's car list, shows one row per car
 * with its rent, and totals rent plus the lead-car fee. onCreate binds the views in init() and
 * then calls netData(), whose response fills the shared list and calls initData() to render rows
 * and totals. Choosing a usage period in the wheel popup rewrites every car's frame and rebuilds
 * the rows, so the total follows the chosen period. The submit button checks gathering time, venue
 * and route, then posts everything to the booking endpoint and opens the order screen on success.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.DurationTimePickDialog;
import com.jaltalix.hunchelaila.view.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定婚车
 */
public class Journeyreserve extends BaseActivity implements View.OnClickListener {
	private RelativeLayout journeyreserve_ycsd, journeyreserve_jhsj, journeyreserve_jhdd, journeyreserve_jqlx;
	private TextView car_returnname, advancedserch_activity_tvName, journeyreservecar_ljyd, journeyreserve_tv_ycsd, journeyreserve_tv_jhsj, journeyreserve_tv_jhdd, journeyreserve_tv_carprice, journeyreserve_tv_car_heard_price, journeyreserve_tv_jieqinriqi;
	public TextView journeyreserve_tv_jqlx;
	private ArrayList<MyMotorcade> list; // 项目列表
	private LinearLayout journeyreserve_activity_listview;
	private PopupWindow popupWindow;
	private View view;
	/**
	 * Usage-period labels shown in the wheel; index 0 is also the frame given to each car on load,
	 * and initData charges the base price only for that exact text.
	 */
	private String[] time = { "5小时60公里", "10小时120公里" };
	private TextView advancedsarch_cancel, advancedsarch_confirm;
	private WheelView empty;
	/**
	 * Static so code holding no reference to this activity can post the gathering venue; it is
	 * rebuilt on every onResume.
	 */
	public static Handler mHandler = null;
	/**
	 * sps holds the login data (member id, token, profile fields), sp is cleared after a refused
	 * booking, and route_sp holds the route details read at submit time.
	 */
	private SharedPreferences sps = null, sp = null, route_sp;
	private ImageLoader imageLoader = null;
	private TimePicker tPicker;
	private int year, monthOfYear, dayOfMonth, hourOfDay, minute, hour, minitue;
	/**
	 * Totals rebuilt by initData; counts comes from the car-list response and is only forwarded to
	 * the order screen.
	 */
	private int price = 0, hearder_price = 0, counts = 0;
	/**
	 * City keeps the full venue text for submission, while Citys holds only the shortened form
	 * shown on screen.
	 */
	private String City = "", Citys = "", rounts = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyreserve);
		ExitApplication.getInstance().addActivity(this);
		route_sp = getSharedPreferences("routes_myjourney", 0);
		// init() must run first because netData() reads the login preferences that init() opens.
		init();
		netData();
	}

	/** 初始化数据 */
	private void initData() {
		// Both totals are reset so that rebuilding after a period change does not add to the
		// previous sum.
		price = 0;
		hearder_price = 0;
		// 绑定所有项目
		for (int i = 0; i < list.size(); i++) {
			views = LayoutInflater.from(getApplicationContext()).inflate(R.layout.journey_listview_items, null);
			MyMotorcade motorcade = list.get(i);
			TextView tv = (TextView) views.findViewById(R.id.journey_listview_item_tvCar_name);
			TextView tv_jia = (TextView) views.findViewById(R.id.journey_listview_item_tvCar_jia);
			TextView tv_number = (TextView) views.findViewById(R.id.journey_listview_item_tvCar_number);
			ImageView Im_img = (ImageView) views.findViewById(R.id.journey_listview_item_img);
			LinearLayout hearder = (LinearLayout) views.findViewById(R.id.journey_listview_item_linearlay);
			TextView tv_header_price = (TextView) views.findViewById(R.id.journey_listview_item_tvCar_chedidian);
			TextView journey_listview_item_tvCar_gongli = (TextView) views.findViewById(R.id.journey_listview_item_tvCar_gongli);
			if (!motorcade.getName().toString().equals("")) {
				tv.setText(motorcade.getName().toString());
			}
			if (motorcade.getPrice() != 0) {
				// A car on the base frame is charged its price; any other frame charges price
				// times 1.6 rounded to a whole number, e.g. 1000 becomes 1600.
				if (motorcade.getFrame().equals("5小时60公里")) {
					price += motorcade.getPrice();
					tv_jia.setText("￥" + motorcade.getPrice() + "/租金");
				} else {
					price += Math.round(motorcade.getPrice() * 1.6 / 10.0 * 10.0);
					tv_jia.setText("￥" + Math.round(motorcade.getPrice() * 1.6 / 10.0 * 10.0) + "/租金");
				}
			}
			if (!StringUtils.isEmpty(motorcade.getNumber().toString())) {
				tv_number.setText(motorcade.getNumber().toString());
			}
			journey_listview_item_tvCar_gongli.setText(motorcade.getFrame());
			if (!StringUtils.isEmpty(motorcade.getPic())) {
				imageLoader.displayImage(motorcade.getPic(), Im_img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			}
			// Only a car flagged "1" shows the lead-car fee; the fee is assigned, not added, so
			// with several flagged cars the last one's fee is the one totalled, and with none it
			// stays 0.
			if (motorcade.getIs_header_car().equals("1")) {
				hearder.setVisibility(View.VISIBLE);
				tv_header_price.setText("头车费用￥" + motorcade.getHeader_car_price());
				tv_header_price.setVisibility(View.VISIBLE);
				hearder_price = motorcade.getHeader_car_price();
			} else {
				hearder.setVisibility(View.GONE);
				tv_header_price.setVisibility(View.GONE);
			}
			journeyreserve_activity_listview.addView(views);
		}
		// Shown total is rent sum plus lead-car fee, e.g. 3200 + 300 gives "3500元".
		journeyreserve_tv_carprice.setText((price + hearder_price) + "元");
		journeyreserve_tv_car_heard_price.setText("包含头车费" + hearder_price + "元");
	}

	/**
	 * Row view reused by each loop pass in initData.
	 */
	View views;

	/** 解决浮点型运算精度的问题的方法，除法方法 */
	public static double round(double d) {
		BigDecimal b1 = new BigDecimal(d);
		BigDecimal b2 = new BigDecimal(1);
		// 任何一个数字除于1都等于他本身
		// 4 表示四舍五入
		return b1.divide(b2, 4).doubleValue();
	}

	/** 解决浮点型运算精度的问题的方法，乘法方法 */
	public static double mul(int d1) {
		BigDecimal b1 = new BigDecimal(d1);
		// new BigDecimal(1.6) holds the exact binary value of the double, so products come out
		// near but not always exactly at 1.6 times the input; mul(500) gives 800.0.
		BigDecimal b2 = new BigDecimal(1.6);
		return b1.multiply(b2).doubleValue();
	}

	/** 初始化控件 */
	private void init() {
		imageLoader = ImageLoader.getInstance();
		// "is_login" supplies memberid and access_token for both requests; a missing member id is
		// sent as "0".
		sps = getSharedPreferences("is_login", 0);
		sp = getSharedPreferences("jqrq", 0);
		list = new ArrayList<MyMotorcade>();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		journeyreserve_activity_listview = (LinearLayout) findViewById(R.id.journeyreserve_activity_listview);
		journeyreserve_ycsd = (RelativeLayout) findViewById(R.id.journeyreserve_ycsd);
		journeyreserve_jhsj = (RelativeLayout) findViewById(R.id.journeyreserve_jhsj);
		journeyreserve_jhdd = (RelativeLayout) findViewById(R.id.journeyreserve_jhdd);
		journeyreserve_tv_jhdd = (TextView) findViewById(R.id.journeyreserve_tv_jhdd);
		journeyreserve_jqlx = (RelativeLayout) findViewById(R.id.journeyreserve_jqlx);
		journeyreservecar_ljyd = (TextView) findViewById(R.id.journeyreservecar_ljyd);
		journeyreserve_tv_ycsd = (TextView) findViewById(R.id.journeyreserve_tv_ycsd);
		journeyreserve_tv_jhsj = (TextView) findViewById(R.id.journeyreserve_tv_jhsj);
		journeyreserve_tv_carprice = (TextView) findViewById(R.id.journeyreserve_tv_carprice);
		journeyreserve_tv_car_heard_price = (TextView) findViewById(R.id.journeyreserve_tv_car_heard_price);
		journeyreserve_tv_jqlx = (TextView) findViewById(R.id.journeyreserve_tv_jqlx);
		journeyreserve_tv_jieqinriqi = (TextView) findViewById(R.id.journeyreserve_tv_jieqinriqi);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("预定婚车");
		car_returnname.setOnClickListener(this);
		journeyreserve_ycsd.setOnClickListener(this);
		journeyreserve_jhsj.setOnClickListener(this);
		journeyreserve_jhdd.setOnClickListener(this);
		journeyreserve_jqlx.setOnClickListener(this);
		journeyreservecar_ljyd.setOnClickListener(this);
	}

	/** 网络请求 */
	private void netData() {
		RequestParams rq = new RequestParams();
		// The member id is sent as a string; with no stored login it becomes "0" and the token an
		// empty string.
		rq.put("memberid", sps.getInt("memberid", 0) + "");
		rq.put("access_token", sps.getString("access_token", ""));
		NearHttpClientGetCar(ConstantValue.Motorcade, rq);
	}

	/** 获取车辆请求 */
	protected void NearHttpClientGetCar(String url, RequestParams rq) {
		// Opens the progress dialog that every callback below closes through isShowing(),
		// including onFinish, so it is closed whatever the outcome.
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
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// An empty body is ignored, leaving the list and the totals unchanged.
				if (!content.equals("")) {
					try {
						JSONObject object = new JSONObject(content.toString());
						object.optString("status");
						counts = object.optInt("counts");
						// The wedding date from the server is shown here and later read back from
						// this view as use_date when submitting.
						journeyreserve_tv_jieqinriqi.setText(object.optString("usedate"));
						String cars = object.optString("cars");
						JSONArray array = new JSONArray(cars);
						// Cars are appended to the existing list, so a second successful load
						// would add them again.
						for (int i = 0; i < array.length(); i++) {
							MyMotorcade mMy = new MyMotorcade();
							JSONObject json = new JSONObject(array.getString(i));
							mMy.setId(json.optString("id"));
							mMy.setName(json.optString("name"));
							mMy.setPic(json.optString("pic"));
							mMy.setColor(json.optString("color"));
							mMy.setType(json.optString("type"));
							mMy.setPrice(json.optInt("price"));
							mMy.setNumber(json.optString("number"));
							mMy.setAddress(json.optString("address"));
							mMy.setIs_header_car(json.optString("is_header_car"));
							mMy.setHeader_car_price(json.optInt("header_car_price"));
							// Every car starts on the base frame, matching time[0], so the first
							// render charges base prices.
							mMy.setFrame("5小时60公里");
							if (json.optString("is_header_car").equals("1")) {
								mMy.setBool(true);
							} else {
								mMy.setBool(false);
							}
							list.add(mMy);
						}
						// Rows are rendered only after all cars parse; a JSONException stops the
						// loop and nothing is shown.
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Messages with what 1 carry the venue text in obj; texts longer than 10
				// characters show only their first 9, e.g. a 12-character address shows 9, a
				// 10-character one shows in full.
				case 1:
					City = msg.obj.toString();
					if (City.length() > 10) {
						Citys = City.substring(0, 9);
						journeyreserve_tv_jhdd.setText(Citys);
					} else {
						journeyreserve_tv_jhdd.setText(City);
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is recreated on each resume, replacing any earlier instance held in the
		// static field.
		initHandler();
		MobclickAgent.onPageStart("预定婚车页面");
		MobclickAgent.onResume(this);
		// The distance label updates only once a route has been stored under "context".
		if (!route_sp.getString("context", "").equals("")) {
			journeyreserve_tv_jqlx.setText("大约" + route_sp.getString("gls", "") + "公里");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("预定婚车页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		Bundle mBundle;
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.journeyreserve_ycsd:
			popupWindowTimes();
			break;
		case R.id.journeyreserve_jhsj:
			popupWindowTime();
			break;
		case R.id.journeyreserve_jhdd:
			mBundle = new Bundle();
			mBundle.putInt("into_type", 1);
			// into_type 1 is passed to the map screen that picks the gathering venue.
			ActivityTools.goNextActivity(Journeyreserve.this, JourneyMapJhdd.class, mBundle);
			break;
		case R.id.journeyreserve_jqlx:
			ActivityTools.goNextActivity(Journeyreserve.this, JourneRidiculousMap.class);
			break;
		case R.id.journeyreservecar_ljyd:
			String jhTime = journeyreserve_tv_jhsj.getText().toString().trim();
			String ycsd = journeyreserve_tv_ycsd.getText().toString().trim();
			// Gathering time is checked first and always required.
			if (jhTime.equals("")) {
				showToast("请选择集合时间！");
				return;
			}
			// With no usage period chosen the click does nothing at all: no message and no
			// request.
			if (!StringUtils.isEmpty(ycsd)) {
				if (StringUtils.isEmpty(City)) {
					showToast("请选择集合地点！");
					return;
				}
				// The route must be saved before booking; its waypoints, stop points, end point,
				// emergency contact and remarks all come from route_sp.
				if (StringUtils.isEmpty(route_sp.getString("context", ""))) {
					showToast("请填写接亲路线！");
					return;
				}
				RequestParams rq = new RequestParams();
				rq.put("memberid", sps.getInt("memberid", 0) + "");
				rq.put("member[id]", sps.getInt("memberid", 0) + "");
				rq.put("member[mobile]", sps.getString("mobile", ""));
				rq.put("member[realname]", sps.getString("realname", ""));
				rq.put("member[avatar]", sps.getString("avatar", ""));
				rq.put("member[gender]", sps.getString("gender", ""));
				rq.put("access_token", sps.getString("access_token", ""));
				rq.put("way_points", route_sp.getString("context", ""));
				rq.put("approach_point", route_sp.getString("tjd2", ""));
				rq.put("car_end", route_sp.getString("yczd", ""));
				rq.put("emergency_name", route_sp.getString("name", ""));
				rq.put("emergency_mobile", route_sp.getString("name_phone", ""));
				rq.put("info_remarks", route_sp.getString("bz", ""));
				rq.put("use_time", jhTime);// 集合时间
				rq.put("use_date", journeyreserve_tv_jieqinriqi.getText().toString().trim());// 接亲日期
				rq.put("use_selection", use_Selection(ycsd));// 用车时段
				rq.put("venue", City);
				rq.put("about_km", route_sp.getString("gls", ""));// 用车公里数
				// Sends the same total shown on screen, so it reflects the period currently
				// selected.
				rq.put("total_rent", (price + hearder_price) + "");// 总租金
				submitdata(rq);
			}
			break;
		}
	}

	/** 提交 */
	private void submitdata(RequestParams rq) {
		ceartDialog();
		// Unlike the car-list request there is no onFinish override here; the dialog is closed in
		// onFailure and onSuccess.
		NearHttpClient.post(Journeyreserve.this, ConstantValue.YDHC, rq, new AsyncHttpResponseHandler() {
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
				if (!content.equals("")) {
					try {
						JSONObject object = new JSONObject(content.toString());
						String status = object.optString("status");
						// Only status "yes" leads to the order screen, carrying order_sn and the
						// counts value from the car-list response.
						if (status.equals("yes")) {
							String order_sn = object.optString("order_sn");
							Bundle mBundle = new Bundle();
							mBundle.putString("order_sn", order_sn);
							mBundle.putInt("counts", counts);
							ActivityTools.goNextActivity(Journeyreserve.this, JourneOrderActivity.class, mBundle);
						} else {
							// Any other status wipes the "jqrq" preferences.
							sp.edit().clear().commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private PopupWindow popupWindows;

	/** 选择用车时段 */
	private void popupWindowTimes() {
		// The popup and its wheel are built only once and reused; later calls just show it again.
		if (popupWindows == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popuwindow_times, null);
			advancedsarch_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
			empty = (WheelView) view.findViewById(R.id.empty);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			popupWindows = new PopupWindow(view, -1, -2);
		}
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setAnimationStyle(R.style.AnimationPreview);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth();
		int x = screenWidth / 2 - popupWindows.getWidth() / 2;
		popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// A new adapter is set on each show, so the wheel is repopulated from time every time.
		ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(Journeyreserve.this, time);
		adapter_province.setTextColor(getResources().getColor(R.color.grey_text));
		adapter_province.setTextSize(17);
		empty.setViewAdapter(adapter_province);
		advancedsarch_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel's current index picks the label, e.g. index 1 selects "10小时120公里".
				String jhsj = time[empty.getCurrentItem()];
				journeyreserve_tv_ycsd.setText(jhsj);
				// Every car gets the chosen frame so initData applies the same pricing rule to all
				// rows.
				for (int i = 0; i < list.size(); i++) {
					MyMotorcade motorcade = list.get(i);
					motorcade.setFrame(jhsj);
				}
				// Rows are cleared before initData, which appends rather than replaces.
				journeyreserve_activity_listview.removeAllViews();
				initData();
				popupWindows.dismiss();
			}

		});
		advancedsarch_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
	}

	/** 选择集合时间 */
	private void popupWindowTime() {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The picker opens at the current hour and minute, in 24-hour mode.
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		DurationTimePickDialog timePickerDialog = new DurationTimePickDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Only a zero minute is padded and the hour never is: 8 and 0 give "8:00", 14 and
				// 30 give "14:30".
				if (minute == 0) {
					journeyreserve_tv_jhsj.setText(hourOfDay + ":" + "00");
				} else {
					journeyreserve_tv_jhsj.setText(hourOfDay + ":" + minute);
				}
			}
		}, hourOfDay, minute, true, 10);
		timePickerDialog.show();
	}
}
