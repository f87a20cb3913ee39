/*
 * Shows a car's verification progress and lets the owner open the edit screen for each part of the
 * car's listing. Each resume fetches the car record with netData, fills the My_Car bean, and
 * checks five sections: car number, first photo, rental price, description and credentials. In
 * edit mode each completed section adds 20 to jdt and swaps its arrow icon for a status icon.
 * Tapping a section copies bean fields into the "is_login" or "price" preferences before starting
 * the screen that reads them. A style_type of 2 in "price" switches to view mode, which hides the
 * progress bar, skips the scoring and sends the car-info row to YeelShowMessage.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.activity.my.AddCarMap;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.MyProgressBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆认证进度 页面
 */
public class YeelAddCarManage extends BaseActivity implements OnClickListener {
	/**
	 * Tappable section rows; each is routed by its view id in onClick.
	 */
	private RelativeLayout addcarmanage_relative_clxx,addcarmanage_rengzzl,addcarmanage_relative_clms,addcarmanage_relative_cldd,add_car_relativeLayout;
	private ImageView addcarmanage_add_car_img,addcarmanage_main_imageview,add_car_main_renzhen,
				add_car_main_price_right,add_car_main_price_renzhen,add_car_main_clms_right,
				add_car_main_clms,add_car_main_clrz_right,add_car_main_clrz,add_car_main_clxx_right
				,add_car_main_jbxxrenzhen;
	/**
	 * ed writes to the "is_login" preferences and is_bool writes to "is_bool"; nothing they hold
	 * is saved until commit is called.
	 */
	private SharedPreferences.Editor ed, is_bool;
	/**
	 * sp ("is_login") supplies carid, memberid and access_token for the request; shar ("price")
	 * holds style_type and the car fields handed to edit screens.
	 */
	private SharedPreferences sp = null, shar = null ,sps;
	/**
	 * Progress total, reset to 0 by netData; five checks of 20 each give a range of 0 to 100.
	 */
	private int jdt = 0;
	private LinearLayout addcarmanage_main_linearlayout;
	private MyProgressBar pb;

