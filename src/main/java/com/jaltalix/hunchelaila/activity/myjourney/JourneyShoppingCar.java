/*
 * Shows the member's wedding-car fleet from the server and lets the user mark one car as head car,
 * delete cars, and go on to booking. Each onResume calls netData, which clears the list, refills
 * it from the response, and calls initData to total the prices and bind a fresh JourneyAdapter.
 * Item clicks and the adapter's right-item callback start the head-car and delete requests. Their
 * success handlers update the shared list, the field price and the last clicked car, then refresh
 * the adapter or fetch again. When a fetch or delete leaves the list empty, the "jqrq" preferences
 * are cleared and the screen finishes.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.ViewHolders;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyShoppingCar extends BaseActivity implements View.OnClickListener {

	private JourneyAdapter adapter;
	private TextView car_returnname;
	/**
	 * Car from the most recent item click; the head-car response handlers change its flag, so they
	 * act on whichever car was clicked last, not the one that sent the request.
	 */
	private MyMotorcade car;
	private int car_id;
	private TextView advancedserch_activity_tvName;
	private ListView journey_activity_listview;
	private TextView journeyshoppingcar_ljyd;
	private TextView journeyshoppingcar_price;
	private TextView journeyshoppingcar_tv_hearderprice;
	private TextView journeyshoppingcar_tv_jqrq;
	private ArrayList<MyMotorcade> list;
	/**
	 * Holds memberid and access_token, which go with every request here; memberid falls back to 0.
	 */
	private SharedPreferences sp = null;
	/**
	 * Cleared whenever the fleet is found empty after a fetch or delete.
	 */
	private SharedPreferences spare = null;
	/**
	 * Sum of the cars' own prices without any head-car fee; initData sets it and netHeader adds
	 * the fee returned by the server.
	 */
	int price = 0;
	/**
	 * Pickup date from the last fetch, parsed as yyyy-MM-dd before going to booking.
	 */
	private String usedate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyshoppingcar);
		ExitApplication.getInstance().addActivity(this);
		// Only finds views and preferences; data is loaded in onResume.
		init();
	}

	/***
	 * 获取控件
	 */
	private void init() {
		list = new ArrayList<MyMotorcade>();
		sp = getSharedPreferences("is_login", 0);
		spare = getSharedPreferences("jqrq", 0);
		
		car_id = getIntent().getIntExtra("car_id", 0);
		
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		journey_activity_listview = (ListView) findViewById(R.id.journeyshoppingcar_activity_listview);
		journeyshoppingcar_ljyd = (TextView) findViewById(R.id.journeyshoppingcar_ljyd);
		journeyshoppingcar_price = (TextView) findViewById(R.id.journeyshoppingcar_price);
		journeyshoppingcar_tv_hearderprice = (TextView) findViewById(R.id.journeyshoppingcar_tv_hearderprice);
		journeyshoppingcar_tv_jqrq = (TextView) findViewById(R.id.journeyshoppingcar_tv_jqrq);
		
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("婚车车队");
		
		journeyshoppingcar_ljyd.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
	}

	// 初始化数据
	public void initData() {
		// Reset because initData runs after every fetch; without it totals from earlier fetches
		// would add up.
		price = 0;
		int header = 0;
		for (int i = 0; i < list.size(); i++) {
			price += list.get(i).getPrice();
			// For example, cars priced 300 and 500 with the second marked head car at fee 200 give
			// price 800, a shown total of 1000 and the label for 200; with several head cars the
			// last one's fee wins.
			if (list.get(i).getIs_header_car().equals("1")) {
				header = list.get(i).getHeader_car_price();
				journeyshoppingcar_tv_hearderprice.setText("包含头车费"+header+"元");
			}
		}
		journeyshoppingcar_price.setText(String.valueOf(price+header));
		// A new adapter is built on each fetch, so the right-item listener below is attached again
		// too.
		adapter = new JourneyAdapter(JourneyShoppingCar.this, list);
		journey_activity_listview.setAdapter(adapter);

		journey_activity_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tag is the holder JourneyAdapter set on the row; the radio button's
						// state after toggling decides set (1) or cancel (2).
						ViewHolders holder = (ViewHolders) view.getTag();
						holder.journey_listview_item_radiobut.toggle();
						car = list.get(position);
						if (holder.journey_listview_item_radiobut.isChecked()) {
							net_head(car.getId(), 1, position);
						} else {
							net_head(car.getId(), 2, position);
						}
						
						// Clears every other car's flag at once, while the clicked car's flag is
						// only changed when the server answers.
						for (int i = 0; i < list.size(); i++) {
							if (i != position) {
								list.get(i).setBool(false);
							}
						}
						dataChanged();
					}
				});

		adapter.setOnRightItemClickListener(new JourneyAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, int position) {
				delete_Dialog(list.get(position).getId());

			}
		});

	}

	// 删除车辆
	private void deleteData(final String carid) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		rq.put("carid", carid);
		rq.put("access_token", sp.getString("access_token", ""));
		// Progress dialog is dismissed through isShowing in both callbacks.
		ceartDialog();
		NearHttpClient.get(ConstantValue.DELETES, rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						// An empty body leaves the list unchanged.
						if(!content.equals("")){
							try {
								JSONObject	jo = new JSONObject(content.toString());
								String	status = jo.optString("status");
								if (!status.equals("yes")) {
									showToast(jo.optString("message"));
									return;
								}
								// Removes only the first car whose id matches.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getId().equals(carid)) {
										list.remove(i);
										break;
									}
								}
								// the saved date goes, and the screen closes, with the fleet's last car
								if (list.size() == 0) {
									spare.edit().clear().commit();
									finish();
								} else {
									// Fetches again instead of recomputing, so prices and head-car
									// data come from the server.
									netData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	// 头车
	private void net_head(String carid, int type, final int position) {
		// Only types 1 and 2 send a request; the two differ only in the header value sent.
		switch (type) {
		// 设为头车
		case 1:
			RequestParams rq = new RequestParams();
			rq.put("carid", carid);
			rq.put("memberid", sp.getInt("memberid", 0)+"");
			rq.put("header", "1");
			rq.put("access_token", sp.getString("access_token", ""));
			netHeader(rq, type, position);
			break;
		// 取消头车减费用
		case 2:
			RequestParams rqs = new RequestParams();
			rqs.put("carid", carid);
			rqs.put("memberid", sp.getInt("memberid", 0)+"");
			rqs.put("header", "0");
			rqs.put("access_token", sp.getString("access_token", ""));
			netHeader(rqs, type, position);
			break;
		}
	}

	// 设置或取消头车
	private void netHeader(RequestParams rq, int type, final int position) {
		switch (type) {
		case 1:
			ceartDialog();
			NearHttpClient.post(getApplicationContext(),
					ConstantValue.HEADER, rq,
					new AsyncHttpResponseHandler() {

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
								// Flag is set before parsing, so the car shows as selected even if
								// the body is not valid JSON.
								car.setBool(true);
								try {
									JSONObject jo = new JSONObject(content
											.toString());
									// optInt yields 0 when the key is missing.
									int header_car_price = jo.optInt("header_car_price");
									list.get(position).setHeader_car_price(header_car_price);
									// The total is the cached price plus the fee the server
									// returns, not a new sum of the list.
									journeyshoppingcar_price.setText(String.valueOf(price+header_car_price));
									journeyshoppingcar_tv_hearderprice.setText("包含头车费"+header_car_price+"元");
									dataChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		case 2:
			ceartDialog();
			NearHttpClient.post(getApplicationContext(),
					ConstantValue.HEADER, rq,
					new AsyncHttpResponseHandler() {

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
								// Cleared before parsing, so the row shows unselected even if the
								// body is not valid JSON.
								car.setBool(false);
								dataChanged();
								try {
									JSONObject jo = new JSONObject(content
											.toString());
									int header_car_price = jo.optInt("header_car_price");
									// Whatever fee the server returns for a cancel is still added
									// to the shown total and label.
									journeyshoppingcar_price.setText(String.valueOf(price+header_car_price));
									journeyshoppingcar_tv_hearderprice.setText("包含头车费"+header_car_price+"元");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		}

	}

	// 获取我的车数据
	private void netData() {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		NearHttpClientGetCar(ConstantValue.Motorcade, rq);
	}

	protected void NearHttpClientGetCar(String url, RequestParams rq) {
		ceartDialog();
		// Cleared before the request, so the list stays empty if the request fails or the reply
		// cannot be parsed.
		list.clear();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				// Also dismisses the progress dialog, whatever the outcome.
				super.onFinish();
				isShowing();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				if (!content.equals("")) {
					try {
						JSONObject jo = new JSONObject(content.toString());
						String status = jo.optString("status");
						int counts = jo.optInt("counts");
						usedate = jo.optString("usedate");
						journeyshoppingcar_tv_jqrq.setText("接亲日期："+usedate);
						String cars = jo.optString("cars");
						// A missing "cars" key gives an empty string, which throws JSONException
						// here, so initData and the empty check below are skipped.
						JSONArray ja = new JSONArray(cars);
						for (int i = 0; i < ja.length(); i++) {
							MyMotorcade mMy = new MyMotorcade();
							JSONObject jon = new JSONObject(ja.getString(i));
							mMy.setId(jon.optString("id"));
							mMy.setName(jon.optString("name"));
							mMy.setPic(jon.optString("pic"));
							mMy.setColor(jon.optString("color"));
							mMy.setType(jon.optString("type"));
							mMy.setPrice(jon.optInt("price"));
							mMy.setNumber(jon.optString("number"));
							mMy.setAddress(jon.optString("address"));
							mMy.setIs_header_car(jon
									.optString("is_header_car"));
							mMy.setHeader_car_price(jon.optInt("header_car_price"));
							// The selection flag mirrors the server's head-car flag, so a head car
							// chosen earlier shows as selected after a reload.
							if (jon.optString("is_header_car").equals("1")) {
								mMy.setBool(true);
							} else {
								mMy.setBool(false);
							}
							list.add(mMy);
						}
						// 展示数据
						initData();
						
						// The fleet is empty on the server, so the saved date is dropped and the
						// screen closes.
						if (list.size()==0) {
							spare.edit().clear().commit();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			// Sends one delete request per car; removal, refetch and closing happen in each
			// response as it arrives.
			for (int i = 0; i < list.size(); i++) {
				deleteData(list.get(i).getId());
			}
			break;
		case R.id.journeyshoppingcar_ljyd:
			// Looks for the first selected car; with an empty list nothing happens.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isBool()) {
					try {
						Date nowdate = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						// The date parses to midnight, so a pickup date of today is already before
						// now and counts as passed.
						Date d = sdf.parse(usedate);
						boolean flag = d.before(nowdate);
						if (flag) {
							showToast("接亲日期已过");
						}else {
							ActivityTools.goNextActivity(JourneyShoppingCar.this, Journeyreserve.class);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Stops after the first selected car.
					break;
				} else if (i == list.size() - 1) {
					popuWindow_Car();
				}
			}
			break;
		}
	}

	/***
	 * 弹出是否确认提交订单提示框
	 */
	private void popuWindow_Car() {
		// The dialog is shown and then its content is replaced by dialog_order, and its buttons
		// are found in that layout.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_order);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming goes on without a head car, using the same date check as the
						// booking button.
						dialog.dismiss();
						try {
							Date nowdate = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
							Date d = sdf.parse(usedate);
							boolean flag = d.before(nowdate);
							if (flag) {
								showToast("接亲日期已过");
							}else {
								ActivityTools.goNextActivity(JourneyShoppingCar.this, Journeyreserve.class);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	// 友盟数据统计代码
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume, so coming back from booking shows the server's current fleet.
		netData();
		MobclickAgent.onPageStart("我的车队页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的车队页面");
		MobclickAgent.onPause(this);
	}

	private void dataChanged() {
		// 通知adapter 适配器数据变化了 刷新listview
		adapter.notifyDataSetChanged();

	}
	
	//删除弹出框
	public void delete_Dialog(final String id) {
		// Built the same way as the order dialog but with delete_dialog; only the confirm button
		// sends the delete for the given id.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.delete_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteData(id);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

	}
}
