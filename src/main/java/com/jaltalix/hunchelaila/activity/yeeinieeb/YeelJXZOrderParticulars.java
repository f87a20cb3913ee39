/*
 * Shows the progress of one ongoing order to the car owner as a seven-stage expandable timeline,
 * together with the renter's name, avatar, use date and order number. onCreate binds views and
 * click handlers through init. Every onResume then reads the order passed under the "JXZ" extra,
 * fetches the renter through getRenter, rebuilds the timeline with initData and expands the stage
 * that matches the order status. The pending order is shared by the network calls, the adapter and
 * the details screen, so onResume has to set it before any of them run. The phone row fetches the
 * renter again in getRenters and dials the returned mobile number directly.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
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
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewJXZAdapter;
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
 * 订单详情
 */
public class YeelJXZOrderParticulars extends BaseActivity implements
		View.OnClickListener {
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_quxiaodingdan; // 标题栏
	private ExpandableListView journeyorderPaticulars_expandableListView; // ExpandableListView
	private List<HashMap<String, String>> group; // 组集合
	private List<List<String>> child;// 子集合
	private MyExpandableListViewJXZAdapter adapter;
	private LinearLayout journeyorderpaticulars_linear_ynwt;// 约你玩推广页面
	private TextView yeelorderparticulars_main_tvckxq; // 查看详情
	private TextView yeelorderparticulars_main_tvName; // 租客名字
	private TextView yeelorderparticulars_main_data; // 用车时间
	private TextView yeelorderparticulars_main_dingdanhao; // 订单号
	private ImageView journeyorderparticulars_item_img; // 租客头像
	private ImageLoader imageLoder = null;
	private LinearLayout yeelorderparticulars_main_phone; // 联系租客
	/**
	 * Login preferences, assigned only in getRenter and getRenters; the promotion click handler
	 * relies on onResume having already assigned it.
	 */
	private SharedPreferences sp = null;
	/**
	 * Replaced by a new Renter on every fetch; its fields stay empty until a successful response
	 * fills them.
	 */
	private Renter renter; // 租客信息
	/**
	 * Order handed over by the list screen; it is read again from the intent extra on every
	 * onResume.
	 */
	private YeelCarAdvocatePending pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();

	}

	/**
	 * 租客信息接口
	 */
	private void getRenter() {
		sp = getSharedPreferences("is_login", 0);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		// With no stored login, memberid falls back to "0" and access_token to an empty string,
		// and the request is still sent.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		// Both callbacks call isShowing first, which pairs with this ceartDialog call.
		ceartDialog();
		NearHttpClient.get(ConstantValue.GETRENTER, rq,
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
						// An empty body, a status other than "yes", or a JSON error leaves the
						// header views unchanged.
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content
										.toString());
								if (object.optString("status").equals("yes")) {
									// If "renter" is absent, optString returns an empty string,
									// this constructor throws, and control goes to the catch
									// below.
									JSONObject json = new JSONObject(
											object.optString("renter"));
									renter.setRenter_id(json.optString("id"));
									renter.setRenter_realname(json
											.optString("realname"));
									renter.setRenter_mobile(json
											.optString("mobile"));
									renter.setRenter_gender(json
											.optString("gender"));
									renter.setRenter_avatar(json
											.optString("avatar"));
									// 赋值
									if (!StringUtils.isEmpty(renter
											.getRenter_realname())) {
										yeelorderparticulars_main_tvName
												.setText(renter
														.getRenter_realname());
									}
									// Writes the same order number that onResume has already set.
									if (!StringUtils.isEmpty(pending
											.getOrder_sn())) {
										yeelorderparticulars_main_dingdanhao
												.setText(pending.getOrder_sn()
														.toString());
									}
									if (!StringUtils.isEmpty(renter
											.getRenter_avatar())) {
										imageLoder.displayImage(
												renter.getRenter_avatar(),
												journeyorderparticulars_item_img,
												ImageLoaderUtil
														.getDisplayImageOptions(
																0, 160));
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});

	}

	/**
	 * Index of the furthest timeline group the order has reached. It is a field, so a status that
	 * matches no branch keeps the value from the previous onResume, which is 0 the first time.
	 */
	int type = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume; every later step in this method, and both renter requests,
		// use this object.
		pending = (YeelCarAdvocatePending) getIntent().getExtras()
				.getSerializable("JXZ");
		getRenter();
		if (!StringUtils.isEmpty(pending.getUse_date())) {
			yeelorderparticulars_main_data.setText(pending.getUse_date());
		}
		if (!StringUtils.isEmpty(pending.getOrder_sn())) {
			yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn()
					.toString());
		}

		// initData has to run before expandGroup, because it installs the adapter that supplies
		// the groups.
		initData();
		if (!StringUtils.isEmptyInt(pending.getStatus())) {
			// Maps order status to a group index: 4 to 2, 5 to 3, 8 to 4 and 6 to 5. For example,
			// status 5 gives type 3, which expands group 3, "等待用车", whose num is "4".
			if (pending.getStatus() == 4) {
				type = 2;
			} else if (pending.getStatus() == 5) {
				type = 3;
			} else if (pending.getStatus() == 8) {
				type = 4;
			} else if (pending.getStatus() == 6) {
				type = 5;
			}

			// Expanded before the listener below is installed, so this call is not limited by it.
			journeyorderPaticulars_expandableListView.expandGroup(type);

			// Each resume installs a new listener, and it reads type when it fires; with type 3,
			// tapping group 5 expands it and then collapses it at once.
			journeyorderPaticulars_expandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							// 超过当前进度的组不允许展开
							if (groupPosition > type) {
								journeyorderPaticulars_expandableListView
										.collapseGroup(groupPosition);
							}
						}
					});
		}
	}

	/*
	 * 初始化
	 */
	private void init() {
		imageLoder = ImageLoader.getInstance();
		car_returnname = (TextView) findViewById(R.id.car_returnname); // 返回
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName); // 页面标题
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan); // 取消订单

		journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);// ExpandableListView

		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt); // 约你玩车主推广

		yeelorderparticulars_main_tvckxq = (TextView) findViewById(R.id.yeelorderparticulars_main_tvckxq); // 查看订单详情
		yeelorderparticulars_main_tvName = (TextView) findViewById(R.id.yeelorderparticulars_main_tvName); // 租客姓名
		yeelorderparticulars_main_data = (TextView) findViewById(R.id.yeelorderparticulars_main_data); // 用车时间
		yeelorderparticulars_main_dingdanhao = (TextView) findViewById(R.id.yeelorderparticulars_main_dingdanhao); // 订单号
		journeyorderparticulars_item_img = (ImageView) findViewById(R.id.journeyorderparticulars_item_img); // 租客头像

		// Removes the default expand/collapse arrow.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null);

		yeelorderparticulars_main_phone = (LinearLayout) findViewById(R.id.yeelorderparticulars_main_phone);// 联系租客

		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);// 约你玩推广
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("订单详情");
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		yeelorderparticulars_main_tvckxq.setOnClickListener(this);
		yeelorderparticulars_main_phone.setOnClickListener(this);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this);
	}

	/**
	 * Builds new group and child lists on every call, so repeated resumes never duplicate stages;
	 * the adapter also receives pending.
	 */
	private void initData() {
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();

		// 组数据
		addInfo("1", "租客支付定金成功", new String[] { "1" });
		addInfo("2", "车主已接受订单", new String[] { "1" });
		addInfo("3", "等待租客支付租金", new String[] { "1" });
		addInfo("4", "等待用车", new String[] { "1" });
		addInfo("5", "费用结算", new String[] { "1" });
		addInfo("6", "租客评价", new String[] { "1" });
		addInfo("7", "订单完成", new String[] { "1" });

		adapter = new MyExpandableListViewJXZAdapter(YeelJXZOrderParticulars.this, group, child,pending);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	/**
	 * 增加一组信息
	 */
	private void addInfo(String num, String g, String[] c) {
		// Each call appends one entry to group and one to child, so group i and child i always
		// describe the same stage.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("num", num);
		map.put("g", g);
		group.add(map);

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < c.length; i++) {
			list.add(c[i]);
		}
		child.add(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname: // 返回
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan: // 取消订单
			cancellationOrder();
			break;
		case R.id.journeyorderpaticulars_linear_ynwt: // 约你玩推广
			// Stores html = 4 in the "is_login" preferences and commits it synchronously before
			// opening YeelCarZhuActivity.
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("html", 4);
			ed.commit();
			ActivityTools.goNextActivity(YeelJXZOrderParticulars.this,
					YeelCarZhuActivity.class);
			break;
		case R.id.yeelorderparticulars_main_tvckxq: // 查看详情
			Bundle mBundle = new Bundle();
			// Passes the same order on under the key "pending", which differs from the "JXZ" key
			// this screen receives.
			mBundle.putSerializable("pending", pending);
			ActivityTools.goNextActivity(YeelJXZOrderParticulars.this,
					YeelParticulars.class, mBundle);
			break;
		case R.id.yeelorderparticulars_main_phone: // 联系租客
			// Fetches the renter fresh on every tap rather than reusing the one loaded in
			// onResume.
			getRenters();
			break;
		default:
			break;
		}
	}

	/**
	 * 租客信息接口
	 */
	private void getRenters() {
		sp = getSharedPreferences("is_login", 0);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		ceartDialog();
		NearHttpClient.get(ConstantValue.GETRENTER, rq,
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
						// An empty body, a status other than "yes" or a parse error ends with
						// nothing more than the isShowing call; only onFailure shows a toast.
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content
										.toString());
								if (object.optString("status").equals("yes")) {
									JSONObject json = new JSONObject(
											object.optString("renter"));
									renter.setRenter_id(json.optString("id"));
									renter.setRenter_realname(json
											.optString("realname"));
									renter.setRenter_mobile(json
											.optString("mobile"));
									renter.setRenter_gender(json
											.optString("gender"));
									renter.setRenter_avatar(json
											.optString("avatar"));
									if (!StringUtils.isEmpty(renter
											.getRenter_mobile())) {
										/**
										 * 直接拨打电话
										 */
										Intent intents = new Intent(
												"android.intent.action.CALL",
												Uri.parse("tel:"
														+ renter
																.getRenter_mobile()
																.toString()));
										startActivity(intents);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});

	}
}
