/*
 * Shows one list of search options, picked by the integer "car_xuan" in the "price" preferences.
 * The tapped option is written back to the same preferences under a key for that list, and the
 * screen closes. On each resume, onResume calls one car_ method, which fills the shared list with
 * fixed strings, sets the title and installs a click listener; the list is then wrapped in a
 * MyAdvancedBaseAdapter. Value 2 instead fetches colors from the server into mLists and shows them
 * through MyCarColorBaseAdapter. onPause empties list so the next resume does not append a second
 * copy of the options.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyAdvancedBaseAdapter;
import com.jaltalix.hunchelaila.bean.CityModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedCarType extends Activity{
	  /**
	   * Preferences file "price", opened in init; read for "car_xuan" and "addcartype", and
	   * written with the chosen option.
	   */
	  private  SharedPreferences shar;
	  private ListView advanced_car_listview; 
	/**
	 * Fixed options for the current mode, filled in onResume and cleared in onPause; click
	 * listeners index it by row position, so its order must match the adapter's rows.
	 */
	private List<String> list;
	private TextView advancedserch_activity_tvName;
	private LinearLayout advancedserch_activity_return;
	private Editor edit;
	private TextView car_returnname;
	/**
	 * Color rows parsed from the server response, cleared before each parse so a repeated load
	 * does not double them.
	 */
	private List<CityModel> mLists;
	/**
	 * Shown when the color request starts and dismissed on failure, on finish and after a
	 * successful parse.
	 */
	private ProgressDialogActivity dialog;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must come before setContentView, because window features cannot be requested once content
	// has been added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	ExitApplication.getInstance().addActivity(this);
	setContentView(R.layout.advanced_car_type);
	// Runs after setContentView because init looks up views in the inflated layout.
	init();
}
/**
 * Fetches CAR_COLOR with no parameters and expects an object whose "colors" is an array of objects
 * with "id" and "name"; e.g. {"colors":[{"id":3,"name":"x"}]} gives one CityModel with id 3 and
 * color "x".
 */
