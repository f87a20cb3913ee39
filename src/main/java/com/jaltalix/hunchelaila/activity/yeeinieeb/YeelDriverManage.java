/*
 * Car-owner back-office page that lists the drivers of the current car and opens the add-driver
 * page from the top-right icon. Each onResume sends a GET to ConstantValue.CARDRICER with
 * memberid, carid and access_token read from the is_login preferences. The list therefore reloads
 * on first open and again after returning from YeelAddDrivers. A successful response refills
 * mList, which the inner DriverAdapter reads directly, and notifyDataSetChanged then redraws the
 * ListView.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主小后台 驾驶员管理：本车的驾驶员列表，右上角进入添加驾驶员
 */
public class YeelDriverManage extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname, advancedserch_activity_tvName;
	private ImageView driver_img;// 添加驾驶员
	private ListView yeeinieeb_main_dricer_listview;
	/**
	 * Opened in init and read in netData; this order holds because onResume always runs after
	 * onCreate.
	 */
	private SharedPreferences sp = null;
	/** 驾驶员(name 姓名, mobile 手机号, license 驾驶证) */
	private List<JSONObject> mList = new ArrayList<JSONObject>();
	/**
	 * DriverAdapter reads the activity's mList directly. The list is refilled in place in
	 * onSuccess, followed by notifyDataSetChanged.
	 */
	private DriverAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeldricermanage);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		driver_img = (ImageView) findViewById(R.id.driver_img);
		yeeinieeb_main_dricer_listview = (ListView) findViewById(R.id.yeeinieeb_main_dricer_listview);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("驾驶员管理");
		driver_img.setVisibility(View.VISIBLE);
		car_returnname.setOnClickListener(this);
		driver_img.setOnClickListener(this);
		adapter = new DriverAdapter();
		yeeinieeb_main_dricer_listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车主小后台驾驶员管理页面");
		MobclickAgent.onResume(this);
		// 从添加驾驶员页面返回时重新加载
		netData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台驾驶员管理页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.driver_img:
			ActivityTools.goNextActivity(this, YeelAddDrivers.class);
			break;
		default:
			break;
		}
	}

	/** 获取驾驶员列表 */
	private void netData() {
		RequestParams rq = new RequestParams();
		// Missing preferences fall back to 0 for the ids and "" for the token. The ints become
		// strings by appending "", so carid 12 is sent as "12".
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// ceartDialog is called before the request, and isShowing is called from every callback
		// below, so it runs no matter how the request ends.
		ceartDialog();
		NearHttpClient.get(ConstantValue.CARDRICER, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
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
				if (StringUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					// Only status "yes" touches the list; any other status, an empty body or a
					// network failure keeps the previous list on screen.
					if (json.optString("status").equals("yes")) {
						mList.clear();
						// A null or absent drivers field yields an empty array, which clears the
						// list. Otherwise the array is reparsed from its text, and each element
						// likewise, so every element must be a JSON object.
						JSONArray array = json.isNull("drivers") ? new JSONArray() : new JSONArray(json.optString("drivers"));
						for (int i = 0; i < array.length(); i++) {
							mList.add(new JSONObject(array.optString(i)));
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A JSONException is only printed; no toast is shown to the user.
					e.printStackTrace();
				}
			}
		});
	}

	class DriverAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			JSONObject driver = mList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with a null parent, so the row is not attached here; the ListView adds
				// it itself.
				convertView = LayoutInflater.from(YeelDriverManage.this).inflate(R.layout.driver_item, null);
				holder.driver_item_name = (TextView) convertView.findViewById(R.id.driver_item_name);
				holder.driver_item_phone = (TextView) convertView.findViewById(R.id.driver_item_phone);
				holder.driver_item_imgrz = (ImageView) convertView.findViewById(R.id.driver_item_imgrz);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.driver_item_name.setText(driver.optString("name"));
			holder.driver_item_phone.setText(driver.optString("mobile"));
			// 上传了驾驶证的显示认证标记
			if (!StringUtils.isEmpty(driver.optString("license"))) {
				// Visibility is set in both branches because a recycled row may still carry the
				// badge state of the driver it showed before.
				holder.driver_item_imgrz.setVisibility(View.VISIBLE);
			} else {
				holder.driver_item_imgrz.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView driver_item_name, driver_item_phone;
			ImageView driver_item_imgrz;
		}
	}
}
