/*
 * Shows rentable cars as markers on an AMap 2D map and lets the user narrow them with price and
 * car-type spinners. netMapData reads the saved coordinates and city from SharedPreferences and
 * sends them, with the current filter fields, to the car-map endpoint. It parses each returned car
 * into mListsData and then calls mapview to draw one marker per list entry. A marker's title holds
 * its index in mListsData, which getInfoWindow uses to find the car for the popup and the detail
 * screen. The map's own location layer is started and stopped through activate and deactivate as
 * the activity resumes and pauses.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.CarModel;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the map, location, spinner and click callbacks, which setUpMap,
 * mapview and init wire to this instance.
 */
public class MarryCarMapActivity extends BaseActivity implements View.OnClickListener,LocationSource, AMap.OnMarkerClickListener, AMapLocationListener,AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener,AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,AdapterView.OnItemSelectedListener
{
	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
	private SharedPreferences sp=null;
	private TextView car_returnname,advancedserch_activity_tvName;
	private Spinner marrycar_activity_jiage,marrycar_activity_chexing;
	/**
	 * Becomes true after any non-default spinner choice. Until then, selecting an "all" entry does
	 * not refetch, and that includes the spinner's first selection of position 0.
	 */
	private boolean mBoolean;
	private ImageLoader imageLoader;
	private List<String> car_map_price,car_map_type;
	
	/**
	 * Cars from the latest response, in server order. The marker for entry i carries the title
	 * "i", so this list and the map's markers must be cleared and rebuilt together.
	 */
	private List<CarModel> mListsData=null;
	
