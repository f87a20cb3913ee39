/*
 * Shows a chosen set of wedding cars and prices it per calendar day before handing an order to the
 * next screen. A set holds at most one head car (type "1") and one follow-car model (type "2")
 * taken loade times. onCreate only requests the set. That request's success handler builds the
 * views, requests the per-date price rows and fills the car panels, so nothing on screen has
 * listeners until the first response arrives. Date rows are kept twice: raw in mListdate_frist,
 * and as computed day prices in mListdate. The click handlers, the calendar popup and the
 * car-removal callback all share loade, fds, price and the selected dates in mLists. Each change
 * of loade, the date or the cars rebuilds or re-reads these lists to refresh the shown price.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryComBoFreedom;
import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.bean.FreedomBean;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is the single click listener for every view wired in init and initView. It is also
 * handed to CalendarViewBuilder as the calendar pages' CallBack, so taps and page changes from
 * those pages arrive in clickDate and changeDate.
 */
@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarryFreedomParticulars extends BaseActivity implements
		OnClickListener, CallBack {

	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	private int hour = 0;
	private int km = 0;
	/**
	 * Number of follow cars. It starts at 1; the two stepper buttons keep it between 1 and 20, and
	 * removing either car resets it to 1. It multiplies the follow car's price and overtime rates
	 * in every calculation.
	 */
	int loade = 1;
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;
	private View view;
	private List<FreedomBean> mList = new ArrayList<FreedomBean>();
	private ImageLoader imageLoader = null;
	/**
	 * Computed day prices: in these rows the percent field holds a whole-money total as a string,
	 * not a percent. These are the rows the calendar cells display and the row search for the
	 * selected date reads.
	 */
	private List<DatePercent> mListdate = new ArrayList<DatePercent>();
	/**
	 * Raw date rows as the server sent them, with the real percent and fixed prices; every rebuild
	 * of mListdate starts from these.
	 */
	private List<DatePercent> mListdate_frist = new ArrayList<DatePercent>();
	/**
	 * Percent of the date row matched on confirm. A non-matching row resets it to 0, and 0 means
	 * the car totals apply with no markup.
	 */
	public int fds = 0;
	/**
	 * Combination price the server sent with the car list; used as the two-car price when loade is
	 * 1 and no date row matches.
	 */
	public int yjprice = 0;
	/**
	 * Total of one follow car, set from the car list and reset to 0 when the follow car is
	 * removed; the head-only fallback adds genprice times loade.
	 */
	public int genprice = 0;
	private Editor edit;
	private ImageView marrycar_activity_sousuo;
	private LinearLayout marryfreedomparticulars_lin;
	private ImageView marrycarsuitparticulars_Iv_heacars;
	private ImageView marrycarsuitparticulars_Iv_heacar;
	private Button button01;
	private Button button02;
	private Button button03;
	private RelativeLayout marryfreedomparticulars_rl_heard;
	private RelativeLayout marryfreedomparticulars_rl_withs;
	private TextView marrycarsuitparticulars_tv_carprices;
	private TextView marryfreedomparticularss_tv_carname;
	private TextView marryfreedomparticularss_tv_carcolor;
	private TextView marryfreedomparticularss_tv_with_carname;
	private TextView marryfreedomparticularss_tv_carnumber;
	private TextView marrycarsuitparticulars_tv_yd;
	private Button marrymakeuppay_buttuichu;
	private Button marrymakeuppay_buttuichu_with;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private RelativeLayout date_item_ock;
	private TextView combo_date_item;
	private TextView advancedsarch_cancel;
	private TextView advancedsarch_confirm;
	private TextView showMonthView;
	private TextView showYearView;
	private TextView showWeekView;
	/** 日历布局 */
	private CalendarView[] views;
	private ViewPager viewPagers;
	/** 当前日期 */
	private int year, monthOfYear, dayOfMonth;
	/**
	 * True once the pager has its adapter; the header text views exist only inside the popup, so
	 * changeDate must wait for it.
	 */
	private boolean setadapter;
	private CustomDate mClickDate;
	private View mContentPager;
	/**
	 * Fallback day price: it is given to every calendar page and used when a selected date has no
	 * computed row.
	 */
	private int date_price;
	private TextView combo_main_hour;
	private TextView combo_main_km;
	private TextView marryfreedompartion_but_up ;
	private TextView marryfreedompartion_but_subtract ;
	private EditText marryfreedompartion_edit_num ;
	private boolean bool;
	private SlidingDrawer mSlidingDrawer;
	private LinearLayout marryfreedompartion_headercar;
	private LinearLayout marryfreedompartion_with;
	private TextView freedomparticulars_dialog;
	private TextView popuwindow_cancel;
	private TextView popuwindow_confirm;
	private PopupWindow popupWindow;
	private TextView marryfreedomparticulars_tv_nocarhorder;
	private TextView marryfreedomparticulars_tv_nocarwitth;
	private TextView freedom_tv_outime;
	private TextView freedom_out_miles_price;
	private TextView freedom_tv_getype_ycsd;
	private TextView freedom_tv_type_ycsd;
	/**
	 * Overtime rates shown on screen and sent with the order: the head car's rate plus loade times
	 * the follow car's rate.
	 */
	private int out_time_price = 0;
	private int out_miles_price =0;
	/**
	 * Percent divisor; a float percent divided by it keeps the fraction, so 20 gives 0.2.
	 */
	private int divide=100;
	/**
	 * Scratch head-car part of a total, a money amount shared by dateprice, netDatafd and both
	 * rebuild methods.
	 */
	float data_percent =0;
	/**
	 * Price of the whole set as shown, and the one put into the order.
	 */
	private int price =0;
	/**
	 * Scratch follow-car part of a total, already multiplied by loade.
	 */
	float price_z = 0;
	/**
	 * Scratch rounded-down total written into a computed date row.
	 */
	private int zj = 0;
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout wiring is left to netData's success handler, so the views get listeners only
		// after the car list has loaded.
		super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marryfreedomparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		// mLists must exist before any handler or callback reads its size, hence it is created
		// before the first request.
		mLists =new ArrayList<String>();
		netData("");
		
	}

	/**
	 * Called from every successful netData response, including the reload after a car is removed.
	 * Each time it finds the views again and registers the same listeners again.
	 */
	private void init() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; it is configured here with defaults before
		// setDatas loads the car images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		marryfreedomparticulars_tv_nocarhorder = (TextView) findViewById(R.id.marryfreedomparticulars_tv_nocarhorder);
		marryfreedomparticulars_tv_nocarwitth = (TextView) findViewById(R.id.marryfreedomparticulars_tv_nocarwitth);
		marryfreedompartion_headercar = (LinearLayout) findViewById(R.id.marryfreedompartion_headercar);
		marryfreedompartion_with = (LinearLayout) findViewById(R.id.marryfreedompartion_with);
		marrycarsuitparticulars_Iv_heacars = (ImageView) findViewById(R.id.marrycarsuitparticulars_Iv_heacars);
		marrycarsuitparticulars_Iv_heacar = (ImageView) findViewById(R.id.marrycarsuitparticulars_Iv_heacar);
		marryfreedomparticularss_tv_carname = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carname);
		marryfreedomparticularss_tv_carcolor = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carcolor);
		marryfreedomparticularss_tv_with_carname = (TextView) findViewById(R.id.marryfreedomparticularss_tv_with_carname);
		marryfreedomparticularss_tv_carnumber = (TextView) findViewById(R.id.marryfreedomparticularss_tv_carnumber);
		marryfreedomparticulars_rl_heard = (RelativeLayout) findViewById(R.id.marryfreedomparticulars_rl_heard);
		marryfreedomparticulars_rl_withs = (RelativeLayout) findViewById(R.id.marryfreedomparticulars_rl_withs);
		marrymakeuppay_buttuichu = (Button) findViewById(R.id.marrymakeuppay_buttuichu);
		marrymakeuppay_buttuichu_with = (Button) findViewById(R.id.marrymakeuppay_buttuichu_with);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycarsuitparticulars_tv_yd = (TextView) findViewById(R.id.marrycarsuitparticulars_tv_yd);
		marrycarsuitparticulars_tv_carprices = (TextView) findViewById(R.id.marrycarsuitparticulars_tv_carprices);
		date_item_ock = (RelativeLayout) findViewById(R.id.date_item_ock);
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marryfreedomparticulars_lin = (LinearLayout) findViewById(R.id.marryfreedomparticulars_lin);	
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);
		marryfreedompartion_but_up=(TextView) findViewById(R.id.marryfreedompartion_but_up);
		marryfreedompartion_but_subtract=(TextView) findViewById(R.id.marryfreedompartion_but_subtract);
		marryfreedompartion_edit_num=(EditText) findViewById(R.id.marryfreedompartion_edit_num);
		freedom_tv_outime = (TextView) findViewById(R.id.freedom_tv_outime);
		freedom_out_miles_price = (TextView) findViewById(R.id.freedom_out_miles_price);
		freedom_tv_getype_ycsd = (TextView) findViewById(R.id.freedom_tv_getype_ycsd);
		combo_date_item = (TextView) findViewById(R.id.combo_date_item);
		freedomparticulars_dialog = (TextView) findViewById(R.id.freedomparticulars_dialog);
		combo_main_hour = (TextView) findViewById(R.id.combo_main_hour);
		combo_main_km = (TextView) findViewById(R.id.combo_main_km);
		freedom_tv_type_ycsd= (TextView) findViewById(R.id.freedom_tv_type_ycsd);
		advancedserch_activity_tvName.setText("自由组合详情");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		marryfreedompartion_but_up.setOnClickListener(this);
		marryfreedompartion_but_subtract.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarhorder.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarwitth.setOnClickListener(this);
		marryfreedomparticulars_rl_heard.setOnClickListener(this);
		marryfreedomparticulars_rl_withs.setOnClickListener(this);
		marrymakeuppay_buttuichu.setOnClickListener(this);
		marrymakeuppay_buttuichu_with.setOnClickListener(this);
		marrycarsuitparticulars_tv_yd.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		date_item_ock.setOnClickListener(this);
		// Shows the current follow-car count, which is 1 on a fresh load.
		marryfreedompartion_edit_num.setText(loade+"");
		freedomparticulars_dialog.setOnClickListener(this);
	}

	/**
	 * Marks the first tab as selected through its colors and puts its fragment in place; the three
	 * buttons then switch tabs through onClick.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		button01 = (Button) findViewById(R.id.button01);
		button02 = (Button) findViewById(R.id.button02);
		button03 = (Button) findViewById(R.id.button03);
		button01.setTextColor(this.getResources().getColorStateList(R.color.white));
		button02.setTextColor(this.getResources().getColorStateList(R.color.gray));
		button03.setTextColor(this.getResources().getColorStateList(R.color.gray));
		button01.setBackgroundColor(Color.RED);
		button02.setBackgroundColor(Color.WHITE);
		button03.setBackgroundColor(Color.WHITE);
		fm=getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.marryfreedom_fragment,new MarryCostexplain());
		// commit is asynchronous, so the fragment appears after this method returns.
		ft.commit();
		
		
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
		

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {
			// One dispatcher for all views that got this activity as their listener.
			switch (view.getId()) {
			case R.id.date_item_ock:
				popupWindow();
				break;
			case R.id.car_returnname:
				finish();
				break;
			case R.id.marrycar_activity_sousuo:
				UrlData("http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
				break;
			case R.id.marryfreedomparticulars_tv_nocarhorder:
				// Removes the head car. cleanCar gets index 0, which it uses as the head car's
				// place in mList when it subtracts that car's price. The head panel is hidden at
				// once, before the server answers.
				for (int i = 0; i < mList.size(); i++) {
					if(mList.get(i).getCar_type().equals("1")){
						cleanCar(sps.getInt("memberid", 0)+"",mList.get(i).getId(),mList.get(i).getCar_type(),0);
						marryfreedompartion_headercar.setVisibility(View.GONE);
						marryfreedomparticulars_rl_heard.setVisibility(View.VISIBLE);
					}
				}
				break;
			// This button and the empty head panel both send message 1 through intent_heard and
			// then close this screen.
			case R.id.marrymakeuppay_buttuichu:
				intent_heard();
			    finish();
				break;
			case R.id.marryfreedomparticulars_rl_heard:
				intent_heard();
				finish();
			    break;
				// This panel and the follow car's button both send message 2 through intent_genc
				// and then close this screen.
				case R.id.marryfreedomparticulars_rl_withs:
				
			     	intent_genc();
			     	finish();
			     	   break;
				// Removes the follow car. Index 1 is passed, but cleanCar's follow branch finds
				// the car by its type instead of by index.
				case R.id.marryfreedomparticulars_tv_nocarwitth:
					for (int i = 0; i < mList.size(); i++) {
						if(mList.get(i).getCar_type().equals("2")){
							cleanCar(sps.getInt("memberid", 0)+"",mList.get(i).getId(),mList.get(i).getCar_type(),1);
							marryfreedompartion_with.setVisibility(View.GONE);
							marryfreedomparticulars_rl_withs.setVisibility(View.VISIBLE);
						}
					}
			            break;
			// Lowers loade by one, refusing to go below 1.
			case R.id.marryfreedompartion_but_up:
				if(loade<=1){
					showToast("请点击不选跟车");
				}else{
				// Overtime totals are rebuilt from zero: the head car's rate is assigned and loade
				// times the follow car's rate is added. With rates 50 and 30, loade now 2 and the
				// head car first in mList, the total is 50 + 60 = 110.
				out_time_price = 0;
				out_miles_price =0;
				data_percent =0;
				price_z = 0;
				loade = loade -1 ;
				for (int i = 0; i < mList.size(); i++) {
					if(mList.get(i).getCar_type().equals("1")){
						out_time_price =mList.get(i).getOut_time_price();
						out_miles_price =mList.get(i).getOut_miles_price();
					}
					if(mList.get(i).getCar_type().equals("2")){
						out_time_price =out_time_price+loade*mList.get(i).getOut_time_price();
						out_miles_price =out_miles_price+loade*mList.get(i).getOut_miles_price();
					}
					
				}
				freedom_tv_outime.setText(out_time_price+"元 /半小时");
				freedom_out_miles_price.setText(out_miles_price+"元 /10公里");

				// The order matters here. The rows are rebuilt for the new loade, dateprice
				// recomputes the fallback, and setshowPrice needs both of those to pick the price.
				mListdate.clear();
				date_subtractprice();
				dateprice();
				setshowPrice();
				marryfreedompartion_edit_num.setText(loade+"");
				}
				break;
			// Raises loade by one, up to 20, and recomputes the overtime rates the same way.
			case R.id.marryfreedompartion_but_subtract:
				if(loade>=20){
				showToast("跟车不能超过20");
				}else{
					out_time_price = 0;
					out_miles_price =0;
					data_percent =0;
					price_z = 0;
				 loade = loade +1 ;
				 marryfreedompartion_edit_num.setText(loade+"");
				 for (int i = 0; i < mList.size(); i++) {
					 if(mList.get(i).getCar_type().equals("1")){
							out_time_price =mList.get(i).getOut_time_price();
							out_miles_price =mList.get(i).getOut_miles_price();
						}
						if(mList.get(i).getCar_type().equals("2")){
							out_time_price =out_time_price+loade*mList.get(i).getOut_time_price();
							out_miles_price =out_miles_price+loade*mList.get(i).getOut_miles_price();
						}
					 
				 }
				 // date_addprice rebuilds the rows and updates the shown price in one go, so no
				 // setshowPrice call follows.
				 mListdate.clear();
				 date_addprice();
				 freedom_tv_outime.setText(out_time_price+"元 /半小时");
				 freedom_out_miles_price.setText(out_miles_price+"元 /10公里");
				}
				break;
			case R.id.marrymakeuppay_buttuichu_with:
			    intent_genc();
			    finish();
				break;
				
			// Each tab button turns itself red with white text, greys the other two and swaps the
			// fragment in marryfreedom_fragment.
			case R.id.button01:
				   button01.setTextColor(this.getResources().getColorStateList(R.color.white));
					button02.setTextColor(this.getResources().getColorStateList(R.color.gray));
					button03.setTextColor(this.getResources().getColorStateList(R.color.gray));
					button01.setBackgroundColor(Color.RED);
					button02.setBackgroundColor(Color.WHITE);
					button03.setBackgroundColor(Color.WHITE);
				getIntentFragment(new MarryCostexplain());
				break;
			case R.id.button02:
				button01.setTextColor(this.getResources().getColorStateList(R.color.gray));
				button02.setTextColor(this.getResources().getColorStateList(R.color.white));
				button03.setTextColor(this.getResources().getColorStateList(R.color.gray));
				button01.setBackgroundColor(Color.WHITE);
				button02.setBackgroundColor(Color.RED);
				button03.setBackgroundColor(Color.WHITE);
				getIntentFragment(new MarryElseCost());
				break;
			case R.id.button03:
				button01.setTextColor(this.getResources().getColorStateList(R.color.gray));
				button02.setTextColor(this.getResources().getColorStateList(R.color.gray));
				button03.setTextColor(this.getResources().getColorStateList(R.color.white));
				button01.setBackgroundColor(Color.WHITE);
				button02.setBackgroundColor(Color.WHITE);
				button03.setBackgroundColor(Color.RED);
				getIntentFragment(new FreedomEvaluate());
				break;
			// Booking needs at least one selected date and at least one car. The order goes to
			// FreedomOrderMessage under the key order_info.
			case R.id.marrycarsuitparticulars_tv_yd:
				if(mLists.size()==0){
					showToast("请选择接亲日期");
				}else{
					
				Bundle mBundle = new Bundle();
				Freedomorder order = new Freedomorder();
				order.setUid(sps.getInt("memberid",0)+"");
				order.setCity(sp.getString("map_city", ""));
				// Each selected date overwrites the one before, so only the last date in mLists
				// reaches the order.
				for (int i = 0; i < mLists.size(); i++) {
					order.setUse_date(mLists.get(i));
				}
				if(bool){
					order.setUse_type(2);
				}else{
					order.setUse_type(1);
				}
				
					if(mList.size()==0){
						showToast("您还没有选择车辆，请先选择车辆");
					}else{
						// Any car that is not type "1" counts as the follow car and gets loade as
						// its count; the head car's count is always "1".
						for (int i = 0; i < mList.size(); i++) {
							if(mList.get(i).getCar_type().equals("1")){
								order.setHea_car_id(mList.get(i).getId());
								order.setHea_car_count("1");
							}else{
								order.setFoo_car_id(mList.get(i).getId());
								order.setFoo_car_count(loade+"");
							}
						}
						// The overtime rates and price come from the most recent recalculation.
						order.setOut_time(out_time_price);
						order.setOut_mils(out_miles_price);
						order.setPrice(price);
						mBundle.putSerializable("order_info", order);
						ActivityTools.goNextActivity(MarryFreedomParticulars.this,FreedomOrderMessage.class,mBundle);
					}
				} 
				break;
			case R.id.freedomparticulars_dialog:
				Utils.Quit(MarryFreedomParticulars.this);
				break;
			}
		}
	/**
	 * Replaces whatever fragment sits in marryfreedom_fragment with the given one in a new
	 * transaction, and keeps the manager and transaction in fm and ft.
	 */
	private void getIntentFragment(Fragment fragment) {
		fm=getFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.marryfreedom_fragment,fragment);
		ft.commit();
	}
	/**
	 * Fills the car panels from mList once netData has loaded it. With one head car, its panel
	 * shows plus the empty follow slot. With one follow car, its panel shows plus the empty head
	 * slot. With any other count, both car panels show and both empty slots are hidden.
	 */
	private void setDatas(){
		//所有车的价格
		marrycarsuitparticulars_tv_carprices.setText("￥"+price);
		
		if(mList.size()==1){
			if(mList.get(0).getCar_type().equals("1")){
				marryfreedompartion_with.setVisibility(View.GONE);
				marryfreedompartion_headercar.setVisibility(View.VISIBLE);
				marryfreedomparticulars_rl_withs.setVisibility(View.VISIBLE);
			}else if(mList.get(0).getCar_type().equals("2")){
				marryfreedompartion_headercar.setVisibility(View.GONE);
				marryfreedompartion_with.setVisibility(View.VISIBLE);
				marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
				marryfreedomparticulars_rl_heard.setVisibility(View.VISIBLE);
			}
		}else{
			marryfreedompartion_headercar.setVisibility(View.VISIBLE);
			marryfreedompartion_with.setVisibility(View.VISIBLE);
			marryfreedomparticulars_rl_heard.setVisibility(View.GONE);
			marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
		}
		// The overtime totals add onto the zeros netData set before parsing; the follow car's
		// rates are multiplied by loade.
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getCar_type().equals("1")){
				out_time_price = out_time_price+mList.get(i).getOut_time_price();
				out_miles_price = out_miles_price +mList.get(i).getOut_miles_price();
				marryfreedomparticularss_tv_carname.setText(mList.get(i).getBrand_id()+" "+mList.get(i).getSeries_id()+" "+mList.get(i).getModel()+" "+mList.get(i).getColor()+"(头车)");
				imageLoader.displayImage(mList.get(i).getImg(),marrycarsuitparticulars_Iv_heacars,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carcolor.setText("￥"+mList.get(i).getTotal_price()+"/起");
				freedom_tv_type_ycsd.setText("("+mList.get(i).getHour()+"小时"+mList.get(i).getKm()+"公里)");
				combo_main_hour.setText(mList.get(i).getHour()+"小时");
				combo_main_km.setText(mList.get(i).getKm()+"公里");
				// Both car types write hour and km to the login preferences, so the car processed
				// last wins; the hour and km labels behave the same way.
				sps.edit().putInt("hour", mList.get(i).getHour()).putInt("km", mList.get(i).getKm()).commit();
			}
			if(mList.get(i).getCar_type().equals("2")){
				marryfreedomparticularss_tv_with_carname.setText(mList.get(i).getBrand_id()+" "+mList.get(i).getSeries_id()+" "+mList.get(i).getModel()+" "+mList.get(i).getColor()+"(跟车)");
				imageLoader.displayImage(mList.get(i).getImg(),marrycarsuitparticulars_Iv_heacar,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carnumber.setText("￥"+mList.get(i).getTotal_price()+"/起");
				// genprice is only set here, so a head-only set keeps the 0 it starts with or was
				// reset to.
				genprice = mList.get(i).getTotal_price();
				out_time_price = out_time_price+loade*mList.get(i).getOut_time_price();
				out_miles_price = out_miles_price+loade*mList.get(i).getOut_miles_price();
				freedom_tv_getype_ycsd.setText("("+mList.get(i).getHour()+"小时"+mList.get(i).getKm()+"公里)");
				combo_main_hour.setText(mList.get(i).getHour()+"小时");
				combo_main_km.setText(mList.get(i).getKm()+"公里");
				sps.edit().putInt("hour", mList.get(i).getHour()).putInt("km", mList.get(i).getKm()).commit();
			}
		}
		freedom_tv_outime.setText(out_time_price+"元 /半小时");
		freedom_out_miles_price.setText(out_miles_price+"元 /10公里");
	}
	 private PopupWindow popupWindowCalend = null ; 
	/**
	 * Shows the calendar for picking a date at the bottom of the screen. The popup, its pager and
	 * 24 calendar pages are built on the first call only and reused after that. Every call
	 * refreshes the day prices on all pages and installs a new confirm listener, which replaces
	 * the old one.
	 */
	private void popupWindow() {
		// 首先声明一个弹出框
		 // 一个自定义的布局，作为显示的内容,要弹出来的内容
				if (popupWindow == null) {
			 LayoutInflater inflater = (LayoutInflater)
			 this.getSystemService(LAYOUT_INFLATER_SERVICE);
			 view = inflater.inflate(R.layout.popuwindow_carparticulars,null); 
				advancedsarch_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
				advancedsarch_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
				viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
				showMonthView = (TextView) view.findViewById(R.id.show_month_view);
				showYearView = (TextView) view.findViewById(R.id.show_year_view);
				showWeekView = (TextView) view.findViewById(R.id.show_week_view);
				views = builder.createMassCalendarViews(this, 24, MarryFreedomParticulars.this);
				mContentPager = findViewById(R.id.contentPager);
				for (int i = 0; i < views.length; i++) {
					views[i].setClickOnlyDay(true);
					views[i].setBoolbkd(true);
				}
				
				// setViewPager runs only here, so the header follows page changes only from the
				// first time the popup opens.
				popupWindow = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						setViewPager();
					}
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
					
				popupWindow.setAnimationStyle(R.style.AnimationPreview);
				// An outside-touchable PopupWindow needs a background drawable for an outside tap
				// to dismiss it on older platforms, so an empty BitmapDrawable is set.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				
				
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
				
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// dateprice runs before the pages get their data, so date_price matches the
				// current cars and loade.
				dateprice();
				for (int i = 0; i < views.length; i++) {
					views[i].setSettingZFData(mListdate, date_price+"");
					views[i].invalidate();
				}
				advancedsarch_confirm.setOnClickListener(new OnClickListener() {
					

					@Override
					public void onClick(View arg0) {
						
						// On confirm, the selections from all pages replace mLists. The price then
						// comes from the first raw row whose date equals a selected date, and
						// every matching branch returns at once.
						popupWindow.dismiss();
						mLists.clear();
						for (int i = 0; i < views.length; i++) {
							mLists.addAll(views[i].getSettingDataUpdate());
						}
						for (int j = 0; j < mLists.size(); j++) {
							// The label shows each selected date in turn, so it ends on the last
							// one reached before a return.
							combo_date_item.setText(mLists.get(j));
							for (int i = 0; i < mListdate_frist.size(); i++) {
								DatePercent date =mListdate_frist.get(i);
								if(mLists.get(j).equals(StringToDate(date.getDate()))){
									// The raw percent must be an integer string, because
									// Integer.parseInt throws on anything else.
									fds = Integer.parseInt(date.getPercent());
									// Only a follow price is fixed for this date. With two cars,
									// Utils.heaPriceBidPrice combines the head car's total, fds,
									// that price and loade. With one car, the fixed follow price
									// is used as it is. The loop writes the fixed price for each
									// entry before the head car, then breaks when it reaches the
									// head car.
									if(date.getHea_price()==0&&date.getFoo_price()!=0){
										for (int k = 0; k < mList.size(); k++) {
											if(mList.size()==2&&mList.get(k).getCar_type().equals("1")){
												price =	Utils.heaPriceBidPrice(mList.get(k).getTotal_price(),fds,date.getFoo_price(),loade);
												break;
											}
											price =date.getFoo_price();
										}
										
										marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										return;
									}else if(date.getHea_price()!=0&&date.getFoo_price()==0){
										for (int k = 0; k < mList.size(); k++) {
											if(mList.size()==2&&mList.get(k).getCar_type().equals("2")){
												price =Utils.bidheaPricefooPrice(date.getHea_price(),fds,mList.get(k).getTotal_price(),loade);
												break;
											}
											price =date.getHea_price();
										}
										marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										return;
									}else if(date.getHea_price() != 0&&date.getFoo_price() !=0){
										price = Utils.bidPrice(date.getHea_price(),date.getFoo_price(),loade);
										marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										return;
									}else if(date.getHea_price()==0&&date.getFoo_price()==0){
										float moey1 = 0;
										float moey2 = 0;
										for (int k = 0; k < mList.size(); k++) {
											FreedomBean freedomBean = mList.get(k);
											if(freedomBean.getCar_type().equals("1")){
												moey1 = freedomBean.getTotal_price()+(float)freedomBean.getTotal_price()*fds/100;
											}else if(freedomBean.getCar_type().equals("2")){
												if(loade==1){
													moey2 = freedomBean.getTotal_price()+(float)freedomBean.getTotal_price()*fds/100;
												}else{
													moey2 = (freedomBean.getTotal_price()+(float)freedomBean.getTotal_price()*fds/100)*loade;
												}
											}
											// The floor and the label are redone for each car, so
											// the value left after the loop is the sum of both
											// parts.
											price = (int) Math.floor(moey1+moey2);
											marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										}
										return;
									}
									
								}
							
								// Reached only for a row that did not match, since every match
								// returns. fds goes back to 0 and the base price is set, which
								// stays unless a later row matches. With no raw rows at all, the
								// price is left unchanged.
								fds=0;
								// One car: a head car costs its total plus genprice times loade,
								// and a follow car costs its total times loade. Two cars: with
								// loade 1 the server's yjprice is used, otherwise head total plus
								// follow total times loade, e.g. 1000 + 500 × 3 = 2500.
								if(mList.size()==1){
									for (int j2 = 0; j2 < mList.size(); j2++) {
										if(mList.get(j2).getCar_type().equals("1")){
											price = genprice*loade+mList.get(j2).getTotal_price();
											marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										}else if(mList.get(j2).getCar_type().equals("2")){
											price = mList.get(j2).getTotal_price()*loade;
											marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										}
									}
								}else if(mList.size()==2){
									if(loade==1){
										price =  yjprice;
										marrycarsuitparticulars_tv_carprices.setText("￥"+price);
									}else{
									float moey1 = 0;
									float moey2 = 0;
									for (int k = 0; k < mList.size(); k++) {
										FreedomBean freedomBean = mList.get(k);
										if(freedomBean.getCar_type().equals("1")){
											moey1 = freedomBean.getTotal_price()+freedomBean.getTotal_price()*fds/100;
										}else if(freedomBean.getCar_type().equals("2")){
											if(loade==1){
												moey2 = freedomBean.getTotal_price()+freedomBean.getTotal_price()*fds/100;
											}else{
												moey2 = (freedomBean.getTotal_price()+freedomBean.getTotal_price()*fds/100)*loade;
											}
										}
										price = (int) Math.floor(moey1+moey2);
										marrycarsuitparticulars_tv_carprices.setText("￥"+price);
									}
									}
								}
							}
						}
					}
				});
				advancedsarch_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the popup; mLists and the price stay as they were.
						popupWindow.dismiss();
					}
				});
			}
	/**
	 * Sets date_price, the total without markup for the current cars and loade. With fds at 0 and
	 * no selected date, it is simply price. Otherwise it is the head total plus the follow total
	 * times loade, e.g. 1000 + 500 × 3 = 2500, and fds never scales it. With a non-zero fds and
	 * neither one nor two cars, it keeps its old value.
	 */
	private void dateprice(){
		if(fds==0){//正常价格
			if(mLists.size()==0){
				date_price = price;
			}else{
				for (int i = 0; i < mList.size(); i++) {
					if(mList.get(i).getCar_type().equals("1")){
						data_percent = mList.get(i).getTotal_price();
					}else if(mList.get(i).getCar_type().equals("2")){
						price_z = mList.get(i).getTotal_price()*loade;
					}
					date_price=(int) Math.floor(price_z+data_percent);
				}
			}
		}else if(mList.size()==1){
			 // One car with a non-zero fds: a follow car counts loade times, a head car once.
			 date_price= mList.get(0).getCar_type().equals("2") ? mList.get(0).getTotal_price()*loade : mList.get(0).getTotal_price();
		}
		else if(mList.size()==2){
			for (int i = 0; i < mList.size(); i++) {
				if(mList.get(i).getCar_type().equals("1")){
					data_percent = mList.get(i).getTotal_price();
				}else if(mList.get(i).getCar_type().equals("2")){
					price_z = mList.get(i).getTotal_price()*loade;
				}
				date_price=(int) Math.floor(price_z+data_percent);
			}
			
		}
	}
	
	/**
	 * Wraps the calendar pages in a pager adapter and listens for page turns through
	 * CalendarViewPagerLisenter; setting setadapter lets changeDate update the header from now on.
	 */
	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(
				views);
		viewPagers.setAdapter(viewPagerAdapter);
		setadapter = true;
		viewPagers.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	@Override
	public void clickDate(CustomDate date) {
		// Keeps the last tapped day; pricing reads the selection from the pages on confirm
		// instead.
		mClickDate = date;

	}

	@Override
	public void changeDate(CustomDate date) {
		// Page changes can arrive before the pager is set up, and this guard skips them until
		// then.
		if (setadapter) {
			setShowDateViewText(date.year, date.month);
		}

	}
	/**
	 * Writes the year and month of the page in view, with the month shown exactly as CustomDate
	 * holds it. The weekday shown is today's, not one from the page. DateUtil.getWeekDay() must
	 * return at least 1, because one is subtracted from it to index weekName.
	 */
	public void setShowDateViewText(int year, int month) {
		showYearView.setText(String.valueOf(year));
		showMonthView.setText(String.valueOf(month) + "月");
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}
	public void submitData(String date) {
		// Places an order for one date, with hour 5 and km 60 sent as fixed values. It also sends
		// the head car's id, count 1 and color, and the follow car's id, loade as count and color.
		RequestParams req = new RequestParams();
		req.put("uid", sps.getInt("memberid", 0)+"");
		req.put("use_date", date);
		req.put("hour","5");
		req.put("km", "60");
		req.put("city", sp.getString("map_city", ""));
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getCar_type().equals("1")){
				req.put("hea_car_id", mList.get(i).getId());
				req.put("hea_car_count","1");
				req.put("hea_car_color",mList.get(i).getColor());
			}
			if(mList.get(i).getCar_type().equals("2")){
				req.put("foo_car_id", mList.get(i).getId());
				req.put("foo_car_count",loade+"");
				req.put("foo_car_color",mList.get(i).getColor());
			}
			
		}
			// A progress dialog is raised before the request; both handlers call isShowing, and on
			// success this happens before parsing.
			ceartDialog();
		NearHttpClient.get(ConstantValue.COMBINATIONORDER, req, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				isShowing();
			}
			
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				try {
					JSONObject json = new JSONObject(arg0.toString());
					// On code 200, the order id, order code and taocan_type 1 go into the login
					// preferences in a single commit before MarryComBoFreedom opens; any other
					// code shows the server's message.
					if(json.optInt("code")==200){
						JSONObject obje = new JSONObject(json.optString("data"));
						edit = sps.edit();
						edit.putString("taocan_order_id",obje.optString("id"));
						SuitOrderMessage suit = new SuitOrderMessage();
						suit.setOrder_code(obje.optString("order_code"));
						suit.setUse_date(obje.optString("use_date"));
						suit.setType(obje.optString("type"));
						suit.setHea_car(obje.optString("hea_car"));
						suit.setHea_color(obje.optString("hea_color"));
						suit.setHea_number(obje.optString("hea_number"));
						suit.setFoo_car(obje.optString("foo_car"));
						suit.setFoo_color(obje.optString("foo_color"));
						suit.setFoo_number(obje.optString("foo_number"));
						suit.setPrice(obje.optInt("price"));
						
						edit.putString("taocan_order_code", obje.optString("order_code"));
						edit.putInt("taocan_type", 1);
						edit.commit();
						ActivityTools.goNextActivity(MarryFreedomParticulars.this,MarryComBoFreedom.class);
					}else{
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取所有自由组合数据
	 */
	private void netData(String ycsd) {
		// Both preference files are opened here, so sp and sps exist only after this first call
		// from onCreate; every other method that reads them runs later.
		sps= getSharedPreferences("is_login", MODE_PRIVATE);
		sp= getSharedPreferences("map_xy", MODE_PRIVATE);
		RequestParams req = new RequestParams();
		req.put("uid", sps.getInt("memberid", 0)+"");
		req.put("province", sp.getString("map_city", ""));
		// ycsd is sent as use_selection; every caller here passes an empty string.
		req.put("use_selection",ycsd);
		NearHttpClient.get(ConstantValue.DATAILSJD, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
					// An empty body is ignored. The overtime totals are zeroed because setDatas
					// adds onto them.
					if(!arg0.equals("")){
						out_time_price=0;
						out_miles_price=0;
						try {
							JSONObject json = new JSONObject(arg0.toString());
							// Parsed cars are appended to mList without clearing it, so cleanCar
							// clears the list before it calls this method again.
							if(json.optInt("code")==200){
								JSONObject ob = new JSONObject(json.optString("data"));
								JSONArray array = new JSONArray(ob.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									FreedomBean bean = new FreedomBean();
									JSONObject js = new JSONObject(array.optString(i));
									bean.setId(js.optString("id"));
									bean.setProvince(js.optString("province"));
									bean.setBrand_id(js.optString("brand_id"));
									bean.setSeries_id(js.optString("series_id"));
									bean.setCar_type(js.optString("car_type"));
									bean.setColor(js.optString("color"));
									bean.setModel(js.optString("model"));
									bean.setHour(js.optInt("hour"));
									bean.setKm(js.getInt("km"));
									bean.setTotal_price(js.optInt("total_price"));
									bean.setCar_genre(js.optString("car_genre"));
									bean.setImg(js.optString("img"));
									bean.setOut_time_price(js.optInt("out_time_price"));
								    bean.setOut_miles_price(js.optInt("out_miles_price"));
									mList.add(bean);
								}
								// price and yjprice both start at the server's combination price.
								price = ob.optInt("price");
								yjprice = ob.optInt("price");
								// The setup order matters: init finds the views that everything
								// else writes to, and netDatafd needs the filled mList because it
								// sends the car ids. setDatas shows cars and rates while the date
								// rows are still loading.
								init();
								 initView();
									netDatafd();
		    	        	    	setDatas();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

	// 删除车辆
	public void cleanCar(String uid, String combination_id,
			final String car_type, final int i) {
		// Asks the server to drop one car type from the set. The shown price is adjusted locally,
		// then the screen is reloaded through netData, whose response resets price to the server's
		// figure. A failed request changes nothing.
		RequestParams req = new RequestParams();
		req.put("uid", uid);
		req.put("combination_id",combination_id);
		req.put("car_type", car_type);
			NearHttpClient.get(ConstantValue.CLEANCAR, req, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject json = new JSONObject(arg0.toString());
						if (json.optInt("code") == 200) {
									// Head car removed: loade returns to 1. If dates are selected,
									// every path in the loop returns after the first comparison. A
									// matching row with a fixed head price subtracts that price.
									// Otherwise the car at index i loses its total, raised by fds
									// when fds is non-zero; with total 1000 and fds 10, that
									// subtracts 1100.
									if(car_type.equals("1")){
										loade=1;
										marryfreedompartion_edit_num.setText(loade+"");
										if(mLists.size()!=0){
										for (int j = 0; j < mLists.size(); j++) {
											// 只比较第一个日期价格
											for (int j2 = 0; j2 < mListdate_frist.size(); j2++) {
												DatePercent dates =mListdate_frist.get(j2);
												//头车价格
												if(mLists.get(j).equals(StringToDate(dates.getDate()))){
													if(dates.getHea_price()!=0){
														price = price-dates.getHea_price();
														marrycarsuitparticulars_tv_carprices.setText("￥"+price);
														// All lists are cleared before netData, so the
														// reload starts from empty lists; the selected dates
														// are dropped as well and the label is reset.
														mList.clear();
														mLists.clear();
														mListdate.clear();
														mListdate_frist.clear();
														netData("");
														combo_date_item.setText("请选择日期");
														return;
													}
													float moey1 = mList.get(i).getTotal_price();
													float moey2 = moey1 + moey1*fds/100;
													if(fds==0){
													price = price - (int) moey1;
													}else{
													price = price - (int)Math.floor(moey2);
													}
													marrycarsuitparticulars_tv_carprices.setText("￥"+price);
													mList.clear();
													mLists.clear();
													mListdate.clear();
													mListdate_frist.clear();
													netData("");
													combo_date_item.setText("请选择日期");
													return;
												}
												float moey1 = mList.get(i).getTotal_price();
												float moey2 = moey1 + moey1*fds/100;
												if(fds==0){
												price = price - (int) moey1;
												}else{
												price = price - (int)Math.floor(moey2);
												}
												marrycarsuitparticulars_tv_carprices.setText("￥"+price);
												mList.clear();
												mLists.clear();
												mListdate.clear();
												mListdate_frist.clear();
												netData("");
												combo_date_item.setText("请选择日期");
												return;
											}
										}
										}else{
											// Reached when no date is selected, and then the head
											// total comes off the price the same way.
											float moey1 = mList.get(i).getTotal_price();
												float moey2 = moey1 + moey1*fds/100;
												if(fds==0){
												price = price - (int) moey1;
												}else{
												price = price - (int)Math.floor(moey2);
												}
											marrycarsuitparticulars_tv_carprices.setText("￥"+price);
										}
											// Also reached when dates are selected but there are
											// no raw rows, so the loop ends without subtracting
											// anything.
											mList.clear();
											mListdate.clear();
											mListdate_frist.clear();
											netData("");
											mLists.clear();
											combo_date_item.setText("请选择日期");
											}else if(car_type.equals("2")){
												//点击删除跟车
												if(mLists.size()!=0){
													for (int j = 0; j < mLists.size(); j++) {
														// 只比较第一个日期价格
														for (int j2 = 0; j2 < mListdate_frist.size(); j2++) {
															DatePercent dates =mListdate_frist.get(j2);
															//跟车价格
															if(mLists.get(j).equals(StringToDate(dates.getDate()))){
																if(dates.getFoo_price()!=0){
																	price = price-(dates.getFoo_price()*loade);
																	loade=1;
																	genprice=0;
																	marrycarsuitparticulars_tv_carprices.setText("￥"+price);
																	mList.clear();
																	mListdate.clear();
																	mListdate_frist.clear();
																	netData("");
																	mLists.clear();
																	combo_date_item.setText("请选择日期");
																	return;
																}
																for (int k = 0; k < mList.size(); k++) {
																	if(mList.get(k).getCar_type().equals("2")){
																		float moey1 = mList.get(k).getTotal_price();
																		float moey2 = moey1 + moey1*fds/100;
																		if(fds==0){
																		price = price - (loade* (int) moey1);	
																		}else{
																		price = price - loade*(int)Math.floor(moey2);	
																		}
																		loade=1;
																		genprice=0;
																		marrycarsuitparticulars_tv_carprices.setText("￥"+price);
																	}
																}
																mList.clear();
																mListdate.clear();
																mListdate_frist.clear();
																netData("");
																mLists.clear();
																combo_date_item.setText("请选择日期");
																return;
															}
															for (int k = 0; k < mList.size(); k++) {
																if(mList.get(k).getCar_type().equals("2")){
																	float moey1 = mList.get(k).getTotal_price();
																	float moey2 = moey1 + moey1*fds/100;
																	if(fds==0){
																	price = price - (loade* (int) moey1);	
																	}else{
																	price = price - loade*(int)Math.floor(moey2);	
																	}
																	loade=1;
																	genprice=0;
																	marrycarsuitparticulars_tv_carprices.setText("￥"+price);
																}
															}
															mList.clear();
															mListdate.clear();
															mListdate_frist.clear();
															netData("");
															mLists.clear();
															combo_date_item.setText("请选择日期");
															return;
														}
													}
												}else{
													for (int j = 0; j < mList.size(); j++) {
														if(mList.get(j).getCar_type().equals("2")){
															float moey1 = mList.get(j).getTotal_price();
															float moey2 = moey1 + moey1*fds/100;
															if(fds==0){
															price = price - (loade* (int) moey1);	
															}else{
															price = price - loade*(int)Math.floor(moey2);	
															}
															loade=1;
															genprice=0;
															marrycarsuitparticulars_tv_carprices.setText("￥"+price);
														}
													}
													mList.clear();
													mListdate.clear();
													mListdate_frist.clear();
													netData("");
													mLists.clear();
													combo_date_item.setText("请选择日期");
													return;
												}
											}
									}else{
										// A non-200 answer shows the server's message and leaves
										// the screen as it is.
										showToast(json.optString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
					});
		}
	/**
	 * Loads the per-date price rows for the chosen cars and fills both date lists. It appends to
	 * them, so the lists must be cleared before any reload.
	 */
	private void netDatafd() {
		RequestParams req = new RequestParams();
		
			req.put("city", sp.getString("map_city", ""));
		req.put("uid", sps.getInt("memberid", 0)+"");
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getCar_type().equals("1")){
				req.put("hea_id", mList.get(i).getId());
			}else if(mList.get(i).getCar_type().equals("2")){
				req.put("foo_id", mList.get(i).getId());
			}
		}
		// isShowing follows this dialog on failure, on both response codes and on a JSON error.
		ceartDialog();
			NearHttpClient.get(ConstantValue.JGFD, req, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					showToast();
					isShowing();
				}

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					try {
						JSONObject js  =  new JSONObject(arg0.toString().trim());
						if(js.optInt("code")==200){
							JSONArray array = new JSONArray(js.optString("data"));
							for (int i = 0; i < array.length(); i++) {
								// Scratch sums are reset for each row so one date's parts do not
								// carry into the next.
								data_percent=0;
								price_z =0;
								JSONObject json = new JSONObject(array.getString(i));
								// dates keeps the raw percent for mListdate_frist, while date gets
								// the computed day price in its percent field for mListdate.
								DatePercent date = new DatePercent();
								DatePercent dates = new DatePercent();
								dates.setDate(json.optString("date"));
								date.setDate(json.optString("date"));
								dates.setPercent(json.optString("percent"));
								int hea_price = json.optInt("hea_price");
								int foo_price =json.optInt("foo_price");
								date.setHea_price(hea_price);
								date.setFoo_price(foo_price);
								dates.setHea_price(hea_price);
								dates.setFoo_price(foo_price);
								// percent/divide is float division, so 15 gives 0.15; the percent
								// string must hold an integer for Integer.parseInt.
								float percent = Integer.parseInt(json.optString("percent"));
								// The fixed-price cases match the confirm handler in popupWindow,
								// except that the raw percent is used instead of fds.
								if(hea_price == 0 && foo_price != 0){
									for (int j = 0; j < mList.size(); j++) {
										
										if(mList.size()==2&&mList.get(j).getCar_type().equals("1")){
											date.setPercent(Utils.heaPriceBidPrice(mList.get(j).getTotal_price(), percent, foo_price, loade)+"");
											break;
										}
										date.setPercent(foo_price+"");
									}
								}else if (hea_price != 0 && foo_price == 0) {
									for (int j = 0; j < mList.size(); j++) {
										if(mList.size()==2&&mList.get(j).getCar_type().equals("2")){
											date.setPercent(Utils.bidheaPricefooPrice(hea_price,percent,mList.get(j).getTotal_price(),loade)+"");
											break;
										}
										date.setPercent(hea_price+"");
									}
								}else if(hea_price!=0 && foo_price != 0){//都存在
									date.setPercent(Utils.bidPrice(hea_price,foo_price,loade)+"");
								}else{//都不存在
									if(mList.size()==1){
										for (int j = 0; j < mList.size(); j++) {
											data_percent=mList.get(j).getTotal_price()+mList.get(j).getTotal_price()*(percent/divide);
										}
									}else if(mList.size()==2){
											data_percent=mList.get(0).getTotal_price()+mList.get(0).getTotal_price()*(percent/divide);
											price_z = (mList.get(1).getTotal_price()+mList.get(1).getTotal_price()*(percent/divide))*loade;
									}
									zj=(int) Math.floor(price_z+data_percent);
									date.setPercent(zj+"");
								}
								mListdate.add(date);
								mListdate_frist.add(dates);
							}
							
							isShowing();
						}else{
							showToast(js.optString("message"));
							isShowing();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						isShowing();
					}
				}
			});
	}
	
	public void intent_heard(){
		// Sends message 1 to the static handler in MarryMotorcadeType; every caller finishes this
		// activity right after.
		MarryMotorcadeType.mhandler.sendEmptyMessage(1);
	}
	public void intent_genc(){
		// Sends message 2 to the same handler; every caller finishes this activity right after.
		MarryMotorcadeType.mhandler.sendEmptyMessage(2);
	}
	/**
	 * date_subtractprice rebuilds mListdate from the raw rows after loade goes down. Callers clear
	 * mListdate first. The head-only branch finds the follow car by its type.
	 */
	public void date_subtractprice(){
		for (int i = 0; i < mListdate_frist.size(); i++) {
			DatePercent dates =mListdate_frist.get(i);
			DatePercent date = new DatePercent();
			//跟车价格计算
			if(dates.getHea_price()==0&&dates.getFoo_price()!=0){
				for (int k = 0; k < mList.size(); k++) {
					if(mList.get(0).getCar_type().equals("1")){
						date.setPercent(Utils.heaPriceBidPrice(mList.get(0).getTotal_price(),Float.parseFloat(dates.getPercent()),dates.getFoo_price(),loade)+"");
					}else{
						int moey1 = dates.getFoo_price()*loade;
						date.setPercent(moey1+"");
					}
				}
			}
			//头车价格计算
			else if(dates.getHea_price() != 0 && dates.getFoo_price() == 0){
				// The fixed head price stays as the day price when mList has no type "2" car.
				date.setPercent(dates.getHea_price()+"");
				for (int k = 0; k < mList.size(); k++) {
					if(mList.get(k).getCar_type().equals("2")){
						date.setPercent(Utils.bidheaPricefooPrice(dates.getHea_price(),Float.parseFloat(dates.getPercent()),mList.get(k).getTotal_price(),loade)+"");
					}
				}
			}else if(dates.getHea_price()!=0&&dates.getFoo_price()!=0){
				date.setPercent(Utils.bidPrice(dates.getHea_price(), dates.getFoo_price(), loade)+"");
			}
			else if(dates.getHea_price()==0&&dates.getFoo_price()==0){
				// No fixed prices: the same markup as in netDatafd, but chosen by car type, so a
				// lone follow car is also multiplied by loade.
				float percent = Integer.parseInt(dates.getPercent());
				if(mList.size()==1){
					if(mList.get(0).getCar_type().equals("1")){
						data_percent=mList.get(0).getTotal_price()+mList.get(0).getTotal_price()*(percent/divide);
					}else if(mList.get(0).getCar_type().equals("2")){
						price_z = loade*(mList.get(0).getTotal_price()+mList.get(0).getTotal_price()*(percent/divide));
					}
				}else if(mList.size()==2){
					for (int j = 0; j < mList.size(); j++) {
						if(mList.get(j).getCar_type().equals("1")){
							data_percent=mList.get(j).getTotal_price()+mList.get(j).getTotal_price()*(percent/divide);
						}else if(mList.get(j).getCar_type().equals("2")){
							price_z = loade*(mList.get(j).getTotal_price()+mList.get(j).getTotal_price()*(percent/divide));
						}
					}
				}
				zj=(int) Math.floor(price_z+data_percent);
				date.setPercent(zj+"");
			}
			// The raw date is copied so StringToDate comparisons against the selected dates still
			// work.
			date.setDate(dates.getDate());
			mListdate.add(date);
		}
	}

	public void date_addprice(){
		// Counterpart used after loade goes up: it rebuilds mListdate from the raw rows the same
		// way, then updates price itself.
		for (int i = 0; i < mListdate_frist.size(); i++) {
			DatePercent dates =mListdate_frist.get(i);
			DatePercent date = new DatePercent();
			//跟车价格计算
			if(dates.getHea_price()==0&&dates.getFoo_price()!=0){
				// mList.get(0) is read directly, so mList must hold a car whenever such a row
				// exists. The follow price times loade is used only when the single car is not the
				// head car.
				if(mList.get(0).getCar_type().equals("1")){
					date.setPercent(Utils.heaPriceBidPrice(mList.get(0).getTotal_price(),Float.parseFloat(dates.getPercent()),dates.getFoo_price(),loade)+"");
				}else if(mList.size()==1&&dates.getFoo_price()!=0){
					int moey1 = dates.getFoo_price()*loade;
					date.setPercent(moey1+"");
				}
				
			}
			//头车价格计算
			else if(dates.getHea_price() != 0 && dates.getFoo_price() == 0){
				date.setPercent(dates.getHea_price()+"");
				for (int k = 0; k < mList.size(); k++) {
					if(mList.get(k).getCar_type().equals("2")){
						date.setPercent(Utils.bidheaPricefooPrice(dates.getHea_price(),Float.parseFloat(dates.getPercent()),mList.get(k).getTotal_price(),loade)+"");
					}
				}
			}//头车正常价格和跟车正常价格叠加
			else if(dates.getHea_price()!=0&&dates.getFoo_price()!=0){
				date.setPercent(Utils.bidPrice(dates.getHea_price(), dates.getFoo_price(), loade)+"");
			}else if(dates.getHea_price()==0&&dates.getFoo_price()==0){
				float percent = Integer.parseInt(dates.getPercent());
				
				if(mList.size()==1){
					if(mList.get(0).getCar_type().equals("1")){
						data_percent=mList.get(0).getTotal_price()+mList.get(0).getTotal_price()*(percent/divide);
					}else if(mList.get(0).getCar_type().equals("2")){
						price_z = loade*(mList.get(0).getTotal_price()+mList.get(0).getTotal_price()*(percent/divide));
					}
				}else if(mList.size()==2){
					for (int j = 0; j < mList.size(); j++) {
						if(mList.get(j).getCar_type().equals("1")){
							data_percent=mList.get(j).getTotal_price()+mList.get(j).getTotal_price()*(percent/divide);
						}else if(mList.get(j).getCar_type().equals("2")){
							price_z = loade*(mList.get(j).getTotal_price()+mList.get(j).getTotal_price()*(percent/divide));
						}
					}
				}
				zj=(int) Math.floor(price_z+data_percent);
				date.setPercent(zj+"");
			}
			date.setDate(dates.getDate());
			mListdate.add(date);
			// dateprice depends only on mList, loade, fds, mLists and price, so each call per row
			// gives the same date_price.
			dateprice();
		}
		//显示选中日期后的价格
			 if(mLists.size()!=0){
			for (int i = 0; i < mLists.size(); i++) {
				for (int k = 0; k < mListdate.size(); k++) {
					DatePercent date =mListdate.get(k);
					if(mLists.get(i).equals(StringToDate(date.getDate()))){
						
						// The computed row holds a whole-money total as a string, so it parses
						// straight into price.
						price = Integer.parseInt(date.getPercent());
						marrycarsuitparticulars_tv_carprices.setText("￥"+price);
						return;
					}else{
						if(k==mListdate.size()-1){
							if(!mLists.get(i).equals(StringToDate(date.getDate()))){
							price = date_price;
							marrycarsuitparticulars_tv_carprices.setText("￥"+price);
							}
						}
					}
				}
			}
		}else{
			// No date selected: one more follow car is added to price at its total raised by fds,
			// e.g. 2000 + 500 = 2500 with fds 0, then rounded down.
			for (int j = 0; j < mList.size(); j++) {
				if(mList.get(j).getCar_type().equals("2")){
					float moey1 = mList.get(j).getTotal_price();
					float moey2 = price+moey1+moey1*fds/100;
					price = (int) Math.floor(moey2);
					marrycarsuitparticulars_tv_carprices.setText("￥"+price);
				}
			}
		 }
	}
	 /**
	  * Dates picked in the calendar, as strings, collected from all pages on confirm and cleared
	  * whenever a car is removed.
	  */
	 ArrayList<String> mLists = null;
	/**
	 * Picks the shown price after loade goes down, using the same row search and date_price
	 * fallback as date_addprice.
	 */
	public void setshowPrice(){
		//显示选中日期后的价格
		if(mLists.size()!=0){
			 for (int i = 0; i < mLists.size(); i++) {
			for (int k = 0; k < mListdate.size(); k++) {
					DatePercent date =mListdate.get(k);
					if(mLists.get(i).equals(StringToDate(date.getDate()))){
						price = Integer.parseInt(date.getPercent());
						marrycarsuitparticulars_tv_carprices.setText("￥"+price);
						return;
					}else{
						if(k==mListdate.size()-1){
						   if(!mLists.get(i).equals(StringToDate(date.getDate()))){
							  price = date_price;
							  marrycarsuitparticulars_tv_carprices.setText("￥"+price);
						   }
						}
					}
				}
			}
		}else{
			// No date selected: one follow car at its total raised by fds comes off price, e.g.
			// 2500 − 500 = 2000 with fds 0, then rounded down.
			for (int j = 0; j < mList.size(); j++) {
				if(mList.get(j).getCar_type().equals("2")){
					float moey1 = mList.get(j).getTotal_price();
					float moey2 = price - (moey1+moey1*fds/100);
					price = (int) Math.floor(moey2);
					marrycarsuitparticulars_tv_carprices.setText("￥"+price);
				}
			}
		}
	}
}
