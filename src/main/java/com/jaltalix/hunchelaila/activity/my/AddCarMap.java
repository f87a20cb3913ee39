/*
 * Lets the user pick where a car is by moving the map under a pin fixed at the screen centre, then
 * confirming the address shown above it. The map's location layer calls activate, which starts a
 * high-accuracy location client, and the first fix zooms in and creates the pinned marker. Each
 * finished camera move reverse-geocodes the new centre, stages its coordinates, city and province
 * in the "price" preferences editor, and retitles the marker. Nothing staged is written until the
 * confirm view in the info window is tapped, which also saves the address and closes the screen.
 * The displacement and year pickers use the same preference file.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 *          添加车辆地点
 *         
 *
 */
@SuppressWarnings("deprecation")
public class AddCarMap extends BaseActivity  implements AMapLocationListener,LocationSource,AMap.InfoWindowAdapter, OnCameraChangeListener, OnGeocodeSearchListener{
	private AMap aMap = null;
	private MapView mapView;
	private TextView car_returnname,advancedserch_activity_tvName;
	/**
	 * Latitude (x) and longitude (y) of the first location fix; later camera moves do not update
	 * them.
	 */
	private double x, y;
	/**
	 * The single centre-pinned marker; it stays null until the first fix, and initMarker uses that
	 * to run only once.
	 */
	Marker marker = null;
	private GeocodeSearch geocoderSearch;
	
	private SharedPreferences sp = null;
	/**
	 * One editor is shared by getAddress, onRegeocodeSearched and the confirm click, so values
	 * staged by the first two are persisted only by the commit in the click handler.
	 */
	private SharedPreferences.Editor ed = null;
	
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarmap_map);
		ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) this.findViewById(R.id.map);
		// The MapView must receive each activity lifecycle call, and this one has to come before
		// getMap in init.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		// Reverse-geocode results for this searcher arrive on onRegeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);  
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard stops setUpMap from registering its listeners a second time if init runs
		// again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		sp = getSharedPreferences("price", Activity.MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("车辆地点");
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_mapview));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		// With this activity as the location source, the map calls activate when the location
		// layer is enabled below.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
		aMap.setInfoWindowAdapter(this);
		// Hides the default locate button, so the location client is started only through
		// activate.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示                           
	}
	
	/**
	 * Animates any camera update over 1000 ms; with a null callback nothing runs when the
	 * animation ends.
	 */
	private void changeCamera(CameraUpdate update,AMap.CancelableCallback callback){
		aMap.animateCamera(update, 1000, callback);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("添加车辆地点页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("添加车辆地点页面");
		MobclickAgent.onPause(this);
		// Stops and destroys the location client each time the screen pauses.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Runs on every fix, paired with the ceartDialog call made when the client starts.
		isShowing();
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				// Only fixes with error code 0 are passed on to the map's blue dot.
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			}
		}
		// Called for every fix, but initMarker acts only on the first one.
		initMarker(amapLocation);
	}

	private void initMarker(AMapLocation aLocation) {
		if (marker == null) {
			// Zoom level 19 is animated before the marker is placed.
			changeCamera(CameraUpdateFactory.zoomTo(19), null);
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			x = aLocation.getLatitude();
			y = aLocation.getLongitude();
			LatLng latLng = new LatLng(x, y);
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);

			// The first title is the fix's own address; later titles come from reverse geocoding
			// in onRegeocodeSearched.
			markerOption.title(aLocation.getAddress()).snippet("");
			markerOption.draggable(false);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map));
			// After it is added, the marker is pinned to half the display size, e.g. pixel 540,
			// 960 on a 1080 by 1920 display, so it stays put while the map moves under it and
			// points at the camera target.
			Marker marker = aMap.addMarker(markerOption);
			// 标记固定在屏幕中心
			marker.setPositionByPixels(width / 2, height / 2);
			marker.setDraggable(false);
			marker.showInfoWindow();
			this.marker = marker;
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// A client is built only when none exists, so repeated activate calls do not start a
		// second one; deactivate nulls it so the next activate rebuilds it.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
			ceartDialog();
		}
	}
	
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null; the window's view comes from getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		// Builds a fresh view each time the window is shown, with the marker title prefixed by a
		// space.
		View view = LayoutInflater.from(this).inflate(R.layout.addcarmap_main, null);
		TextView tvname = (TextView) view.findViewById(R.id.addcarmap_main_tvcity);
		TextView tvsubimg = (TextView) view.findViewById(R.id.addcarmap_main_qd);
		tvname.setText(" " + marker.getTitle());
		tvsubimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The commit writes this address together with the latitude, longitude, city and
				// province staged earlier by getAddress and onRegeocodeSearched.
				ed.putString("address", marker.getTitle());
				ed.commit();
				finish();
			}
		});
		return view;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Hiding the window while the map moves lets onRegeocodeSearched update the title later,
		// because it skips markers whose window is showing.
		if (marker != null) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The target is the camera centre, which is where the pinned marker sits.
		LatLng target = cameraPosition.target;
		LatLonPoint point = new LatLonPoint(target.latitude, target.longitude);
		getAddress(point);
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		// Coordinates are stored as decimal text, e.g. 39.9 becomes "39.9", and stay staged until
		// the confirm tap commits them.
		ed.putString("latitude", latLonPoint.getLatitude() + "");
		ed.putString("longitude", latLonPoint.getLongitude() + "");
		// Queries with radius 10 and AMAP coordinates; the result comes back asynchronously in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A failed search, a missing address or a null formatted address leaves the marker and the
		// staged values unchanged.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null) {
				String formatAddreess;   
				String citys,province;//获取行政区域信息
				if ((result.getRegeocodeAddress().getFormatAddress()) != null) {  
					formatAddreess = result.getRegeocodeAddress().getFormatAddress();  
					citys = result.getRegeocodeAddress().getCity();  
					province = result.getRegeocodeAddress().getProvince();  
				} else {  
					return;  
				}
				// Continues only when the formatted address is non-empty and at least one of city
				// or province is non-empty.
				if (!formatAddreess.equals("") && (!citys.equals("") || !province.equals(""))) {
					// Keeps the text from the first 市 onward, or prefixes a space when there is
					// none, so dropping the first character below removes exactly one character:
					// "A市B" gives "市B" then "B", and "AB" gives " AB" then "AB".
					String city = formatAddreess.indexOf("市") >= 0 ? formatAddreess.substring(formatAddreess.indexOf("市"), formatAddreess.length()) : " " + formatAddreess;
				if (marker != null) {
					// Results that arrive while the info window is showing are dropped.
					if (!marker.isInfoWindowShown()) {
						// For these four province values the province name is stored as the city;
						// for any other province the geocoder's city is used.
						if (province.equals("北京市")) {
							ed.putString("city", "北京市");
						}else if(province.equals("天津市")){
							ed.putString("city", "天津市");
						}else if(province.equals("上海市")){
							ed.putString("city", "上海市");
						}else if(province.equals("重庆市")){
							ed.putString("city", "重庆市");
						}else {
							ed.putString("city",citys );
						}
						ed.putString("province", province);
						marker.setTitle(city.substring(1, city.length()));
						// Showing the window again rebuilds it through getInfoWindow with the new
						// title.
						marker.showInfoWindow();
					}
				}
				}
			}
		}
	}
	
}
