/*
 * Shows the detail screen for one canceled order, passed in under the "cancel" extra. onCreate
 * sets the layout, and init binds the views and click handlers. Each onResume reads the order
 * again and starts getRenter, which asks the server for the renter of that order number and fills
 * in the name, order number and avatar. It then rebuilds a one-group expandable list through
 * initData. Clicks either finish the screen, open YeelRefuse, or open YeelParticulars with the
 * order under "pending". init must come before onResume's work, because getRenter reads sp and the
 * views that init sets.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewCancelAdapter;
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
 * 
 * @Title:已取消订单
 *
 */
public class YeelCancelParticulars extends BaseActivity implements View.OnClickListener{

	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_quxiaodingdan;
	private ExpandableListView journeyorderPaticulars_expandableListView;
	private LinearLayout journeyorderpaticulars_linear_ynwt;
	private ImageView journeyorderparticulars_item_img;
	/**
	 * Shared ImageLoader instance, taken in init.
	 */
	private ImageLoader imageLoder = null;
	private SharedPreferences sp = null;
	private MyExpandableListViewCancelAdapter adapter;
	private TextView yeelorderparticulars_main_tvName,yeelorderparticulars_main_data,yeelorderparticulars_main_dingdanhao,yeelorderparticulars_main_tvckxq;
	/**
	 * Kept in step with child: group entry i holds the "num" and "g" keys for one header, and
	 * child entry i holds that header's rows.
	 */
	private List<HashMap<String, String>> group;
	private List<List<String>> child;
	private YeelCarAdvocatePending pending;
	private Renter renter;
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void getRenter() {
		// A fresh Renter is made for each request, so fields from an earlier reply are not carried
		// over when the new reply lacks them.
		renter  = new Renter();
		RequestParams rq = new RequestParams();
		rq.put("memberid", (new StringBuilder(String.valueOf(sp.getInt(
				"memberid", 0)))).toString());
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		ceartDialog();
		NearHttpClient.get(ConstantValue.GETRENTER,rq,new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
		    	// An empty body leaves the name, order number and avatar views unchanged.
		    	if (!(content.equals(""))) {
					try {
						JSONObject mJsonObject = new JSONObject(content.toString());
						// Renter fields are filled only when status is "yes". Otherwise they stay
						// unset, the StringUtils checks below skip them, and only the order number
						// is still written.
						if(mJsonObject.optString("status").equals("yes")){
							JSONObject renterJson = new JSONObject(mJsonObject.optString("renter"));
							renter.setRenter_id(renterJson.optString("id"));
							renter.setRenter_realname(renterJson.optString("realname"));
							renter.setRenter_mobile(renterJson.optString("mobile"));
							renter.setRenter_gender(renterJson.optString("gender"));
							renter.setRenter_avatar(renterJson.optString("avatar"));
						}
						if(!StringUtils.isEmpty(renter.getRenter_realname())){
							yeelorderparticulars_main_tvName.setText(renter.getRenter_realname());
						}
						if(!StringUtils.isEmpty(pending.getOrder_sn())){
							yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
						}
						if(!StringUtils.isEmpty(renter.getRenter_avatar())){
							// The avatar loads into the image view with options from
							// ImageLoaderUtil.getDisplayImageOptions(0, 160).
							imageLoder.displayImage(renter.getRenter_avatar(),journeyorderparticulars_item_img, ImageLoaderUtil.getDisplayImageOptions(0, 160));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			     
				}
			}
		});
	}
	protected void onResume() {
		super.onResume();
		// The order is read from the intent on every resume. getExtras() returns null when no
		// extras were passed, so this line needs the "cancel" extra that the list fragment
		// supplies.
		pending = (YeelCarAdvocatePending)this.getIntent().getExtras().getSerializable("cancel");
		// pending is set just above because both getRenter and initData read it; the renter reply
		// is handled in a later callback.
		getRenter();
		initData();
		if(!StringUtils.isEmpty(pending.getUse_date())){
			yeelorderparticulars_main_data.setText(pending.getUse_date());
		}
		// When isEmptyInt reports the status as set, every group collapses right after it expands,
		// so the single group cannot stay open.
		if(!StringUtils.isEmptyInt(pending.getStatus())){
			journeyorderPaticulars_expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				public void onGroupExpand(int groupPosition) {
					journeyorderPaticulars_expandableListView.collapseGroup(groupPosition);
				}
			});
		}
	}
	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		imageLoder = ImageLoader.getInstance();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan =  (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);
		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);
		yeelorderparticulars_main_tvckxq = (TextView)findViewById(R.id.yeelorderparticulars_main_tvckxq);
		yeelorderparticulars_main_tvName = (TextView) findViewById(R.id.yeelorderparticulars_main_tvName);
		yeelorderparticulars_main_data = (TextView)findViewById(R.id.yeelorderparticulars_main_data);
		yeelorderparticulars_main_dingdanhao = (TextView)findViewById(R.id.yeelorderparticulars_main_dingdanhao);
		// Removes the default expand and collapse arrow from the group headers.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null);
		journeyorderparticulars_item_img = (ImageView) findViewById(R.id.journeyorderparticulars_item_img);
		
		//标题
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("订单详情");
		// The refuse button is made visible here; tapping it opens YeelRefuse.
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		yeelorderparticulars_main_tvckxq.setOnClickListener(this);
	}
	private void initData() {
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		// Builds one group numbered "1" with a single child "1"; the adapter also receives pending
		// to render the rows.
		addInfo("1", "订单已取消",new String[]{"1"});
		adapter = new MyExpandableListViewCancelAdapter(this, group, child,pending);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	/**
	 * Appends a header map and its child list in the same step so that group and child indices
	 * stay aligned; an empty c gives a group with no children.
	 */
	private void addInfo(String num, String g,String[] c) {
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("num", num);
		temp.put("g", g);
		group.add(temp);
		List<String> child1 = new ArrayList<String>();
		for (int i = 0; i < c.length; i++) {
			child1.add(c[i]);
		}
		child.add(child1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan://拒绝
			ActivityTools.goNextActivity(this,YeelRefuse.class);
			break;
		case R.id.yeelorderparticulars_main_tvckxq:
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("pending", pending);
			// Passes the same order on under the key "pending" for YeelParticulars.
			ActivityTools.goNextActivity(YeelCancelParticulars.this,YeelParticulars.class,mBundle);
			break;
		}
	}
}
