/*
 * Shows a refusal-reason screen with four rows, each backed by a map holding only a "select" flag,
 * and keeps at most one row selected. initData builds the rows with the first one selected and
 * attaches the adapter. Each row click toggles that row's radio button, records the new state and
 * clears every other row. The back label finishes the activity.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.YeelRefuserAdapter;
import com.jaltalix.hunchelaila.bean.RefuserViewHolder;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YeelRefuse extends BaseActivity implements View.OnClickListener {

	private XListView yeelrefuse_activity_listview;
	private TextView advancedserch_activity_tvName, car_returnname;
	private List<HashMap<String, String>> mList = null;
	private YeelRefuserAdapter	adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelrefuse_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		// initData needs the list view that init binds, so this order matters.
		initData();
	}

	private void initData() {
		mList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < 4; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			if(i==0){
			map.put("select","true");
			}else{
			map.put("select","false");
			}
			mList.add(map);
		}
		 adapter = new YeelRefuserAdapter(getApplicationContext(),mList);
	     yeelrefuse_activity_listview.setAdapter(adapter);
	     yeelrefuse_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	 @Override
	    	 public void onItemClick(AdapterView<?> parent, View view, int position,
	        		long id) {
	        	 // Each row view must carry a RefuserViewHolder as its tag. The radio button's
	        	 // state, not the map, decides the new flag.
	        	 RefuserViewHolder pay = (RefuserViewHolder) view.getTag();
	                pay.yeel_listview_item_radiobut.toggle();
	                // Positions are shifted by one, so tapping position 2 edits mList index 1.
	                HashMap<String, String> map =  mList.get(position -1);
	                if (pay.yeel_listview_item_radiobut.isChecked()) {
	                	map.put("select","true");
	                	adapter.netyfData();
	                }else{
	                	map.put("select","false");
	                	adapter.netyfData();
	                }
	                // Every other row is set to false. After a click, either the tapped row alone
	                // is true or, if it was unchecked, none is.
	                for(int i = 0;i<mList.size();i++){
	                	if(i!=position-1){
	                		mList.get(i).put("select","false");
	                	}
	                }
	                adapter.netyfData();
	             }
			});
	}

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		yeelrefuse_activity_listview = (XListView) findViewById(R.id.yeelrefuse_activity_listview);
		
			yeelrefuse_activity_listview.setPullRefreshEnable(false);
			yeelrefuse_activity_listview.setPullLoadEnable(false);
			
			car_returnname.setText("返回");
			car_returnname.setOnClickListener(this);
			advancedserch_activity_tvName.setText("拒绝原因");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		}
	}
}
