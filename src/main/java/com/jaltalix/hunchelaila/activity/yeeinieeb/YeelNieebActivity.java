/*
 * Entry screen for offering one's own cars for wedding hire. On each resume it checks the login
 * flag. When logged in, it fetches the member's cars, parses each into a My_Car and lists them
 * above an add-car footer. When logged out, or when no car comes back, a placeholder layout is
 * shown instead. Tapping a car stores its id as carid in the login preferences and a style_type in
 * the price preferences, then opens a screen chosen by the car's status. The other buttons open
 * further screens, or pass a URL to UrlData or a number to Quit.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.My_CarAdapter;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *        接亲赚钱
 */
public class YeelNieebActivity extends BaseActivity implements OnClickListener {
	/**
	 * Rebuilt empty on each onResume and filled by carData(). List rows map onto it with an offset
	 * of one.
	 */
	private List<My_Car> mList;
	/**
	 * Scratch holder while parsing; each loop pass assigns a new instance before adding it to
	 * mList.
	 */
	private My_Car my_car;
	private Button but, yeeinieeb_main_lijizhaohunche,
			yeeinieeb_main_zucheliucheng, yeeinieeb_main_lianxikefu;
	private LinearLayout yeeinieeb_main_price, yeeinieeb_main_cartype,
			yeeinieeb_main_fangxinzuche, advancedserch_activity_return,
			yeeinieeb_main_linearlayout;
	private ImageView marrycar_activity_sousuo;

	private RelativeLayout yeeinieeb_main_relative, my_car_addbut_relative;
	private TextView advancedserch_activity_tvName,my_car_addbut_tvljjqzq;
	private XListView yeeinieeb_main_listview;
	/**
	 * sp is the is_login store (login flag, memberid, access_token, carid). share is the price
	 * store, whose editor edstyle writes style_type.
	 */
	private SharedPreferences sp = null, share = null;
	/**
	 * Created only in carData(), so it is set once a logged-in resume has started a fetch; the
	 * item click handler writes carid through it.
	 */
	private SharedPreferences.Editor ed;
	SharedPreferences.Editor edstyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeinieeb_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	// 获取所有车辆信息
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("接亲赚钱页面");
		MobclickAgent.onResume(this);
		// The list is replaced before every fetch so cars from an earlier resume are not added
		// twice.
		mList = new ArrayList<My_Car>();
		if (sp.getBoolean("login", false)) {
			carData();
		} else {
			// Logged out: show the placeholder and hide the list and its footer.
			yeeinieeb_main_relative.setVisibility(View.VISIBLE);
			yeeinieeb_main_linearlayout.setVisibility(View.GONE);
			yeeinieeb_main_listview.setVisibility(View.GONE);
			my_car_addbut_relative.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接亲赚钱页面");
		MobclickAgent.onPause(this);
	}
	
	
	

