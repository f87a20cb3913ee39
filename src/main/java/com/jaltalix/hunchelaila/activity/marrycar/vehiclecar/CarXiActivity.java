/*
 * Lists the car series of one brand so the user can pick one. The brand id, brand name and an
 * mContent string arrive as extras, the series are fetched with the brand id, and a fixed "全部车系"
 * entry stays at the top of the list. Tapping a row writes the brand and the chosen series to the
 * "price" SharedPreferences and closes the screen; no result intent is set, so the choice is
 * passed back only through those preferences. The request is made only when the brand id passes
 * the isEmptyInt check.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.CityModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarXiActivity extends Activity {
	/** 返回的名字 **/
	private TextView car_returnname;
	/** 标题名字 **/
	private TextView advancedserch_activity_tvName;
	/** ListView的控件 **/
	private ListView carxi_main_listview;
	/** 数据 **/
	private List<CityModel> mList;
	/** dialog **/
	private ProgressDialogActivity dialog;
	/** 品牌ID **/
	private int car_id;
	/** 品牌数据 **/
	private String name,mContent;
	/** 数据保存 **/
	private SharedPreferences shar;
	/**
	 * Opened once in init; the click handler in Data commits through it, so init must run before
	 * Data.
	 */
	private SharedPreferences.Editor ed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carxi_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		Data();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("高級搜索车系页面"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长  
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("高級搜索车系页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息  
		MobclickAgent.onPause(this); 
	}
	private void Data() {
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		mList = new ArrayList<CityModel>();
		// This first entry has only a name, with no series id set, so picking it stores whatever
		// id CityModel holds by default.
		CityModel city = new CityModel();
		city.setSeries_name("全部车系");
		mList.add(city);
		/** 获取数据并保存 **/
		Bundle dle = getIntent().getExtras();
		mContent = dle.getString("mContent");
		car_id = dle.getInt("cartype");
		name = dle.getString("carname");
		// When isEmptyInt rejects the id, no request is made and no adapter is set, so the list
		// stays empty.
		if(!StringUtils.isEmptyInt(car_id)){
			RequestParams rq = new RequestParams();
			rq.put("bid", car_id+"");
			// Like the other screens, the progress dialog is shown on start and closed on the answer.
			NearHttpClient.get(ConstantValue.CAR_XI, rq, new AsyncHttpResponseHandler(){
				
				@Override
				public void onStart() {
					super.onStart();
					dialog.show();
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					dialog.dismiss();
					ActivityTools.toastShowFailure(getApplicationContext());
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					boolean empty = StringUtils.isEmpty(content);
					try {
						if(!empty){
							JSONObject object = new JSONObject(content);
							/** 总数 **/
							object.optInt("counts");
							// series is parsed from its string form; if the key is missing, an
							// empty string reaches new JSONArray, which throws, and the catch
							// closes the dialog and shows the failure toast.
							JSONArray array = new JSONArray(object.optString("series"));
							for(int i=0;i<array.length();i++){
								CityModel city = new CityModel();
								JSONObject js = new JSONObject(array.getString(i));
								//id
								city.setSeries_id(js.optInt("id"));
								city.setSeries_name(js.optString("name"));
								mList.add(city);
							}
							// The adapter and the click listener are attached only after every
							// series has parsed.
							dialog.dismiss();
							carxi_main_listview.setAdapter(new MyBaseCarXiAdapter());
							carxi_main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// A row is saved only when the brand name and that row's
									// series name are both non-empty; otherwise the tap does
									// nothing and the screen stays open. Picking the first entry
									// stores "全部车系" as the series together with the brand.
									if(!StringUtils.isEmpty(name) && !StringUtils.isEmpty(mList.get(position).getSeries_name())){
										ed.putString("mContent", mContent);
										ed.putInt("carpai_id", car_id);
										ed.putString("carpai", name);
										ed.putInt("carxi_id", mList.get(position).getSeries_id());
										ed.putString("carxi", mList.get(position).getSeries_name());
										// commit writes synchronously, so the values are stored
										// before finish closes the screen.
										ed.commit();
										finish();
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						ActivityTools.toastShowFailure(getApplicationContext());
					}
				}
			});
		}
	}
	private void init() {
		// Mode 0 is Context.MODE_PRIVATE.
		shar = this.getSharedPreferences("price", 0);
		ed = shar.edit();
		car_returnname = (TextView)findViewById(R.id.car_returnname);
		carxi_main_listview = (ListView)findViewById(R.id.carxi_main_listview);
		// The back label is hidden, so its click listener gets no taps while it stays hidden.
		car_returnname.setVisibility(View.GONE);
		advancedserch_activity_tvName = (TextView)findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_tvName.setText("车系");
		/** 点击事件 **/
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	}
	/** 车系的适配器 **/
	class MyBaseCarXiAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Counts the fixed first entry plus every parsed series; for example, twelve series
			// give 1 + 12 = 13 rows.
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityModel city = mList.get(position);
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is given; the holder stored in the tag
			// saves a findViewById call on reuse.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.marry_car_city_listview_item, null);
				holder.mTv = (TextView)convertView.findViewById(R.id.marry_car_city_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// A row with an empty series name keeps whatever text its view already had.
			if(!StringUtils.isEmpty(city.getSeries_name())){
				holder.mTv.setText(city.getSeries_name());
			}
			return convertView;
		}
		class ViewHolder{
			TextView mTv;
		}
	}
}
