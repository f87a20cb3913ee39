/*
 * Shows five fixed engine-displacement ranges in a list and, when one is tapped, saves its text
 * under "pailiang" in the "price" preferences before closing. Data builds the list before init
 * runs, because init hands that list to the adapter.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.AddCarAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddPaiLiangActivity extends Activity {
	private ListView add_listview;
	private TextView car_returnname,advancedserch_activity_tvName;
	/**
	 * The fixed order of the ranges; a tapped row's position indexes straight into it, because the
	 * plain ListView has no header row.
	 */
	private List<String> list = null;
	private AddCarAdapter adapter = null;
	
	private SharedPreferences shar;
	private SharedPreferences.Editor edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addpailiang_main);
		ExitApplication.getInstance().addActivity(this);
		Data();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加车辆排量页面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加车辆排量页面");
		MobclickAgent.onPause(this);
	}
	private void Data() {
		list = new ArrayList<String>();
		
		list.add("2.0以下");
		list.add("2.1-2.5");
		list.add("2.5-3.0");
		list.add("3.0-5.0");
		list.add("5.0以上");
	}
	
	private void init() {
		shar = getSharedPreferences("price", Activity.MODE_PRIVATE);
		edit = shar.edit();
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("排量");
		add_listview = (ListView) this.findViewById(R.id.add_listview);
		adapter = new AddCarAdapter(AddPaiLiangActivity.this, list);
		add_listview.setAdapter(adapter);
		
		// Back closes the screen without writing anything.
		car_returnname.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		add_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				String str = list.get(position);
				// A fresh editor is taken, and commit writes synchronously, so the value is stored
				// before the screen closes.
				edit = shar.edit();
				edit.putString("pailiang",str).commit();
				finish();
			}
		});
	}
}
