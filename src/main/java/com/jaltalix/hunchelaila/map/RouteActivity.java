/*
 * Shows the pickup route on a map. init reads the gathering place, optional waypoint and drop-off
 * point names from the "map_xy" preferences into three labels. searchRoute then reads their stored
 * coordinates, drops a marker on each and starts an asynchronous driving-route search. The answer
 * arrives in onDriveRouteSearched, which closes the loading box, draws the first path as a blue
 * line, fits the camera to it and shows the total distance and time. The lifecycle methods keep
 * the MapView in step with the activity and report page start and end to the analytics agent.
 */
package com.jaltalix.hunchelaila.map;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看接亲路线：集合地点经途经点到用车终点的驾车路线
 */
public class RouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
	private MapView mapView;
	private AMap aMap;
	/**
	 * Preferences file "map_xy", only read here: each place has its name under its key and its
	 * coordinates under key + "_latitude" and key + "_longitude".
	 */
	private SharedPreferences sp = null;
	private TextView tv_gathersite, tv_way_poistion, tv_car_end, firstline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);
		ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) findViewById(R.id.route_map);
		// The MapView needs every activity lifecycle call forwarded to it, starting here before
		// init asks it for the map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		searchRoute();
	}

	private void init() {
		sp = getSharedPreferences("map_xy", 0);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("接亲路线");
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		tv_gathersite = (TextView) findViewById(R.id.tv_gathersite);
		tv_way_poistion = (TextView) findViewById(R.id.tv_way_poistion);
		tv_car_end = (TextView) findViewById(R.id.tv_car_end);
		firstline = (TextView) findViewById(R.id.firstline);
		tv_gathersite.setText("集合地点：" + sp.getString("gathersite", ""));
		tv_way_poistion.setText("途  经  点：" + sp.getString("way_points", ""));
		tv_car_end.setText("用车终点：" + sp.getString("car_end", ""));
		// Stays hidden until a route is found; onDriveRouteSearched fills it and shows it.
		firstline.setVisibility(View.GONE);
	}

	/** 读取 GatherSite 存下的坐标，没有时返回 null */
	private LatLonPoint point(String key) {
		// For key "gathersite" this reads "gathersite_latitude" and "gathersite_longitude"; an
		// empty, blank or "null" value in either one makes the point missing.
		String x = sp.getString(key + "_latitude", "");
		String y = sp.getString(key + "_longitude", "");
		if (StringUtils.isEmpty(x) || StringUtils.isEmpty(y)) {
			return null;
		}
		return new LatLonPoint(Double.parseDouble(x), Double.parseDouble(y));
	}

	/** 标出三个地点并搜索驾车路线 */
	private void searchRoute() {
		LatLonPoint start = point("gathersite");
		LatLonPoint way = point("way_points");
		LatLonPoint end = point("car_end");
		// The waypoint may be missing but both ends are required; without them nothing is marked
		// and no search starts.
		if (start == null || end == null) {
			showToast("请先选择集合地点和用车终点");
			return;
		}
		addMarker(start, sp.getString("gathersite", ""));
		// Stays null when there is no waypoint, so the query is a plain start-to-end drive.
		List<LatLonPoint> passedBy = null;
		if (way != null) {
			addMarker(way, sp.getString("way_points", ""));
			passedBy = new ArrayList<LatLonPoint>();
			passedBy.add(way);
		}
		addMarker(end, sp.getString("car_end", ""));
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// Default driving strategy, the optional waypoint list, no areas to avoid and an empty
		// road to avoid.
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(start, end),
				RouteSearch.DrivingDefault, passedBy, null, "");
		// The loading box opened here is closed by isShowing at the top of onDriveRouteSearched,
		// on success and on failure.
		ceartDialog();
		routeSearch.calculateDriveRouteAsyn(query);
	}

	private void addMarker(LatLonPoint point, String title) {
		aMap.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude())).title(title)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map)));
	}

	/**
	 * Only the first returned path is drawn: every step's polyline points are joined into one line
	 * and added to the bounds builder. The distance is divided by 1000 and shown with one decimal,
	 * so 12345 shows as 12.3 km; the duration is divided by 60, so 1800 shows as 30 minutes.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		isShowing();
		// A non-success code, no result or an empty path list all end with the same toast and
		// leave the summary line hidden.
		if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
			showToast("没有搜索到相关路线");
			return;
		}
		DrivePath path = result.getPaths().get(0);
		PolylineOptions options = new PolylineOptions().width(10).color(Color.BLUE);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (DriveStep step : path.getSteps()) {
			for (LatLonPoint p : step.getPolyline()) {
				LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
				options.add(latLng);
				builder.include(latLng);
			}
		}
		aMap.addPolyline(options);
		// Moving the camera is skipped when the path has no points, since the bounds would have
		// nothing to enclose; the 50 is padding in pixels.
		if (!options.getPoints().isEmpty()) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
		}
		// 全程公里数与时间
		firstline.setText("全程约" + String.format("%.1f", path.getDistance() / 1000) + "公里，约" + (path.getDuration() / 60) + "分钟");
		firstline.setVisibility(View.VISIBLE);
	}

	/**
	 * Only driving routes are requested here, so the bus, walking and riding callbacks have
	 * nothing to do.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("接亲路线地图页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("接亲路线地图页面");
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
	}
}
