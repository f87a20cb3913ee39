/*
 * Loads the logged-in member's cars when the screen is created and turns the server's answer into
 * one of three screen states: no car (an add-car prompt), under review, or verified. init looks up
 * views and attaches listeners only inside a "yes" response, so every click path depends on that
 * callback having run. The response also sets hasNoCar and statuss, which onClick reads later to
 * decide whether the verification row opens AddCarActivity or does nothing.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieebActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAuthentication extends BaseActivity implements OnClickListener {
	/**
	 * sp is the "is_login" preferences, assigned in carData and read there for the member id and
	 * token.
	 */
	private SharedPreferences sp = null, sps = null;
	private Editor ed = null;
	/**
	 * Set true only when the server returns an empty cars array; onClick checks it before looking
	 * at statuss.
	 */
	private boolean hasNoCar;
	private LinearLayout car_my_main_linear_return/* 返回 */, car_my_main_linearlayout;
	private RelativeLayout car_my_main_relatvie_cheliangrenzhen/* 车辆认证 */;
	private TextView car_my_main_carname/* 标题 */;
	private LinearLayout car_my_main_linear_carrenzheng, car_my_main_tianjcl;
	private TextView car_my_main_tv_x, car_my_main_tv_jqzq, car_my_main_tianjiacheliang/* 添加车辆 */,
			car_my_main_tv_clsh;
	/**
	 * Holds the status of the last car entry the loop read, and stays null until a non-empty car
	 * list is parsed; onClick compares it with "process".
	 */
	private String statuss = null;
	/**
	 * The "price" preferences, opened in init; onClick writes style_type into them.
	 */
	private SharedPreferences share = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_my_main);
		ExitApplication.getInstance().addActivity(this);// 添加到ExitApplication
		// Only starts the request; views are bound later, inside the success callback.
		carData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the two calls pair
		// up.
		MobclickAgent.onPageEnd("我的车主认证页面");
		MobclickAgent.onPause(this);// 统计页面focus
	}

	/**
	 * 初始化
	 */
	private void init() {
		share = getSharedPreferences("price", Context.MODE_PRIVATE);
		car_my_main_linear_return = (LinearLayout) findViewById(R.id.car_my_main_linear_return);
		car_my_main_relatvie_cheliangrenzhen = (RelativeLayout) findViewById(R.id.car_my_main_relatvie_cheliangrenzhen);
		car_my_main_linearlayout = (LinearLayout) findViewById(R.id.car_my_main_linearlayout);
		car_my_main_carname = (TextView) findViewById(R.id.car_my_main_carname);
		car_my_main_linear_carrenzheng = (LinearLayout) findViewById(R.id.car_my_main_linear_carrenzheng);
		car_my_main_tianjcl = (LinearLayout) findViewById(R.id.car_my_main_tianjcl);
		car_my_main_tv_x = (TextView) findViewById(R.id.car_my_main_tv_x);
		car_my_main_tv_jqzq = (TextView) findViewById(R.id.car_my_main_tv_jqzq);
		car_my_main_tianjiacheliang = (TextView) findViewById(R.id.car_my_main_tianjiacheliang);
		car_my_main_tv_clsh = (TextView) findViewById(R.id.car_my_main_tv_clsh);
		
		car_my_main_carname.setText("车主认证");
		car_my_main_linearlayout.setVisibility(View.VISIBLE);
		
		// Only these four views get this activity as listener; onClick dispatches on their ids.
		car_my_main_linear_return.setOnClickListener(this);
		car_my_main_relatvie_cheliangrenzhen.setOnClickListener(this);
		car_my_main_tv_jqzq.setOnClickListener(this);
		car_my_main_tv_clsh.setOnClickListener(this);

	}

	/**
	 * 获得车辆信息
	 */
	private void carData() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE); // 登陆信息
		ed = sp.edit();
		RequestParams rq = new RequestParams();
		// A missing member id defaults to 0 and is sent as the string "0".
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get(ConstantValue.MY_CAR, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure isShowing runs here and again in onFinish, which is called after both
				// failure and success.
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
				// An empty body is ignored, so init never runs and the screen keeps its raw
				// layout.
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject json = new JSONObject(content);
						// Any status other than "yes" leaves the views unbound.
						if (json.optString("status").equals("yes")) {
							init();// 初始化
							String cars = json.optString("cars");
							// "cars" is read as a string and then parsed; if the field is missing,
							// optString gives "", the JSONArray constructor throws, and the catch
							// below takes over.
							JSONArray arrays = new JSONArray(cars);
							// Empty list: show the add-car row with grey text and hide the
							// verified block, the review link and the jqzq link.
							if (arrays.length() == 0) {
								hasNoCar = true;
								car_my_main_tianjcl.setVisibility(View.VISIBLE);
								car_my_main_tianjiacheliang.setText("添加车辆");
								car_my_main_tianjiacheliang.setTextColor(getResources().getColor(R.color.my_character_huise));
								car_my_main_linear_carrenzheng.setVisibility(View.GONE);
								car_my_main_tv_clsh.setVisibility(View.GONE);
								car_my_main_tianjcl.setVisibility(View.VISIBLE);
								car_my_main_tv_x.setVisibility(View.VISIBLE);
								car_my_main_tv_jqzq.setVisibility(View.GONE);
							} else {
								// A "success" entry shows the verified state and returns at once;
								// any other status shows the red "审核中" state and moves on. For
								// statuses ["process","success"] the second pass switches to
								// verified; for ["success","process"] the second entry is never
								// read.
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject obs = new JSONObject(arrays.optString(i));
									// 车辆
									String car_info = obs.optString("car_info");
									// The parsed object is discarded; the only effect is a
									// JSONException when car_info is not a JSON object, which ends
									// the loop in the catch.
									new JSONObject(car_info);
									statuss = obs.optString("status");
									if (statuss.equals("success")) {
										car_my_main_linear_carrenzheng.setVisibility(View.VISIBLE);
										// Makes the verification row unclickable, so in this state
										// onClick never runs for it.
										car_my_main_relatvie_cheliangrenzhen.setClickable(false);
										car_my_main_tianjcl.setVisibility(View.GONE);
										car_my_main_tv_clsh.setVisibility(View.GONE);
										car_my_main_tv_x.setVisibility(View.GONE);
										car_my_main_tv_jqzq.setVisibility(View.VISIBLE);
										return;
									} else {
										car_my_main_tianjcl.setVisibility(View.VISIBLE);
										car_my_main_tianjiacheliang.setText("审核中");
										car_my_main_tv_clsh.setVisibility(View.VISIBLE);
										// 0xffff0000 is opaque red in ARGB.
										car_my_main_tianjiacheliang.setTextColor(0xffff0000);
										car_my_main_tv_x.setVisibility(View.GONE);
										car_my_main_tv_jqzq.setVisibility(View.GONE);
										car_my_main_linear_carrenzheng.setVisibility(View.GONE);
									}
								}
							}
						} else {
							String message = json.optString("message");
						}
					} catch (JSONException e) {
						// Parse errors are only logged; the views keep whatever state was set
						// before the exception.
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的车主认证页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_my_main_linear_return:
			finish();
			break;
		case R.id.car_my_main_relatvie_cheliangrenzhen:
			// style_type 3 is committed only on the branches that open AddCarActivity; the
			// "process" branch commits nothing.
			Editor ed = share.edit();
			ed.putInt("style_type", 3);
			// No car opens AddCarActivity, a "process" status does nothing, and any other status
			// also opens AddCarActivity.
			if (hasNoCar) {
				// 添加车辆
				ActivityTools.goNextActivity(this, AddCarActivity.class);
				ed.commit();
			} else if (statuss.equals("process")) {
				// 审核中
			} else {
				// 添加车辆
				ActivityTools.goNextActivity(this, AddCarActivity.class);
				ed.commit();
			}
			break;
		case R.id.car_my_main_tv_jqzq:
			// This link is visible only in the verified state.
			ActivityTools.goNextActivity(this, YeelNieebActivity.class);
			break;
		case R.id.car_my_main_tv_clsh:
			// This link is visible only in the under-review state; it passes ConstantValue.CZDXZ
			// to UrlData and then closes this screen.
			UrlData(ConstantValue.CZDXZ);
			finish();
			break;
		default:
			break;

		}
	}
}
