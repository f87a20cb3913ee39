/*
 * Shows a car rental order from My Journey: the serialized "mycar" and "book" extras fill the car
 * and owner header and feed an eight-step expandable progress list. The order's status code
 * chooses the step that opens first. A listener then collapses any later step at once, so only the
 * current and earlier steps can be opened. Header clicks go through a single onClick that switches
 * on the view id; the phone row has its own listener that calls the owner.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyJourneyExpandableListViewAdapter;
import com.jaltalix.hunchelaila.adapter.MyJourneyParticulars;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的行程-租车详情
 */
public class JourneyOrderParticulars extends BaseActivity implements
		android.view.View.OnClickListener {
	/** 返回、详情、取消 */
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_quxiaodingdan;
	/** 列表 */
	private ExpandableListView journeyorderPaticulars_expandableListView;
	private MyJourneyExpandableListViewAdapter adapter;
	private List<HashMap<String, String>> group;
	private List<List<String>> child;
	/** 租客须知、电话联系车主 */
	private LinearLayout journeyorderpaticulars_linear_ynwt,
			journeyprderparticulars_main_phone;
	/** 车名及编号 */
	private TextView journeyorderpaticulars_main_tvname;
	/** 车的图片 */
	private ImageView journeyorderpaticulars_main_img;
	/** 车主姓名 */
	private TextView journeyorderpaticulars_main_carname;
	/** 车主手机号 */
	private TextView journeyorderpaticulars_main_carnumb;
	/** 车主的详情传过的对象 */
	private MyJourneyParticulars mycar;
	private ImageLoader imageLoader;
	/** 订单编号 */
	private TextView journeyorderpaticulars_main_order;
	/**
	 * Opened in init on the "is_login" file with mode 0 (private); ed writes to it when the renter
	 * notice is opened.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private SuitOrderbean book;
	/**
	 * Shared by the status mapping and the expand listener: it is the index of the last step the
	 * user may open.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		// Both must be set before any click reaches onClick, because the renter-notice branch
		// writes through ed.
		sp = getSharedPreferences("is_login", 0);
		ed = sp.edit();

		Bundle mBundle = this.getIntent().getExtras();
		mycar = (MyJourneyParticulars) mBundle.getSerializable("mycar");
		book = (SuitOrderbean) mBundle.getSerializable("book");

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);
		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);
		journeyorderpaticulars_main_tvname = (TextView) findViewById(R.id.journeyorderpaticulars_main_tvname);
		journeyorderpaticulars_main_img = (ImageView) findViewById(R.id.journeyorderpaticulars_main_img);
		journeyorderpaticulars_main_carname = (TextView) findViewById(R.id.journeyorderpaticulars_main_carname);
		journeyorderpaticulars_main_carnumb = (TextView) findViewById(R.id.journeyorderpaticulars_main_carnumb);

		journeyorderPaticulars_expandableListView.setGroupIndicator(null);
		journeyorderpaticulars_main_order = (TextView) findViewById(R.id.journeyorderpaticulars_main_order);
		journeyprderparticulars_main_phone = (LinearLayout) findViewById(R.id.journeyprderparticulars_main_phone);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("订单详情");

		car_returnname.setOnClickListener(this);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this);
		setTextOrderData();
		// 电话联系车主
		journeyprderparticulars_main_phone
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checked with StringUtils.isEmpty, as on other screens, so a null or
						// empty mobile skips the call.
						if (!StringUtils.isEmpty(mycar.getMobile())) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + mycar.getMobile()));
							startActivity(intent);
						}
					}
				});
	}

	// 行程详情 车主信息
	private void setTextOrderData() {
		if (!StringUtils.isEmpty(mycar.getCar_name())) {
			// Only the car name is checked; the number is appended after two spaces whatever its
			// value.
			journeyorderpaticulars_main_tvname.setText(mycar.getCar_name()
					+ "  " + mycar.getNumber());
		}
		if (!StringUtils.isEmpty(mycar.getImg_url())) {
			imageLoader.displayImage(mycar.getImg_url(),
					journeyorderpaticulars_main_img,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}
		if (!StringUtils.isEmpty(mycar.getRealname())) {
			journeyorderpaticulars_main_carname.setText(mycar.getRealname());
		}
		if (!StringUtils.isEmpty(mycar.getMobile())) {
			journeyorderpaticulars_main_carnumb.setText(mycar.getMobile());
		}
		if (!StringUtils.isEmpty(mycar.getOrder_sn())) {
			journeyorderpaticulars_main_order.setText(mycar.getOrder_sn());
		}
		// Runs before the status handling because expandGroup needs the adapter and its eight
		// groups in place.
		initData();
		if (!StringUtils.isEmpty(mycar.getStatus())) {
			// Maps server status codes to group positions (0-based): "2" (等待车主支付保证金) opens
			// group 2 ("车主支付保证金"), and "9" opens group 7, the last one. An unlisted code keeps
			// type 0 and opens the first group.
			if (mycar.getStatus().equals("2")) {
				type = 2;
			} else if (mycar.getStatus().equals("4")) {
				type = 3;
			} else if (mycar.getStatus().equals("5")) {
				type = 4;
			} else if (mycar.getStatus().equals("8")) {
				type = 5;
			} else if (mycar.getStatus().equals("6")) {
				type = 6;
			} else if (mycar.getStatus().equals("9")) {
				type = 7;
			}
			// The listener is added after this call, so opening the current step is never checked
			// against type.
			journeyorderPaticulars_expandableListView.expandGroup(type);
			journeyorderPaticulars_expandableListView
					.setOnGroupExpandListener(new OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// Example: status "4" gives type 3, so opening group 5 collapses it
							// again at once, while groups 0 to 3 stay openable. When the status is
							// empty, this listener is never installed and no group starts open.
							if (groupPosition > type) {
								journeyorderPaticulars_expandableListView
										.collapseGroup(groupPosition);
							}
						}
					});
		}

	}

	private void initData() {
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		// Each step gets a single child entry "1"; the group's position in this list is the index
		// that type refers to.
		addInfo("1", "租车订单提交成功", new String[] { "1" });
		addInfo("2", "等待租客支付订金", new String[] { "1" });
		addInfo("3", "车主支付保证金", new String[] { "1" });
		addInfo("4", "租客支付租金", new String[] { "1" });
		addInfo("5", "等待用车", new String[] { "1" });
		addInfo("6", "费用结算", new String[] { "1" });
		addInfo("7", "租客评价", new String[] { "1" });
		addInfo("8", "订单完成", new String[] { "1" });
		// The adapter gets mycar and book along with the lists.
		adapter = new MyJourneyExpandableListViewAdapter(
				JourneyOrderParticulars.this, group, child, mycar, book);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	private void addInfo(String num, String g, String[] dd) {
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("num", num);
		temp.put("g", g);
		// group and child are filled in step, so index n in each belongs to the same step.
		group.add(temp);

		List<String> dds = new ArrayList<String>();
		for (int i = 0; i < dd.length; i++) {
			dds.add(dd[i]);
		}
		child.add(dds);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan:
			cancellationOrder();
			break;
		// 租客须知
		case R.id.journeyorderpaticulars_linear_ynwt:
			// Stored as 7 under "html", and commit writes it synchronously before the next screen
			// is started; finish then closes this screen, so going back does not return here.
			ed.putInt("html", 7);
			ed.commit();
			ActivityTools.goNextActivity(JourneyOrderParticulars.this,
					JourneZuKeShuoMing.class);
			finish();
			break;
		default:
			break;
		}

	}

}
