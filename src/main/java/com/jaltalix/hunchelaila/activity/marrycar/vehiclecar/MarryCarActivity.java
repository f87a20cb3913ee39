/*
 * Shows a paged, filterable list of cars fetched from the server, with an auto-rotating
 * advertisement banner above it. Filter state lives in fields: price, type and sort come from
 * three spinners, and the advanced-search values are restored in onResume from serialized
 * preferences. netData copies these fields into request parameters, and netdata sends them. CAR
 * goes through the handler to netListViewData, while CAR_LISTVIEW appends each parsed page to
 * mLists. Spinner choices, pull-to-refresh and load-more all reset or advance page and then call
 * netData. Between onStart and onStop, a scheduled task advances currentItem and posts to a
 * main-thread handler that moves the banner ViewPager.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyAdapter;
import com.jaltalix.hunchelaila.adapter.MyBaseAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.AdvancedMolde;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, refresh/load-more and spinner-selection callbacks itself, so every
 * listener registered in init routes back into this activity.
 */
public class MarryCarActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemSelectedListener {

	/**
	 * Created by listview() when the first page of cars arrives; until then it is null, which is
	 * why each notifyDataSetChanged call is guarded.
	 */
	private MyBaseAdapter adapter;

	private ImageView mButsousuo, mButditu;

	private XListView mListview;

	private Spinner marrycar_activity_mapjiage, marrycar_activity_mapchexing,
			marrycar_activity_zhpx;

	private TextView marrycar_activity_ditu, marrycar_activity_title_csname;

	private FrameLayout marrycar_activity_main_lb, marray_activity_map_relat;

	private LinearLayout marraycar_activity_linear_map,
			marrycar_activity_maplinear;

	private RelativeLayout marrycar_activity_map_relative,
			marraycar_zhrelativee;

	/**
	 * Label lists behind the spinners; onItemSelected looks the selected position up in them, so
	 * their order must match the adapters built in spinnerShow.
	 */
	private List<String> data_list, data_list_car_price, data_list_car_type,
			car_map_price, car_map_type, data_list_car_paix;

	/**
	 * mBoolean becomes true after the first non-default spinner choice. The "all" entries only
	 * trigger a reload once it is set, so the item 0 selection that spinners report when first
	 * laid out does not fetch again.
	 */
	private boolean mBoolean, mIsStart, mBool;

	/**
	 * Cars shown in the list. Callers clear it before a fresh search; CAR_LISTVIEW responses
	 * append to it, so load-more pages accumulate.
	 */
	private List<CarModel> mLists = null;

	/**
	 * 1-based page number sent with pagesize 10; reset to 1 by refresh and filter changes,
	 * incremented by load-more.
	 */
	private int page = 1;

	private String city;

 	/**
 	 * Filter values sent with every request; empty strings mean no filter. price holds a range
 	 * such as "300-600", and sort holds a key such as "+price".
 	 */
 	private String price = "", type = "", sort = "";
	private String useDate = "";
	/**
	 * Advanced-search ids and counts; 0 means not set.
	 */
	private int brand = 0, series = 0;
	private String color = "";
	private int seats = 0;
	private String evaluate = "";
	/**
	 * Skylight code: -1 for no restriction, 0 to 3 for the four skylight labels mapped in
	 * onResume.
	 */
	private int skylight = -1;

	private int market_price = 0;

	private Button mStartBtn;

	private TextView mTv = null;

	/**
	 * The "base64" preferences holding the advanced flag and the serialized AdvancedMolde.
	 * Assigned in onResume, which runs before any click or refresh callback can read it.
	 */
	private SharedPreferences shar;

	private XListViewFooter xListViewFooter = null;

	/**
	 * The "map_xy" preferences, read once in init for the city and coordinates.
	 */
	private SharedPreferences sp = null;

	/**
	 * Request kinds passed to netData and netdata; CAR is also the Message.what handled by
	 * handler.
	 */
	private final int CAR = 1, CAR_LISTVIEW = 2;

	/**
	 * Coordinates from map_xy: x is sent as latitude and y as longtitude.
	 */
	private String x = "", y = "";

	private ProgressDialogActivity dialog;

	private LinearLayout marrycar_activity_linear_yc;

	private ImageView carparticulars_main_delete_guanggao;

	private Spinner marrycar_activity_chexing, marrycar_activity_jiage;

	private AdvancedMolde oAuth_1;

	private ImageLoader imageLoader;

	private ViewPager viewPager;

	/**
	 * Ads parsed in viewPage, one per banner page; its size matches imageViews.
	 */
	List<AdvertisementModel> mList;

	private List<ImageView> imageViews;

	private List<View> dots;

