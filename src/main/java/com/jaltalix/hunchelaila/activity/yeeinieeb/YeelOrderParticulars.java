/*
 * Shows one rental order's details to the car owner. On each resume the order is read from the
 * Intent's "pending" extra and its date and order number are filled in. The renter's name and
 * avatar are fetched from the server, and a seven-step progress list is built and expanded at the
 * order's status. Header buttons go back or confirm and post a refusal; other rows open screens or
 * refetch the renter to dial them. Requests use memberid and access_token from the "is_login"
 * preferences held in sp, which getRenter assigns during onResume before any click can read it.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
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
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewAdapter;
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单详情
 */
public class YeelOrderParticulars extends BaseActivity implements
		View.OnClickListener {
	private ExpandableListView journeyorderPaticulars_expandableListView; // 扩展列表
	private MyExpandableListViewAdapter adapter; // 自定义适配器
	private LinearLayout journeyorderpaticulars_linear_ynwt, yeelorderparticulars_main_phone;
	private TextView yeelorderparticulars_main_tvckxq, yeelorderparticulars_main_tvName, yeelorderparticulars_main_dingdanhao, yeelorderparticulars_main_data;
	/**
	 * One map per progress step, with keys "num" and "g"; its index lines up with child and with
	 * status minus one.
	 */
	private List<HashMap<String, String>> group; // 动态数组
	/**
	 * Children of each step, at the same index as the matching group entry.
	 */
	private List<List<String>> child; // 动态数组
	private TextView car_returnname, advancedserch_activity_tvName, addcar_tv_quxiaodingdan; // 头部文本
	private ImageLoader imageLoder = null ; // 加载图片
	private ImageView journeyorderparticulars_item_img = null; // 图片
	/**
	 * Assigned in getRenter and getRenters; noCancelOrder and the ynwt click read it without
	 * assigning it.
	 */
	private SharedPreferences sp = null; // 存储本地
	/**
	 * Reloaded from the Intent extras on every onResume, so all handlers use the order from the
	 * latest resume.
	 */
	private YeelCarAdvocatePending pending; // 订单
	/**
	 * Replaced by a new Renter on each request, so only the latest response's fields are read.
	 */
	private Renter renter ; // 租客数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelorderparticulars_mains);
		ExitApplication.getInstance().addActivity(this);
		// Views and listeners are bound once here; order data is loaded in onResume.
		init();
	}
	
