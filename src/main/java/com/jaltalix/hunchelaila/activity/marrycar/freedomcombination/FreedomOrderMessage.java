/*
 * Collects the details of a free-combination car order and submits it to the server. The
 * Freedomorder from the intent supplies the package, date, type and car data. Two seek bars set
 * the expected hours and kilometres, and together they drive a live overtime and over-distance
 * price. Route addresses are read from the "map_xy" preferences, which both the back button and a
 * successful submit clear. A static Handler updates the city label, and submitData posts
 * everything to ConstantValue.SUBORDER.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.map.YeelNieebPathMap;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.view.DurationTimePickDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由组合的订单填写信息
 * 
 * 
 */
public class FreedomOrderMessage extends BaseActivity implements View.OnClickListener {
	private RelativeLayout freedom_date, freedom_map;
	private TextView freedom_ordtv_p, freedom_or_data, freedom_tv_ycsd, freedom_ortv_mils, freedom_tv_cstime, freedom_tv_time, freedom_tv_gl, freedom_order_tv;
	private Freedomorder order;
	private SeekBar seekBar, seekBar_gl;
	private TextView marryfreedom_tv_confirm, freedom_order_tvmap, freedom_order_tvdate, gathersite, ridiculousmap_way_poistion, tv_car_end;

	private EditText freedom_order_phname, freedom_ed_contract, freedom_order_ph, freedom_ed_binfo;
	/**
	 * sp holds the package's included hours and kilometres under "is_login". sp_xy holds the route
	 * keys gathersite, way_points and car_end.
	 */
	private SharedPreferences sp, sp_xy;
	private int hourOfDay;
	private int minute;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	/**
	 * Included hours of the package, read as an int from sp and then held as a double so it can be
	 * compared with the fractional slider hours.
	 */
	private double wu;

	/**
	 * Included kilometres of the package, used as the threshold for type 1 orders.
	 */
	private int gl;
	private double hour = 0;
	private int kilometre = 0;

	private String City = "";// 存放城市
	private String Citys = "";

	private String rounts = "";// 手动输入的经过点

	/**
	 * Static so that it can be reached through the class. It is only assigned once initHandler has
	 * run in onCreate.
	 */
	public static Handler mHandler = null;