private void colorData() {
	NearHttpClient.get(ConstantValue.CAR_COLOR,null, new AsyncHttpResponseHandler(){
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
		public void onFinish() {
			super.onFinish();
			dialog.dismiss();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// An empty body sets no adapter, so the list keeps whatever it showed before.
			if(StringUtils.isEmpty(content)){
			
			}else{
				try {
					JSONObject json=	new JSONObject(content);
					json.optInt("counts");
					String color=json.optString("colors");
					// If "colors" is missing, optString returns "" and the JSONArray constructor
					// throws, which the catch below handles.
					JSONArray cloor=new JSONArray(color);
					// drop colors loaded on an earlier resume
					mLists.clear();
				for(int j=0;j<cloor.length();j++){
					String carcolor=cloor.optString(j);
					JSONObject carcolor1=new JSONObject(carcolor);
					CityModel mo=new CityModel();
					mo.setColors_id(carcolor1.optInt("id"));
					mo.setColors_color(carcolor1.optString("name"));
					mLists.add(mo);	
				}
					dialog.dismiss();
					// The adapter is attached only after the loop, so getCount sees the full
					// mLists.
					MyCarColorBaseAdapter mycar=new MyCarColorBaseAdapter();
					advanced_car_listview.setAdapter(mycar);
					advanced_car_listview.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// Positions map one-to-one onto mLists because MyCarColorBaseAdapter
							// draws row n from mLists.get(n).
							String txt=mLists.get(position).getColors_color();
							edit=shar.edit();
							// commit writes synchronously, so the value is stored before finish
							// closes the screen.
							edit.putString("color", txt).commit();
							finish();
						
					}});
					
				
				} catch (JSONException e) {
					// On a parse error no adapter is set, so no color rows appear.
					e.printStackTrace();
				}
			}
		}
	});

}
	/**
	 * Creates the dialog, both lists and the preferences, then looks up views; tapping
	 * car_returnname closes the screen without writing anything.
	 */
	private void init() {
		dialog=new ProgressDialogActivity(this);
		dialog.setMessage();
		mLists=new ArrayList<CityModel>();
		list=new ArrayList<String>();
		shar=AdvancedCarType.this.getSharedPreferences("price", Context.MODE_PRIVATE);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_return=(LinearLayout) findViewById(R.id.advancedserch_activity_return);
		advanced_car_listview = (ListView) findViewById(R.id.advanced_car_listview);
		car_returnname=(TextView) findViewById(R.id.car_returnname);
		car_returnname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	

		@Override 
	protected void onResume() {  
			super.onResume();
			MobclickAgent.onPageStart("\u9ad8\u7ea7\u641c\u7d22");
			MobclickAgent.onResume(AdvancedCarType.this);
		// "car_xuan" picks which option list this screen shows
		if(shar.getInt("car_xuan", 0)==0){
			car_price();
			// Built after car_price has filled list, so the adapter sees all seven options.
			MyAdvancedBaseAdapter mo=new MyAdvancedBaseAdapter(AdvancedCarType.this,list);
			advanced_car_listview.setAdapter(mo);
		}else if(shar.getInt("car_xuan", 0)==1){
			car_type();
			MyAdvancedBaseAdapter mo=new MyAdvancedBaseAdapter(AdvancedCarType.this,list);
			advanced_car_listview.setAdapter(mo);
		}else if(shar.getInt("car_xuan", 0)==2){
			// No adapter is set here; colorData sets one once the response arrives.
			car_color();
		}else if(shar.getInt("car_xuan", 0)==3){
			car_tianchuang();
			MyAdvancedBaseAdapter mo=new MyAdvancedBaseAdapter(AdvancedCarType.this,list);
			advanced_car_listview.setAdapter(mo);
		}else if(shar.getInt("car_xuan", 0)==4){
			car_pingjia();
			MyAdvancedBaseAdapter mo=new MyAdvancedBaseAdapter(AdvancedCarType.this,list);
			advanced_car_listview.setAdapter(mo);
		}else if(shar.getInt("car_xuan", 0)==5){
			car_zairen();
			MyAdvancedBaseAdapter mo=new MyAdvancedBaseAdapter(AdvancedCarType.this,list);
			advanced_car_listview.setAdapter(mo);
		}
		// For value 1 only the return label changes; otherwise the title is also overwritten,
		// replacing the text the car_ method set.
		if(shar.getInt("addcartype", 0)==1){
			car_returnname.setText("\u8f66\u8f86\u8d44\u6599");
		}else{
			car_returnname.setText("\u9ad8\u7ea7\u641c\u7d22");
			advancedserch_activity_tvName.setText("\u9ad8\u7ea7\u641c\u7d22");
		}
	}
	/**
	 * Three fixed seat counts; the choice is stored as a string under "zairen".
	 */
	private void car_zairen() {
		advancedserch_activity_tvName.setText("\u8f66\u8f7d\u4eba\u6570");
		list.add("2");
		list.add("5");
		list.add("7");
		advanced_car_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String zairen=list.get(arg2);
				edit=shar.edit();
				edit.putString("zairen",zairen).commit();
				finish();
			}
		});
		
	}
		/**
		 * Six fixed rating options; the choice is stored under "pingjia".
		 */
		private void car_pingjia() {
			advancedserch_activity_tvName.setText("\u8bc4\u4ef7");
			list.add("\u5168\u90e8\u8bc4\u4ef7");
			list.add("\u4e94\u9897\u661f");
			list.add("\u56db\u9897\u661f");
			list.add("\u4e09\u9897\u661f");
			list.add("\u4e24\u9897\u661f");
			list.add("\u4e00\u9897\u661f");
			advanced_car_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					String pingjia=list.get(arg2);
					edit=shar.edit();
					edit.putString("pingjia", pingjia).commit();
					finish();
				}
			});
			
		}
		/**
		 * Four fixed options; the choice is stored under "tianchuang".
		 */
		private void car_tianchuang() {
			advancedserch_activity_tvName.setText("\u5929\u7a97");
			list.add("\u65e0\u5929\u7a97");
			list.add("\u6807\u51c6\u5929\u7a97");
			list.add("\u5168\u666f\u5929\u7a97");
			list.add("\u655e\u7bf7");
			advanced_car_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					String tianchuang=list.get(arg2);
					edit=shar.edit();
					edit.putString("tianchuang", tianchuang).commit();
					finish();
				}
			});
			
		}
		/**
		 * Only sets the title; the rows and click listener come from colorData's asynchronous
		 * response.
		 */
		private void car_color() {
			advancedserch_activity_tvName.setText("\u989c\u8272");
			colorData();
			
		}
		@Override
		protected void onPause() {
			super.onPause();
			// Without this clear, each resume would append the same options again and the rows
			// would repeat.
			list.clear();
			MobclickAgent.onPageEnd("\u9ad8\u7d1a\u641c\u7d22"); 
			MobclickAgent.onPause(AdvancedCarType.this);  
		}
		/**
		 * Eight fixed type options; the choice is stored under "type".
		 */
		private void car_type() {
			advancedserch_activity_tvName.setText("\u8f66\u578b");
			list.add("\u5168\u90e8\u8f66\u578b");
			list.add("\u4e2d\u6863\u8f7f\u8f66");
			list.add("\u9ad8\u6863\u8f7f\u8f66");
			list.add("\u8c6a\u534e\u8f7f\u8f66");
			list.add("SUV");
			list.add("\u52a0\u957f");
			list.add("\u8dd1\u8f66");
			list.add("\u4e2a\u6027\u8f66");
			advanced_car_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					String type=list.get(arg2);
					edit=shar.edit();
					edit.putString("type", type).commit();
					finish();
					
				}
			});
			
		}
		/**
		 * Seven fixed price ranges; the choice is stored under "txt".
		 */
		private void car_price() {
			advancedserch_activity_tvName.setText("\u8f66\u8f86\u4ef7\u503c");
			list.add("\u4e0d\u9650\u5236");
			list.add("0-20\u4e07");
			list.add("20-40\u4e07");
			list.add("40-80\u4e07");
			list.add("80-150\u4e07");
			list.add("150-300\u4e07");
			list.add("300\u4e07\u4ee5\u4e0a");
			advanced_car_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					String txt=list.get(arg2);
					edit=shar.edit();
					edit.putString("txt", txt).commit();
					finish();
				}
			});
			
		}
		/**
		 * Draws one row per entry of mLists, showing its color name; getItem and getItemId both
		 * return the position rather than the model.
		 */
		class MyCarColorBaseAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return mLists.size();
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
			CityModel	mo=mLists.get(position);
			ViewHolder mHolder=null;
				// Reuses recycled rows; the ViewHolder kept in the view's tag spares a
				// findViewById call for each row bound.
				if(convertView==null){
					mHolder=new ViewHolder();
					 convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_advancedcar_item, null);
					 mHolder.tv=(TextView) convertView.findViewById(R.id.my_advancedcar_listview_tvname);
					 convertView.setTag(mHolder);
				}else{
					 mHolder=(ViewHolder) convertView.getTag();
				}
				mHolder.tv.setText(mo.getColors_color());
				return convertView;
			}
			class ViewHolder{
				TextView tv;
			}
			
		}
		
	}
