/*
 * Lets the merchant set a car's rental price, shows a derived day price as the price is typed, and
 * saves both to the server. The "is_login" preferences supply the market price, the stored price,
 * the surcharge figures and the member id, car id and access token. onResume fills the screen from
 * those values. The save button checks the input before Data posts it. On a "yes" status the
 * entered price is written back to the preferences, so the next opening shows it, and the screen
 * closes.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *出租汽车的价格
 */
public class YeelAddCarChuZuPrice extends BaseActivity {
	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_baocun,
	addcarchuprice_main_tvprice,addcarchuprice_heard,addcarchuprice_outtime,addcarchuprice_main_gl;
	private EditText add_chucarprice;
	private TextView addcarchuprice_tv_quantian;
	private String prices;
	/**
	 * Assigned in init, which onCreate runs before onResume and before any click can reach the
	 * save handler.
	 */
	private SharedPreferences sp = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarchuprice_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	private void init() {
		sp = this.getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		add_chucarprice = (EditText) findViewById(R.id.add_chucarprice);
		addcarchuprice_tv_quantian = (TextView) findViewById(R.id.addcarchuprice_tv_quantian);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		addcarchuprice_main_tvprice = (TextView) findViewById(R.id.addcarchuprice_main_tvprice);
		addcarchuprice_heard = (TextView) findViewById(R.id.addcarchuprice_heard);
		addcarchuprice_outtime = (TextView) findViewById(R.id.addcarchuprice_outtime);
		addcarchuprice_main_gl =(TextView) findViewById(R.id.addcarchuprice_main_gl);
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("出租价格");
		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String czbtprice =add_chucarprice.getText().toString().trim();
				String czbtquantian=addcarchuprice_main_tvprice.getText().toString().trim();
				if(czbtprice.equals("")){
					showToast("出租价格不能为空！");
				}else if(czbtprice.equals("0")){
					showToast("租金不能小于0！");
				}else if(sp.getInt("market_price", 0)*5 <showInteger(czbtprice)){
					showToast("设置的出租价已远高于市场价，建议您重新设置!");
				}else{
					Data(czbtprice);	
				}		}
		});
		// Puts the cursor after whatever text the field holds at this point.
		prices=add_chucarprice.getText().toString().trim();
		add_chucarprice.setSelection(prices.length());
		car_returnname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();}
		});
		add_chucarprice.addTextChangedListener(new TextWatcher() {@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change to the field, including the setText calls made in
				// onResume.
				String prices = add_chucarprice.getText().toString().trim();
				if (prices.length() != 0) {
					int pri = Integer.parseInt(prices);
					if (pri != 0) {
						// Doubles the entry, takes 80% and rounds to the nearest ten: 150 gives
						// 240.0, so 24 tens, shown as 240; 123 gives 196.8, rounded to 20 tens and
						// shown as 200.
						Long price_qty = Math.round((double) pri * 2 * 0.8 / 10.0) * 10;
						addcarchuprice_tv_quantian.setText(price_qty + "");
					}
				} else {
					// An empty field clears the preview. An entry of 0 leaves the previous preview
					// untouched.
					addcarchuprice_tv_quantian.setText("");
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		addcarchuprice_main_tvprice.setText("￥" + sp.getInt("market_price", 0)+ "/半天");
		String prices = sp.getString("price", "");
		// The price field and the surcharge labels are filled only when a price is stored.
		if(!StringUtils.isEmpty(prices)){
			if(prices.equals("0")){
				add_chucarprice.setText("");
			}else{
				// This setText fires the watcher, which writes a preview rounded to tens.
				add_chucarprice.setText(prices.toString());
			}
			// Overwrites the watcher's preview because it runs after it. This formula rounds to
			// the nearest unit instead: 123 gives 196.8, shown as 197.
			addcarchuprice_tv_quantian.setText(Math.round((double) Integer.parseInt(prices) * 2 * 0.8 / 10.0 * 10.0) + "");
			addcarchuprice_heard.setText("￥"+ sp.getString("header_price", "")+ "/次");
			addcarchuprice_outtime.setText("￥"+ sp.getString("out_time_price", "")+ "/小时");
			addcarchuprice_main_gl.setText("￥"+ sp.getString("out_miles_price", "")+ "/公里");
		}
		MobclickAgent.onPageStart("修改车辆出租页面");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改车辆出租价格");
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts the validated price as rent, together with a day_rent derived from it, to SETPRICE.
	 * Member and car ids fall back to 0 when they are missing from the preferences.
	 */
	private void Data(final String czbtprice) {
		RequestParams rq = new RequestParams();
		rq.put("memberid" , sp.getInt("memberid", 0) + "");
		rq.put("carid" ,sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("rent", czbtprice);
		int price = Integer.parseInt(czbtprice);
		// The cast truncates: 123 gives 196.8, sent as 196.
		rq.put("day_rent" ,(int) (price * 2 * 0.8) + "");
		ceartDialog();
		NearHttpClient.post(this, ConstantValue.SETPRICE, rq,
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
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// isShowing is reached on this path only when the body is non-empty.
						if (!StringUtils.isEmpty(content)) {
							isShowing();
							JSONObject jsonobject;
							try {
								jsonobject = new JSONObject(content.toString());
								String status = jsonobject.optString("status");
								if(status.equals("yes")){
									showToast("价格保存成功");
									// Saves the field's current text rather than the czbtprice
									// argument, so onResume prefills it next time.
									String czbtprice =add_chucarprice.getText().toString().trim();
									sp.edit().putString("price", czbtprice).commit();
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});
	}
}