	/**
	 * Index of the banner page to show. It is written by ScrollTask on the scheduler thread and
	 * read by handlers on the main thread.
	 */
	private int currentItem = 0;

	/**
	 * Drives ScrollTask; created in each onStart and shut down in onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework refuses the
		// feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrycar_activity_main);

		ExitApplication.getInstance().addActivity(this);
		// init must run first: it finds the spinners that spinnerShow fills and starts the first
		// car request.
		init();
		spinnerShow();
		viewPage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("婚车列表页面");
		MobclickAgent.onPause(this);
		  
		// Both image caches are emptied on every pause, so banner and list images are downloaded
		// again after returning.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}

	private void init() {

		/** 缓存 */
		sp = this.getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		// An empty city leaves the title as set in the layout, because of the check at the end of
		// init.
		city = sp.getString("map_city", "");
		x = sp.getString("location", "");
		y = sp.getString("longitude", "");

		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();

		xListViewFooter = new XListViewFooter(this);

		imageLoader = ImageLoader.getInstance();

		mLists = new ArrayList<CarModel>();
		mButsousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		mListview = (XListView) findViewById(R.id.marrycar_activity_listview);

		marraycar_zhrelativee = (RelativeLayout) findViewById(R.id.marraycar_zhrelativee);

		// Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setXListViewListener(this);

		marrycar_activity_mapjiage = (Spinner) findViewById(R.id.marrycar_activity_jiage);
		marrycar_activity_mapchexing = (Spinner) findViewById(R.id.marrycar_activity_chexing);
		marrycar_activity_zhpx = (Spinner) findViewById(R.id.marrycar_activity_zhpx);

		marrycar_activity_main_lb = (FrameLayout) findViewById(R.id.marrycar_activity_main_lb);// 广告
		carparticulars_main_delete_guanggao = (ImageView) findViewById(R.id.carparticulars_main_delete_guanggao);
		marrycar_activity_ditu = (TextView) findViewById(R.id.marrycar_activity_ditu);
		marray_activity_map_relat = (FrameLayout) findViewById(R.id.marrycar_activity_main_lb);

		marraycar_activity_linear_map = (LinearLayout) findViewById(R.id.marraycar_activity_linear_map);
		marrycar_activity_map_relative = (RelativeLayout) findViewById(R.id.marrycar_activity_map_relative);

		marrycar_activity_title_csname = (TextView) findViewById(R.id.marrycar_activity_title_csname);

		marrycar_activity_linear_yc = (LinearLayout) findViewById(R.id.marrycar_activity_linear_yc);

		marrycar_activity_ditu.setOnClickListener(this);
		mButsousuo.setOnClickListener(this);
		carparticulars_main_delete_guanggao.setOnClickListener(this);
		marraycar_activity_linear_map.setOnClickListener(this);

		/* 添加监听事件 */
		marrycar_activity_mapjiage.setOnItemSelectedListener(this);
		marrycar_activity_mapchexing.setOnItemSelectedListener(this);
		marrycar_activity_zhpx.setOnItemSelectedListener(this);

		// The first load goes through CAR, which clears mLists and fills it via netListViewData.
		// The spinners only get their adapters afterwards, in spinnerShow.
		netData(CAR);

