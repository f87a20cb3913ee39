/*
 * Shows the details of one car in a freely combined wedding fleet and lets a logged-in user add it
 * to their fleet. onCreate calls netData, which reads the intent extras and two SharedPreferences
 * files and then requests the car's detail. The success callback parses the reply into par (the
 * car's fields) and mList (its picture URLs), then runs init, configImageLoader and initialize in
 * that order. init fills the text and image views, and initialize builds the looping picture
 * pager. The confirm button then sends the car as a lead car ("1") or following car ("2") through
 * SubmitData.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.ADInfo;
import com.jaltalix.hunchelaila.bean.FreedomCarParticulars;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.CycleViewPager;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.ViewFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryFreedomCarParticulars extends Activity implements
		OnClickListener {
	private ImageView marrfreedom_iv_cover, marrfreedom_iv_yi,
			marrfreedom_iv_er, marrfreedom_iv_san;
	private TextView marryfreedom_tv_name, marryfreedom_tvcarage,
			marryfreedom_tv_skylight, cmarryfreedom_tvdisplacement,
			marryfreedom_tv_car_genre, marryfreedom_tvcarcolor,
			marryfreedom_tv_carprice, marryfreedom_Carcontext,
			marry_freedom_tvCar_name, marryfreedom_tv_confirm, freedom_cs,
			tv_freedom_car_price, carparticulars_tvxcj, freedom_cgl,
			freedomparticulars_dialog;
	private ImageLoader imageLoader;
	/**
	 * Picture URLs in the order the server sends them; stays null until a detail reply with code
	 * 200 is parsed, which the success callback checks before building the screen.
	 */
	private List<String> mList = null;
	/**
	 * Holds the parsed car fields; stays null when the detail request fails or its reply is not
	 * usable.
	 */
	private FreedomCarParticulars par = null;
	private CycleViewPager cycleViewPager;
	/**
	 * Pager pages, built in initialize with one padding view at each end, so it holds two more
	 * entries than infos.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Read from the intent extras "type", "id" and "car_type"; car_id is sent with both requests,
	 * and car_type prefixes the title.
	 */
	private String type_page, car_id, car_type;
	private SharedPreferences sp_map = null, sp_login = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marryfreedomcarparticulars_main);
		netData();
	}

	/**
	 * Back action for the title bar; it closes this screen.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Needs par and mList to be set, so it runs only from the detail callback; setMidd becomes the
	 * middle title text.
	 */
	private void init(String setMidd) {
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText(setMidd)
				.setLeftTextOrImageListener(listener);

		marry_freedom_tvCar_name = (TextView) findViewById(R.id.marry_freedom_tvCar_name);
		marryfreedom_Carcontext = (TextView) findViewById(R.id.marryfreedom_Carcontext);
		marryfreedom_tv_name = (TextView) findViewById(R.id.marryfreedom_tv_name);
		marryfreedom_tvcarage = (TextView) findViewById(R.id.marryfreedom_tvcarage);
		marryfreedom_tv_skylight = (TextView) findViewById(R.id.marryfreedom_tv_skylight);
		cmarryfreedom_tvdisplacement = (TextView) findViewById(R.id.cmarryfreedom_tvdisplacement);

		marryfreedom_tv_car_genre = (TextView) findViewById(R.id.marryfreedom_tv_car_genre);
		marryfreedom_tvcarcolor = (TextView) findViewById(R.id.marryfreedom_tvcarcolor);
		marryfreedom_tv_carprice = (TextView) findViewById(R.id.marryfreedom_tv_carprice);

		marrfreedom_iv_cover = (ImageView) findViewById(R.id.marrfreedom_iv_cover);
		marrfreedom_iv_yi = (ImageView) findViewById(R.id.marrfreedom_iv_yi);
		marrfreedom_iv_er = (ImageView) findViewById(R.id.marrfreedom_iv_er);
		marrfreedom_iv_san = (ImageView) findViewById(R.id.marrfreedom_iv_san);
		marryfreedom_tv_confirm = (TextView) findViewById(R.id.marryfreedom_tv_confirm);

		freedom_cs = (TextView) findViewById(R.id.freedom_cs);
		freedom_cgl = (TextView) findViewById(R.id.freedom_cgl);
		tv_freedom_car_price = (TextView) findViewById(R.id.tv_freedom_car_price);
		carparticulars_tvxcj = (TextView) findViewById(R.id.carparticulars_tvxcj);
		freedomparticulars_dialog = (TextView) findViewById(R.id.freedomparticulars_dialogs);

		// The confirm button is shown only when the extra "type" is "1"; equals on a null extra
		// would throw here.
		if (type_page.equals("1")) {
			marryfreedom_tv_confirm.setVisibility(View.VISIBLE);
		} else {
			marryfreedom_tv_confirm.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(par.getCar_name())) {
			marry_freedom_tvCar_name.setText(par.getCar_name() + " "
					+ par.getModel() + "款 " + par.getColor());
			// Names shorter than 11 characters are shown whole; a 12-character name shows its
			// first 7 characters followed by six dots.
			if (par.getCar_name().toString().length() < 11) {
				marryfreedom_tv_name.setText(par.getCar_name().toString());
			} else {
				marryfreedom_tv_name.setText(par.getCar_name()
						.substring(0, 7) + "......");
			}
		}
		if (!StringUtils.isEmpty(par.getIntroduce())) {
			marryfreedom_Carcontext.setText(par.getIntroduce().toString());
		}
		if (!StringUtils.isEmpty(par.getModel())) {
			marryfreedom_tvcarage.setText(par.getModel() + "款");
		}
		if (!StringUtils.isEmpty(par.getSkylight())) {
			marryfreedom_tv_skylight.setText(par.getSkylight());
		}
		if (!StringUtils.isEmpty(par.getDisplacement())) {
			cmarryfreedom_tvdisplacement.setText(par.getDisplacement());
		}

		if (!StringUtils.isEmpty(par.getCar_genre())) {
			marryfreedom_tv_car_genre.setText(par.getCar_genre());
		}
		if (!StringUtils.isEmpty(par.getColor())) {
			marryfreedom_tvcarcolor.setText(par.getColor());
		}
		// The seat count is shown only when car_price is not empty, and gets the suffix "人".
		if (!StringUtils.isEmpty(par.getCar_price())) {
			marryfreedom_tv_carprice.setText(par.getSeat() + "人");
		}
		// Both the overtime and over-mileage lines depend on out_time_price alone, so
		// out_miles_price is shown only when out_time_price is present.
		if (!StringUtils.isEmpty(par.getOut_time_price())) {
			freedom_cs.setText("超时:" + par.getOut_time_price() + "元 /半小时");
			freedom_cgl.setText("超公里:" + par.getOut_miles_price() + "元 /10公里");
		}
		if (!StringUtils.isEmpty(par.getPrice())) {
			tv_freedom_car_price.setText("￥" + par.getPrice() + "/起   ("
					+ par.getHour() + "小时" + par.getKm() + "公里)");
		}
		if (!StringUtils.isEmpty(par.getCar_price())) {
			carparticulars_tvxcj.setText(par.getCar_price() + "万");
		}

		// Only the first four URLs have image views; the switch skips any index above 3, and each
		// view used is made visible.
		for (int i = 0; i < mList.size(); i++) {
			switch (i) {
			case 0:
				marrfreedom_iv_cover.setVisibility(View.VISIBLE);
				loaderImg(mList.get(i), marrfreedom_iv_cover);
				break;
			case 1:
				marrfreedom_iv_yi.setVisibility(View.VISIBLE);
				loaderImg(mList.get(i), marrfreedom_iv_yi);
				break;
			case 2:
				marrfreedom_iv_er.setVisibility(View.VISIBLE);
				loaderImg(mList.get(i), marrfreedom_iv_er);
				break;
			case 3:
				marrfreedom_iv_san.setVisibility(View.VISIBLE);
				loaderImg(mList.get(i), marrfreedom_iv_san);
				break;
			}
		}

		marryfreedom_tv_confirm.setOnClickListener(this);
		freedomparticulars_dialog.setOnClickListener(this);
	}

	/**
	 * Loads the URL into the view through the shared ImageLoader, with the car placeholder
	 * drawable passed to the options.
	 */
	private void loaderImg(String path, ImageView iv) {
		imageLoader.displayImage(path, iv,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marryfreedom_tv_confirm:
			// A user who is not logged in goes to RegisterActivity; for a logged-in user, a type
			// other than "头车" or "跟车" sends nothing.
			if (sp_login.getBoolean("login", false)) {
				if (par.getType().equals("头车")) {
					SubmitData("1");
				} else if (par.getType().equals("跟车")) {
					SubmitData("2");
				}
			} else {
				ActivityTools.goNextActivity(MarryFreedomCarParticulars.this,
						RegisterActivity.class);
			}
			break;
		// The second clickable view hands the activity to Utils.Quit.
		case R.id.freedomparticulars_dialogs:
			Utils.Quit(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads mList, so it must run after the detail reply is parsed; each URL becomes an ADInfo
	 * whose content is "图片-->" followed by its index.
	 */
	@SuppressLint("NewApi")
	private void initialize() {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		// An empty img array leaves infos empty, and the pager is then left without data.
		for (int i = 0; i < mList.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(mList.get(i));
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		if (infos.isEmpty()) {
			return;
		}
		// Pad with the last image in front and the first image at the end so the pager can loop
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
				.getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		// Turns on looping and automatic scrolling, passes 2500 to setTime, and centres the
		// indicator.
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(2500);
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * With looping on, the pager position counts the leading padding view, so subtracting one maps
	 * position 1 back to infos index 0.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}
	};

	/**
	 * Sets up the global ImageLoader once the detail has loaded: the car placeholder shows while
	 * loading, for an empty URI and on failure, and images are cached in memory and on disk.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.car_placeholder2x)
				.showImageForEmptyUri(R.drawable.car_placeholder2x)
				.showImageOnFail(R.drawable.car_placeholder2x)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// Loader threads run at NORM_PRIORITY - 2, which is 3. Only one size of each image is kept
		// in memory, disk cache files are named by MD5, and LIFO order loads the newest requests
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);

	}

	/**
	 * Sends the car to the COMBINATION endpoint. type is "1" for a lead car and "2" for a
	 * following car.
	 */
	protected void SubmitData(String type) {
		RequestParams req = new RequestParams();
		req.put("combination_id", car_id);
		// Without a stored memberid the uid is sent as "0"; without a stored city the province is
		// sent as an empty string.
		req.put("uid", sp_login.getInt("memberid", 0) + "");
		req.put("car_type", type);
		req.put("province", sp_map.getString("map_city", ""));
		NearHttpClient.get(
				ConstantValue.COMBINATION,
				req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ActivityTools.toastShowFailure(MarryFreedomCarParticulars.this);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						// An empty reply is ignored. Code 200 opens MarryFreedomParticulars and
						// closes this screen. Any other code shows the server's "message" as a
						// toast, and a reply that is not JSON only prints the stack trace.
						if (!arg0.equals("")) {
							try {
								JSONObject json = new JSONObject(arg0
										.toString());
								if (json.optInt("code") == 200) {
									ActivityTools
											.goNextActivity(
													MarryFreedomCarParticulars.this,
													MarryFreedomParticulars.class);
									finish();
								} else {
									ActivityTools.toastShow(
											MarryFreedomCarParticulars.this,
											json.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * Sets imageLoader and both SharedPreferences before the request starts, so later code can use
	 * them whatever the reply is.
	 */
	private void netData() {
		imageLoader = ImageLoader.getInstance();
		sp_map = getSharedPreferences("map_xy", 0);
		sp_login = getSharedPreferences("is_login", 0);

		// getExtras returns null when the intent carries no extras, and getString on that null
		// would throw here.
		Bundle mBundle = getIntent().getExtras();
		car_id = mBundle.getString("id");
		type_page = mBundle.getString("type");
		car_type = mBundle.getString("car_type");
		RequestParams req = new RequestParams();
		req.put("id", car_id);
		NearHttpClient.get(
				ConstantValue.FROOMCOM_DETAIL, req,
				new AsyncHttpResponseHandler() {
					// A failed detail request only calls super, so the screen keeps its bare
					// layout with no title, data or pager.
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						if (!arg0.equals("")) {
							try {
								JSONObject json = new JSONObject(arg0
										.toString());
								if (json.optInt("code") == 200) {
									// "data" is read as a string and parsed again, so it must be a
									// JSON object or a string holding one. optString gives "" for
									// missing keys, and optInt gives 0 for missing hour or km.
									JSONObject ob = new JSONObject(json
											.optString("data"));
									par = new FreedomCarParticulars();
									par.setCar_name(ob.optString("car_name"));
									par.setColor(ob.optString("color"));
									par.setType(ob.optString("type"));
									par.setCar_genre(ob.optString("car_genre"));
									par.setModel(ob.optString("model"));
									par.setPrice(ob.optString("price"));
									par.setIntroduce(ob.optString("introduce"));
									par.setSkylight(ob.optString("skylight"));
									par.setSeat(ob.optString("seat"));
									par.setHour(ob.optInt("hour"));
									par.setKm(ob.optInt("km"));
									par.setDisplacement(ob
											.optString("displacement"));
									par.setCar_price(ob.optString("car_price"));
									par.setOut_time_price(ob
											.optString("out_time_price"));
									par.setOut_miles_price(ob
											.optString("out_miles_price"));
									par.setUse_selection(ob
											.optString("use_selection"));
									// "img" is parsed as a JSON array in which each element is
									// turned into a JSON object and read for "pic". A malformed
									// element throws JSONException after par is set but before
									// mList is complete, and mList then holds only the earlier
									// URLs.
									JSONArray arr = new JSONArray(
											ob.optString("img"));
									mList = new ArrayList<String>();
									for (int i = 0; i < arr.length(); i++) {
										mList.add(new JSONObject(arr.getString(i))
												.optString("pic"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Stops here when the reply is empty, its code is not 200 or parsing fails,
						// since init and initialize need par and mList.
						if (par == null || mList == null) {
							return;
						}
						init(car_type + "详情");
						configImageLoader();
						initialize();
					}

				});

	}
}
