/*
 * Lets the user pick a meeting point, waypoint or end point. The intent's path_stats chooses the
 * storage key and title, and a keyword search runs asynchronously in the city stored under
 * map_city. Each result becomes a marker carrying its PoiItem. Tapping a marker fills the detail
 * panel, and tapping the panel saves the name and coordinates to the map_xy preferences, then
 * finishes; a meeting point is also posted to FreedomOrderMessage's static handler. The MapView
 * lifecycle is forwarded from the activity's.
 */
package com.jaltalix.hunchelaila.map;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择集合地点、途经点、用车终点：按关键字在当前城市搜索地点，点选后存入 map_xy
 */
public class GatherSite extends BaseActivity implements OnClickListener, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener {
	private MapView mapView;
	private AMap aMap;
	private SharedPreferences sp = null;
	private EditText keyWord;
	private TextView btn_search, poi_name, poi_address;
	private View poi_detail;
	/** 1.集合地点,2.途经点,3.用车终点 */
	private int path_stats;
	/** 存入 map_xy 的键 */
	private String key;
	/** 当前选中的地点 */
	private PoiItem poiItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gathersite);
		ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	private void init() {
		// Mode 0 is Context.MODE_PRIVATE; the same file holds the current location, the search
		// city and the saved picks.
		sp = getSharedPreferences("map_xy", 0);
		// The intent must carry extras, or getExtras() returns null and this line throws; a
		// missing path_stats reads 0 and falls to the meeting-point branch.
		path_stats = getIntent().getExtras().getInt("path_stats");
		String title;
		// For example, path_stats 2 saves under "way_points", 3 under "car_end", and 1, 0 or any
		// other value under "gathersite".
		if (path_stats == 2) {
			key = "way_points";
			title = "途经点";
		} else if (path_stats == 3) {
			key = "car_end";
			title = "用车终点";
		} else {
			key = "gathersite";
			title = "集合地点";
		}
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText(title);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setOnMarkerClickListener(this);
		// 地图先移到当前定位
		String x = sp.getString("location", "");
		String y = sp.getString("longitude", "");
		// x, read from "location", is used as the latitude; both strings must parse as numbers or
		// parseDouble throws, and zoom 13 frames the area around them.
		if (!StringUtils.isEmpty(x) && !StringUtils.isEmpty(y)) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(x), Double.parseDouble(y)), 13));
		}
		keyWord = (EditText) findViewById(R.id.keyWord);
		btn_search = (TextView) findViewById(R.id.btn_search);
		poi_detail = findViewById(R.id.poi_detail);
		poi_name = (TextView) findViewById(R.id.poi_name);
		poi_address = (TextView) findViewById(R.id.poi_address);
		poi_detail.setVisibility(View.GONE);
		btn_search.setOnClickListener(this);
		poi_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:// 搜索
			String keyword = keyWord.getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				showToast("请输入搜索关键字");
				return;
			}
			// Paired with the isShowing() call at the top of onPoiSearched, which runs for every
			// search result, failures included.
			ceartDialog();
			// Only the first page of at most 10 results is requested, so later matches never
			// appear.
			PoiSearch.Query query = new PoiSearch.Query(keyword, "", sp.getString("map_city", ""));
			query.setPageSize(10);
			query.setPageNum(0);
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// Asynchronous: the result arrives in onPoiSearched, so nothing after this line sees
			// it.
			poiSearch.searchPOIAsyn();
			break;
		case R.id.poi_detail:// 选定地点
			if (poiItem != null) {
				save(poiItem);
			}
			break;
		default:
			break;
		}
	}

	/** 保存选中的地点并返回 */
	private void save(PoiItem item) {
		// Writes three entries, e.g. for key "car_end": "car_end", "car_end_latitude" and
		// "car_end_longitude", with coordinates as decimal text; commit() writes synchronously
		// before finish().
		sp.edit().putString(key, item.getTitle())
				.putString(key + "_latitude", item.getLatLonPoint().getLatitude() + "")
				.putString(key + "_longitude", item.getLatLonPoint().getLongitude() + "")
				.commit();
		// 集合地点同时回传给填写信息页面
		if (path_stats == 1 && FreedomOrderMessage.mHandler != null) {
			// Reached only for a meeting point while the static handler is set; message what 1
			// carries the title as obj.
			Message msg = FreedomOrderMessage.mHandler.obtainMessage(1, item.getTitle());
			FreedomOrderMessage.mHandler.sendMessage(msg);
		}
		finish();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		isShowing();
		// Clearing the selection and markers first means a failed or empty search leaves nothing
		// from an earlier search that could still be saved.
		poiItem = null;
		poi_detail.setVisibility(View.GONE);
		aMap.clear();
		// A non-success code, a null result, a null list or an empty list all count as no data.
		if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPois() == null || result.getPois().isEmpty()) {
			showToast("没有搜索到相关数据");
			return;
		}
		List<PoiItem> pois = result.getPois();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (PoiItem item : pois) {
			LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
			Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(item.getTitle()).snippet(item.getSnippet())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map)));
			// Attaching the PoiItem lets onMarkerClick recover the full place from the tapped
			// marker.
			marker.setObject(item);
			builder.include(latLng);
		}
		// Fits every result on screen with 50 pixels of padding.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers with no PoiItem attached are ignored, leaving any earlier selection in place.
		if (marker.getObject() instanceof PoiItem) {
			poiItem = (PoiItem) marker.getObject();
			poi_name.setText(poiItem.getTitle());
			poi_address.setText(poiItem.getSnippet());
			poi_detail.setVisibility(View.VISIBLE);
		}
		// Returning false lets the map's default marker handling still run after the panel is
		// filled.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The page start here and the page end in onPause use the same name, so the analytics page
		// timing stays paired.
		MobclickAgent.onPageStart("接亲路线地点页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("接亲路线地点页面");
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
