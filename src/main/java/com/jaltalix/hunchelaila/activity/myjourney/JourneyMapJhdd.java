/*
 * Lets the user pick a meeting point on an AMap map and hands its address back to the booking
 * page. On creation, a one-shot high-accuracy location fix centers the map and selects the current
 * spot. After that, each map tap moves the single marker and starts an asynchronous reverse
 * geocode. The geocode callback stores the formatted address in the address field and shows it,
 * and the confirm button sends that address through Journeyreserve.mHandler before finishing.
 * MapView lifecycle calls are forwarded from the matching activity callbacks, and the location
 * client is stopped and released in onDestroy.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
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
 * 选择集合地点：在地图上点选地点，确定后把地址交回预定婚车页面（Journeyreserve.mHandler，what == 1）
 */
public class JourneyMapJhdd extends BaseActivity implements AMapLocationListener, OnMapClickListener,
		OnGeocodeSearchListener, OnClickListener {
	private MapView mapView;
	private AMap aMap;
	/** 所选地点的标记，第一次选点时创建 */
	private Marker marker;
	/** 返回、标题、所选地址、确定 */
	private TextView car_returnname, advancedserch_activity_tvName, addcarmap_main_tvcity, addcarmap_main_qd;
	private GeocodeSearch geocoderSearch;
	private AMapLocationClient mlocationClient;
	/** 所选地点的地址，逆地理编码得到 */
	private String address = "";
	/** 从哪个页面进入：1 为预定婚车 */
	private int into_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to come before setContentView; a feature requested
		// after the content is set is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journey_map_jhdd);
		ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init() runs after mapView.onCreate so that getMap() and the listeners work on a map view
		// that has already been created.
		init();
	}

	private void init() {
		// When the extra is missing this defaults to 0, and confirm then only closes the page
		// without sending the address anywhere.
		into_type = getIntent().getIntExtra("into_type", 0);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcarmap_main_tvcity = (TextView) findViewById(R.id.addcarmap_main_tvcity);
		addcarmap_main_qd = (TextView) findViewById(R.id.addcarmap_main_qd);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("集合地点");
		car_returnname.setOnClickListener(this);
		addcarmap_main_qd.setOnClickListener(this);

		// 定位一次，把地图移到当前位置
		mlocationClient = new AMapLocationClient(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		// With once-location set, the client delivers a single fix, so onLocationChanged is the
		// only place the current position is used.
		mLocationOption.setOnceLocation(true);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.setLocationListener(this);
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// 定位成功且还没有选点时，以当前位置为集合地点
		if (amapLocation != null && amapLocation.getErrorCode() == 0 && marker == null) {
			// The marker == null test means a tap made before the fix arrives wins, and the late
			// fix is ignored instead of overriding the user's choice. Error code 0 is success; any
			// other code leaves the map where it is.
			LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			// Moves to zoom 17 without animation before marking, so the chosen spot is in view
			// when the marker appears.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
			choosePlace(latLng);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		choosePlace(latLng);
	}

	/** 标记所选地点并查询它的地址 */
	private void choosePlace(LatLng latLng) {
		// Only one marker ever exists; later picks reposition it instead of adding another.
		if (marker == null) {
			marker = aMap.addMarker(new MarkerOptions().position(latLng));
		} else {
			marker.setPosition(latLng);
		}
		// The query covers a 50 meter radius around the point, with coordinates in AMap's own
		// system (GeocodeSearch.AMAP). The result arrives later in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 50, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only a success code with a non-null formatted address updates the field; any other
		// outcome leaves address and the label at their last successful value. marker is non-null
		// here because choosePlace creates it before any query is sent.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
			address = result.getRegeocodeAddress().getFormatAddress();
			addcarmap_main_tvcity.setText(address);
			marker.setTitle(address);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcarmap_main_qd:
			// address stays "" until the first successful reverse geocode, so this check blocks
			// confirming before any address is known.
			if (address.equals("")) {
				showToast("请选择集合地点！");
				return;
			}
			// 预定婚车页面在 onResume 中创建 mHandler，what == 1 带回地址
			if (into_type == 1 && Journeyreserve.mHandler != null) {
				// Sends message what 1 with the address as obj. If into_type is not 1 or the
				// handler is null, the page closes without handing anything back.
				Journeyreserve.mHandler.obtainMessage(1, address).sendToTarget();
			}
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("集合地点页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("集合地点页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The client was created in init, so it is non-null here; it is stopped first and then
		// released.
		mlocationClient.stopLocation();
		mlocationClient.onDestroy();
	}
}
