/*
 * Shows the details of one pending car order passed in by the caller under the key "pending", and
 * fetches that order's rider from the server. init binds the views and click handlers once in
 * onCreate. onResume then rereads the order from the intent, starts the rider request and fills
 * the date, time, venue, distance, rent and lead-car fields. The rider's name and mobile arrive
 * later in the HTTP callback. The map and route rows open other screens, and the route screen
 * receives the same order object.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarSiteActivity;
import com.jaltalix.hunchelaila.bean.Renter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public class YeelParticulars extends BaseActivity implements View.OnClickListener {
	/**
	 * Views are bound in init, so they stay null until onCreate has run it.
	 */
	private TextView yeelparticulars_main_tvdata, yeelparticulars_main_tvycsd,
			yeelparticulars_main_tvTime, yeelparticulars_main_tvjhdd,
			yeelparticulars_main_tvmobile, yeelparticulars_main_tvprice,
			yeelparticulars_main_tvhine, yeelparticulars_main_tv_heard,yeelparticulars_main_tvjqlx;
	private RelativeLayout yeelparticulars_map_dd,yeelparticulars_main_jqlx;
	private TextView advancedserch_activity_tvName, car_returnname,yeelparticulars_main_tvzkname;
	private SharedPreferences sp = null;
	/**
	 * Filled only by the rider request, and replaced by a fresh Renter on every call to getRenter.
	 */
	private Renter renter;
	/**
	 * Read from the intent in onResume; getRenter and the route click both need it to be set
	 * first.
	 */
	private YeelCarAdvocatePending pending;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		// init must follow setContentView because it looks up views in that layout.
		init();
	}

	//网络获取订单的乘车人
			private void getRenter() {
				// Member id defaults to 0 and the token to an empty string when the login
				// preferences lack them. The order number comes from pending, so this must run
				// after onResume has read it.
				sp = getSharedPreferences("is_login", 0);
				renter = new Renter();
				RequestParams rq = new RequestParams();
				rq.put("memberid", sp.getInt("memberid", 0) + "");
				rq.put("access_token", sp.getString("access_token", ""));
				rq.put("ordersn", pending.getOrder_sn());
				ceartDialog();
				NearHttpClient.get(ConstantValue.GETRENTER, rq, new AsyncHttpResponseHandler() {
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
						// An empty body is ignored. When status is not "yes", nothing is copied
						// into renter and the name and mobile views keep their current text. A
						// body that is not JSON is logged and also leaves them unchanged.
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content.toString());
								if (object.optString("status").equals("yes")) {
									// The renter field is parsed again as its own JSON object
									// string; five fields are kept, but only name and mobile are
									// displayed.
									JSONObject json = new JSONObject(object.optString("renter"));
									renter.setRenter_id(json.optString("id"));
									renter.setRenter_realname(json.optString("realname"));
									renter.setRenter_mobile(json.optString("mobile"));
									renter.setRenter_gender(json.optString("gender"));
									renter.setRenter_avatar(json.optString("avatar"));
								}
								if(!StringUtils.isEmpty(renter.getRenter_realname())){
									yeelparticulars_main_tvzkname.setText(renter.getRenter_realname().toString());
								}
								if(!StringUtils.isEmpty(renter.getRenter_mobile())){
									yeelparticulars_main_tvmobile.setText(renter.getRenter_mobile().toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The order is reread on each resume, so the fields below are refilled and the rider is
		// requested again every time the screen returns to the front.
		pending = (YeelCarAdvocatePending) getIntent().getExtras().getSerializable("pending");
		getRenter();
		// Each text field is set only when its value is non-empty, so an empty value leaves the
		// layout's text in place.
		if(!StringUtils.isEmpty(pending.getUse_date())){
		yeelparticulars_main_tvdata.setText(pending.getUse_date().toString());
		}
		if(!StringUtils.isEmpty(pending.getUse_selection())){
		yeelparticulars_main_tvycsd.setText(pending.getUse_selection().toString());
		}
		if(!StringUtils.isEmpty(pending.getUse_time())){
		yeelparticulars_main_tvTime.setText(pending.getUse_time().toString());
		}
		String Venue = pending.getVenue();
		if(!StringUtils.isEmpty(Venue)&&!StringUtils.isEmpty(Venue)){
				// The venue is cut to its first 9 characters: a 12-character venue shows 9, and
				// one of 9 or fewer is shown whole.
				if (Venue.length()>9){
					Venue = Venue.substring(0, 9);
				}
		yeelparticulars_main_tvjhdd.setText(Venue);
		}
		String rount = pending.getAbout_km().toString();
		if(!StringUtils.isEmpty(rount)){
			// Distance is shown with a prefix and a unit, so "15" becomes 大约15公里.
			yeelparticulars_main_tvjqlx.setText("大约"+rount+"公里");
		}
		if(!StringUtils.isEmptyInt(pending.getRent())){
		// Rent is an int shown with a 元 suffix, so 800 becomes 800元, unless StringUtils.isEmptyInt
		// rejects it.
		yeelparticulars_main_tvprice.setText(pending.getRent()+"元");
		}
		if(!StringUtils.isEmpty(pending.getIs_header_car())){
			// Only the value "1" marks a lead car: it shows the extra label and a red 头车. Any
			// other non-empty value hides that label and shows 跟车, and an empty value changes
			// neither view.
			if(pending.getIs_header_car().equals("1")){
				yeelparticulars_main_tvhine.setVisibility(View.VISIBLE);
				yeelparticulars_main_tv_heard.setText("头车");
				yeelparticulars_main_tv_heard.setTextColor(getResources().getColor(R.color.hongse));
			}else{
				yeelparticulars_main_tv_heard.setText("跟车");
				yeelparticulars_main_tvhine.setVisibility(View.GONE);
			}
		}
	}

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);// 返回
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);// 标题文本
		yeelparticulars_map_dd = (RelativeLayout) findViewById(R.id.yeelparticulars_map_dd);// 地图
		yeelparticulars_main_tvdata = (TextView) findViewById(R.id.yeelparticulars_main_tvdata);// 用车日期
		yeelparticulars_main_tvycsd = (TextView) findViewById(R.id.yeelparticulars_main_tvycsd);// 用车时段
		yeelparticulars_main_tvTime = (TextView) findViewById(R.id.yeelparticulars_main_tvTime);// 用车时间
		yeelparticulars_main_tvjhdd = (TextView) findViewById(R.id.yeelparticulars_main_tvjhdd);// 集合地点
		yeelparticulars_main_tvjqlx = (TextView) findViewById(R.id.yeelparticulars_main_tvjqlx);// 接亲路线
		yeelparticulars_main_tvprice = (TextView) findViewById(R.id.yeelparticulars_main_tvprice);// 订单价格
		yeelparticulars_main_tvmobile = (TextView) findViewById(R.id.yeelparticulars_main_tvmobile);// 联系电话
		yeelparticulars_main_tvhine = (TextView) findViewById(R.id.yeelparticulars_main_tvhine);// 头车
		yeelparticulars_main_tv_heard = (TextView) findViewById(R.id.yeelparticulars_main_tv_heard);// 头车/跟车
		yeelparticulars_main_tvzkname = (TextView) findViewById(R.id.yeelparticulars_main_tvzkname);// 乘车人姓名
		yeelparticulars_main_jqlx = (RelativeLayout) findViewById(R.id.yeelparticulars_main_jqlx);//路线详情
		

		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("详情");
		
		yeelparticulars_map_dd.setOnClickListener(this);
		yeelparticulars_main_jqlx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:// 返回
			finish();
			break;
		case R.id.yeelparticulars_map_dd:
			Bundle bundle = new Bundle();
			// The map row passes these fixed x, y and location values, not values taken from the
			// order.
			bundle.putDouble("x",39.685898);
			bundle.putDouble("y",116.595741);
			bundle.putString("location", "大兴区");
			 ActivityTools.goNextActivity(this,CarSiteActivity.class, bundle);
			break;
		case R.id.yeelparticulars_main_jqlx:
			Bundle mBundles = new Bundle();
			// The route screen reads the order under "rount" and uses "type" as its title.
			mBundles.putSerializable("rount", pending);
			mBundles.putString("type", "接亲路线");
		    ActivityTools.goNextActivity(this, YeelPathParticulars.class, mBundles);
			break;
		}
	}
}