		if (!city.equals("")) {
			marrycar_activity_title_csname.setText(city);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marrycar_activity_sousuo:
			// When an advanced search is stored, opening search again drops it. The filters return
			// to their defaults and the "base64" preferences are cleared, so onResume will not
			// reapply them.
			if (shar.getBoolean("advanced", false)) {
				type = "";
				useDate = "";
				brand = 0;
				series = 0;
				market_price = 0;
				color = "";
				price = "";
				seats = 0;
				evaluate = "";
				skylight = -1;
				shar.edit().clear().commit();
			}
			ActivityTools.goNextActivity(this, AdvancedSearch.class);
			break;
		case R.id.marrycar_activity_ditu:
			finish();
			break;
		case R.id.carparticulars_main_delete_guanggao:
			marrycar_activity_main_lb.setVisibility(View.GONE);
			break;
		case R.id.marraycar_activity_linear_map:
			ActivityTools.goNextActivity(this, MarryCarMapActivity.class);
			break;
		default:
			break;
		}
	}

	/** 获取广告 轮播 */
	private void viewPage() {
		mList = new ArrayList<AdvertisementModel>();
		imageViews = new ArrayList<ImageView>();
		// Ads come from ConstantValue.ADVERTISEMENT without parameters; on failure the progress
		// dialog is dismissed and a failure toast shown.
		NearHttpClient.get(ConstantValue.ADVERTISEMENT,
				null, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						dialog.dismiss();
						ActivityTools.toastShowFailure(getApplicationContext());
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// An empty body is ignored, leaving imageViews empty, so ScrollTask does
						// nothing.
						if (!content.equals("")) {
							try {
								JSONObject jsObject = new JSONObject(content
										.toString());
								// getString throws when "counts" is missing, which skips the whole
								// banner through the catch below.
								String counts = jsObject.getString("counts");
								// optJSONArray returns null when "ads" is missing, so that
								// response is treated as an empty list of ads.
								JSONArray arr = jsObject.optJSONArray("ads");
								if (arr == null) {
									arr = new JSONArray();
								}
								
								for (int i = 0; i < arr.length(); i++) {
									
									AdvertisementModel data = new AdvertisementModel();
									// Each element is read back as text and parsed again. An
									// element that is not a JSON object throws and ends the loop;
									// ads added before it stay in mList, but viewPagerDate is not
									// called.
									String String1 = arr.optString(i);
									JSONObject obj = new JSONObject(String1);

									data.setTitle(obj.optString("title"));
									data.setUrl(obj.optString("url"));
									data.setPic(obj.optString("pic"));
									mList.add(data);
								}
								
								// The pager is built only after all ads are parsed.
								viewPagerDate();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	/**
	 * 加载图片 轮播
	 */
	private void viewPagerDate() {
		// One full-size ImageView per ad, loaded asynchronously by the shared ImageLoader and
		// stretched with FIT_XY.
		for (int i = 0; i < mList.size(); i++) {
			ImageView ImageView = new ImageView(this);
			ImageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			
			imageLoader.displayImage(mList.get(i).getPic(),ImageView,
								ImageLoaderUtil.getDisplayImageOptions());
			
			
			
			ImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			imageViews.add(ImageView);
		}
		// Exactly three indicator dots are taken from the layout, however many ads arrived.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));

		viewPager = (ViewPager) findViewById(R.id.vp);
		// MyAdapter receives both lists; the pages are the ImageViews built above.
		viewPager.setAdapter(new MyAdapter(mList, imageViews));// 设置填充ViewPager页面的适配器
		viewPager
				.setOnPageChangeListener(new MyPageChangeListener(currentItem,
						dots));
	}

	@Override
	protected void onStart() {
		// A new executor is created on each start, because onStop shuts the previous one down and
		// a shut-down executor cannot be reused. The first tick comes after 1 second, then one
		// every 2 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔2秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Ends the rotation while the activity is hidden; currentItem keeps its value for the next
		// start.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 换行切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// The ViewPager is used as the lock. Ticks before viewPage() has built it, or while no
			// ads are loaded, do nothing.
			if (viewPager == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps around: with three images and currentItem at 0, successive ticks give 1,
				// 2, 0, 1 and so on.
				currentItem = (currentItem + 1) % imageViews.size();
				// Views may only be touched on the main thread, so the task just posts an empty
				// message to handlers.
				handlers.obtainMessage().sendToTarget(); // 通过Handler切换图
			}
		}

	}

	/**
	 * 切换图片
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads currentItem when the message is delivered, so a later tick may already have
			// advanced it.
			viewPager.setCurrentItem(currentItem);
		};
	};

	/* marrycar_activity_mapjiage */
	private void spinnerShow() {
		// 数据
		data_list_car_price = new ArrayList<String>();
		// onItemSelected compares against these exact labels. A middle price label that matches
		// none of its special cases has its last character stripped to form the range.
		data_list_car_price.add("全部价格");
		data_list_car_price.add("300元以下");
		data_list_car_price.add("300-600元");
		data_list_car_price.add("600-1000元");
		data_list_car_price.add("1000-2000元");
		data_list_car_price.add("2000-3500元");
		data_list_car_price.add("3500元以上");

		// 适配器
		ArrayAdapter<String> data_list_car_price_Adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, data_list_car_price);
		// 设置样式
		data_list_car_price_Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		marrycar_activity_mapjiage.setAdapter(data_list_car_price_Adapter);

		// 数据
		data_list_car_type = new ArrayList<String>();
		data_list_car_type.add("全部车型");
		data_list_car_type.add("中档轿车");
		data_list_car_type.add("高档轿车");
		data_list_car_type.add("豪华轿车");
		data_list_car_type.add("SUV");
		data_list_car_type.add("加长");
		data_list_car_type.add("跑车");

		// 适配器
		ArrayAdapter<String> data_list_car_type_Adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, data_list_car_type);
		// 设置样式
		data_list_car_type_Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		marrycar_activity_mapchexing.setAdapter(data_list_car_type_Adapter);

		// 综合排序 spinner

		data_list_car_paix = new ArrayList<String>();
		// onItemSelected maps each label except the first to a sort key; the first label sends an
		// empty sort.
		data_list_car_paix.add("综合排序");
		data_list_car_paix.add("距离最近");
		data_list_car_paix.add("价格最低");
		data_list_car_paix.add("价格最高");
		data_list_car_paix.add("评星最高");

		// 适配器
		ArrayAdapter<String> data_list_car_paix_Adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, data_list_car_paix);
		// 设置样式
		data_list_car_paix_Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		marrycar_activity_zhpx.setAdapter(data_list_car_paix_Adapter);

	}

	/** 定义适配器 */
	private void listview() {

		// Each call builds a new adapter over the same mLists and registers the click listener
		// again.
		adapter = new MyBaseAdapter(this, mLists);
		mListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// 添加监听事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) { 
				// The clicked position is reduced by one before indexing mLists, so position 0 of
				// the list view does not map to a car. The chosen CarModel travels serialized in a
				// Bundle.
				CarModel car = mLists.get(arg2 - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", car);
				ActivityTools.goNextActivity(MarryCarActivity.this,
						CarParticulars.class, bundle);
			}
		});

	}

	@Override
	public void onRefresh() {
		page = 1;
		// Pulling to refresh also drops any stored advanced search, the same way the search button
		// does.
		if (shar.getBoolean("advanced", false)) {
			type = "";
			useDate = "";
			brand = 0;
			series = 0;
			market_price = 0;
			color = "";
			price = "";
			seats = 0;
			evaluate = "";
			skylight = -1;
			shar.edit().clear().commit();
		}
		// The list is emptied at once; the notifyDataSetChanged below shows the empty list until
		// the asynchronous response appends page 1.
		mLists.clear();
		netData(CAR_LISTVIEW);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onLoadMore() {
		// page advances before the request and the response appends to mLists, so after page 2
		// arrives the list holds up to 20 cars.
		page++;
		netData(CAR_LISTVIEW);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both branches send the same 16 parameters built from the current filter fields; only the
	 * request kind passed to netdata differs.
	 */
	private void netData(int typeS) {
		RequestParams req = null, rq = null;
		switch (typeS) {
		case CAR:
			req = new RequestParams();
			// Numbers go out as text. For example, after choosing "300-600元" and loading more, the
			// request carries page=2, price=300-600, brand=0 and skylight=-1.
			req.put("page", String.valueOf(page));
			req.put("latitude", String.valueOf(x));
			req.put("longtitude", String.valueOf(y));
			req.put("city", city);
			req.put("pagesize", "10");
			req.put("price", price);// 价格
			req.put("type", type);// 车型
			req.put("sort", String.valueOf(sort));// 综合排序
			req.put("useDate", useDate);
			req.put("brand", String.valueOf(brand));
			req.put("series", String.valueOf(series));
			req.put("color", color);
			req.put("seats", String.valueOf(seats));
			req.put("evaluate", evaluate);
			req.put("skylight", String.valueOf(skylight));
			req.put("market_price", String.valueOf(market_price));
			netdata(req, CAR);
			break;
		case CAR_LISTVIEW:
			rq = new RequestParams();
			rq.put("page", String.valueOf(page));
			rq.put("latitude", String.valueOf(x));
			rq.put("longtitude", String.valueOf(y));
			rq.put("city", city);
			rq.put("pagesize", "10");
			rq.put("price", price);
			rq.put("type", type);
			rq.put("sort", String.valueOf(sort));
			rq.put("useDate", useDate);
			rq.put("brand", String.valueOf(brand));
			rq.put("series", String.valueOf(series));
			rq.put("color", color);
			rq.put("seats", String.valueOf(seats));
			rq.put("evaluate", evaluate);
			rq.put("skylight", String.valueOf(skylight));
			rq.put("market_price", String.valueOf(market_price));
			netdata(rq, CAR_LISTVIEW);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("婚车列表页面");
		MobclickAgent.onResume(this);
		// Read again on every resume, so it reflects values written while another screen was in
		// front.
		shar = this.getSharedPreferences("base64", Context.MODE_PRIVATE);
		// The stored search is decoded only when the advanced flag is set: Base64 text first, then
		// Java deserialization into AdvancedMolde.
		if (shar.getBoolean("advanced", false)) {
			String productBase64 = getSharedPreferences("base64",
					Context.MODE_PRIVATE).getString("oAuth_1", "");
			byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream bis;
			try {
				bis = new ObjectInputStream(bais);
				try {
					oAuth_1 = (AdvancedMolde) bis.readObject();

					// Values from the stored search replace the current filters; type and useDate
					// are copied as they are.
					type = oAuth_1.getCartype();
					useDate = oAuth_1.getTime();

					// When StringUtils.isEmptyInt reports the value empty, the filter falls back
					// to 0; seats below follows the same rule.
					if (!StringUtils.isEmptyInt(oAuth_1.getBrand_pai())) {
						brand = oAuth_1.getBrand_pai();
					} else {
						brand = 0;
					}
					if (!StringUtils.isEmptyInt(oAuth_1.getBrand_xi())) {
						series = oAuth_1.getBrand_xi();
					} else {
						series = 0;
					}
					price = oAuth_1.getZcprice();
					market_price = oAuth_1.getCarprice();
 
					Log.e("market_price",String.valueOf(market_price));
					color = oAuth_1.getColor();
					if (!StringUtils.isEmptyInt(oAuth_1.getKzrs())) {
						seats = oAuth_1.getKzrs();
					} else {
						seats = 0;
					}
					evaluate = oAuth_1.getComment();
					// The skylight label maps to a code: 无限制 -1, 无天窗 0, 标准天窗 1, 全景天窗 2, 敞篷 3. An
					// empty label gives -1, and any other label leaves skylight unchanged.
					if (!StringUtils.isEmpty(oAuth_1.getSkylight())) {
						if (oAuth_1.getSkylight().equals("无限制")) {
							skylight = -1;
						}

						else if (oAuth_1.getSkylight().equals("无天窗")) {
							skylight = 0;
						} else if (oAuth_1.getSkylight().equals("标准天窗")) {
							skylight = 1;
						} else if (oAuth_1.getSkylight().equals("全景天窗")) {
							skylight = 2;
						} else if (oAuth_1.getSkylight().equals("敞篷")) {
							skylight = 3;
						}

					} else {
						skylight = -1;
					}

					// The list reloads with the restored filters on each resume for as long as the
					// flag stays set.
					mLists.clear();
					netData(CAR_LISTVIEW);

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int id,
			long arg3) {

		// id is the selected position, used as an index into the label lists.
		String string = "";
		// every new sort or filter starts again at page 1
		page = 1;
		switch (adapterView.getId()) {
		case R.id.marrycar_activity_jiage:

			string = data_list_car_price.get(id);

			// The open-ended labels map to fixed ranges: 300元以下 becomes "1-300" and 3500元以上
			// becomes "3500-99999".
			if (string.equals("300元以下")) {
				price = "1-300";
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			} else if (string.equals("3500元以上")) {
				price = "3500-99999";
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;

			} else if (string.equals("全部价格")) {
				// Going back to all prices clears the range, but only after an earlier non-default
				// choice.
				if (mBoolean) {
					price = "";
					page = 1;
					mLists.clear();
					netData(CAR_LISTVIEW);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				// Middle labels lose their last character, the 元 unit, so "600-1000元" becomes
				// "600-1000".
				price = string.substring(0, string.length() - 1);
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			}
			break;
		case R.id.marrycar_activity_chexing:
			// Any specific car type is sent as its label text, for example "SUV".
			if (!data_list_car_type.get(id).equals("全部车型")) {
				type = data_list_car_type.get(id);
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			} else if (mBoolean) {
				type = "";
				page = 1;
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.marrycar_activity_zhpx:
			// mBoolean is shared by all three spinners, so a non-default choice on one lets a
			// later default choice on another trigger a reload.
			if (data_list_car_paix.get(id).equals("综合排序")) {// 综合排序 =空
				if (mBoolean) {
					sort = "";
					page = 1;
					mLists.clear();
					netData(CAR_LISTVIEW);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (data_list_car_paix.get(id).equals("距离最近")) {// +distance
				sort = "+distance";
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			} else if (data_list_car_paix.get(id).equals("价格最低")) {// +price
				sort = "+price";
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			} else if (data_list_car_paix.get(id).equals("评星最高")) {// -evaluate
				sort = "-evaluate";
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			} else if (data_list_car_paix.get(id).equals("价格最高")) {// -price
				sort = "-price";
				mLists.clear();
				netData(CAR_LISTVIEW);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mBoolean = true;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Filters keep their values when a spinner loses its selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * CAR is posted to the handler, which clears the list and loads it through netListViewData,
	 * rebuilding the adapter. CAR_LISTVIEW requests directly and appends to mLists, refreshing
	 * the adapter, or attaching one if none exists yet.
	 */
	public void netdata(RequestParams req, int types) {
		switch (types) {
		case CAR:
			// req is captured by the Runnable and travels as Message.obj; the request itself
			// starts on the main thread in handleMessage.
			new Thread(new Runnable() {
				@Override
				public void run() { 
					handler.sendMessage(handler.obtainMessage(CAR, req));
				}
			}).start();
			break;
		case CAR_LISTVIEW:
			ceartDialog();

			NearHttpClient.get(ConstantValue.CAR, req,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							isShowing();
							ActivityTools
									.toastShowFailure(getApplicationContext());
							mListview.stopRefresh();
							mListview.stopLoadMore();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							isShowing();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							isShowing();
							// An empty body is ignored. A body without a "cars" array adds nothing
							// and leaves the list as it was.
							if (!content.equals("")) {

								try {
									// Plain fields use optInt, optDouble and optString, so a
									// missing key gives 0, NaN or an empty string instead of
									// failing.
									JSONObject json = new JSONObject(content);

									String counts = json.optString("counts");

									JSONArray arr = json.optJSONArray("cars");
									if (arr != null) {
										for (int i = 0; i < arr.length(); i++) {
											CarModel car = new CarModel();
											String string = arr.optString(i);
											JSONObject js = new JSONObject(
													string);

											String address = js
													.optString("address");
											car.setAddress(address);

											int basic_miles = js
													.optInt("basic_miles");
											car.setBasic_miles(basic_miles);

											int basic_time = js
													.optInt("basic_time");
											car.setBasic_time(basic_time);

											String brand = js.optString("brand");
											// Nested fields such as brand, series, skylight,
											// memberid and evaluate are read as strings and parsed
											// again; a missing one reads as empty. If any of them is
											// not a JSON object, parsing of the whole remaining page
											// stops at that car.
											JSONObject js_brand = new JSONObject(
													StringUtils.isEmpty(brand) ? "{}" : brand);
											car.setBrand_id(js_brand
													.optInt("id"));
											car.setBrand_name(js_brand
													.optString("name"));

											int car_id = js.optInt("car_id");
											car.setCar_id(car_id);

											String count = js.optString("count");
											car.setCount(count);

											String good_evaluate = js
													.optString("good_evaluate");
											car.setGood_evaluate(good_evaluate);

											int good_car_owners = js
													.optInt("good_car_owners");
											car.setGood_car_owners(good_car_owners);

											String car_name = js
													.optString("car_name");
											car.setCar_name(car_name);

											String city = js.optString("city");
											car.setCity(city);

											String color = js.optString("color");
											car.setColor(color);

											int day_rent = js
													.optInt("day_rent");
											car.setDay_rent(day_rent);

											int deposit = js.optInt("deposit");
											car.setDeposit(deposit);

											String description = js
													.optString("description");
											car.setDescription(description);

											String displacement = js
													.optString("displacement");
											car.setDisplacement(displacement);

											String driver = js
													.optString("driver");
											JSONObject js_driver = new JSONObject(
													StringUtils.isEmpty(driver) ? "{}" : driver);
											car.setDriver_driverid(js_driver
													.optInt("driverid"));
											car.setDriver_name(js_driver
													.optString("name"));
											car.setDriver_mobile(js_driver
													.optString("mobile"));
											car.setDriver_license(js_driver
													.optString("license"));

											// The value stored as error is read from the key
											// literally named "null".
											String error = js
													.optString("null");
											car.setError(error);

											int header_price = js
													.optInt("header_price");
											car.setHeader_price(header_price);

											int is_recommend = js
													.optInt("is_recommend");
											car.setIs_recommend(is_recommend);

											int isblock = js.optInt("isblock");
											car.setIsblock(isblock);

											double latitude = js
													.optDouble("latitude");
											car.setLatitude(latitude);

											double longtitude = js
													.optDouble("longtitude");
											car.setLongtitude(longtitude);

											int market_price = js
													.optInt("market_price");
											car.setMarket_price(market_price);

											String memberid = js
													.optString("memberid");
											JSONObject js_memberid = new JSONObject(
													StringUtils.isEmpty(memberid) ? "{}" : memberid);
											car.setMemberid_id(js_memberid
													.optInt("id"));
											car.setMemberid_gender(js_memberid
													.optString("gender"));
											car.setMemberid_realname(js_memberid
													.optString("realname"));
											car.setMemberid_mobile(js_memberid
													.optString("mobile"));
											car.setMemberid_avatar(js_memberid
													.optString("avatar"));
											car.setMemberid_orderRate(js_memberid
													.optString("orderRate"));

											String number = js
													.optString("number");
											car.setNumber(number);

											int out_miles_price = js
													.optInt("out_miles_price");
											car.setOut_miles_price(out_miles_price);

											int out_time_price = js
													.optInt("out_time_price");
											car.setOut_time_price(out_time_price);

											String pic = js.optString("pic");
											car.setPic(pic);
											// img_url and thumb_url are both filled from the
											// "thumb_url" key.
											car.setImg_url(js
													.optString("thumb_url"));

											String province = js
													.optString("province");
											car.setProvince(province);

											int ref_price = js
													.optInt("ref_price");
											car.setRef_price(ref_price);

											int registered_year = js
													.optInt("registered_year");
											car.setRegistered_year(registered_year);

											int rent = js.optInt("rent");
											car.setRent(rent);

											String schedule = js
													.optString("schedule");
											car.setSchedule(schedule);

											int seat = js.optInt("seat");
											car.setSeat(seat);

											String series = js
													.optString("series");
											JSONObject js_series = new JSONObject(
													StringUtils.isEmpty(series) ? "{}" : series);
											car.setSeries_id(js_series
													.optInt("id"));
											car.setSeries_name(js_series
													.optString("name"));

											String skylight = js
													.optString("skylight");
											JSONObject js_skylight = new JSONObject(
													StringUtils.isEmpty(skylight) ? "{}" : skylight);
											car.setSkylight_id(js_skylight
													.optInt("id"));
											car.setSkylight_name(js_skylight
													.optString("name"));

											int status = js.optInt("status");
											car.setStatus(status);

											String town = js.optString("town");
											car.setTown(town);

											String type = js.optString("type");
											car.setType(type);

											String distance = js
													.optString("distance");
											car.setDistance(distance);

											String thumb_url = js
													.optString("thumb_url");
											car.setThumb_url(thumb_url);

											// 评论

											String evaluate = js
													.optString("evaluate");
											JSONObject js_evaluate = new JSONObject(
													StringUtils.isEmpty(evaluate) ? "{}" : evaluate);
											car.setEvaluate_totalscore(js_evaluate
													.optInt("totalscore"));
											car.setEvaluate_num(js_evaluate
													.optInt("num"));
											car.setEvaluate_eva(js_evaluate
													.optString("eva"));

											mLists.add(car);
										}
										// The empty-state view depends on the whole accumulated
										// list, so a load-more page with no cars keeps earlier
										// cars shown and the view hidden.
										if (mLists.size() == 0) {
											marrycar_activity_linear_yc
													.setVisibility(View.VISIBLE);
										} else {
											marrycar_activity_linear_yc
													.setVisibility(View.GONE);
										}
										// Appending keeps the existing adapter; only when none
										// exists yet is one created through listview().
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										} else {
											listview();
										}
										mListview.stopRefresh();
										mListview.stopLoadMore();
									}
								} 
								catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

			break;
		case 3:
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendMessage(handler
							.obtainMessage(3, req));
				}
			}).start();
			break;
		}
	}

	/**
	 * Runs on the main thread, where the CAR request is started; only CAR messages are acted on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CAR:
				// mLists is cleared right before the request, so the CAR response starts the list
				// from scratch.
				mLists.clear();
				netListViewData((RequestParams) msg.obj);
				break;
			}
		}
	};

	/**
	 * Parses the same way as the CAR_LISTVIEW branch of netdata, but without the progress dialog.
	 * Each successful response rebuilds the adapter through listview() instead of notifying the
	 * existing one.
	 */
	public void netListViewData(RequestParams req) {
		NearHttpClient.get(ConstantValue.CAR, req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShowFailure(getApplicationContext());
						mListview.stopRefresh();
						mListview.stopLoadMore();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// As in netdata, an empty body or one without "cars" leaves mLists and the
						// list untouched.
						if (!content.equals("")) {

							try {
								JSONObject json = new JSONObject(content);

								String counts = json.optString("counts");

								JSONArray arr = json.optJSONArray("cars");
								if (arr != null) {
									for (int i = 0; i < arr.length(); i++) {
										CarModel car = new CarModel();
										String string = arr.optString(i);
										JSONObject js = new JSONObject(string);

										String address = js
												.optString("address");
										car.setAddress(address);

										int basic_miles = js
												.optInt("basic_miles");
										car.setBasic_miles(basic_miles);

										int basic_time = js
												.optInt("basic_time");
										car.setBasic_time(basic_time);

										String brand = js.optString("brand");
										// A missing nested value defaults to "{}", so a car
										// without brand gets id 0 and an empty name.
										JSONObject js_brand = new JSONObject(
												StringUtils.isEmpty(brand) ? "{}" : brand);
										car.setBrand_id(js_brand.optInt("id"));
										car.setBrand_name(js_brand
												.optString("name"));

										int car_id = js.optInt("car_id");
										car.setCar_id(car_id);

										String count = js.optString("count");
										car.setCount(count);

										String good_evaluate = js
												.optString("good_evaluate");
										car.setGood_evaluate(good_evaluate);

										int good_car_owners = js
												.optInt("good_car_owners");
										car.setGood_car_owners(good_car_owners);

										String car_name = js
												.optString("car_name");
										car.setCar_name(car_name);

										String city = js.optString("city");
										car.setCity(city);

										String color = js.optString("color");
										car.setColor(color);

										int day_rent = js.optInt("day_rent");
										car.setDay_rent(day_rent);

										int deposit = js.optInt("deposit");
										car.setDeposit(deposit);

										String description = js
												.optString("description");
										car.setDescription(description);

										String displacement = js
												.optString("displacement");
										car.setDisplacement(displacement);

										String driver = js
												.optString("driver");
										JSONObject js_driver = new JSONObject(
												StringUtils.isEmpty(driver) ? "{}" : driver);
										car.setDriver_driverid(js_driver
												.optInt("driverid"));
										car.setDriver_name(js_driver
												.optString("name"));
										car.setDriver_mobile(js_driver
												.optString("mobile"));
										car.setDriver_license(js_driver
												.optString("license"));

										String error = js.optString("null");
										car.setError(error);

										int header_price = js
												.optInt("header_price");
										car.setHeader_price(header_price);

										int is_recommend = js
												.optInt("is_recommend");
										car.setIs_recommend(is_recommend);

										int isblock = js.optInt("isblock");
										car.setIsblock(isblock);

										double latitude = js
												.optDouble("latitude");
										car.setLatitude(latitude);

										double longtitude = js
												.optDouble("longtitude");
										car.setLongtitude(longtitude);

										int market_price = js
												.optInt("market_price");
										car.setMarket_price(market_price);

										String memberid = js
												.optString("memberid");
										JSONObject js_memberid = new JSONObject(
												StringUtils.isEmpty(memberid) ? "{}" : memberid);
										car.setMemberid_id(js_memberid
												.optInt("id"));
										car.setMemberid_gender(js_memberid
												.optString("gender"));
										car.setMemberid_realname(js_memberid
												.optString("realname"));
										car.setMemberid_mobile(js_memberid
												.optString("mobile"));
										car.setMemberid_avatar(js_memberid
												.optString("avatar"));
										car.setMemberid_orderRate(js_memberid
												.optString("orderRate"));

										String number = js.optString("number");
										car.setNumber(number);

										int out_miles_price = js
												.optInt("out_miles_price");
										car.setOut_miles_price(out_miles_price);

										int out_time_price = js
												.optInt("out_time_price");
										car.setOut_time_price(out_time_price);

										String pic = js.optString("pic");
										car.setPic(pic);

										// an empty "pic" is no pictures; anything else must be a JSON array
										JSONArray pics = new JSONArray(StringUtils
												.isEmpty(pic) ? "[]" : pic);

										car.setImg_url(js
												.optString("thumb_url"));

										String province = js
												.optString("province");
										car.setProvince(province);

										int ref_price = js
												.optInt("ref_price");
										car.setRef_price(ref_price);

										int registered_year = js
												.optInt("registered_year");
										car.setRegistered_year(registered_year);

										int rent = js.optInt("rent");
										car.setRent(rent);

										String schedule = js
												.optString("schedule");
										car.setSchedule(schedule);

										int seat = js.optInt("seat");
										car.setSeat(seat);

										String series = js.optString("series");
										JSONObject js_series = new JSONObject(
												StringUtils.isEmpty(series) ? "{}" : series);
										car.setSeries_id(js_series.optInt("id"));
										car.setSeries_name(js_series
												.optString("name"));


										String skylight = js
												.optString("skylight");
										JSONObject js_skylight = new JSONObject(
												StringUtils.isEmpty(skylight) ? "{}" : skylight);
										car.setSkylight_id(js_skylight
												.optInt("id"));
										car.setSkylight_name(js_skylight
												.optString("name"));

										int status = js.optInt("status");
										car.setStatus(status);

										String town = js.optString("town");
										car.setTown(town);

										String type = js.optString("type");
										car.setType(type);

										String distance = js
												.optString("distance");
										car.setDistance(distance);

										String thumb_url = js
												.optString("thumb_url");
										car.setThumb_url(thumb_url);

										// 评论

										String evaluate = js
												.optString("evaluate");
										JSONObject js_evaluate = new JSONObject(
												StringUtils.isEmpty(evaluate) ? "{}" : evaluate);
										car.setEvaluate_totalscore(js_evaluate
												.optInt("totalscore"));
										car.setEvaluate_num(js_evaluate
												.optInt("num"));
										
										car.setSchedule(js.optString("schedule"));
										
										car.setEvaluate_eva(js_evaluate
												.optString("eva"));

										mLists.add(car);
									}
									if (mLists.size() == 0) {

										marrycar_activity_linear_yc
												.setVisibility(View.VISIBLE);
									} else {
										marrycar_activity_linear_yc
												.setVisibility(View.GONE);
									}
									// listview() replaces the adapter on every success here, which
									// also sets the adapter field used by later CAR_LISTVIEW
									// responses.
									listview();
									mListview.stopRefresh();
									mListview.stopLoadMore();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

}