//	 获取返回数据
	private void getRenter(){
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);//查询数据
		// Its fields are set only when the response status is "yes".
		renter = new Renter();
		RequestParams rq = new RequestParams();
		// A missing memberid falls back to 0 and is sent as the string "0".
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		// ceartDialog is called before the request, and both callbacks call isShowing.
		ceartDialog();
		NearHttpClient.get(ConstantValue.GETRENTER, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				isShowing();
				showToast();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// An empty body skips parsing and leaves the screen unchanged; the if guards only
				// the try block.
				if (!content.equals(""))
					try {
						JSONObject object = new JSONObject(content.toString());
						if (object.optString("status").equals("yes")) {
							// "renter" holds a nested JSON object. If it is missing, optString
							// gives "", which makes this constructor throw JSONException, caught
							// below.
							JSONObject json =new JSONObject(object.optString("renter")); 
							renter.setRenter_id(json.optString("id"));
							renter.setRenter_realname(json.optString("realname"));
							renter.setRenter_mobile(json.optString("mobile"));
							renter.setRenter_gender(json.optString("gender"));
							renter.setRenter_avatar(json.optString("avatar"));
						}
						// These checks run even when status is not "yes".
						if (!StringUtils.isEmpty(renter.getRenter_realname())) {
							yeelorderparticulars_main_tvName.setText(renter.getRenter_realname());
						}
						// Repeats the order number already set in onResume.
						if (!StringUtils.isEmpty(pending.getOrder_sn())) {
							yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
						}
						if (!StringUtils.isEmpty(renter.getRenter_avatar())) {
							imageLoder.displayImage(renter.getRenter_avatar(), journeyorderparticulars_item_img, ImageLoaderUtil.getDisplayImageOptions(0, 160));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		pending =(YeelCarAdvocatePending) getIntent().getExtras().getSerializable("pending");
		// The request is asynchronous, so the lines below run before its response arrives.
		getRenter();
		if (!StringUtils.isEmpty(pending.getUse_date())) {
			yeelorderparticulars_main_data.setText(pending.getUse_date());
		}
		if (!StringUtils.isEmpty(pending.getOrder_sn())) {
			yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
		}
		// Rebuilds the progress list and a new adapter on every resume, passing the current order.
		initData();
		// Status is 1-based: status 3 expands group index 2, "租客支付租金".
		if (!StringUtils.isEmptyInt(pending.getStatus())) {
			journeyorderPaticulars_expandableListView.expandGroup(pending.getStatus()-1);
			// Collapses any group past the current step right after it expands. With status 3,
			// groups 0 to 2 stay open and 3 to 6 snap shut. This limit is only installed when
			// status is not empty.
			journeyorderPaticulars_expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					if (groupPosition > pending.getStatus() - 1) {
						journeyorderPaticulars_expandableListView.collapseGroup(groupPosition);
					}
				}
			});
		}
	}

	private void init() {
		imageLoder = ImageLoader.getInstance() ;
		// The shared loader is initialised with a default configuration each time the activity is
		// created.
		imageLoder.init(ImageLoaderConfiguration.createDefault(this));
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
		// Hides the default expand arrow on group rows.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null);
		yeelorderparticulars_main_phone = (LinearLayout) findViewById(R.id.yeelorderparticulars_main_phone);
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("订单详情");
		// The header's right-hand text is shown and used as the refuse-order button.
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		addcar_tv_quxiaodingdan.setText("拒接订单");
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		yeelorderparticulars_main_tvckxq.setOnClickListener(this);
		yeelorderparticulars_main_phone.setOnClickListener(this);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this);
	}

	private void initData() {
		// Fresh lists on each call, so repeated resumes don't append the seven steps again.
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		// Seven steps in status order, each with a single child "1". The position of each step
		// must match its status value minus one for the expand logic in onResume.
		addInfo("1", "租客支付定金成功", new String[] { "1" });
		addInfo("2", "等待车主接受订单", new String[] { "1" });
		addInfo("3", "租客支付租金", new String[] { "1" });
		addInfo("4", "等待用车", new String[] { "1" });
		addInfo("5", "费用结算", new String[] { "1" });
		addInfo("6", "租客评价", new String[] { "1" });
		addInfo("7", "订单完成", new String[] { "1" });
		adapter = new MyExpandableListViewAdapter(this, group, child,pending);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	private void addInfo(String num, String groupName,
			String[] children) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("num", num);
		map.put("g", groupName);
		group.add(map);
		List<String> list = new ArrayList<String>();
		// Copies the child values into a new list for this step.
		for (int i = 0; i < children.length; i++)
			list.add(children[i]);
		child.add(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan:
			cancellationOrders();
			break;
		case R.id.journeyorderpaticulars_linear_ynwt:
			// Writes html = 4 into the login preferences. commit stores it synchronously before
			// the next screen is opened.
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("html", 4);
			ed.commit();
			ActivityTools.goNextActivity(this, YeelCarZhuActivity.class);
			break;
		case R.id.yeelorderparticulars_main_tvckxq:
			Bundle mBundle = new Bundle();
			// Hands the same order on to the particulars screen under the same "pending" key.
			mBundle.putSerializable("pending", pending);
			ActivityTools.goNextActivity(this, YeelParticulars.class,mBundle);
			break;
		case R.id.yeelorderparticulars_main_phone:
			// Fetches the renter again instead of reusing the earlier response, then dials.
			getRenters();
			break;
		default:
			break;
		}

	}
	
	// 获取返回联系电话号码
		private void getRenters(){
			// Builds the same request as getRenter; only the success handling differs.
			sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);//查询数据
			renter = new Renter();
			RequestParams rq = new RequestParams();
			rq.put("memberid", sp.getInt("memberid", 0)+"");
			rq.put("access_token", sp.getString("access_token", ""));
			rq.put("ordersn", pending.getOrder_sn());
			ceartDialog();
			NearHttpClient.get(ConstantValue.GETRENTER, rq, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable throwable, String content) {
					super.onFailure(throwable, content);
					isShowing();
					showToast();
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					isShowing();
					if (!content.equals(""))
						try {
							JSONObject object = new JSONObject(content.toString());
							if (object.optString("status").equals("yes")) {
								JSONObject json =new JSONObject(object.optString("renter")); 
								renter.setRenter_id(json.optString("id"));
								renter.setRenter_realname(json.optString("realname"));
								renter.setRenter_mobile(json.optString("mobile"));
								renter.setRenter_gender(json.optString("gender"));
								renter.setRenter_avatar(json.optString("avatar"));
							}
							// Dials only when a mobile number came back. Otherwise the tap ends
							// with no visible result. ACTION_CALL places the call directly and
							// needs the CALL_PHONE permission.
							if (!StringUtils.isEmpty(renter.getRenter_mobile())) {
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + renter.getRenter_mobile().toString()));  
				                startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			});
		}
	
	/**
	 * 拒绝预约 提示框
	 */
	public void cancellationOrders() {
		// show() runs before setContentView; the two buttons are then looked up in the custom
		// layout.
		final AlertDialog dialog = new AlertDialog.Builder(YeelOrderParticulars.this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_cancel_orders);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts the refusal request and dismisses the dialog; the request
						// finishes on its own.
						noCancelOrder();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog.
						dialog.dismiss();
					}
				});
	}
	
	// 拒绝预约
		public void noCancelOrder() {
			// Uses sp as assigned by getRenter during onResume.
			RequestParams rq = new RequestParams();
			rq.put("memberid", sp.getInt("memberid", 0) + "");
			rq.put("access_token", sp.getString("access_token", ""));
			// This endpoint takes "order_sn", while the renter lookup sends "ordersn".
			rq.put("order_sn", pending.getOrder_sn());
			ceartDialog();
			NearHttpClient.post(getApplicationContext(),ConstantValue.REFUSE, rq, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable throwable, String content) {
					super.onFailure(throwable, content);
					// On failure a toast is shown and the screen stays open.
					showToast();
					isShowing();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					isShowing();
					if (!content.equals(""))
						try {
							JSONObject json = new JSONObject(content.toString());
							if (json.optString("status").equals("yes")) {
								// On success the server's message is shown and the screen closes.
								// Any other status shows the message and keeps the screen open.
								showToast(json.optString("message"));
								finish();
							}else{
								showToast(json.optString("message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
			});
		}

}
