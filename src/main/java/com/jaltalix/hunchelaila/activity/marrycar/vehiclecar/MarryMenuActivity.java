/*
 * Builds a home menu fragment with an advertisement banner, a city label and menu buttons.
 * Creating the view fetches the ad list and fills a ViewPager. A background task started in
 * onStart moves the page index every few seconds, and a main-thread handler applies it. Each
 * resume starts continuous AMap location; the first fix with a city stores it in the "map_xy"
 * preferences for the label, and onPause releases the client. Two menu images check a "login"
 * flag, and one of them asks the server for packages in the shown city before opening
 * MarryCarCombo.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarCombo;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarryComboAdapter;
import com.jaltalix.hunchelaila.adapter.MyAdapter;
import com.jaltalix.hunchelaila.adapter.MyListViewBaseAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.bean.ComBobean;
import com.jaltalix.hunchelaila.bean.Suitbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every view wired in init, so onClick dispatches on view
 * id.
 */
public class MarryMenuActivity extends Fragment implements View.OnClickListener{
	private TextView marrymenucar_activity_maptitle_csname;//展示地图上显示的城市名称
	private ImageView marrymenucar_activity_maptitle_img;// 点击改变城市的按钮
	private ImageView marrycar_activity_sousuo;//搜索按钮
	private View activity_main_fragment0;
	private ImageView menu_iv_lmtc;//浪漫头车
	private ImageView menu_iv_zyzh;//自由组合
	/**
	 * Written by ScrollTask on the executor thread and read by the handler on the main thread; it
	 * wraps modulo the number of ad images.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ProgressDialogActivity dialog;
	private MyListViewBaseAdapter mListview;
	private ImageLoader imageLoader;
	private ScheduledExecutorService scheduledExecutorService;
	private RelativeLayout my_car_meun_relative_langm;
	private List<View> dots;
	private ViewPager viewPager;
	private List<AdvertisementModel> mLists_pic;// 广告图片地址列表
	private MarryComboAdapter adapter;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	
	private List<ImageView> imageViews;
	public static Handler mhandler = null;
	// 切换当前显示的图片
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};
	private List<ComBobean> mList = new ArrayList<ComBobean>();
	
	/**
	 * "map_xy" preferences hold the chosen and located city and coordinates, and the location
	 * callback writes them through edit.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor edit;
	private SharedPreferences share = null;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private List<Suitbean> mLists = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.marrymenu_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		UmengUpdateAgent.update(getActivity());
		// Must be opened before onResume and the location callback, since both read sp and write
		// through edit.
		sp = getActivity().getSharedPreferences("map_xy", getActivity().MODE_PRIVATE);
		edit = sp.edit();
		// viewPage only starts the ad request; the pager is built later in its callback, while
		// init wires the clicks at once.
		viewPage(view);
		init(view);
		return view;
	}
		
	
	private void init(View view) {
		// "is_login" preferences; onClick reads the "login" boolean each time, and a missing key
		// counts as logged out.
		share = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		marrymenucar_activity_maptitle_csname = (TextView) view.findViewById(R.id.marrymenucar_activity_maptitle_csname);
		marrymenucar_activity_maptitle_img = (ImageView) view.findViewById(R.id.marrymenucar_activity_maptitle_img);
		marrycar_activity_sousuo = (ImageView)view.findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_car_map);
		marrymenucar_activity_maptitle_csname.setOnClickListener(this);
		marrymenucar_activity_maptitle_img.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		activity_main_fragment0 = view.findViewById(R.id.activity_main_fragment0);
		
		menu_iv_lmtc = (ImageView)view.findViewById(R.id.menu_iv_lmtc);
		menu_iv_zyzh = (ImageView)view.findViewById(R.id.menu_iv_zyzh);
		menu_iv_lmtc.setOnClickListener(this);
		menu_iv_zyzh.setOnClickListener(this);
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_iv_lmtc:
			if(share.getBoolean("login", false) == true){
				netUsitData();
			}else{
				ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
			}
			break;
		case R.id.menu_iv_zyzh:
			if(share.getBoolean("login", false) == true){
				ActivityTools.goNextActivity(getActivity(), MarryMotorcadeType.class);
			}else{
				ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
			}
			break;
		case R.id.my_car_meun_relative_langm:
			if(share.getBoolean("login", false) == true){
				netUsitData();
			}else{
				ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
			}
			break;
		case R.id.my_car_meun_relative:
			ActivityTools.goNextActivity(getActivity(), MarryCarCombo.class);
			break;
		case R.id.marrymenucar_activity_maptitle_csname:
		case R.id.marrymenucar_activity_maptitle_img:
			cityMap();
			break;
		case R.id.marrycar_activity_sousuo:
			ActivityTools.goNextActivity(getActivity(), MarryCarActivity.class);
			break;
			
		default:
			break;
		}
		
	}
	
	/*
	 * 请求当前城市的套餐数据，有套餐时进入套餐页面
	 */
	
