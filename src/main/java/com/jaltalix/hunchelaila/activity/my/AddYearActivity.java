/*
 * Loads registration years from the server and lets the user pick one, saving its id and numeric
 * name under "year_id" and "year_name" in the "price" preferences. init finds the views and wires
 * the handlers first, and netDate then starts the request, because the success callback sets the
 * adapter on the list view that init found. Only that callback fills mList, and both the adapter
 * and the click handler read from it.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.YearsModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddYearActivity extends BaseActivity {
	private XListView addyer_main_listview;
	private TextView car_returnname,advancedserch_activity_tvName;
	
	/**
	 * Created empty in netDate before the request is sent, so it is not null once onCreate
	 * returns; it stays empty until a successful response is parsed.
	 */
	private List<YearsModel> mList = null;
	
	private SharedPreferences shar;
	private SharedPreferences.Editor edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addyear_main);
		ExitApplication.getInstance().addActivity(this);
		
		init();
		netDate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加车辆注册年份页面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加车辆注册年份页面");
		MobclickAgent.onPause(this);
	}
	
	private void init() {
		shar = getSharedPreferences("price", Activity.MODE_PRIVATE);
		edit = shar.edit();
		
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		addyer_main_listview = (XListView) this.findViewById(R.id.addyer_main_listview);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("注册年份");
		// Pull-to-refresh and load-more are both off, so the list is loaded once per screen.
		addyer_main_listview.setPullRefreshEnable(false);
		addyer_main_listview.setPullLoadEnable(false);
		
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addyer_main_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int location, long arg3) {
				// 列表首项为下拉头部，数据下标需减一
				edit.putInt("year_id", mList.get(location - 1).getId());
				// The name is an int year and is stored with putInt like the id; commit writes
				// both before the screen closes.
				edit.putInt("year_name",mList.get(location - 1).getName());
				edit.commit();
				finish();
			}
		});
	}
	
	private void netDate() {
		mList = new ArrayList<YearsModel>();
		ceartDialog();
		// A GET with no parameters; ceartDialog is called first, and isShowing is called on
		// failure or on a non-empty response.
		NearHttpClient.get(ConstantValue.CAR_YEAR, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String errorResponse) {
				super.onFailure(error, errorResponse);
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
				// An empty body skips parsing, so no adapter is set and the list stays blank.
				boolean bool = StringUtils.isEmpty(content);
				try {
				if (!bool) {
					isShowing();
						JSONObject json = new JSONObject(content);
						int counts = json.optInt("counts");
						// optString returns the "years" field as text whether the server sends an
						// array or a string holding one, and JSONArray parses that text back into
						// an array.
						String years = json.optString("years");
						JSONArray array = new JSONArray(years);
						for (int i = 0; i < array.length(); i++) {
							YearsModel yeas = new YearsModel();
							String yea = array.getString(i);
							// Each element is parsed as an object, and optInt turns a missing id
							// or name into 0; e.g. {"id":3,"name":2015} gives a row that shows
							// 2015.
							JSONObject js = new JSONObject(yea);
							int id = js.optInt("id");
							int name = js.optInt("name");
							yeas.setId(id);
							yeas.setName(name);
							mList.add(yeas);
						}
						// The adapter is set only after the whole array is parsed; a JSONException
						// partway through leaves it unset.
						AddYearAdapter adapter = new AddYearAdapter();
						addyer_main_listview.setAdapter(adapter);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
	}
	
	class AddYearAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the YearsModel.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler; 
			YearsModel year = mList.get(position);
			// Rows are recycled: a new row is inflated only when no old view is offered, and its
			// holder is kept in the view's tag.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.addcar_item, null);
				hodler.addcar_item_tvName = (TextView) convertView.findViewById(R.id.addcar_item_tvName);
				convertView.setTag(hodler);
			} else{
				hodler = (ViewHodler) convertView.getTag();
			}
			// Appending "" turns the int year into text, because setText with a bare int would be
			// taken as a resource id.
			hodler.addcar_item_tvName.setText(year.getName()+"");
			
			return convertView;
		}
		
		class ViewHodler {
			TextView addcar_item_tvName;
		}
	}
}