	/**
	 * 获取车辆信息
	 */
	private void carData() {
		ed = sp.edit();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// ceartDialog() is paired with isShowing() in onFailure, onSuccess and onFinish, so
		// isShowing() can run twice for one request.
		ceartDialog();
		NearHttpClient.get(ConstantValue.MY_CAR, rq,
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
						isShowing();
						// Each element of cars holds count, car_info, pic, price, schedule,
						// description, ident, status, rent, img and indentify, and car_info nests
						// brand and series objects. opt* reads fall back to 0, an empty string or
						// NaN when a key is absent.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content);
								if (json.optString("status").equals("yes")) {
									String cars = json.optString("cars");
									// cars is read as a string and reparsed, so a missing key
									// gives an empty string and a JSONException. The catch then
									// keeps only the cars added before the error.
									JSONArray array = new JSONArray(cars);
									for (int i = 0; i < array.length(); i++) {
										my_car = new My_Car();
										JSONObject obs = new JSONObject(
												array.optString(i));
										my_car.setCount(obs.optInt("count"));
										String car_info = obs
												.optString("car_info");
										JSONObject ob = new JSONObject(car_info);
										my_car.setId(ob.optInt("id"));
										my_car.setName(ob.optString("name"));
										my_car.setColor(ob.optString("color"));
										my_car.setNumber(ob.optString("number"));
										my_car.setType(ob.optString("type"));
										JSONObject js = new JSONObject(
												ob.optString("brand"));
										my_car.setBrand_id(js.optInt("id"));
										my_car.setBrand_name(js
												.optString("name"));
										JSONObject js1 = new JSONObject(
												ob.optString("series"));
										my_car.setSeries_id(js1.optInt("id"));
										my_car.setSeries_name(js1
												.optString("name"));
										my_car.setMarket_price(ob
												.optInt("market_price"));
										my_car.setDisplacement(ob
												.optString("displacement"));
										my_car.setProvince(ob
												.optString("province"));
										my_car.setCity(ob.optString("city"));
										my_car.setTown(ob.optString("town"));
										my_car.setAddress(ob
												.optString("address"));
										my_car.setLatitude(ob
												.optDouble("latitude"));
										my_car.setLongitude(ob
												.optDouble("longitude"));
										my_car.setBasic_time(ob
												.optInt("basic_time"));
										my_car.setBasic_miles(ob
												.optInt("basic_miles"));
										my_car.setOut_time_price(ob
												.optInt("out_time_price"));
										my_car.setOut_miles_price(ob
												.optInt("out_miles_price"));
										my_car.setHeader_price(ob
												.optInt("header_price"));
										my_car.setIsblock(ob
												.optString("isblock"));
										my_car.setSeats(ob.optString("seats"));
										my_car.setRegistered_year(ob
												.optString("registered_year"));
										my_car.setRef_price(ob
												.optInt("ref_price"));
										my_car.setDriver_license(ob
												.optString("license"));
										my_car.setDeposit(ob
												.optString("deposit"));
										my_car.setThumb_url(ob
												.optString("thumb_url"));
										// pic is kept whole as a string and also parsed to pick
										// one image.
										my_car.setPic(obs.optString("pic"));

										JSONArray arrays = new JSONArray(
												obs.optString("pic"));
										if (arrays.length() >= 0) {
											// 第一张图片
											int j = 0;
											// Only the first picture's img_url is used, and only
											// when the array has at least one entry; e.g. with two
											// pictures, img_url comes from index 0.
											if (j < arrays.length()) {
												JSONObject js_pic = new JSONObject(
														arrays.optString(0));
												my_car.setImg_url(js_pic
														.optString("img_url"));
											}
										}
										my_car.setPrice(obs.optString("price"));
										my_car.setSchedule(obs
												.optString("schedule"));
										my_car.setDescription(obs
												.optString("description"));
										my_car.setIdent(obs.optString("ident"));
										my_car.setStatus(obs
												.optString("status"));
										// The info-status setters reuse keys read above, so
										// description and ident are each stored twice.
										my_car.setInfo_status_rent(obs
												.optString("rent"));
										my_car.setInfo_status_img(obs
												.optString("img"));

										my_car.setInfo_status_description(obs
												.optString("description"));
										my_car.setInfo_status_indentify(obs
												.optString("indentify"));
										my_car.setInfo_status_ident(obs
												.optString("ident"));
										mList.add(my_car);
									}
								} else {
									// A non-yes status reads the message but shows nothing, so the
									// list stays empty and the placeholder appears below.
									json.optString("message");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Runs after parsing, including on an empty body or a parse error, so an
						// empty result falls back to the placeholder.
						if (mList.size() <= 0) {
							yeeinieeb_main_relative.setVisibility(View.VISIBLE);
							yeeinieeb_main_linearlayout
									.setVisibility(View.GONE);
							yeeinieeb_main_listview.setVisibility(View.GONE);
							my_car_addbut_relative.setVisibility(View.GONE);
						} else {
							yeeinieeb_main_relative.setVisibility(View.GONE);
							yeeinieeb_main_linearlayout
									.setVisibility(View.VISIBLE);
							advancedserch_activity_return
									.setVisibility(View.GONE);
							advancedserch_activity_tvName.setText("接亲赚钱");
							my_car_addbut_relative.setVisibility(View.VISIBLE);
							yeeinieeb_main_listview.setVisibility(View.VISIBLE);
							// A new adapter is built on each successful load, over the list filled
							// by this request.
							My_CarAdapter my_adapter = new My_CarAdapter(
									YeelNieebActivity.this, mList);
							yeeinieeb_main_listview.setAdapter(my_adapter);
						}
					}
				});
	}

	/**
	 * Must run after setContentView. The add-car footer is inflated from its own layout, so its
	 * views are found on the inflated view rather than the activity, and then it is added to the
	 * list. The list's pull refresh and pull load are turned off.
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		mList = new ArrayList<My_Car>();
		share = getSharedPreferences("price", MODE_PRIVATE);
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		edstyle = share.edit();
		yeeinieeb_main_price = (LinearLayout) findViewById(R.id.yeeinieeb_main_price);
		yeeinieeb_main_cartype = (LinearLayout) findViewById(R.id.yeeinieeb_main_cartype);
		yeeinieeb_main_fangxinzuche = (LinearLayout) findViewById(R.id.yeeinieeb_main_fangxinzuche);
		yeeinieeb_main_lijizhaohunche = (Button) findViewById(R.id.yeeinieeb_main_lijizhaohunche);
		yeeinieeb_main_zucheliucheng = (Button) findViewById(R.id.yeeinieeb_main_zucheliucheng);
		yeeinieeb_main_lianxikefu = (Button) findViewById(R.id.yeeinieeb_main_lianxikefu);
		yeeinieeb_main_listview = (XListView) findViewById(R.id.yeeinieeb_main_listview);
		yeeinieeb_main_relative = (RelativeLayout) findViewById(R.id.yeeinieeb_main_relative);
		yeeinieeb_main_linearlayout = (LinearLayout) findViewById(R.id.yeeinieeb_main_linearlayout);
		advancedserch_activity_return = (LinearLayout) findViewById(R.id.advancedserch_activity_return);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.my_car_addbut, null);
		my_car_addbut_relative = (RelativeLayout) view
				.findViewById(R.id.my_car_addbut_relative);
		but = (Button) view.findViewById(R.id.my_car_addbut);
		my_car_addbut_tvljjqzq = (TextView) view.findViewById(R.id.my_car_addbut_tvljjqzq);
		but.setBackgroundResource(R.drawable.my_text_sharp);
		yeeinieeb_main_listview.addFooterView(view);
		but.setOnClickListener(this);
		my_car_addbut_tvljjqzq.setOnClickListener(this);
		yeeinieeb_main_listview.setPullRefreshEnable(false);
		yeeinieeb_main_listview.setPullLoadEnable(false);
		yeeinieeb_main_price.setOnClickListener(this);
		yeeinieeb_main_cartype.setOnClickListener(this);
		yeeinieeb_main_fangxinzuche.setOnClickListener(this);
		yeeinieeb_main_lijizhaohunche.setOnClickListener(this);
		yeeinieeb_main_zucheliucheng.setOnClickListener(this);
		yeeinieeb_main_lianxikefu.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		yeeinieeb_main_listview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// header and footer rows have no car behind them
						if (position - 1 < 0 || position - 1 >= mList.size()) {
							return;
						}
						// Position 1 is the first car at index 0. With three cars, position 4 is
						// the footer and was rejected above.
						My_Car my = mList.get(position - 1);
						ed.putInt("carid", my.getId());
						ed.commit();
						// process stores style_type 1 and opens the manage screen with data set to
						// true. success stores 2 and opens the backstage screen. Any other status
						// only keeps the carid write.
						if (my.getStatus().equals("process")) {
							edstyle.putInt("style_type", 1);
							edstyle.commit();
							Bundle bundle=new Bundle();
							bundle.putBoolean("data", true);
							ActivityTools.goNextActivity(
									YeelNieebActivity.this,
									YeelAddCarManage.class,bundle);
						} else if (my.getStatus().equals("success")) {
							edstyle.putInt("style_type", 2);
							edstyle.commit();
							ActivityTools.goNextActivity(
									YeelNieebActivity.this,
									YeelOwnerBackstage.class);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Five targets open YeelCarZhuActivity. The add button stores style_type 3 before opening
		// the add-car screen.
		switch (v.getId()) {
		case R.id.marrycar_activity_sousuo:
			UrlData("http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
			break;
		case R.id.my_car_addbut://添加车辆
			edstyle.putInt("style_type", 3);
			edstyle.commit();
			ActivityTools.goNextActivity(YeelNieebActivity.this,
					AddCarActivity.class);
			break;
		case R.id.my_car_addbut_tvljjqzq:
			ActivityTools.goNextActivity(
					YeelNieebActivity.this,
					YeelCarZhuActivity.class);
			break;
		case R.id.yeeinieeb_main_price:
			ActivityTools.goNextActivity(
					YeelNieebActivity.this,
					YeelCarZhuActivity.class);
			break;
		case R.id.yeeinieeb_main_cartype:
			ActivityTools.goNextActivity(YeelNieebActivity.this,
					YeelCarZhuActivity.class);
			break;
		case R.id.yeeinieeb_main_fangxinzuche:
			ActivityTools.goNextActivity(
					YeelNieebActivity.this,
					YeelCarZhuActivity.class);
			break;
		// Depends on the login flag: logged in goes to adding a car, otherwise to registration.
		case R.id.yeeinieeb_main_lijizhaohunche:
			if (sp.getBoolean("login", false)) {
				ActivityTools.goNextActivity(
						YeelNieebActivity.this,
						AddCarActivity.class);
			} else {
				ActivityTools.goNextActivity(
						YeelNieebActivity.this,
						RegisterActivity.class);
			}
			break;
		case R.id.yeeinieeb_main_zucheliucheng:
			ActivityTools.goNextActivity(
					YeelNieebActivity.this,
					YeelCarZhuActivity.class);
			break;
		case R.id.yeeinieeb_main_lianxikefu:
			// Quit receives the service number as a string.
			Quit("4000000000");
			break;
		default:
			break;
		}
	}

}
