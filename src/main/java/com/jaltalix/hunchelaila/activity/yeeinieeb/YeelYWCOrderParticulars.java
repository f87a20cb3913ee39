/*
 * Shows one order's details to the car owner, using the order object passed in the intent.
 * onResume reads that order and shows its use date and order number. It asks the server for the
 * renter and, on reply, fills in name, order number and avatar. It also builds a fixed seven-step
 * timeline in the ExpandableListView and opens the step that matches the order status. Clicks
 * either close the screen, open other screens, or fetch the renter again to dial the renter's
 * phone. The login SharedPreferences hold the member id and token sent with each request.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewYWCAdapter;
import com.jaltalix.hunchelaila.bean.Renter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主--已完成订单页面
 * 
 * @package com.jaltalix.hunchelaila.activity.yeeinieeb
 */
public class YeelYWCOrderParticulars extends BaseActivity implements View.OnClickListener {

	private TextView car_returnname; // 返回
	private TextView advancedserch_activity_tvName;
	private TextView addcar_tv_quxiaodingdan; // 取消订单
	private ExpandableListView journeyorderPaticulars_expandableListView; // 行程轨迹大列表ListView
	private LinearLayout journeyorderpaticulars_linear_ynwt; // 有问题
	private TextView yeelorderparticulars_main_tvckxq; // 订单详情
	private LinearLayout yeelorderparticulars_main_phone; // 电话
	private TextView yeelorderparticulars_main_tvName; // name
	private TextView yeelorderparticulars_main_data; // data
	private TextView yeelorderparticulars_main_dingdanhao; // dingdanhao
	private ImageView journeyorderparticulars_item_img; // 头像

	/**
	 * One map per timeline step, with keys "num" and "g"; the position in this list is the group
	 * index that expandGroup and the expand listener use.
	 */
	private List<HashMap<String, String>> group; // 大列表
	/**
	 * Parallel to group: entry i is the child list of step i, and here each holds the single
	 * string "1".
	 */
	private List<List<String>> child; // 行程轨迹小列表

	private MyExpandableListViewYWCAdapter adapter; // 适配器
	private YeelCarAdvocatePending pending;
	private ImageLoader imageLoder;
	private Renter renter;
	/**
	 * Set only inside getRenter and getRenters; the "有问题" click uses it, which works because
	 * onResume calls getRenter before any click can arrive.
	 */
	private SharedPreferences sp = null;
	/**
	 * Group index to open. It starts at 0 and becomes 6 only for status 9; it is never reset, so
	 * it keeps its value across later onResume calls.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		// Runs before onResume, so every view field is bound before onResume and the HTTP
		// callbacks write to them.
		init();
	}

	// 获取租客信息并显示姓名、订单号和头像
	private void getRenter() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		// Falls back to member id 0 and an empty token when nothing is stored; the id is sent as a
		// string.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn()); // 订单号
		// Each callback below calls isShowing() first, pairing with this ceartDialog() call, so
		// the pair runs on both success and failure.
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
				// An empty body skips all parsing, so no view changes beyond the isShowing() call.
				if (!content.equals("")) {
					try {
						JSONObject object = new JSONObject(content.toString());
						String status = object.optString("status"); // 获取status状态
						// When status is not "yes", renter stays the fresh empty Renter, so the
						// name and avatar checks below skip those views, but the order number is
						// still written.
						if (status.equals("yes")) {
							// optString returns the nested object as JSON text, which is parsed
							// again; a missing "renter" key yields "" and throws JSONException,
							// which skips every view update below.
							JSONObject json = new JSONObject(object.optString("renter"));
							renter.setRenter_id(json.optString("id")); // 租客Id
							renter.setRenter_realname(json.optString("realname")); // 真实姓名
							renter.setRenter_mobile(json.optString("mobile")); // 手机号
							renter.setRenter_gender(json.optString("gender")); // 性别
							renter.setRenter_avatar(json.optString("avatar")); // 头像
						}
						if (!StringUtils.isEmpty(renter.getRenter_realname())) {
							yeelorderparticulars_main_tvName.setText(renter.getRenter_realname());
						}
						if (!StringUtils.isEmpty(pending.getOrder_sn())) {
							yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
						}
						if (!StringUtils.isEmpty(renter.getRenter_avatar())) {
							imageLoder.displayImage(renter.getRenter_avatar(), journeyorderparticulars_item_img,
									ImageLoaderUtil.getDisplayImageOptions(0, 160));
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
		// Re-read on every resume from the "ywc" extra; the caller must pass a Bundle holding it,
		// or getExtras() returns null and this line throws.
		pending = (YeelCarAdvocatePending) getIntent().getExtras().getSerializable("ywc");
		/* 根据订单号查询租客的信息 */
		getRenter();

		/* 用车日期 */
		if (!StringUtils.isEmpty(pending.getUse_date())) {
			yeelorderparticulars_main_data.setText(pending.getUse_date());
		}

		/* 订单号 */
		if (!StringUtils.isEmpty(pending.getOrder_sn())) {
			// Written here right away and again in getRenter's success callback, so the number
			// shows even if the request fails.
			yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
		}

		/* 初始化列表数据 */
		initData();

