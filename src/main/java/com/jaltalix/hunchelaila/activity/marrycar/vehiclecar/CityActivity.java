/*
 * Fetches every city station from the server into mList, tags each city with the letter the server
 * gives and sorts the list. It then copies the cities that match the search box into mShow, which
 * the list shows under letter headers. A city is chosen by tapping a row or the located-city line;
 * either way, chooseCity stores the name in the map_xy preferences and closes the page.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SortModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市：按首字母分组列出所有城市分站，也可以按名称查找或选定位到的城市。
 * 选中的城市存到 "map_xy" 的 "map_city"，首页 onResume 时读取。
 */
public class CityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText et; // 查找的城市名
	private TextView marray_car_city_dfname; // 定位到的城市
	private ListView marry_car_city_listview;
	private SharedPreferences sp = null;
	/** 全部城市(已按首字母排序) */
	private List<SortModel> mList = new ArrayList<SortModel>();
	/** 列表显示的城市 */
	private List<SortModel> mShow = new ArrayList<SortModel>();
	private CityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marry_car_city);
		ExitApplication.getInstance().addActivity(this);
		init();
		netData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择城市页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择城市页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		et = (EditText) findViewById(R.id.et);
		marray_car_city_dfname = (TextView) findViewById(R.id.marray_car_city_dfname);
		marry_car_city_listview = (ListView) findViewById(R.id.marry_car_city_listview);
		// The located city comes from map_citylocation in the same preferences; if nothing is
		// stored, the line is blank and tapping it does nothing.
		marray_car_city_dfname.setText(sp.getString("map_citylocation", ""));
		findViewById(R.id.marray_car_city_close).setOnClickListener(this);
		findViewById(R.id.btn).setOnClickListener(this);
		findViewById(R.id.marry_car_city_liear).setOnClickListener(this);
		adapter = new CityAdapter();
		marry_car_city_listview.setAdapter(adapter);
		marry_car_city_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marray_car_city_close: // 关闭
			finish();
			break;
		case R.id.btn: // 查找
			// The search runs only when the button is pressed, not as the user types.
			filterData(et.getText().toString().trim());
			break;
		case R.id.marry_car_city_liear: // 选定位到的城市
			String city = marray_car_city_dfname.getText().toString().trim();
			if (!StringUtils.isEmpty(city)) {
				chooseCity(city);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows index mShow, not mList, because the list shows the filtered cities.
		chooseCity(mShow.get(position).getName());
	}

	/** 保存选中的城市并关闭 */
	private void chooseCity(String city) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("map_city", city);
		// commit writes synchronously, so the city is saved before the page finishes.
		edit.commit();
		finish();
	}

	/** 列出名称或首字母含 text 的城市；text 为空时列出全部 */
	private void filterData(String text) {
		mShow.clear();
		for (SortModel city : mList) {
			// Name matches are substring and case-sensitive, while letter matches ignore case; so
			// searching b lists every city filed under B as well as names containing b.
			if (StringUtils.isEmpty(text) || city.getName().contains(text)
					|| city.getSortLetters().equalsIgnoreCase(text)) {
				mShow.add(city);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 获取所有城市分站 */
	private void netData() {
		ceartDialog();
		NearHttpClient.get(ConstantValue.CAR_CITY, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// isShowing is called on both outcomes; ceartDialog was called before the request.
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject json = new JSONObject(content);
					// Only code 200 replaces the list; any other code shows the server message and
					// keeps the current cities.
					if (json.optInt("code") == 200) {
						JSONArray array = new JSONArray(json.optString("data"));
						mList.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject js = array.getJSONObject(i);
							SortModel city = new SortModel();
							city.setId(js.optInt("id"));
							city.setName(js.optString("name"));
							// 首字母不是 A-Z 的归到 "#"
							String letter = js.optString("letter").toUpperCase();
							city.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
							mList.add(city);
						}
						Collections.sort(mList, new PinyinComparator());
						// Reapplies whatever is already in the search box so that mShow reflects
						// the new data; an empty box lists all cities.
						filterData(et.getText().toString().trim());
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 城市列表：每组首字母的第一行显示字母 */
	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mShow.size();
		}

		@Override
		public Object getItem(int position) {
			return mShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CityActivity.this).inflate(
						R.layout.marrycar_city_list_item, parent, false);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SortModel city = mShow.get(position);
			String letter = city.getSortLetters();
			// A header appears when the row starts a new letter run; for example, letters A, A, B
			// show headers on rows 0 and 2. Comparing with the row above also works for filtered
			// lists.
			if (position == 0 || !letter.equals(mShow.get(position - 1).getSortLetters())) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(letter);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			holder.name.setText(city.getName());
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView alpha; // 首字母
		TextView name; // 城市名
	}
}
