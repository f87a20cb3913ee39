/*
 * Shows the details of one booked journey order and lets the user pay a deposit, settle rent for
 * chosen cars, or cancel the order. onCreate calls init, which reads the order bean and a "start"
 * flag from the intent extras and then calls initData. initData posts the order id with the member
 * credentials from the "is_login" preferences and fills mList with one MyJourneyParticulars per
 * "sub" entry. Its setTextData call then inflates one row per car and sets the bottom total and
 * the button label. The status of the first car in mList decides what the pay button and the
 * cancel action do, and the checkboxes keep a per-car flag and the shared num total that rent
 * settlement reads.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyJourneyParticulars;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyParticulars extends BaseActivity implements
		OnClickListener {

	/**
	 * Title bar views: the back label, the screen title, and the cancel-order action whose
	 * visibility depends on the "start" extra.
	 */
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_quxiaodingdan;
	private LinearLayout journeyreserve_activity_listview;
	private RelativeLayout journeyreserve_ycsd, journeyreserve_jhsj,
			journeyreserve_jhdd, journeyreserve_jqlx;
	private TextView journeyreservecar_ljyd, journeyparticulars_tv_jieqinriqi,
			journeyparticulars_tv;
	/**
	 * Cars of the current order, filled only by initData's response and cleared after a successful
	 * cancel; element 0's status drives the button label, row clicks and both cancel and pay
	 * behaviour.
	 */
	private List<MyJourneyParticulars> mList = null;
	private String[] time = new String[] { "4小时60公里", "8小时120公里" };
	private TextView journeyparticulars_tv_jhsj, journeyparticulars_tv_jhdd,
			journeyparticulars_tv_jqlx;

	private TextView journeyparticulars_main_tv_carnum,
			journeyparticulars_main_tv_carprice, journeyparticulars_main_tv_djhj;

	private LinearLayout journeyparticulars_zhifudingj;
	private Button journeyparticulars_but;
	/**
	 * sps is the "is_login" store that supplies memberid (default 0) and access_token (default "")
	 * to the order and cancel requests.
	 */
	private SharedPreferences sp = null,sps=null;
	private String city = null;
	private TextView journeyreserve_tv_jhdd;
	private SharedPreferences.Editor ed=null;
	/**
	 * Order passed in under "book"; it must be present, since init, the requests and the click
	 * handlers all dereference it.
	 */
	private SuitOrderbean book = null;
	private ImageLoader imageLoader = null;
	/**
	 * Taken from the order response's "counts" field and forwarded unchanged to the deposit
	 * payment screen.
	 */
	private int counts = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, as Android requires window
		// features to be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyparticulars_main);
		ExitApplication.getInstance().addActivity(JourneyParticulars.this);
		init();
	}

	/**
	 * Binds the views, wires the click listeners, reads the extras and starts the network load.
	 */
	private void init() {
		mList = new ArrayList<MyJourneyParticulars>();
		sp = this.getSharedPreferences("journeymap", 0);
		sps=this.getSharedPreferences("is_login", 0);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyreserve_activity_listview = (LinearLayout) findViewById(R.id.journeyreserve_activity_listview);
		journeyreserve_ycsd = (RelativeLayout) findViewById(R.id.journeyreserve_ycsd);
		journeyreserve_jhsj = (RelativeLayout) findViewById(R.id.journeyreserve_jhsj);
		journeyreserve_jhdd = (RelativeLayout) findViewById(R.id.journeyreserve_jhdd);
		journeyparticulars_tv_jieqinriqi = (TextView) findViewById(R.id.journeyparticulars_tv_jieqinriqi);
		journeyreserve_tv_jhdd=(TextView)findViewById(R.id.journeyreserve_tv_jhdd);
		journeyreserve_jqlx = (RelativeLayout) findViewById(R.id.journeyreserve_jqlx);
		journeyreservecar_ljyd = (TextView) findViewById(R.id.journeyreservecar_ljyd);
		journeyparticulars_tv = (TextView) findViewById(R.id.journeyparticulars_tv_ycsd);
		journeyparticulars_tv_jhsj=(TextView) findViewById(R.id.journeyparticulars_tv_jhsj);
		journeyparticulars_tv_jhdd=(TextView) findViewById(R.id.journeyparticulars_tv_jhdd);
		journeyparticulars_tv_jqlx=(TextView) findViewById(R.id.journeyparticulars_tv_jqlx);
		journeyparticulars_main_tv_carnum=(TextView) findViewById(R.id.journeyparticulars_main_tv_carnum);
		journeyparticulars_main_tv_carprice=(TextView) findViewById(R.id.journeyparticulars_main_tv_carprice);
		journeyparticulars_main_tv_djhj=(TextView) findViewById(R.id.journeyparticulars_main_tv_djhj);
		journeyparticulars_zhifudingj=(LinearLayout) findViewById(R.id.journeyparticulars_zhifudingj);
		journeyparticulars_but=(Button) findViewById(R.id.journeyparticulars_but);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("行程详情");
		car_returnname.setOnClickListener(this);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		journeyparticulars_but.setOnClickListener(this);
		journeyreserve_jhdd.setOnClickListener(this);
		journeyreserve_jqlx.setOnClickListener(this);
		// Assumes the launching intent carries extras; without them mBundle is null and the next
		// line fails.
		Bundle mBundle = getIntent().getExtras();
		book = (SuitOrderbean) mBundle.getSerializable("book");
		// start 1 or 2 shows the cancel action and 3 hides it; any other value leaves the layout's
		// default visibility.
		int start = mBundle.getInt("start");
		if (start == 1) {
			addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		} else if (start == 2) {
			addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		} else if (start == 3) {
			addcar_tv_quxiaodingdan.setVisibility(View.GONE);
		}

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setTextData uses imageLoader, so it relies on this running before the order response
		// arrives.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Fills the order summary from book and builds one row per car in mList; it adds rows without
	 * clearing, so callers must remove old rows before refilling.
	 */
	@SuppressWarnings("deprecation")
	private void setTextData() {
		if (!StringUtils.isEmpty(book.getUse_date())) {
			journeyparticulars_tv_jieqinriqi.setText(book.getUse_date());
		}
		if (!StringUtils.isEmpty(book.getUse_selection())) {
			journeyparticulars_tv.setText(book.getUse_selection());
		}

		if(!StringUtils.isEmpty(book.getUse_time())){
			journeyparticulars_tv_jhsj.setText(book.getUse_time());
		}

		String venue=book.getVenue();
		if(!StringUtils.isEmpty(venue)){
			// Venues longer than 10 characters are cut to their first 9, so a 12-character venue
			// shows 9 characters while a 10-character one shows whole.
			if(venue.length()>10){
				venue=venue.substring(0, 9);
			}
			journeyparticulars_tv_jhdd.setText(venue);
		}
		String route=book.getAbout_km();
		if(!StringUtils.isEmpty(route)){
			// The route text wraps the distance, so an about_km of "35" shows as "大约35公里".
			journeyparticulars_tv_jqlx.setText("大约"+route+"公里");
		}

		for (int i = 0; i < mList.size(); i++) {

			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.journeyreserve_listview_item, null);
			ImageView item_img = (ImageView) view
					.findViewById(R.id.journeyreserve_listview_item_img);
			TextView item_tvName = (TextView) view
					.findViewById(R.id.journeyreserve_listview_item_tvCar_name);
			TextView item_tvnumb = (TextView) view
					.findViewById(R.id.journeyreserve_listview_item_tvCar_number);
			TextView item_Use_selection = (TextView) view
					.findViewById(R.id.journeyreserve_listview_item_tvCar_gongli);
			TextView item_carprice=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvCar_jia);
			TextView item_herader = (TextView) view
					.findViewById(R.id.journeyreserve_listview_item_tvCar_chedidian);
			TextView item_type = (TextView) view
					.findViewById(R.id.journeyreserve_listview_item_tvtype);
			CheckBox item_CheckBox=(CheckBox)view.findViewById(R.id.journey_listview_item_radiobuts);
			LinearLayout journeyreserve_listview_item_heard=(LinearLayout) view.findViewById(R.id.journeyreserve_listview_item_linearlay);
			
			final MyJourneyParticulars my = mList.get(i);
			// Loads the car photo asynchronously, showing the placeholder drawable until it
			// arrives.
			imageLoader.displayImage(my.getImg_url(), item_img,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			item_tvName.setText(my.getCar_name());
			item_tvnumb.setText(my.getNumber());
			item_Use_selection.setText(book.getUse_selection());
			item_carprice.setText("￥"+my.getTotal_price()+"/租金");
			// is_header_car is 0 when the field is missing (optInt default), which hides both the
			// header fee text and its container.
			if (my.getIs_header_car() == 0) {
				item_herader.setVisibility(View.GONE);
				journeyreserve_listview_item_heard.setVisibility(View.GONE);
			} else {
				item_herader.setVisibility(View.VISIBLE);
				journeyreserve_listview_item_heard.setVisibility(View.VISIBLE);
				item_herader.setText("头车费用￥"+my.getHeader_price());
			}
			// Rows whose status is empty are never added to the layout, though they still get
			// listeners below.
			if (!StringUtils.isEmpty(my.getStatus())) {
				if (my.getStatus().equals("1")) {
					item_type.setText("等待租客支付订金");
					journeyparticulars_main_tv_djhj.setText("订金合计");
					// Deposit is a flat 100 per car, so 3 cars show "3x100" and "￥300"; each
					// status-1 row rewrites the same totals with the same numbers.
					journeyparticulars_main_tv_carnum.setText(mList.size()+"x"+"100");
					journeyparticulars_main_tv_carprice.setText("￥"+mList.size()*100);
				} else if (my.getStatus().equals("2")) {
					item_type.setText("等待车主支付保证金");
					journeyparticulars_main_tv_djhj.setText("合计");
					// Only status 4 makes the checkbox visible; statuses 2, 5, 6, 8, 9 and 10 hide
					// it, and status 1 or unknown statuses keep the layout default.
					item_CheckBox.setVisibility(View.INVISIBLE);
				} else if (my.getStatus().equals("4")) {
					item_type.setText("等待租客支付租金");
					journeyparticulars_main_tv_djhj.setText("合计");
					item_CheckBox.setVisibility(View.VISIBLE);
				} else if (my.getStatus().equals("5")) {
					item_type.setText("等待用车");
					item_CheckBox.setVisibility(View.INVISIBLE);
				} else if (my.getStatus().equals("8")) {
					item_type.setText("费用结算");
					item_CheckBox.setVisibility(View.INVISIBLE);
				}else if(my.getStatus().equals("6")){
					item_type.setText("待评价");
					item_CheckBox.setVisibility(View.INVISIBLE);
				}else if(my.getStatus().equals("9")){
					item_type.setText("已完成");
					item_CheckBox.setVisibility(View.INVISIBLE);
					// A completed order hides the payment summary; a cancelled one, below, also
					// hides the pay button.
					journeyparticulars_zhifudingj.setVisibility(View.GONE);
				}else if(my.getStatus().equals("10")){
					item_type.setText("已取消");
					item_CheckBox.setVisibility(View.INVISIBLE);
					journeyparticulars_but.setVisibility(View.GONE);
					journeyparticulars_zhifudingj.setVisibility(View.GONE);
				}
				journeyreserve_activity_listview.addView(view);
			}
			// Stores the check state on this row's bean, then recomputes num from scratch over
			// every checked car; with 800 and 1200 checked the total shows "￥2000" and the
			// car-count text is cleared.
			item_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton bt, boolean value) {
					if(value){
						my.setBool(true);
					}else{
						my.setBool(false);
					}
					// total of the rent for all checked cars
					num=0;
					for(int i=0;i<mList.size();i++){
						if(mList.get(i).isBool()){
							num=mList.get(i).getTotal_price()+num;
						}
					}
					journeyparticulars_main_tv_carnum.setText("");
					journeyparticulars_main_tv_carprice.setText("￥"+num);
				}
				
			});
		
			
			// Opens the per-car order screen with the order and this car, except while the first
			// car still awaits the deposit (status "1").
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(StringUtils.isEmpty(mList.get(0).getStatus())
							|| !mList.get(0).getStatus().equals("1")){
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("book", book);
						mBundle.putSerializable("mycar", my);
						ActivityTools.goNextActivity(JourneyParticulars.this,JourneyOrderParticulars.class, mBundle);
					}
					
				}
			});
		}
		// The button label follows the first car only: "支付订金" for status 1, "去结算" otherwise, and
		// unchanged when the list or that status is empty.
		if(mList.size()!=0){
			if(!StringUtils.isEmpty(mList.get(0).getStatus())){
				if(mList.get(0).getStatus().equals("1")){
					journeyparticulars_but.setText("支付订金");
				}else{
					journeyparticulars_but.setText("去结算");
				}
			}
		}
	}

	/**
	 * Posts order id and credentials to ConstantValue.ZDD behind a dialog opened by ceartDialog;
	 * each callback calls isShowing before doing anything else.
	 */
	private void initData() {
		RequestParams rq = new RequestParams();
		rq.put("orderid", book.getOrder_id());
		rq.put("memberid", sps.getInt("memberid", 0)+"");
		rq.put("access_token", sps.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.post(getApplicationContext(),
				ConstantValue.ZDD, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						if (!StringUtils.isEmpty(arg0)) {
							try {
								JSONObject obj1 = new JSONObject(arg0
										.toString());
								// Cars are parsed only when status is "yes"; select equal to 1
								// shows the pay button and any other value, including a missing
								// one, hides it.
								if (obj1.optString("status").equals("yes")) {
									counts=obj1.optInt("counts");
									int select=obj1.optInt("select");
									if(select==1){
										journeyparticulars_but.setVisibility(View.VISIBLE);
									}else{
										journeyparticulars_but.setVisibility(View.GONE);
									}
									// "sub" is read as a string and reparsed, so a missing key
									// gives "" and a JSONException, which also skips setTextData.
									JSONArray objSub = new JSONArray(
											obj1.optString("sub"));
									for (int i = 0; i < objSub.length(); i++) {
										MyJourneyParticulars my = new MyJourneyParticulars();
										JSONObject jsonObj = new JSONObject(
												objSub.getString(i));
										my.setSex(jsonObj.optString("sex"));
										my.setRealname(jsonObj
												.optString("realname"));
										my.setMobile(jsonObj
												.optString("mobile"));
										my.setImg_url(jsonObj
												.optString("img_url"));
										my.setOrder_sn(jsonObj
												.optString("order_sn"));
										my.setOut_time_price(jsonObj
												.optInt("out_time_price"));
										my.setOut_miles_price(jsonObj
												.optInt("out_miles_price"));
										my.setIs_header_car(jsonObj
												.optInt("is_header_car"));
										my.setHeader_price(jsonObj
												.optInt("header_price"));
										my.setNumber(jsonObj
												.optString("number"));
										my.setTotal_price(jsonObj
												.optInt("total_price"));
										my.setStatus(jsonObj
												.optString("status"));
										my.setCar_name(jsonObj
												.optString("car_name"));
										my.setCarid(jsonObj.optString("carid"));
										// Every car starts unchecked, matching num's starting
										// total of zero.
										my.setBool(false);
										mList.add(my);
									}
								}
								// Runs even when status is not "yes", then rendering only the
								// order fields and any cars already in mList.
								setTextData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * Dispatches the title bar, map, route and pay button clicks; the order and button branches
	 * stop early when mList is empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan:
			if (mList.isEmpty()) {
				break;
			}
			// A deposit-pending order asks for confirmation through cencal_Dialog; other states go
			// straight to cancellationOrder.
			if (mList.get(0).getStatus().equals("1")) {
				cencal_Dialog();
			}else{
				cancellationOrder();
			}
			break;
		case R.id.journeyreserve_jhdd:
			Bundle mBundlev = new Bundle();
			// The map screen receives only the venue text under "Venue".
			mBundlev.putString("Venue", book.getVenue());
			ActivityTools.goNextActivity(this, JourneyMapJhddds.class, mBundlev);
			break;

		case R.id.journeyreserve_jqlx:
			Bundle mBundles = new Bundle();
			mBundles.putSerializable("path", book);
			mBundles.putString("type", "接亲路线");
			ActivityTools.goNextActivity(this, ParticularsPageActivity.class,
					mBundles);
			break;
		
		case R.id.journeyparticulars_but:
			if(mList.isEmpty()){
				break;
			}

			// Deposit payment opens the pay screen as type 1 with the big order code and the
			// server-provided counts.
			if(mList.get(0).getStatus().equals("1")){
				Bundle mBundle = new Bundle();
				mBundle.putInt("type", 1);
				mBundle.putString("order_sn", book.getOrder_code_big());
				mBundle.putInt("counts", counts);
				ActivityTools.goNextActivity(JourneyParticulars.this,WXPayEntryActivity.class, mBundle);
			}else{
				// Collects car ids of checked cars, skipping empty ids; with none collected the
				// user is asked to tick cars to settle.
				ArrayList<String> list=new ArrayList<String>();
				for(int i=0;i<mList.size();i++){
					if(mList.get(i).isBool()){
						if(!mList.get(i).getCarid().equals("")){
							list.add(mList.get(i).getCarid());
						}
					}
				}
				if(list.size()==0){
					showToast("请勾选结算车辆");
				}else{
					// Joins the order_sn of every checked car with commas and drops the trailing
					// one, so "A1,B2," becomes "A1,B2"; the list check above guarantees at least
					// one entry.
					StringBuffer str=new StringBuffer("");
					for(int i=0;i<mList.size();i++){
						if(mList.get(i).isBool()){
							str.append(mList.get(i).getOrder_sn()+",");
						}
					}
					getOrder_sn_car(str.substring(0,str.length()-1),list);
				}
			}
			
			break;
		case R.id.journeyreservecar_ljyd:
			ActivityTools.goNextActivity(this, JourneOrderActivity.class);
			break;
		default:
			break;
		}
	}
	int num=0;
	/**
	 * Requests a rent order code for the comma-joined small order codes, then opens the pay screen
	 * as type 3 with the chosen car ids and num as "counts".
	 */
	private void getOrder_sn_car(String order_, final ArrayList<String> list) {
		RequestParams req = new RequestParams();
		req.put("order_code_small", order_);
		ceartDialog();

		NearHttpClient.get(ConstantValue.GETORDER_CAR,
				req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						if (!arg0.equals("")) {
							try {
								JSONObject obj = new JSONObject(arg0.toString());
								// Only code 200 proceeds; otherwise the server's message is shown
								// and nothing is opened.
								if (obj.optInt("code") == 200) {
									JSONObject jsonData = new JSONObject(
											obj.optString("data"));
									
									Bundle mBundle = new Bundle();
									mBundle.putInt("type", 3);
									mBundle.putStringArrayList("carid",list);
									mBundle.putInt("counts", num);
									mBundle.putString("order_sn", book.getOrder_id());
									mBundle.putString("ordersn", book.getOrder_code_big());
									// The rent order code comes from the "data" object of the
									// response, alongside the big and small order identifiers from
									// book.
									mBundle.putString("order_sn_car",jsonData.optString("order_code_rent"));
									ActivityTools.goNextActivity(JourneyParticulars.this,WXPayEntryActivity.class, mBundle);
									
								} else {
									showToast(obj.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	/**
	 * Shows a confirmation dialog whose OK button cancels the order through netDataCenal.
	 */
	public void cencal_Dialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Content is set after show(), because showing an AlertDialog builds its own layout, which
		// would replace a view set earlier.
		dialog.setContentView(R.layout.cancel_dialog);

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cancel request starts before the dialog is dismissed; its result
						// arrives later in netDataCenal's callbacks.
						netDataCenal();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Sends the cancel request with the same order id and credentials as initData, and on success
	 * reloads the order.
	 */
	private void netDataCenal() {
		RequestParams rq = new RequestParams();
		rq.put("orderid", book.getOrder_id());
		rq.put("memberid", sps.getInt("memberid", 0)+"");
		rq.put("access_token", sps.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get(ConstantValue.ORDERCANCEL, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						if (!arg0.equals("")) {
							try {
								JSONObject obj = new JSONObject(arg0.toString());
								if (obj.optString("status").equals("yes")) {
									// mList is cleared before initData so the reload starts from
									// an empty list, and the old rows are removed while that
									// request is still in flight, before setTextData adds new
									// ones.
									mList.clear();
									initData();
									journeyreserve_activity_listview.removeAllViews();
									showToast(obj.optString("message"));
									// Button and summary are hidden after a successful cancel; a
									// later select value of 1 from the reload can show the button
									// again.
									journeyparticulars_but.setVisibility(View.GONE);
									journeyparticulars_zhifudingj.setVisibility(View.GONE);
								} else {
									showToast(obj.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}
}
