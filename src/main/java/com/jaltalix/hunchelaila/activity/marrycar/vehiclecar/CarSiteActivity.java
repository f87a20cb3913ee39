/*
 * Shows where one car is on an AMap 2D map. The x and y extras become a LatLng, and a marker with
 * the location title and a custom icon is placed there with its info window open. The camera then
 * animates to that point. The map view is created in onCreate, and its lifecycle is passed on from
 * onResume, onPause, onSaveInstanceState and onDestroy, next to the Umeng page tracking.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class CarSiteActivity extends Activity {
	private MapView mapView;
	private AMap aMap;
	private LatLng latlng;
	private Marker marker;
	/**
	 * Boxed, so both stay null until coordinates pass the check in init.
	 */
	private Double x=null;
	private Double y=null;
	private String location;
	/** 返回键 **/
	private TextView car_returnname,advancedserch_activity_tvName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carsite_main);
		ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		
	}
	/** 控件初始化 **/
	private void init() {
		if (aMap == null) {
			// init relies on mapView.onCreate having run first in onCreate, so that getMap can
			// return the map.
			aMap = mapView.getMap();
		}
		Bundle map = getIntent().getExtras();
		// Coordinates are used only when both x and y pass the emptiness check; otherwise latlng
		// stays null and no marker or camera move is made below.
		if(!StringUtils.isEmptydouble(map.getDouble("x")) && !StringUtils.isEmptydouble(map.getDouble("y"))){
			x = map.getDouble("x");
			y = map.getDouble("y");
			// LatLng takes the latitude first, so x is used as the latitude and y as the
			// longitude.
			latlng = new LatLng(x, y);
			location = map.getString("location");
		}
		car_returnname = (TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView)findViewById(R.id.advancedserch_activity_tvName);
		
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆地点");
		/** 点击事件 **/
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		/** 获取数据信息显示 **/
		if (latlng == null) {
			// Without coordinates, the title and back label are still set up, but the map keeps
			// its default view.
			return;
		}
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latlng);
		markerOption.title(location);
		markerOption.draggable(true);
		markerOption.visible(true);
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_bg_map)));
		marker = aMap.addMarker(markerOption);//加入窗口
		marker.showInfoWindow();
		// Zoom 13, tilt 0, bearing 30, animated over 2000 ms by changeCamera.
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 13, 0, 30)),null);
	}
	/**
	 * A null callback means nothing runs when the animation ends or is cancelled.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 2000, callback);//地图移动到指定位置
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆详情地点"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
		// The MapView gets the same resume, pause and destroy calls as the activity, so the map
		// follows the screen's lifecycle.
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆详情地点"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息  
		MobclickAgent.onPause(this); 
		mapView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map save its own state into the bundle that comes back to mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