	private void netUsitData(){
		RequestParams req = new RequestParams();
		req.put("page", "1");
		// The city comes from the label, so it is whatever onResume or the location callback last
		// set, trimmed.
		req.put("city", marrymenucar_activity_maptitle_csname.getText().toString().trim());
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		dialog.show();
		NearHttpClient.get(ConstantValue.PACKAGESJD,
				req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShow(getActivity().getApplicationContext());
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject json = new JSONObject (content.toString());
							if(json.optInt("code")==200){
								// optString returns a JSONArray's text form, so data parses
								// whether the server sends an array or a string holding one.
								JSONArray jary = new JSONArray(json.optString("data"));
								// A non-empty list opens the package page; an empty one only shows
								// a coming-soon toast.
								if(jary.length()!=0){
									ActivityTools.goNextActivity(getActivity(), MarryCarCombo.class);
								}else{
									ActivityTools.toastShow(getActivity(), "套餐即将开通，敬请期待!");
								}
							}else{
								ActivityTools.toastShow(getActivity(), json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
		
		
	}
	@Override
	public void onResume() {
		// Each resume makes a new location client, matching the teardown in onPause.
		super.onResume();
		locationMap();
		// An empty string means no city has been stored yet, so the label keeps its layout text.
		if(!sp.getString("map_city", "").equals("")){
			marrymenucar_activity_maptitle_csname.setText(sp.getString("map_city", ""));
		}
	}
	
	/**
	 * Continuous mode with a 2000 ms interval, so the callback keeps firing until onPause stops
	 * the client.
	 */
	private void locationMap() {
		// 初始化定位
		mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(false);
		// 设置是否强制刷新WIFI，默认为强制刷新
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒,默认为2000ms
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	/**
	 * * 定位成功后回调函数 *
	 */

	AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					if(sp.getBoolean("frist", true) == true){
						String cityname = amapLocation.getCity();
						String city;
							if(!cityname.equals("")){
								// Drops the last character, so "上海市" is stored as "上海".
								city = cityname.substring(0,cityname.length()-1);
								edit.putString("map_city",city);
								edit.putString("map_citylocation", city);
								edit.putBoolean("frist", false);
								// Coordinates are stored as strings, made by joining the double
								// with "".
								edit.putString("location", amapLocation.getLatitude() + "");
								edit.putString("longitude", amapLocation.getLongitude() + "");
								edit.commit();
							}else{
								edit.putString("map_city", "北京");
								edit.commit();
							}
							if(!sp.getString("map_city", "").equals("")){
								marrymenucar_activity_maptitle_csname.setText(sp.getString("map_city", ""));
							}
					}
				} 
			} 
		}
	};

	private void setData() {
	}

	/**
	 * Sets up the shared ImageLoader with the default configuration, then fetches the ad list with
	 * no parameters. On code 200 each entry's title, url and pic go into mLists_pic, and
	 * viewPagers builds the pager. An empty body or any other code builds nothing, so the banner
	 * stays empty.
	 */
	private void viewPage(View view) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		mLists_pic = new ArrayList<AdvertisementModel>();
		// Starting with an empty list lets ScrollTask's isEmpty check run safely while the request
		// is still pending.
		imageViews = new ArrayList<ImageView>();
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		dialog.show();
		NearHttpClient.get(ConstantValue.HOMEFOCU,
				null, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						ActivityTools.toastShowFailure(getActivity());
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						if (!content.equals("")) {
							
							try {
								
								JSONObject jsObject = new JSONObject(
										content.toString());
								AdvertisementModel advertisement = null;
								if (jsObject.optInt("code") == 200) {
									JSONArray jsonary = jsObject.optJSONArray("data");
									for (int i = 0; i < jsonary.length(); i++) {
										advertisement = new AdvertisementModel();
										// Each item is read as text and parsed again, so entries
										// sent as JSON strings and as objects both work.
										String unobj = jsonary.optString(i);
										JSONObject obj = new JSONObject(unobj.toString());
										advertisement.setTitle(obj.optString("title"));
										advertisement.setUrl(obj.optString("url"));
										advertisement.setPic(obj.optString("pic"));
										mLists_pic.add(advertisement);
									}
									viewPagers(view);
								} else {
									ActivityTools.toastShow(getActivity().getApplicationContext(),
											jsObject.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	/**
	 * Makes one full-width ImageView per ad, stretched with FIT_XY, with a placeholder while the
	 * image loads. Four dot views are looked up whatever the number of ads.
	 */
	private void viewPagers(View view) {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < mLists_pic.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageLoader.displayImage(mLists_pic.get(i).getPic(), imageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.v_dot0));
		dots.add(view.findViewById(R.id.v_dot1));
		dots.add(view.findViewById(R.id.v_dot2));
		dots.add(view.findViewById(R.id.v_dot3));
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter(mLists_pic,imageViews));
		// currentItem is an int, so the listener gets a copy of its value at this moment, not a
		// live link to the field.
		viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem, dots));
	}
	

	@Override
	public void onStart() {
		// A new executor is needed on each start because onStop shuts the last one down, and a
		// shut-down executor takes no new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after 1 second, then every 4 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
		super.onStart();
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Ticks before the ads have built the pager, or while there are no ads, do nothing.
			if (viewPager == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	@Override
	public void onStop() {
		// shutdown lets a running tick finish but starts no more, so scrolling stops while the
		// fragment is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onPause() {
		// Both image caches are cleared on every pause, so banner images are loaded again from the
		// network the next time they are shown.
		super.onPause();
		imageLoader.clearDiscCache();// 清除该缓存
		imageLoader.clearMemoryCache();// 清除使用的内存
		// The client is stopped, released and set to null; onResume makes a new one.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	
	}
	
/**
 * If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
 */
public void UrlData(String Url){
	//跳转到广告图片的页面
	Uri uri = Uri.parse(Url);
	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	startActivity(it);
	}

/**
 * 选择城市地图
 */
	protected void cityMap() {
		ActivityTools.goNextActivity(getActivity(),CityActivity.class);
	}
	
}
