/*
 * Shows a car owner's back-office screen: the owner's car with its photo, name, plate and half-day
 * price, a toggle that lists or delists the car, a strip of the next seven days, and rows that
 * open the management screens. onCreate binds the views and listeners in init() and builds the day
 * strip in initDataView(). Every onResume calls netDatas(), which fills a new my_car from the
 * server; setData() then copies it into the views and the toggle. Tapping the toggle calls
 * netData(), which posts the new isblock value. Both requests read carid, memberid and
 * access_token from the "is_login" preferences.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the back text, the header and the five management rows,
 * and the change listener for the radio group; the toggle has its own anonymous listener.
 */
public class YeelOwnerBackstage extends BaseActivity implements View.OnClickListener,   RadioGroup.OnCheckedChangeListener
{
	private RelativeLayout yeelownerbackstage_relative_ddgl,yeelownerbackstage_relative_dqgl;//订单管理,档期管理
	private RelativeLayout yeelownerbackstage_relative_jggl,yeelownerbackstage_relative_pjgl;//价格管理,评价管理
	private RelativeLayout  yeelownerbackstage_relative_jsygl;//驾驶员管理
	private ToggleButton mToggleButton;//下架
	private TextView car_returnname ,advancedserch_activity_tvName;//advancedserch_activity_tvName 车牌号
	private TextView yeelownerbackstage_item_tvCar_name, yeelownerbackstage_item_tvCar_jia,yeelownermain_tab_unread_tv;
	private LinearLayout yeelownerbackstage_linear_head;
	private ImageView listview_item_img;
	private ImageLoader lmageLoader;
	/**
	 * Replaced by a new object at the start of every netDatas() call, and read by onClick and
	 * setData().
	 */
	private My_Car my_car;
	private RadioGroup usersex_radiogroup;
	/**
	 * Both requests read carid, memberid and access_token from these preferences; edit is only
	 * used to hand prices to the price screen.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor edit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.yeelownerbackstage);
		ExitApplication.getInstance().addActivity(this);
		init();
		initDataView();
	}
	/**图片加载与控件初始化**/
	private void init() {
		lmageLoader = ImageLoader.getInstance();
		// The shared loader is set up here, before setData() calls displayImage on it.
		lmageLoader.init(ImageLoaderConfiguration.createDefault(this));
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		edit = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		yeelownerbackstage_item_tvCar_name = (TextView) findViewById(R.id.yeelownerbackstage_item_tvCar_name);
		yeelownerbackstage_item_tvCar_jia = (TextView) findViewById(R.id.yeelownerbackstage_item_tvCar_jia);
		usersex_radiogroup = (RadioGroup) findViewById(R.id.usersex_radiogroup);
		yeelownerbackstage_relative_ddgl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_ddgl);
		yeelownerbackstage_relative_dqgl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_dqgl);
		mToggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
		yeelownerbackstage_relative_jggl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_jggl);
		yeelownerbackstage_relative_pjgl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_pjgl);
		yeelownerbackstage_relative_jsygl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_jsygl);
		yeelownerbackstage_linear_head = (LinearLayout) findViewById(R.id.yeelownerbackstage_linear_head);
		listview_item_img = (ImageView) findViewById(R.id.listview_item_img);
		yeelownermain_tab_unread_tv=(TextView) findViewById(R.id.yeelownermain_tab_unread_tv);//未读数
		car_returnname.setText("接亲赚钱");
		car_returnname.setOnClickListener(this);

		usersex_radiogroup.setOnCheckedChangeListener(this);
		yeelownerbackstage_relative_ddgl.setOnClickListener(this);
		yeelownerbackstage_relative_dqgl.setOnClickListener(this);
		yeelownerbackstage_relative_jggl.setOnClickListener(this);
		yeelownerbackstage_relative_pjgl.setOnClickListener(this);
		yeelownerbackstage_relative_jsygl.setOnClickListener(this);
		yeelownerbackstage_linear_head.setOnClickListener(this);
		// An OnClickListener reacts only to user taps, so the setChecked calls in setData() and in
		// the request callbacks never send a request of their own.
		mToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle has already flipped when this runs, so checked means the car is being
				// taken off the shelf (isblock 1). The toast is shown once the server answers.
				if (mToggleButton.isChecked()) {
					netData(1);
				} else {
					netData(0);
				}
			}
		});
	}




	/**  网络请求设置车辆上架或下架  */
	private void netData(final int type) {
		RequestParams rq = new RequestParams();
		// If a key is missing, the request sends "0" for the ids and an empty token.
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("isblock", type+"");//0 上架,1 下架
		ceartDialog();
		NearHttpClient.post(YeelOwnerBackstage.this, ConstantValue.CARINVALID, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Failure closes the dialog and shows the generic toast. The toggle is set
						// back to its earlier state.
						isShowing();
						showToast();
						mToggleButton.setChecked(type != 1);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						isShowing();
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// A refusal shows the server's message and sets the toggle back.
						try {
							JSONObject json = new JSONObject(content);
							if (json.optString("status").equals("yes")) {
								showToast(type == 1 ? "此车已成功下架" : "此车已成功上架");
								return;
							}
							showToast(json.optString("message"));
						} catch (JSONException e) {
							showToast();
						}
						// For a delist attempt (type 1) this unchecks the toggle, and for a list
						// attempt it checks it. That matches the state before the tap without a
						// new request.
						mToggleButton.setChecked(type != 1);
					}
				});
	}



	private void initDataView() {
		LinearLayout dataview = (LinearLayout) findViewById(R.id.date_view);
		// 86,400,000 ms, which fits in an int before it is widened for day * i.
		long day = 24 * 60 * 60 * 1000;
		long currentTimeMillis = System.currentTimeMillis();
		Date date = new Date(currentTimeMillis);
		for (int i = 0; i < 7; i++) {
			// Each pass moves the same Date object i whole days past now, so i runs from today to
			// six days ahead. If getDay is 5 today, i = 2 gives getDay 0, which showDay turns into
			// 日.
			date.setTime(day * i + currentTimeMillis);
			int week = date.getDay();
			int mday = date.getDate();

			View item = View.inflate(getApplication(), R.layout.view_czxht_date_item, null);
			TextView date_day = (TextView) item.findViewById(R.id.item_date_day);
			TextView date_weekday = (TextView) item.findViewById(R.id.item_date_weekday);

			date_day.setText(mday + "");
			date_weekday.setText(showDay(week) + "");

			// A width of 0 with weight 1 gives all seven items an equal share of the row.
			dataview.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Maps Date.getDay() values 0 to 6, Sunday first, to the Chinese weekday character. Any other
	 * value gives an empty string.
	 */
	private String showDay(int num) {
		String s = "";
		switch (num) {
			case 0:
				s = "日";
				break;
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
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_returnname:
				finish();
				break;
			case R.id.yeelownerbackstage_linear_head:
				Bundle bundle = new Bundle();
				bundle.putBoolean("data", true);
				ActivityTools.goNextActivity(this, YeelAddCarManage.class, bundle);
				break;
			case R.id.yeelownerbackstage_relative_ddgl: //订单管理
				ActivityTools.goNextActivity(this, YeelDingDanGuanLi.class);
				break;
			case R.id.yeelownerbackstage_relative_dqgl: //档期管理
				Bundle mBundle = new Bundle();
				// A tap before the refresh response is parsed passes whatever schedule the fresh
				// My_Car holds.
				mBundle.putString("Schedule",my_car.getSchedule());
				ActivityTools.goNextActivity(this, YeelAuctionDate.class,mBundle);
				break;
			case R.id.yeelownerbackstage_relative_jggl:
				// Copies the loaded prices into the is_login preferences. The value from ref_price
				// goes under the market_price key.
				edit.putInt("market_price", my_car.getRef_price()); //车辆市场价
				edit.putString("price", my_car.getPrice()); //单价
				edit.putString("header_price",my_car.getHeader_price()+ ""); //头租金
				edit.putString("out_time_price", my_car.getOut_time_price()+""); //半天超时
				edit.putString("out_miles_price",my_car.getOut_miles_price() + "");//公里超时
				// commit() writes synchronously, so the values are stored before the price screen
				// is started.
				edit.commit();
				ActivityTools.goNextActivity(this, YeelAddCarChuZuPrice.class);
				break;
			case R.id.yeelownerbackstage_relative_pjgl:
				ActivityTools.goNextActivity(this, YeelTenantEvaluate.class);
				break;
			case R.id.yeelownerbackstage_relative_jsygl:
				ActivityTools.goNextActivity(this, YeelDriverManage.class);
				break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("接亲赚钱页面");
		MobclickAgent.onResume(YeelOwnerBackstage.this);
		// Reloading on every resume makes changes made in the sub-screens appear when the user
		// comes back.
		netDatas();

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接亲赚钱页面");
		MobclickAgent.onPause(YeelOwnerBackstage.this);
	}


	/**获取我的车辆 网络请求  */
	private void netDatas() {
		// The old car data is dropped here. Until the response is parsed, taps on the schedule and
		// price rows read this empty object.
		my_car = new My_Car();
		RequestParams rq = new RequestParams();
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get(ConstantValue.WSHCAR, rq,
				new AsyncHttpResponseHandler() {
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
						// isShowing() also runs in onFinish, so it is called twice on success.
						isShowing();
						// An empty body leaves my_car empty and skips setData(), so the views keep
						// their earlier text.
						if (StringUtils.isEmpty(content)){
							return;
						}
						try {
							JSONObject jsons = new JSONObject(content);
							String car_info=jsons.optString("car_info");
							// car_info, brand, series, pic and info_status must all parse as
							// JSON; skylight and ident may be empty. Any JSONException jumps to the catch, so the
							// fields after it stay unset and setData() is skipped for this
							// response.
							JSONObject json = new JSONObject(car_info);
								my_car.setId(json.optInt("id"));
								my_car.setName(json.optString("name"));
								my_car.setColor(json.optString("color"));
								my_car.setNumber(json.optString("number"));
								// The plate is shown at once, so it stays on screen even if
								// parsing fails further down.
								advancedserch_activity_tvName.setText(json.optString("number"));
								my_car.setType(json.optString("type"));
								JSONObject brand_json=new JSONObject(json.optString("brand")+"");
								my_car.setBrand_id(brand_json.optInt("id"));
								my_car.setBrand_name(brand_json.optString("name"));
								JSONObject series_json=new JSONObject(json.optString("series"));
								my_car.setSeries_id(series_json.optInt("id"));
								my_car.setSeries_name(series_json.optString("name"));
								String skylight_str=json.optString("skylight");
							// An empty skylight leaves both skylight fields unset instead of
							// failing the parse.
							if (StringUtils.isEmpty(skylight_str)){

							}else {
								JSONObject skylight_json=new JSONObject(skylight_str);
								my_car.setSkylight_id(skylight_json.optString("id"));
								my_car.setSkylight_name(skylight_json.optString("name"));
							}
								my_car.setMarket_price(json.optInt("market_price"));
								my_car.setDisplacement(json.optString("displacement"));
								my_car.setProvince(json.optString("province"));
								my_car.setCity(json.optString("city"));
								my_car.setTown(json.optString("town"));
								my_car.setAddress(json.optString("address"));
								my_car.setLatitude(json.optDouble("latitude"));
								my_car.setLongitude(json.optDouble("longitude"));
								my_car.setBasic_time(json.optInt("basic_time"));
								my_car.setBasic_miles(json.optInt("basic_miles"));
								my_car.setOut_time_price(json.optInt("out_time_price"));
								my_car.setOut_miles_price(json.optInt("out_miles_price"));
								my_car.setHeader_price(json.optInt("header_price"));
								my_car.setIsblock(json.optString("isblock"));
								my_car.setSeats(json.optString("seats"));
								my_car.setRegistered_year(json.optString("registered_year"));
								my_car.setRef_price(json.optInt("ref_price"));
								my_car.setPic(jsons.optString("pic"));
								JSONArray array=new JSONArray(jsons.optString("pic"));
								if (array.length()>=0){
									//这里只取第一张图片
									int i=0;
									// Only index 0 is read. An empty array leaves img_url unset,
									// while a non-array pic value throws and skips setData().
									if (i<array.length()){
										 String pic=array.getString(i);
										 JSONObject object_pic=new JSONObject(pic);
										my_car.setImg_url(object_pic.optString("img_url"));
									}



								}
								my_car.setPrice(jsons.optString("price"));
							//档期
							my_car.setSchedule(jsons.optString("schedule"));
								my_car.setDescription(jsons.optString("description")+"");
								my_car.setIdent(jsons.optString("ident"));
								if (!StringUtils.isEmpty(jsons.optString("ident"))) {
									// The array is built only to check the format: a non-empty
									// ident that is not a JSON array throws and skips the rest.
									new JSONArray(jsons.optString("ident"));
								}

							my_car.setError(jsons.optString("error"));
							my_car.setStatus(jsons.optString("status"));
							// info_status must be a JSON object. If it is missing or not an
							// object, the unread badge and setData() are skipped.
							JSONObject ob = new JSONObject(jsons.optString("info_status"));
							my_car.setInfo_status_rent(ob.optString("rent"));
							my_car.setInfo_status_img(ob.optString("img"));
							my_car.setInfo_status_description(ob.optString("description"));
							my_car.setInfo_status_indentify(ob.optString("indentify"));
							my_car.setInfo_status_ident(ob.optString("ident"));

							//未读数量
							if(jsons.optString("read_count").equals("0")){
								yeelownermain_tab_unread_tv.setVisibility(View.GONE);
							}else{
								yeelownermain_tab_unread_tv.setVisibility(View.VISIBLE);
								yeelownermain_tab_unread_tv.setText(jsons.optString("read_count"));
							}
							// Reached only when every parse above succeeded.
							setData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**设置数据 */
	void setData() {
		// The placeholder drawable is passed in the display options given to the loader.
		lmageLoader.displayImage(my_car.getImg_url(), listview_item_img,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		yeelownerbackstage_item_tvCar_name.setText(my_car.getName());
		advancedserch_activity_tvName.setText(my_car.getNumber());
		yeelownerbackstage_item_tvCar_jia.setText("￥" + my_car.getPrice()+ "/半天");
			// Only "1" and "0" change the toggle; any other isblock value leaves it as it was.
			// Because the toggle reacts only to clicks, this sets the toggle without posting
			// anything.
			if (my_car.getIsblock().equals("1")) {
				mToggleButton.setChecked(true);
			} else if(my_car.getIsblock().equals("0")) {
				mToggleButton.setChecked(false);
			}
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any selection change in the group opens order management, whatever checkedId is.
		ActivityTools.goNextActivity(this, YeelDingDanGuanLi.class);
	}

}