	/**
	 * Filter values sent with each request. city is overwritten from SharedPreferences by
	 * netMapData, and an empty price or type means no filter.
	 */
	private String city="",price="",type="";
	private String sort=""; // 排序
	private String useDate=""; // 使用日期
	private int brand=0; // 品牌ID
	private int series=0; // 系列ID
	private String color=""; // 颜色
	private int seats=0; // 座位数
	private String evaluate=""; //评价
	/**
	 * Sent as "-1" while unchanged, because every int filter is turned into text with +"".
	 */
	private  int skylight=-1; // 天窗
	private int market_price=0;
	private int page=1; // 页码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrycarmap_main);
		 ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) findViewById(R.id.marrycarmap_map);
		mapView.onCreate(savedInstanceState);
		// aMap is null on every fresh creation, so this branch runs once. The request goes out
		// before init so that netMapData has already loaded city when init builds the title.
		if (aMap == null) {
			mListsData = new ArrayList<CarModel>();
			aMap = mapView.getMap();
			setUpMap();
			netMapData();
		}
		init();
		// The listeners are attached in init before the adapters are set here, so the spinners'
		// first selection of position 0 reaches onItemSelected while mBoolean is still false, and
		// no extra request is made.
		spinnerShow();
	}
	
	private void  init(){
		car_returnname=(TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycar_activity_jiage=(Spinner) findViewById(R.id.marrycar_activity_jiage);
		marrycar_activity_chexing=(Spinner) findViewById(R.id.marrycar_activity_chexing);
		car_returnname.setText("返回");
		// city was filled by the netMapData call made earlier in onCreate. An empty saved city
		// leaves the title untouched.
		if(!StringUtils.isEmpty(city)){
			advancedserch_activity_tvName.setText("婚车来啦  "+city);
		}
		car_returnname.setOnClickListener(this);
		marrycar_activity_jiage.setOnItemSelectedListener(this);
		marrycar_activity_chexing.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Filters are matched by label text, so these strings must stay identical to those in
		// spinnerShow. Each branch clears the list, starts a new request, removes all markers and
		// reruns mapview, and the markers for the new data are added when the response arrives.
		switch (parent.getId()) {
		case R.id.marrycar_activity_jiage: // 价格
			// The two open-ended labels are mapped to numeric ranges: "300元以下" becomes "1-300" and
			// "3500元以上" becomes "3500-99999".
			if (data_list_car_price.get(position).equals("300元以下")) {
				price="1-300";
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (data_list_car_price.get(position).equals("3500元以上")) {
				price="3500-99999";
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (!data_list_car_price.get(position).equals("全部价格")) {
				price=data_list_car_price.get(position);
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (mBoolean) {
				price="";
				page=1;
				aMap.clear();
				mapview();
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
			}
			break;
		case R.id.marrycar_activity_chexing: // 车型
			if (!data_list_car_type.get(position).equals("全部车型")) {
				type=data_list_car_type.get(position);
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (mBoolean) {
				type="";
				page=1;
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
			}
			break;
		case R.id.marrycar_activity_zhpx: // 排序
			if (data_list_car_paix.get(position).equals("综合排序")) {
				if (mBoolean) {
					sort="";
					page=1;
					sort = data_list_car_paix.get(position);
					mListsData.clear();
					netMapData();
					aMap.clear();
					mapview();
				}
			} else if (data_list_car_paix.get(position).equals("距离最近")) {
				sort="-distance";
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (data_list_car_paix.get(position).equals("价格最低")) {
				sort="+price";
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (data_list_car_paix.get(position).equals("评星最高")) {
				sort="+evaluate";
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			} else if (data_list_car_paix.get(position).equals("价格最高")) {
				sort="-price";
				mListsData.clear();
				netMapData();
				aMap.clear();
				mapview();
				mBoolean = true;
			}
			break;
		}
	}
	
	/**
	 * Re-registers the map listeners and adds one draggable marker per entry of mListsData, titled
	 * with that entry's index. With an empty list, only the listeners are set and the final zoom
	 * runs.
	 */
	private void mapview(){
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMarkerDragListener(this);// 设置marker拖动事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式 
        aMap.setOnCameraChangeListener(this);
        for (int i = 0; i < mListsData.size(); i++) {
        	// 坐标信息
        	LatLng latlng = new LatLng(mListsData.get(i).getLatitude(),mListsData.get(i).getLongtitude());
        	// 设定图标，标题为列表中的下标
        	MarkerOptions markerOption = new MarkerOptions();
        	markerOption.position(latlng).title(i+"").snippet("");
        	markerOption.draggable(true);// 设置Marker可拖动
        	markerOption.visible(true);//图标可见
        	markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_bg_map))); 
        	aMap.addMarker(markerOption);
        	// Each marker starts a one-second move to its position at zoom 4 with a 30-degree
        	// tilt. zoomTo(9) after the loop then changes only the zoom level.
        	changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 4, 0, 30)), null);
        }
        changeCamera(CameraUpdateFactory.zoomTo(9), null);
	}
	
	// 以动画方式移动地图视角，时长1000毫秒
	// 缩放级别（zoom）:值越大地图越详细
	// 倾斜角度（tilt）:0表示垂直于地面观察
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Every camera move in this class goes through this helper, and every caller here passes a
		// null callback.
		aMap.animateCamera(update, 1000, callback);
	}
	
	/**
	 * 请求地图上的车辆数据
	 */
	private void netMapData() {
		// Location and city come from the "map_xy" preferences, and a missing key sends an empty
		// string. Latitude is read from the key "location".
		sp=getSharedPreferences("map_xy", 0);
		city=sp.getString("map_city","");
		// imageLoader is assigned here, before getInfoWindow and onDestroy use it. onCreate calls
		// this method, so it is set from the start.
		imageLoader = ImageLoader.getInstance();
		RequestParams rqMap = new RequestParams();
		rqMap.put("latitude",sp.getString("location",""));
		rqMap.put("longtitude", sp.getString("longitude",""));
		rqMap.put("city", city);
		// Up to 300 cars are requested in a single page.
		rqMap.put("pagesize", "300");
		rqMap.put("price", price);
		rqMap.put("type", type);
		rqMap.put("sort", sort+"");
		rqMap.put("useDate", useDate);
		rqMap.put("brand", brand+"");
		rqMap.put("series", series+"");
		rqMap.put("color", color);
		rqMap.put("seats", seats+"");
		rqMap.put("evaluate", evaluate);
		rqMap.put("skylight", skylight+"");
		rqMap.put("market_price", market_price+"");
		// ceartDialog is called before the request, and isShowing is called in both the failure
		// and the success callback.
		ceartDialog();
		NearHttpClient.get(ConstantValue.CAR_MAP,rqMap, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				ActivityTools.toastShowFailure(getApplicationContext());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// An empty body is ignored, leaving the list and the map as they were. A body
				// without a "cars" array adds nothing and skips mapview.
				if (!content.equals("")) {
					try {
						JSONObject json = new JSONObject(content);
						json.optString("counts");
						JSONArray cars = json.optJSONArray("cars");
						if(cars!=null){
						for (int i = 0; i < cars.length(); i++) {
							CarModel car = new CarModel();
							String string = cars.optString(i);
							// Nested objects such as brand, memberid, series, skylight and
							// evaluate are parsed with new JSONObject() from optString(); a
							// missing one reads as an empty object, as "driver" does.
							JSONObject js = new JSONObject(string);
							car.setAddress(js.optString("address"));
							car.setBasic_miles(js.optInt("basic_miles"));
							car.setBasic_time(js.optInt("basic_time"));
							String brand = js.optString("brand");
							JSONObject js_brand = new JSONObject(StringUtils.isEmpty(brand) ? "{}" : brand);
							car.setBrand_id(js_brand.optInt("id"));
							car.setBrand_name(js_brand.optString("name"));
							car.setCar_id(js.optInt("car_id"));
							car.setCount(js.optString("count"));
							car.setGood_evaluate(js.optString("good_evaluate"));
							car.setGood_car_owners(js.optInt("good_car_owners"));
							car.setCar_name(js.optString("car_name"));
							car.setCity(js.optString("city"));
							car.setColor(js.optString("color"));
							car.setDay_rent(js.optInt("day_rent"));
							car.setDeposit(js.optInt("deposit"));
							car.setDescription(js.optString("description"));
							car.setDisplacement(js.optString("displacement"));
							JSONObject js_driver = js.optJSONObject("driver");
							if (js_driver == null) {
								js_driver = new JSONObject();
							}
							car.setDriver_driverid(js_driver.optInt("driverid"));
							car.setDriver_name(js_driver.optString("name"));
							car.setDriver_mobile(js_driver.optString("mobile"));
							car.setDriver_license(js_driver.optString("license"));
							car.setError(js.optString("null"));
							car.setHeader_price(js.optInt("header_price"));
							car.setIs_recommend(js.optInt("is_recommend"));
							car.setIsblock(js.optInt("isblock"));
							// These coordinates place the markers in mapview, and optDouble gives
							// NaN when the key is missing.
							car.setLatitude(js.optDouble("latitude"));
							car.setLongtitude(js.optDouble("longtitude"));
							car.setMarket_price(js.optInt("market_price"));
							String memberid = js.optString("memberid");
							JSONObject js_memberid = new JSONObject(StringUtils.isEmpty(memberid) ? "{}" : memberid);
							car.setMemberid_id(js_memberid.optInt("id"));
							car.setMemberid_gender(js_memberid.optString("gender"));
							car.setMemberid_realname(js_memberid.optString("realname"));
							car.setMemberid_mobile(js_memberid.optString("mobile"));
							car.setMemberid_avatar(js_memberid.optString("avatar"));
							car.setMemberid_orderRate(js_memberid.optString("orderRate"));
							car.setNumber(js.optString("number"));
							car.setOut_miles_price(js.optInt("out_miles_price"));
							car.setOut_time_price(js.optInt("out_time_price"));
							car.setPic(js.optString("pic"));
							// Both img_url and thumb_url are taken from "thumb_url", and
							// getInfoWindow shows img_url.
							car.setImg_url(js.optString("thumb_url"));
							car.setProvince(js.optString("province"));
							car.setRef_price(js.optInt("ref_price"));
							car.setRegistered_year(js.optInt("registered_year"));
							car.setRent(js.optInt("rent"));
							car.setSchedule(js.optString("schedule"));
							car.setSeat(js.optInt("seat"));
							JSONObject js_series = new JSONObject(StringUtils.isEmpty(js.optString("series")) ? "{}" : js.optString("series"));
							car.setSeries_id(js_series.optInt("id"));
							car.setSeries_name(js_series.optString("name"));

							JSONObject js_skylight = new JSONObject(StringUtils.isEmpty(js.optString("skylight")) ? "{}" : js.optString("skylight"));
							car.setSkylight_id(js_skylight.optInt("id"));
							car.setSkylight_name(js_skylight.optString("name"));

							car.setStatus(js.optInt("status"));
							car.setTown(js.optString("town"));
							car.setType(js.optString("type"));
							car.setDistance(js.optString("distance"));
							car.setThumb_url(js.optString("thumb_url"));
							JSONObject js_evaluate = new JSONObject(StringUtils.isEmpty(js.optString("evaluate")) ? "{}" : js.optString("evaluate"));
							car.setEvaluate_totalscore(js_evaluate.optInt("totalscore"));
							car.setEvaluate_num(js_evaluate.optInt("num"));
							car.setEvaluate_eva(js_evaluate.optString("eva"));	
							mListsData.add(car);
						}
						// Markers are drawn once, after the whole array is parsed. A JSONException
						// in any car jumps to the catch, so cars parsed before it stay in
						// mListsData, but no markers are drawn for this response.
						mapview();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts location only if activate has already created the client.
		mapView.onResume();
		if (mlocationClient != null) {
			mlocationClient.startLocation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while the activity is paused, and onResume starts them again.
		deactivate();
		mapView.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
			// Nulled so that the null checks in onResume and deactivate skip the destroyed client.
			mlocationClient = null;
		}
		// ImageLoader.getInstance is a process-wide singleton, so clearing its disk and memory
		// caches affects every screen that uses it.
		imageLoader.clearDiscCache();// 清除磁盘缓存
		imageLoader.clearMemoryCache();// 清除内存
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_mapview)); // 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// With this activity set as the location source, enabling my-location makes the map call
		// activate.
		aMap.setMyLocationEnabled(true);
	}
	
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The location client is created only once. Later activate() calls replace the
		// listener and start location again.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
		}
		mlocationClient.startLocation(); 
	}
	
	@Override
	public void deactivate() {
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
		}
	}

	/**
	 * Marker点击
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// A click toggles the info window. Opening it also recentres the map on the marker at the
		// current zoom with a 30-degree tilt.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
			// 保持当前缩放级别，将地图中心移到该marker
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), aMap.getCameraPosition().zoom, 0, 30)), null);
		}
		// Returning true marks the click as handled here.
		return true;
	}
	
	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * 自定义infoWindow窗口。
	 */
	@Override
	public View getInfoWindow(final Marker marker) {
		// The title is the marker's index in mListsData, set in mapview. Integer.valueOf throws if
		// it is not numeric, and get throws if the list was cleared while this marker remained.
		String title = marker.getTitle();
		final CarModel carModel = mListsData.get(Integer.valueOf(title));
		View view =LayoutInflater.from(this).inflate(R.layout.map_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.map_item_img);
		TextView tvName = (TextView) view.findViewById(R.id.map_item_tvname);
		TextView tvprice = (TextView) view.findViewById(R.id.map_item_tvprice);
		LinearLayout map_item_lin=(LinearLayout) view.findViewById(R.id.map_item_lin);
		imageLoader.displayImage(carModel.getImg_url(), img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));	
		tvName.setText(carModel.getCar_name());
		// The price line uses the rent field, e.g. a rent of 800 shows "￥800元/半天".
		tvprice.setText("￥"+carModel.getRent()+"元/半天");
		map_item_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The whole CarModel is passed to CarParticulars under the key "car", so CarModel
				// must stay Serializable.
				bundle.putSerializable("car", carModel);
				ActivityTools.goNextActivity(MarryCarMapActivity.this,CarParticulars.class, bundle);
			}
		});
		return view;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// getInfoWindow returns a view for every marker, so the map uses that view rather than
		// this method.
		return null;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	/**
	 * Label lists read by onItemSelected. spinnerShow fills them after init has attached the
	 * listeners.
	 */
	private List<String> data_list_car_price,data_list_car_type,data_list_car_paix;
	private void spinnerShow() {
		data_list_car_price = new ArrayList<String>();
		// Position 0 of each list is the "all" choice, which onItemSelected treats as clearing
		// that filter.
		data_list_car_price.add("全部价格");
		data_list_car_price.add("300元以下");
		data_list_car_price.add("300-600元");
		data_list_car_price.add("600-1000元");
		data_list_car_price.add("1000-2000元");
		data_list_car_price.add("2000-3500元");
		data_list_car_price.add("3500元以上");
		ArrayAdapter<String> data_list_car_price_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list_car_price);
		data_list_car_price_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		marrycar_activity_jiage.setAdapter(data_list_car_price_Adapter);
		data_list_car_type = new ArrayList<String>();
		data_list_car_type.add("全部车型");
		data_list_car_type.add("中档轿车");
		data_list_car_type.add("高档轿车");
		data_list_car_type.add("豪华轿车");
		data_list_car_type.add("SUV");
		data_list_car_type.add("加长");
		data_list_car_type.add("跑车");
		ArrayAdapter<String> data_list_car_type_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list_car_type);
		data_list_car_type_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		marrycar_activity_chexing.setAdapter(data_list_car_type_Adapter);
	}
}