	/**
	 * Back button handler: it empties the three route keys before finishing, so the next order
	 * starts with no addresses shown.
	 */
	private android.view.View.OnClickListener listeners = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			sp_xy.edit().putString("gathersite", "").putString("way_points", "").putString("car_end", "").commit();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freedom_order);
		init();
		initHandler();

	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		sp_xy = getSharedPreferences("map_xy", MODE_PRIVATE);
		// The default of 0 means that when no allowance is stored, every slider hour and kilometre
		// counts as overtime for type 1 orders.
		wu = sp.getInt("hour", 0);
		gl = sp.getInt("km", 0);
		// Requires the launching intent to carry a Freedomorder under "order_info". Every later
		// pricing and submit step reads from it.
		order = (Freedomorder) getIntent().getExtras().getSerializable("order_info");
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar_gl = (SeekBar) findViewById(R.id.seekBar_gl);
		freedom_tv_time = (TextView) findViewById(R.id.freedom_tv_time);
		freedom_tv_gl = (TextView) findViewById(R.id.freedom_tv_gl);
		marryfreedom_tv_confirm = (TextView) findViewById(R.id.marryfreedom_tv_confirm);
		freedom_date = (RelativeLayout) findViewById(R.id.freedom_date);
		freedom_order_tvdate = (TextView) findViewById(R.id.freedom_order_tvdate);
		freedom_order_tvmap = (TextView) findViewById(R.id.freedom_order_tvmap);
		freedom_order_phname = (EditText) findViewById(R.id.freedom_order_phname);
		freedom_ed_contract = (EditText) findViewById(R.id.freedom_ed_contract);
		freedom_order_ph = (EditText) findViewById(R.id.freedom_order_ph);
		freedom_ed_binfo = (EditText) findViewById(R.id.freedom_ed_binfo);
		freedom_tv_cstime = (TextView) findViewById(R.id.freedom_tv_cstime);
		freedom_ordtv_p = (TextView) findViewById(R.id.freedom_ordtv_p);
		freedom_ortv_mils = (TextView) findViewById(R.id.freedom_ortv_mils);
		freedom_map = (RelativeLayout) findViewById(R.id.freedom_map);
		freedom_or_data = (TextView) findViewById(R.id.freedom_or_data);
		freedom_tv_ycsd = (TextView) findViewById(R.id.freedom_tv_ycsd);
		freedom_order_tv = (TextView) findViewById(R.id.freedom_order_tv);
		freedom_or_data.setText(order.getUse_date());

		gathersite = (TextView) findViewById(R.id.gathersite);
		ridiculousmap_way_poistion = (TextView) findViewById(R.id.ridiculousmap_way_poistion);
		tv_car_end = (TextView) findViewById(R.id.tv_car_end);

		freedom_tv_ycsd.setText((int) Math.floor(wu) + "小时" + gl + "公里");

		seekBar.setOnSeekBarChangeListener(listener);
		seekBar_gl.setOnSeekBarChangeListener(listtenergl);

		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setMiddleTitleText("填写信息").setLeftText("返回").setLeftTextOrImageListener(listeners);

		marryfreedom_tv_confirm.setOnClickListener(this);
		freedom_date.setOnClickListener(this);
		freedom_map.setOnClickListener(this);
		freedom_order_tv.setOnClickListener(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the front, so route values stored in map_xy meanwhile are
		// shown here. An empty gathersite hides all three rows, even if the other two keys are
		// set.
		if (!sp_xy.getString("gathersite", "").equals("")) {
			gathersite.setVisibility(View.VISIBLE);
			ridiculousmap_way_poistion.setVisibility(View.VISIBLE);
			tv_car_end.setVisibility(View.VISIBLE);
			gathersite.setText("集合地点：" + sp_xy.getString("gathersite", ""));
			ridiculousmap_way_poistion.setText("途  经  点：" + sp_xy.getString("way_points", ""));
			tv_car_end.setText("用车终点：" + sp_xy.getString("car_end", ""));

		} else {
			gathersite.setVisibility(View.GONE);
			ridiculousmap_way_poistion.setVisibility(View.GONE);
			tv_car_end.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.freedom_order_tv:
			Utils.Quit(FreedomOrderMessage.this);
			break;
		case R.id.marryfreedom_tv_confirm:// 确定订单信息
			String time = freedom_order_tvdate.getText().toString().trim();
			String gather_address = gathersite.getText().toString().trim();
			String way_point = ridiculousmap_way_poistion.getText().toString();
			String car_end = tv_car_end.getText().toString().trim();
			String about_hour = freedom_tv_time.getText().toString().trim();// 时间
			String about_km = freedom_tv_gl.getText().toString().trim();// 公里
			String name = freedom_order_phname.getText().toString().trim();
			String ph = freedom_order_ph.getText().toString().trim();
			String contract_address = freedom_ed_contract.getText().toString().trim();
			String info_remarks = freedom_ed_binfo.getText().toString().trim();

			// Addresses are sent from the preferences rather than from the prefixed label text.
			// about_hour and about_km are the raw slider labels, for example "12.0" and "150".
			submitData(order.getPackage_id(), order.getUid(), order.getUse_date(), order.getUse_type() + "", order.getCity(), time, sp_xy.getString("gathersite", ""), sp_xy.getString("way_points", ""), "", sp_xy.getString("car_end", ""), about_hour, about_km, name, ph, contract_address, info_remarks, "new", order.getHea_car_id(), order.getHea_car_count(),
					order.getFoo_car_id(), order.getFoo_car_count());

			break;
		case R.id.freedom_date:

			popupWindowTime();// 时间选择
			break;
		case R.id.freedom_map:
			// Opens the route map screen. Its results surface through onResume.
			ActivityTools.goNextActivity(FreedomOrderMessage.this, YeelNieebPathMap.class);
			break;
		default:
			break;
		}
	}


	/**
	 * cs_time and gl_text are shared by both seek bar listeners, so each price update combines the
	 * latest value of the other bar. Both start at 0, so moving only one bar prices the other as
	 * zero.
	 */
	double cs_time = 0;
	/**
	 * The included-hours threshold for type 2 orders, used in place of wu.
	 */
	double ten = 10;
	// 滑动条
	private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Each slider step is half an hour, floored to whole hours. For example, progress 25
			// gives 0.5*25 = 12.5, which floors to 12, so the label shows "12.0".
			hour = (int) Math.floor((0.5 * seekBar.getProgress()));
			freedom_tv_time.setText(hour + "");

			// Only types 1 and 2 are handled. For any other type cs_time keeps its previous value.
			if (order.getUse_type() == 1) {// 这是超时的计算
											// 第一种方法是减去包车时间，如果>0,就相减算出来是多少小时，如果<0就是0小时.
				if (hour > wu) {
					cs_time = hour - wu;

				} else {
					cs_time = 0;
				}
			} else if (order.getUse_type() == 2) {
				if (hour > ten) {
					cs_time = hour - ten;
				} else {
					cs_time = 0;
				}
			}

			freedom_tv_cstime.setText("超时：" + (int) Math.floor(cs_time) + "小时");
			// The price is floor(overtime hours * 2 * out_time + over-kilometres * out_mils / 10).
			// For example, with 12 hours on a type 1 order where wu is 8, cs_time is 4 and
			// contributes 4*2*out_time.
			freedom_ordtv_p.setText((int) Math.floor((cs_time * 2 * order.getOut_time() + (gl_text * order.getOut_mils()) / 10)) + "元");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	/**
	 * The included-kilometres threshold for type 2 orders, used in place of gl.
	 */
	int gls = 120;
	int gl_text = 0;
	private SeekBar.OnSeekBarChangeListener listtenergl = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Each slider step is 10 km. For example, progress 15 gives 150 km. A type 1 order
			// with gl 100 then has gl_text 50, and a type 2 order has 150 - 120 = 30.
			kilometre = 10 * seekBar.getProgress();
			freedom_tv_gl.setText(kilometre + "");
			if (order.getUse_type() == 1) {
				if (kilometre > gl) {
					gl_text = kilometre - gl;
				} else {
					gl_text = 0;
				}

			} else if (order.getUse_type() == 2) {
				if (kilometre > gls) {
					gl_text = kilometre - gls;
				} else {
					gl_text = 0;
				}
			}
			freedom_ortv_mils.setText("超公里：" + gl_text + "公里");
			// This is the same formula as the hour listener, so the total matches whichever bar
			// was moved last.
			freedom_ordtv_p.setText((int) Math.floor((cs_time * 2 * order.getOut_time() + (gl_text * order.getOut_mils()) / 10)) + "元");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
	};


	public void initHandler() {// 回调接口
		// Only what == 1 is handled. Its obj is stringified as a city name and shown on
		// freedom_order_tvmap.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					City = msg.obj.toString();
					// Names longer than 10 characters are cut to their first 9. A name of exactly
					// 10 is shown whole.
					if (City.length() > 10) {
						Citys = City.substring(0, 9);
						freedom_order_tvmap.setText(Citys);
					} else {
						freedom_order_tvmap.setText(City);
					}
					break;
				}

			}
		};
	}

	private void popupWindowTime() {
		// The picker opens at the current hour and minute, in 24-hour mode.
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		DurationTimePickDialog timePickerDialog = new DurationTimePickDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Minute 0 is written as "00", so 17 and 0 display as "17:00".
				if (minute == 0) {// 如果分钟为"0",默认在后面加一个"00".例如：17: 0 =17:00 ,
					freedom_order_tvdate.setText(hourOfDay + ":" + "00");
				} else {
					freedom_order_tvdate.setText(hourOfDay + ":" + minute);
				}

			}
		}, hourOfDay, minute, true, 10);

		timePickerDialog.show();

	}


	/**
	 * 创建订单
	 */
	public  void submitData(String package_id, String uid, String date, String use_type, String city, String gather_time, String gather_address, String way_points, String approach_point, String car_end, String about_hour, String about_km, String emergency_name,
			String emergency_mobile, String contract_address, String info_remarks, String type, String hea_car_id, String hea_car_count, String foo_car_id, String foo_car_count) {
		RequestParams req = new RequestParams();
		req.put("package_id", package_id);
		req.put("uid", uid);
		req.put("use_date", date);
		// The use_type parameter is not read here. The request always carries "3".
		req.put("use_type", 3 + "");
		req.put("city", city);
		req.put("gather_time", gather_time);
		req.put("gather_address", gather_address);
		req.put("way_points", way_points);
		req.put("approach_point", approach_point);
		req.put("car_end", car_end);
		req.put("about_hour", about_hour);
		req.put("about_km", about_km);
		req.put("emergency_name", emergency_name);
		req.put("emergency_mobile", emergency_mobile);
		req.put("contract_address", contract_address);
		req.put("info_remarks", info_remarks);
		req.put("type", type);
		req.put("hea_car_id", hea_car_id);
		req.put("hea_car_count", hea_car_count);
		req.put("foo_car_id", foo_car_id);
		req.put("foo_car_count", foo_car_count);

		ceartDialog();

		NearHttpClient.post(getApplicationContext(), ConstantValue.SUBORDER, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				isShowing();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				try {
					JSONObject json = new JSONObject(arg0.toString());
					int code = json.optInt("code");
					// On code 200 it moves to OrderSubmitSucceed and clears the route keys. Any
					// other code shows the server's "message" text, and a body that is not JSON is
					// only printed to the log.
					if (code == 200) {
						ActivityTools.goNextActivity(FreedomOrderMessage.this, OrderSubmitSucceed.class);
						sp_xy.edit().putString("gathersite", "").putString("way_points", "").putString("car_end", "").commit();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
}