	private TextView addcarmanage_main_tv_xx;
	/**
	 * Filled only by a successful response, so a tap before then copies the bean's default values.
	 */
	private My_Car my_car;
	private TextView advancedserch_activity_tvName;
	private TextView car_returnname;// 返回
	private ImageLoader imageLodader;
	/**
	 * Editor for the "price" preferences (shar).
	 */
	private SharedPreferences.Editor eds = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarmanage_main);
		// Registers this screen with the shared ExitApplication instance.
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Opens the three preference files and their editors, then binds the views and routes all
	 * clicks to onClick.
	 */
	private void init() {
		sps = getSharedPreferences("is_bool", Context.MODE_PRIVATE);
		is_bool = sps.edit();
		my_car= new My_Car();
		sp = getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		shar = getSharedPreferences("price", Activity.MODE_PRIVATE);
		ed = sp.edit();
		eds = shar.edit();
		imageLodader = ImageLoader.getInstance();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView)findViewById(R.id.advancedserch_activity_tvName);
		addcarmanage_add_car_img = (ImageView) findViewById(R.id.addcarmanage_add_car_img);
		addcarmanage_relative_clxx = (RelativeLayout) findViewById(R.id.addcarmanage_relative_clxx);
		add_car_relativeLayout = (RelativeLayout) findViewById(R.id.addcarmanage_cz_price);
		addcarmanage_rengzzl = (RelativeLayout) findViewById(R.id.addcarmanage_rengzzl);
		addcarmanage_relative_clms = (RelativeLayout) findViewById(R.id.addcarmanage_relative_clms);
		addcarmanage_main_imageview = (ImageView) findViewById(R.id.addcarmanage_main_imageview);
		addcarmanage_main_linearlayout = (LinearLayout) findViewById(R.id.addcarmanage_main_linearlayout);
		add_car_main_renzhen = (ImageView) findViewById(R.id.add_car_main_renzhen);
		add_car_main_price_right = (ImageView) findViewById(R.id.add_car_main_price_right);
		pb = (MyProgressBar) findViewById(R.id.progressBar1);
		add_car_main_price_renzhen = (ImageView) findViewById(R.id.add_car_main_price_renzhen);
		add_car_main_clms_right = (ImageView) findViewById(R.id.add_car_main_clms_right);
		add_car_main_clms = (ImageView) findViewById(R.id.add_car_main_clms);
		add_car_main_clrz_right = (ImageView) findViewById(R.id.add_car_main_clrz_right);
		add_car_main_clrz = (ImageView) findViewById(R.id.add_car_main_clrz);
		addcarmanage_main_tv_xx = (TextView) findViewById(R.id.addcarmanage_main_tv_xx);
		add_car_main_clxx_right = (ImageView) findViewById(R.id.add_car_main_clxx_right);
		add_car_main_jbxxrenzhen = (ImageView) findViewById(R.id.add_car_main_jbxxrenzhen);
		addcarmanage_relative_cldd = (RelativeLayout) findViewById(R.id.addcarmanage_relative_cldd);
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);// 返回
		addcarmanage_add_car_img.setOnClickListener(this);// 车辆照片
		addcarmanage_relative_clxx.setOnClickListener(this);
		add_car_relativeLayout.setOnClickListener(this);
		addcarmanage_rengzzl.setOnClickListener(this);
		addcarmanage_relative_clms.setOnClickListener(this);
		addcarmanage_main_imageview.setOnClickListener(this);
		addcarmanage_relative_cldd.setOnClickListener(this);
		
	}

	/**
	 * Refetching on every resume refreshes the progress after the user returns from an edit
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆审核进度页面");
		MobclickAgent.onResume(this);
		netData();
		// View mode: hides the progress and info text and shows the location row and the car-info
		// arrow.
		if(shar.getInt("style_type", 0)==2){
			pb.setVisibility(View.GONE);
			addcarmanage_main_tv_xx.setVisibility(View.GONE);
			add_car_main_clxx_right.setVisibility(View.VISIBLE);
			add_car_main_jbxxrenzhen.setVisibility(View.GONE);
			addcarmanage_relative_cldd.setVisibility(View.VISIBLE);
		}	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆审核进度页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The photo and the add-photo icon both open AddCarImg with the raw "pic" JSON array text.
		case R.id.addcarmanage_main_imageview:
			Bundle bundle = new Bundle();
			bundle.putString("pic", my_car.getPic());
			ActivityTools.goNextActivity(this, AddCarImg.class,bundle);
			break;
		case R.id.addcarmanage_add_car_img://车辆照片
			Bundle bundles = new Bundle();
			bundles.putString("pic", my_car.getPic());
			ActivityTools.goNextActivity(this, AddCarImg.class,bundles);
			break;
		// Car info: copies the bean into "price" under the keys the car editor reads; carid goes
		// to "is_login".
		case R.id.addcarmanage_relative_clxx://车辆信息
			ed.putInt("carid", my_car.getId());
			eds.putString("pailiang",my_car.getDisplacement());
			eds.putInt("carpai_id",my_car.getBrand_id());
			eds.putString("carpai",my_car.getBrand_name());
			eds.putInt("carxi_id",my_car.getSeries_id());
			eds.putString("carxi",my_car.getSeries_name());
			eds.putString("color",my_car.getColor());
			eds.putInt("market_price", my_car.getMarket_price());//市场价格
			eds.putString("tianchuang",my_car.getSkylight_name());
			eds.putString("zairen",my_car.getSeats());
			eds.putString("number",my_car.getNumber());
			// registered_year must be plain integer text. Empty or non-numeric text removes
			// year_name instead of storing a value.
			try {
				eds.putInt("year_name",Integer.parseInt(my_car.getRegistered_year()));
			} catch (NumberFormatException e) {
				eds.remove("year_name");
			}
			eds.putString("address",my_car.getAddress());
			// View mode commits only eds and opens the read-only car screen; edit mode commits
			// both editors and sets style_type 1 before opening AddCarActivity.
			if(shar.getInt("style_type", 0)==2){
				
				//跳转到查看车源页面
				eds.commit();
				ActivityTools.goNextActivity(this, YeelShowMessage.class);
			}else{
				ed.commit();
				eds.putInt("style_type", 1);
				eds.commit();
				ActivityTools.goNextActivity(this, AddCarActivity.class);
			}	
			break;
		// Rental price: ref_price is stored under "market_price", and the numeric prices are
		// stored as strings by appending "".
		case R.id.addcarmanage_cz_price://出租价格
			ed.putInt("market_price", my_car.getRef_price());
			ed.putString("price", my_car.getPrice() + "");
			ed.putString("header_price", my_car.getHeader_price() + "");
			ed.putString("out_time_price",my_car.getOut_time_price() + "");
			ed.putString("out_miles_price",my_car.getOut_miles_price() + "");
			ed.commit();
			ActivityTools.goNextActivity(this, YeelAddCarChuZuPrice.class);
			break;
		// Credentials: the raw "ident" JSON array text is passed through "is_login".
		case R.id.addcarmanage_rengzzl://认证资料
			ed.putString("ident", my_car.getIdent());
			ed.commit();
			ActivityTools.goNextActivity(this, YeelAddCarRenZhengZiLiao.class);
			break;
		// Description text is stored under "clms" for the description editor.
		case R.id.addcarmanage_relative_clms://车辆描述
			ed.putString("clms", my_car.getDescription());
			ed.commit();
			ActivityTools.goNextActivity(this, YeelAddCarDescribe.class);
			break;
		// Location row, which is visible only in view mode.
		case R.id.addcarmanage_relative_cldd://车辆地点
			ActivityTools.goNextActivity(this, AddCarMap.class);
			break;
		// Always records is_carauth as true, but closes the screen only when the launching intent
		// carried a "data" extra of true; otherwise the screen stays open.
		case R.id.car_returnname:
			is_bool.putBoolean("is_carauth", true);
			is_bool.commit();
			Bundle extras = getIntent().getExtras();
			if(extras!=null){
				boolean boolean1 = extras.getBoolean("data",false);
				if(boolean1){
					finish();
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 *net 获取车辆信息 信息 
	 */
	private void netData(){
		// Reset before the request so that repeated resumes do not stack their scores.
		jdt=0;
		RequestParams rq = new RequestParams();
		// Missing preferences are sent as "0" for the ids and "" for the token.
		rq.put("carid", sp.getInt("carid", 0)+"");
		rq.put("memberid",sp.getInt("memberid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		// isShowing is called from the failure, success and finish callbacks; showToast runs only
		// on failure.
		NearHttpClient.get(ConstantValue.WSHCAR, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				isShowing();
				showToast();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}
			
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				// car_info, brand, series, skylight, pic, ident and info_status arrive as JSON
				// text and are parsed again. If one is missing, new JSONObject("") throws, and the
				// remaining fields and checks are skipped.
				if(!StringUtils.isEmpty(arg0)){
					try {
						JSONObject jsons = new JSONObject(arg0);
						String car_info = jsons.optString("car_info");
						JSONObject json = new JSONObject(car_info);
						my_car.setId(json.optInt("id"));
						my_car.setName(json.optString("name"));
						my_car.setColor(json.optString("color"));
						my_car.setNumber(json.optString("number"));
						advancedserch_activity_tvName.setText(json.optString("number"));
						// First check: a non-empty car number adds 20.
						JdtCarMessage(json.optString("number"));
						my_car.setType(json.optString("type"));
						
						String brand_str = json.optString("brand");
						JSONObject brand_json = new JSONObject(brand_str+"");
						my_car.setBrand_id(brand_json.optInt("id"));
						my_car.setBrand_name(brand_json.optString("name"));
						JSONObject series_json = new JSONObject(json.optString("series"));
						my_car.setSeries_id(series_json.optInt("id"));
						my_car.setSeries_name(series_json.optString("name"));
						JSONObject skylight_json = new JSONObject(json.optString("skylight"));
						my_car.setSkylight_id(skylight_json.optString("id"));
						my_car.setSkylight_name(skylight_json.optString("name"));
						my_car.setMarket_price(json.optInt("market_price"));
						my_car.setDisplacement(json.optString("displacement"));
						my_car.setProvince(json.optString("province"));
						my_car.setCity(json.optString("city"));
						my_car.setTown(json.optString("town"));
						my_car.setAddress(json.optString("address"));
						my_car.setLatitude(json.optDouble("latitude"));
						my_car.setLongitude(json.optDouble("longitude"));
						my_car.setBasic_time(json.optInt("basic_time"));
						my_car.setBasic_miles(json.optInt("basic_miles"));
						my_car.setOut_time_price(json.optInt("out_time_price"));
						my_car.setOut_miles_price(json.optInt("out_miles_price"));
						my_car.setHeader_price(json.optInt("header_price"));
						my_car.setIsblock(json.optString("isblock"));
						my_car.setSeats(json.optString("seats"));
						my_car.setRegistered_year(json.optString("registered_year"));
						my_car.setRef_price(json.optInt("ref_price"));
						// The raw array text is kept so AddCarImg can read it.
						my_car.setPic(jsons.optString("pic"));
						
						JSONArray array = new JSONArray(jsons.optString("pic"));
						if(array.length()>=0){
							// Only element 0 is read. An empty array skips the photo check,
							// leaving the placeholder layout as it was.
							for(int i=0;i<array.length();i++){
								String pic_url = array.getString(i);
								JSONObject object_pic = new JSONObject(pic_url);
								my_car.setImg_url(object_pic.optString("img_url"));
								// Outside style_type 2 the photo counts toward progress. In
								// style_type 2 it is only displayed.
								if(shar.getInt("style_type", 0)!=2){
									JdtImgPicUrl(object_pic.optString("img_url"));
								}else if(shar.getInt("style_type", 0)==2){
									addcarmanage_main_linearlayout.setVisibility(View.GONE);
									// Caches are cleared first, so the view-mode photo is loaded
									// fresh rather than from a cached copy.
									imageLodader.clearDiscCache();
									imageLodader.clearMemoryCache();
									imageLodader.displayImage(object_pic.optString("img_url"), addcarmanage_main_imageview, ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
								}
								// 只使用第一张照片
								break;
							}
						}
						
						my_car.setPrice(jsons.optString("price"));
						if(shar.getInt("style_type", 0)!=2){
							// Price check; both empty and "0" count as unset.
							JdtPrice(jsons.optString("price"));
						}	
						my_car.setSchedule(jsons.optString("schedule"));
						my_car.setDescription(jsons.optString("description"));
						if(shar.getInt("style_type", 0)!=2){
							JdtClms(jsons.optString("description"));
						}
						my_car.setIdent(jsons.optString("ident"));
						// At least two credential entries count as complete. For example, 1 entry
						// calls JdtRzzl(false) and the arrow stays visible.
						JSONArray arrays = new JSONArray(jsons.optString("ident"));
						if(shar.getInt("style_type", 0)!=2){
							if(arrays.length()>=2){
								JdtRzzl(true);
							}else{
								JdtRzzl(false);
							}
						}
						my_car.setError(jsons.optString("error"));
						my_car.setStatus(jsons.optString("status"));
						// Per-section status strings are stored in the bean only; this screen does
						// not read them back.
						JSONObject ob = new JSONObject(jsons.optString("info_status"));
						my_car.setInfo_status_rent(ob.optString("rent"));
						my_car.setInfo_status_img(ob.optString("img"));
						my_car.setInfo_status_description(ob.optString("description"));
						my_car.setInfo_status_indentify(ob.optString("indentify"));
						my_car.setInfo_status_ident(ob.optString("ident"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	/**车的信息
	 */
	void JdtCarMessage(String carid){
		if(!StringUtils.isEmpty(carid)){
			jdt+=20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
		}
	}
	
	/**车的照片
	 */
	void JdtImgPicUrl(String price){
		if(!StringUtils.isEmpty(price)){
			jdt+=20;
			addcarmanage_main_linearlayout.setVisibility(View.GONE);
			add_car_main_renzhen.setVisibility(View.VISIBLE);
			imageLodader.displayImage(price, addcarmanage_main_imageview, ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
		}else{
			addcarmanage_main_linearlayout.setVisibility(View.VISIBLE);
			add_car_main_renzhen.setVisibility(View.GONE);
		}
	}
	/**
	 * 出租价格出租价格认证
	 * @param price
	 */
	void JdtPrice(String price){
		if(!StringUtils.isEmpty(price)&&!price.equals("0")){
			jdt+=20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
			add_car_main_price_right.setVisibility(View.GONE);
			add_car_main_price_renzhen.setVisibility(View.VISIBLE);
			
		}else{
			add_car_main_price_right.setVisibility(View.VISIBLE);
			add_car_main_price_renzhen.setVisibility(View.GONE);
			
		}
	}
	/**
	 * 车辆描述
	 * @param clms
	 */
	void JdtClms(String clms){
		if(!StringUtils.isEmpty(clms)){
			jdt+=20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
			add_car_main_clms_right.setVisibility(View.GONE);
			add_car_main_clms.setVisibility(View.VISIBLE);
		}else{
			add_car_main_clms_right.setVisibility(View.VISIBLE);
			add_car_main_clms.setVisibility(View.GONE);
		}
	}
	/**
	 * 认证资料
	 * @param rzzl
	 */
	void JdtRzzl(boolean rzzl){
		if(rzzl){
			jdt+=20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
			add_car_main_clrz_right.setVisibility(View.GONE);
			add_car_main_clrz.setVisibility(View.VISIBLE);
		}else{
			add_car_main_clrz_right.setVisibility(View.VISIBLE);
			add_car_main_clrz.setVisibility(View.GONE);
		}
	}
}