		// 定位到行程轨迹对应的标题
		if (!StringUtils.isEmptyInt(pending.getStatus())) {
			// Status 9 maps to index 6, the seventh group "订单完成"; any other non-empty status
			// leaves type at 0, the first group.
			if (pending.getStatus() == 9) {
				type = 6; // 已完成
			}
			// Called before the listener is attached, so this expansion is not filtered by it.
			journeyorderPaticulars_expandableListView.expandGroup(type);
			journeyorderPaticulars_expandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// With type 6, only indices above 6 would collapse, and the seven
							// groups use indices 0–6, so any group the user taps stays open.
							if (type == 6) {
								if (groupPosition > type) {
									journeyorderPaticulars_expandableListView.collapseGroup(groupPosition);
								}
							} else {
								// With type 0 the test is groupPosition > -1, true for every
								// group: tapping group 2, for example, expands it and collapses it
								// at once.
								if (groupPosition > type - 1) {
									journeyorderPaticulars_expandableListView.collapseGroup(groupPosition);
								}
							}
						}
					});
		}
	}

	// 初始化相关属性
	private void init() {
		imageLoder = ImageLoader.getInstance();

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);
		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);
		yeelorderparticulars_main_tvckxq = (TextView) findViewById(R.id.yeelorderparticulars_main_tvckxq);
		yeelorderparticulars_main_tvName = (TextView) findViewById(R.id.yeelorderparticulars_main_tvName);
		yeelorderparticulars_main_data = (TextView) findViewById(R.id.yeelorderparticulars_main_data);
		yeelorderparticulars_main_dingdanhao = (TextView) findViewById(R.id.yeelorderparticulars_main_dingdanhao);
		journeyorderparticulars_item_img = (ImageView) findViewById(R.id.journeyorderparticulars_item_img);
		// Sets the list's own indicator to null, so any expand marker has to come from the
		// adapter's views.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null); // 去掉默认带的箭头
		yeelorderparticulars_main_phone = (LinearLayout) findViewById(R.id.yeelorderparticulars_main_phone);

		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);

		advancedserch_activity_tvName.setText("订单详情");

		// Made visible in code, then given the shared click handler that opens YeelRefuse.
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		addcar_tv_quxiaodingdan.setOnClickListener(this);

		yeelorderparticulars_main_tvckxq.setOnClickListener(this);
		yeelorderparticulars_main_phone.setOnClickListener(this);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this); // 有问题
	}

	// 给ExpandableListView赋值
	private void initData() {
		// Rebuilt on each call, and onResume calls this every time, so each resume builds a new
		// adapter over new lists.
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		addInfo("1", "租客支付订金成功", new String[] { "1" });
		addInfo("2", "车主已接受订单", new String[] { "1" });
		addInfo("3", "租客支付租金成功", new String[] { "1" });
		addInfo("4", "用车结束", new String[] { "1" });
		addInfo("5", "费用结算", new String[] { "1" });
		addInfo("6", "租客已评价", new String[] { "1" });
		addInfo("7", "订单完成", new String[] { "1" });
		// The adapter also receives pending, so it must be read from the intent before this method
		// runs.
		adapter = new MyExpandableListViewYWCAdapter(this, group, child, pending);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	/* 添加一个大列表项及其小列表项 */
	private void addInfo(String num, String g, String[] cArray) {
		HashMap<String, String> groupInfo = new HashMap<String, String>();
		groupInfo.put("num", num);
		groupInfo.put("g", g);
		group.add(groupInfo);

		List<String> childs = new ArrayList<String>();
		// Copies the array into its own list, so group i and child i are always added together and
		// stay aligned.
		for (int i = 0; i < cArray.length; i++) {
			childs.add(cArray[i]);
		}
		child.add(childs);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.car_returnname: // 返回
			finish();
			break;

		case R.id.addcar_tv_quxiaodingdan: // 取消订单
			/*
			 * 点击后跳转到取消订单页面
			 */
			ActivityTools.goNextActivity(YeelYWCOrderParticulars.this, YeelRefuse.class);
			break;

		case R.id.journeyorderpaticulars_linear_ynwt: // 有问题
			// Writes html=4 into the "is_login" preferences; commit() writes synchronously, so the
			// value is saved before the next screen starts.
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("html", 4); // 为html加值
			ed.commit();
			/*
			 * 点击后跳转帮助中心
			 */
			ActivityTools.goNextActivity(YeelYWCOrderParticulars.this, YeelCarZhuActivity.class);
			break;

		case R.id.yeelorderparticulars_main_tvckxq: // 查看详情
			/* 订单对象传值 */
			Bundle mBundle = new Bundle();
			// Passes the whole order under the key "pending" to YeelParticulars.
			mBundle.putSerializable("pending", pending);
			/*
			 * 点击后跳转于订单详情页面
			 */
			ActivityTools.goNextActivity(YeelYWCOrderParticulars.this, YeelParticulars.class, mBundle);
			break;

		case R.id.yeelorderparticulars_main_phone:
			// Fetches the renter again instead of using the renter loaded in onResume.
			getRenters();
			break;
		default:
			break;
		}
	}

	// 获取租客的手机号并拨打电话
	private void getRenters() {
		// Same request as getRenter, but the success path dials the phone instead of updating
		// views; the renter field is replaced again.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn()); // 订单号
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
				if (!content.equals("")) {
					try {
						JSONObject object = new JSONObject(content.toString());
						String status = object.optString("status"); // 获取status状态
						if (status.equals("yes")) {
							JSONObject json = new JSONObject(object.optString("renter"));
							renter.setRenter_id(json.optString("id")); // 租客Id
							renter.setRenter_realname(json.optString("realname")); // 真实姓名
							renter.setRenter_mobile(json.optString("mobile")); // 手机号
							renter.setRenter_gender(json.optString("gender")); // 性别
							renter.setRenter_avatar(json.optString("avatar")); // 头像
						}
						// Dials only when a mobile number came back; a failed status or missing
						// number does nothing after the dialog call.
						if (!StringUtils.isEmpty(renter.getRenter_mobile())) {
							// 隐式Intent，直接拨打电话
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
									+ renter.getRenter_mobile().toString()));
							// ACTION_CALL places the call directly and needs Android's CALL_PHONE
							// permission at runtime.
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
