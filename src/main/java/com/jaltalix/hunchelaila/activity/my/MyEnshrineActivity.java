/*
 * Shows the logged-in member's saved cars in a swipe list, where tapping a row opens its details
 * and the right-hand swipe item removes it. init reads memberid and access_token from the
 * "is_login" preferences and calls GetData, which fetches the list, parses each car into a
 * CarModel appended to mLists, then builds the SwipeAdapter and calls IntentActivity to attach the
 * click handlers. deleteCar sends a removal request through NearHttpClientGetData, whose success
 * callback drops that position from mLists and refreshes the adapter. mLists is shared by the
 * adapter, both click handlers and the delete path, so list positions and row positions must stay
 * aligned.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarParticulars;
import com.jaltalix.hunchelaila.adapter.SwipeAdapter;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.SwipeListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the member's saved cars; every network call goes through NearHttpClient and the
 * dialog helpers inherited from BaseActivity.
 */
public class MyEnshrineActivity extends BaseActivity {

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	/**
	 * Backing list for swipAdapter; click positions index straight into it, and deletions remove
	 * from it in place.
	 */
	private List<CarModel> mLists;
	private SwipeListView mycar_activity_listview;
	private SwipeAdapter swipAdapter;
	private RequestParams rqs;
	/**
	 * Assigned in init and read again by deleteCar, so init must run before any delete can happen.
	 */
	private SharedPreferences sp=null;
	private double x = 116.49868011;
	private double y = 40.00079397;
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myenshrine_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏页面"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// start and end calls pair up.
		MobclickAgent.onPageEnd("我的收藏页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		mLists = new ArrayList<CarModel>();
		// Session values stored under "is_login" in private mode; both request builders read
		// memberid and access_token from here.
		sp = getSharedPreferences("is_login", Activity.MODE_PRIVATE); 
		car_returnname=(TextView)findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
		mycar_activity_listview=(SwipeListView)findViewById(R.id.mycar_activity_listview);
		advancedserch_activity_tvName.setText("我的收藏");
		car_returnname.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	
		rqs=new RequestParams();
		// A missing memberid falls back to 0 and is sent as the string "0"; a missing token is
		// sent as an empty string.
		rqs.put("memberid", sp.getInt("memberid", 0)+"");
		rqs.put("access_token",sp.getString("access_token",""));
		GetData(ConstantValue.MYSC, rqs);
	}
	protected void GetData(String url,RequestParams rq){
		// ceartDialog is balanced by isShowing in the callbacks; loopj calls onFinish after
		// onSuccess or onFailure, so isShowing is reached twice per request.
		ceartDialog();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				isShowing();
				showToast();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				JSONObject jsonObject;
				try {
					// An empty body skips parsing entirely, so no adapter is created and
					// IntentActivity is never called, leaving the rows without click handlers.
					if(!arg0.equals("")){
						jsonObject = new JSONObject(arg0);
						String status = jsonObject.optString("status");
						// Any status other than "yes" skips the loop but still builds the adapter
						// from whatever mLists holds, which is empty on the first load.
						if(status.equals("yes")){
							String  page= jsonObject.optString("counts");
							JSONArray cars = jsonObject.optJSONArray("cars");
							// Each array element is read back as a string and parsed again as its
							// own JSONObject before its fields are copied.
							for (int i = 0; i < cars.length(); i++) {
								CarModel carindex=new CarModel();
								String carText=cars.optString(i);
								JSONObject json=new JSONObject(carText);
								carindex.setAddress(json.optString("address"));
								carindex.setBasic_miles(json.optInt("basic_miles"));
								carindex.setBasic_time(json.optInt("basic_time"));
								//品牌
								String brand=json.optString("brand");
								// An empty or missing nested value is replaced by "{}", so optInt
								// yields 0 and optString yields "" instead of the constructor
								// throwing.
								JSONObject json_brand=new JSONObject(StringUtils.isEmpty(brand)?"{}":brand);
								carindex.setBrand_id(json_brand.optInt("id"));
								carindex.setBrand_name(json_brand.optString("name"));
								carindex.setCar_id(json.optInt("car_id"));
								carindex.setCount(json.optString("count"));
								carindex.setGood_evaluate(json.optString("good_evaluate"));
								carindex.setGood_car_owners(json.optInt("good_car_owners"));
								carindex.setCar_name(json.optString("car_name"));
								carindex.setCity(json.optString("city"));
								carindex.setColor(json.optString("color"));
								carindex.setDay_rent(json.optInt("day_rent"));
								carindex.setDeposit(json.optInt("deposit"));
								carindex.setDescription(json.optString("description"));
								carindex.setDisplacement(json.optString("displacement"));
								//司机
								String driver=json.optString("driver");
								// The check uses optJSONObject rather than emptiness: if "driver"
								// is a plain string or absent, "{}" is parsed and the driver
								// fields fall back to 0 and "".
								JSONObject json_driver=new JSONObject(json.optJSONObject("driver")!=null?driver:"{}");
								carindex.setDriver_driverid(json_driver.optInt("driverid"));
								carindex.setDriver_name(json_driver.optString("name"));
								carindex.setDriver_mobile(json_driver.optString("mobile"));
								carindex.setDriver_license(json_driver.optString("license"));
								carindex.setError(json.optString("null"));
								carindex.setHeader_price(json.optInt("header_price"));
								carindex.setIs_recommend(json.optInt("is_recommend"));
								carindex.setIsblock(json.optInt("isblock"));
								carindex.setLatitude(json.optDouble("latitude"));
								carindex.setLongtitude(json.optDouble("longtitude"));
								carindex.setMarket_price(json.optInt("market_price"));
								//用户信息
								String memberid=json.optString("memberid");
								// memberid here is a nested object describing the car's owner, not
								// the logged-in member sent in the request.
								JSONObject json_memberid=new JSONObject(StringUtils.isEmpty(memberid)?"{}":memberid);
								carindex.setMemberid_id(json_memberid.optInt("id"));
								carindex.setMemberid_gender(json_memberid.optString("gender"));
								carindex.setMemberid_realname(json_memberid.optString("realname"));
								carindex.setMemberid_mobile(json_memberid.optString("mobile"));
								carindex.setMemberid_avatar(json_memberid.optString("avatar"));
								carindex.setMemberid_orderRate(json_memberid.optString("orderRate"));
								carindex.setNumber(json.optString("number"));
								carindex.setOut_miles_price(json.optInt("out_miles_price"));
								carindex.setOut_time_price(json.optInt("out_time_price"));
								carindex.setPic(json.optString("pic"));
								// "pic" is itself a JSON array encoded as a string; an empty value
								// becomes "[]", so the loop does not run and img_url stays unset.
								JSONArray picture = new JSONArray(StringUtils.isEmpty(json.optString("pic"))?"[]":json.optString("pic"));
								// 只取第一张图片
								for (int j = 0; j < picture.length(); j++) {
									String picText=picture.optString(j);
									JSONObject js=new JSONObject(picText);
									carindex.setImg_url(js.optString("img_url"));
									break;
								}
								carindex.setProvince(json.optString("province"));
								carindex.setRef_price(json.optInt("ref_price"));
								carindex.setRegistered_year(json.optInt("registered_year"));
								carindex.setRent(json.optInt("rent"));
								carindex.setSeat(json.optInt("seat"));;
								// Series, skylight and evaluate follow the same empty-to-"{}"
								// pattern used for brand and memberid.
								JSONObject json_series = new JSONObject(StringUtils.isEmpty(json.optString("series"))?"{}":json.optString("series"));
								carindex.setSeries_id(json_series.optInt("id"));
								carindex.setSeries_name(json_series.optString("name"));								
								JSONObject json_skylight = new JSONObject(StringUtils.isEmpty(json.optString("skylight"))?"{}":json.optString("skylight"));
								carindex.setSkylight_id(json_skylight.optInt("id"));
								carindex.setSkylight_name(json_skylight.optString("name"));
								carindex.setSchedule(json.optString("schedule"));
								carindex.setStatus(json.optInt("status"));
								carindex.setTown(json.optString("town"));
								carindex.setType(json.optString("type"));								
								carindex.setDistance("");
								carindex.setThumb_url(json.optString("thumb_url"));
								JSONObject evaluate = new JSONObject(StringUtils.isEmpty(json.optString("evaluate"))?"{}":json.optString("evaluate"));
								carindex.setEvaluate_totalscore(evaluate.optInt("totalscore"));
								carindex.setEvaluate_num(evaluate.optInt("num"));
								carindex.setEvaluate_eva(evaluate.optString("eva"));
								mLists.add(carindex);
							}
						}
						// The adapter is built from the same mLists instance, so later removals in
						// NearHttpClientGetData show up after notifyDataSetChanged without
						// rebuilding it.
						swipAdapter = new SwipeAdapter(MyEnshrineActivity.this,mLists,mycar_activity_listview.getRightViewWidth());
						mycar_activity_listview.setAdapter(swipAdapter);
						// Has to come after swipAdapter is assigned, because IntentActivity
						// registers a listener on it.
						IntentActivity();
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}	
		});	
	}
	
	/**
	 * 点击事件方法
	 */
	public void IntentActivity() {
		mycar_activity_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as the mLists index, so the list view and
				// mLists must hold the same rows in the same order.
				CarModel car = mLists.get(position);
				Bundle bundle = new Bundle();
				// The whole CarModel travels to CarParticulars as a Serializable extra under the
				// key "car".
				bundle.putSerializable("car", car);
				ActivityTools.goNextActivity(MyEnshrineActivity.this,CarParticulars.class, bundle);
			}
		});
		swipAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener()
		   {

			@Override
			public void onRightItemClick(View v, int position) {
				// The position reported by the adapter is the index in mLists at the time of the
				// click.
				deleteCar(position);
			}
		   });
	}
	void deleteCar(int position){
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		// The car id is read from mLists when the request is built; the same position is later
		// used to remove the row.
		rq.put("carid", mLists.get(position).getCar_id()+"");
		rq.put("access_token",sp.getString("access_token",""));
		NearHttpClientGetData(ConstantValue.DELETE, rq, position);
	}
	/**
	 * position is final because the anonymous response handler captures it for use when the
	 * response arrives.
	 */
	protected void NearHttpClientGetData(String url, RequestParams rq, final int position) {
		ceartDialog();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				isShowing();
				showToast();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				// Removal happens on any response that reaches onSuccess, since the body is not
				// read; for example, deleting position 2 of 5 rows leaves 4, and the former
				// position 3 shifts down to 2.
				mLists.remove(position);
				swipAdapter.notifyDataSetChanged();
			}
		});
	}
	
}
