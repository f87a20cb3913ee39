/*
 * Collects advanced car-search filters and saves them as one serialized model. Each filter row
 * writes a selector index ("car_xuan") into the "price" preferences and opens the shared
 * AdvancedCarType picker, except brand, which opens BrandCarActivity. The choices come back
 * through the same "price" file, and onResume reads them into a fresh AdvancedMolde and into the
 * row labels. Confirm serializes that model with Java serialization, Base64-encodes it under
 * "oAuth_1" in the "base64" preferences, sets the "advanced" flag and clears "price". Close clears
 * "price" without saving anything.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.AdvancedMolde;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

//高级搜索
public class AdvancedSearch extends Activity implements View.OnClickListener{

	private RelativeLayout advancedsearch_activity_relat_carprice;					//车辆价格
	private TextView advancedsearch_activity_main_price;							//车辆价格数据
	private RelativeLayout advancedsearch_activity_main_text_type;					//车型
	private TextView advancedsearch_activity_main_type;								//车型数据
	private RelativeLayout advancedsearch_activity_main_relative_color;				//车辆颜色
	private TextView advancedsearch_activity_main_color;							//车辆颜色数据
	private RelativeLayout advancedsearch_activity_main_tianchuang;					//天窗
	private TextView advancedsearch_activity_main_skylight;							//天窗数据
	private RelativeLayout advancedsearch_activity_main_pingjia;					//评价
	private TextView advancedsearch_activity_main_evaluate;							//评价数据
	private RelativeLayout advancedsearch_activity_main_kezai;						//可坐人数
	private TextView advancedsearch_activity_main_manned;							//可坐人数数据
	private RelativeLayout advancedsearch_activity_main_pingpai;					//品牌
	private TextView advancedsearch_activity_main_brand;							//品牌数据
	/**
	 * Receives the serialized model bytes on confirm; it is created once in init and never reset
	 * here.
	 */
	private ByteArrayOutputStream baos;
	/**
	 * sp is the "base64" file that receives the saved model and the "advanced" flag; share is the
	 * "price" file that carries the selector index out to the pickers and their choices back.
	 */
	private SharedPreferences sp,share;
	private SharedPreferences.Editor ed,edit;
	private TextView car_advancedsearch_colse;										//关闭
	private Button advancedsearch_activity_main_but;								//确定
	private EditText advancedsearch_activity_main_edit_one;							//最低价
	private EditText advancedsearch_activity_main_edit_two;							//最高价
	private RelativeLayout advancedsearch_activity_time;							//拍摄时间
	/**
	 * Rebuilt on every onResume from the "price" values, so when confirm runs it reflects the
	 * latest choices.
	 */
	private AdvancedMolde advance;
	private PopupWindow popupWindow;
	private DatePicker datePicker;

	private List list;
	private View view;
	/**
	 * Set only by the date popup's confirm handler, so it stays null until a date is confirmed and
	 * is passed to setTime as it is.
	 */
	private String time;
	private TextView advancedsarch_cancel;
	private TextView advancedsarch_confirm;
	private TextView advancedsearch_activity_main_tvtime;							//时间
	private View top_title;
	private TimePicker timePicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advancedsearch_activity_main);

		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		//搜索条件SharePreferences获取
		share = getSharedPreferences("price", Context.MODE_PRIVATE);
		//基本序列化，保存数据是否存在
		sp = getSharedPreferences("base64", Context.MODE_PRIVATE);
		
		// A single buffer for the whole activity; every confirm writes into this same stream.
		baos = new ByteArrayOutputStream();
		
		ed = sp.edit();
		
		edit = share.edit();
		
		car_advancedsearch_colse = (TextView) findViewById(R.id.car_advancedsearch_colse);
		
		advancedsearch_activity_time = (RelativeLayout) findViewById(R.id.advancedsearch_activity_time);
		
		advancedsearch_activity_main_tvtime = (TextView) findViewById(R.id.advancedsearch_activity_main_tvtime);
		
		advancedsearch_activity_relat_carprice = (RelativeLayout) findViewById(R.id.advancedsearch_activity_relat_carprice);
		
		advancedsearch_activity_main_price = (TextView) findViewById(R.id.advancedsearch_activity_main_price);
		
		advancedsearch_activity_main_text_type = (RelativeLayout) findViewById(R.id.advancedsearch_activity_main_text_type);
		
		advancedsearch_activity_main_type = (TextView) findViewById(R.id.advancedsearch_activity_main_type);
		
		advancedsearch_activity_main_relative_color = (RelativeLayout) findViewById(R.id.advancedsearch_activity_main_relative_color);
		
		advancedsearch_activity_main_color = (TextView) findViewById(R.id.advancedsearch_activity_main_color);
		
		advancedsearch_activity_main_tianchuang = (RelativeLayout) findViewById(R.id.advancedsearch_activity_main_tianchuang);
		
		advancedsearch_activity_main_skylight = (TextView) findViewById(R.id.advancedsearch_activity_main_skylight);
		
		advancedsearch_activity_main_but = (Button) findViewById(R.id.advancedsearch_activity_main_but);
		
		advancedsearch_activity_main_pingjia = (RelativeLayout) findViewById(R.id.advancedsearch_activity_main_pingjia);
		
		advancedsearch_activity_main_evaluate = (TextView) findViewById(R.id.advancedsearch_activity_main_evaluate);
		
		advancedsearch_activity_main_kezai = (RelativeLayout) findViewById(R.id.advancedsearch_activity_main_kezai);
		
		advancedsearch_activity_main_manned = (TextView) findViewById(R.id.advancedsearch_activity_main_manned);
		
		advancedsearch_activity_main_pingpai = (RelativeLayout) findViewById(R.id.advancedsearch_activity_main_pingpai);
		
		advancedsearch_activity_main_brand = (TextView) findViewById(R.id.advancedsearch_activity_main_brand);
		
		advancedsearch_activity_main_edit_one = (EditText) findViewById(R.id.advancedsearch_activity_main_edit_one);
		
		advancedsearch_activity_main_edit_two = (EditText) findViewById(R.id.advancedsearch_activity_main_edit_two);
		
		//关闭
		car_advancedsearch_colse.setOnClickListener(this);
		//拍摄时间
		advancedsearch_activity_time.setOnClickListener(this);
		//车辆价格
		advancedsearch_activity_relat_carprice.setOnClickListener(this);
		//车型 
		advancedsearch_activity_main_text_type.setOnClickListener(this);
		//车辆颜色
		advancedsearch_activity_main_relative_color.setOnClickListener(this);
		//车辆天窗
		advancedsearch_activity_main_tianchuang.setOnClickListener(this);
		//确定按钮
		advancedsearch_activity_main_but.setOnClickListener(this);
		//评价
		advancedsearch_activity_main_pingjia.setOnClickListener(this);
		//可坐人数
		advancedsearch_activity_main_kezai.setOnClickListener(this);
		//品牌选择
		advancedsearch_activity_main_pingpai.setOnClickListener(this);
		
		//高级搜索返回值
		ed.putInt("addcartype", 2);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("高级搜索"); //手动统计页面("高级搜索"为页面名称，可自定义)
		MobclickAgent.onResume(this);  
		
		// The model is recreated rather than updated, so a choice missing from "price" leaves that
		// field at AdvancedMolde's default. Skylight and seat count are the exceptions, because
		// they are always set below.
		advance = new AdvancedMolde();

		//车辆价格
		String carprice = share.getString("txt", "");
		//车型
		String type = share.getString("type", "");
		//品牌pai_id
		int carpai_id = share.getInt("carpai_id", 0);
		//品牌品类
		String carpai = share.getString("carpai", "");
		//品牌品类
		String carxi = share.getString("carxi", "");
		//品牌xi_id
		int carxi_id = share.getInt("carxi_id", 0);
		//车辆颜色
		String color = share.getString("color", "");
		//车辆评价
		String pj = share.getString("pingjia", "");
		//车辆天窗
		String tc = share.getString("tianchuang", "");
		//可坐人数
		String zairen = share.getString("zairen", "");
		
		//车辆价格数据
		if(!carprice.equals("")){
			
			advancedsearch_activity_main_price.setText(carprice);
			
			// Maps the price label to an index from 0 to 6, for example "20-40万" gives 2. Any
			// other non-empty label is still shown in the row but leaves carprice unset.
			if(carprice.equals("不限制")){
				advance.setCarprice(0);
			}else if(carprice.equals("0-20万")){
				advance.setCarprice(1);
			}else if(carprice.equals("20-40万")){
				advance.setCarprice(2);
			}else if(carprice.equals("40-80万")){
				advance.setCarprice(3);
			}else if(carprice.equals("80-150万")){
				advance.setCarprice(4);
			}else if(carprice.equals("150-300万")){
				advance.setCarprice(5);
			}else if(carprice.equals("300万以上")){
				advance.setCarprice(6);
			}
		}else{
			advancedsearch_activity_main_price.setText("");
		}
		
		//车型
		if(!type.equals("")){

			advancedsearch_activity_main_type.setText(type);
			advance.setCartype(type);
			
		}
		else{
			advancedsearch_activity_main_type.setText("");
		}

		//品牌
		if(!StringUtils.isEmpty(carpai) && !StringUtils.isEmpty(carxi)){
			
			// Brand needs both the make and the series to be non-empty. The row shows them joined,
			// for example make "A" and series "B" show "AB".
			advancedsearch_activity_main_brand.setText(carpai + carxi);
			advance.setBrand_pai(carpai_id);
			
			// "全部车系" forces series id 0 whatever carxi_id holds; any other series uses the stored
			// id.
			if(carxi.equals("全部车系")){	
				advance.setBrand_xi(0);
			}else{
				advance.setBrand_xi(carxi_id);	
			}

		}else{
			advancedsearch_activity_main_brand.setText("");
		}

		//车辆颜色
		if(!color.equals("")){
			
			advancedsearch_activity_main_color.setText(color);
			advance.setColor(color);
			
		}
		else{
			advancedsearch_activity_main_color.setText("");
		}

		//天窗
		if(!tc.equals("")){

			advancedsearch_activity_main_skylight.setText(tc);
			advance.setSkylight(tc);
			
		}
		else{
			// With no stored skylight the model still gets the label "天窗", while the row stays
			// blank.
			advance.setSkylight("天窗");
			advancedsearch_activity_main_skylight.setText("");
		}

		//获取到评价不为空时
		if(!pj.equals("")){
			
			advancedsearch_activity_main_evaluate.setText(pj);
			advance.setComment(pj);
			
		}
		else{
			advancedsearch_activity_main_evaluate.setText("");
		}

		//可坐人数
		if(!zairen.equals("")){
				
			advancedsearch_activity_main_manned.setText(zairen);
			
			//无限制
			if(zairen.equals("无限制")){
				advance.setKzrs(0);
			}else if(zairen.equals("2")){
				advance.setKzrs(2);
			}else if(zairen.equals("5")){
				advance.setKzrs(5);
			}else{
				advance.setKzrs(7);
			}

		}else{
			
			//无限制
			advance.setKzrs(0);
			advancedsearch_activity_main_manned.setText("");
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("高级搜索");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){

		//关闭
		case R.id.car_advancedsearch_colse:
			
			// Clears every choice in "price" so the next search starts blank. Nothing is written
			// to "base64" on this path.
			edit.clear();
			edit.commit();
			
			finish();
			break;
			
		//拍摄时间	
		case R.id.advancedsearch_activity_time:
			   
			popupWindow();
			   
			break;
		
		//车辆价格
		case R.id.advancedsearch_activity_relat_carprice:
			
			// Selector index left in "price" for the shared picker: 0 price, 1 type, 2 color, 3
			// skylight, 4 evaluate, 5 seats. The commit comes before the launch so the value is
			// already stored when the new screen starts.
			edit.putInt("car_xuan", 0).commit();
			
			ActivityTools.goNextActivity(AdvancedSearch.this, AdvancedCarType.class);
			break;

		//车型
		case R.id.advancedsearch_activity_main_text_type:
			
			edit.putInt("car_xuan", 1).commit();
			
			ActivityTools.goNextActivity(AdvancedSearch.this, AdvancedCarType.class);
			break;
			
		// Brand uses its own screen and writes no selector index. Its result is read in onResume
		// as carpai/carxi with their ids.
		case R.id.advancedsearch_activity_main_pingpai:
			ActivityTools.goNextActivity(AdvancedSearch.this, BrandCarActivity.class);
			break;
			
		//车辆颜色
		case R.id.advancedsearch_activity_main_relative_color:

			edit.putInt("car_xuan", 2).commit();
			
			ActivityTools.goNextActivity(AdvancedSearch.this, AdvancedCarType.class);
			break;

		//车辆天窗
		case R.id.advancedsearch_activity_main_tianchuang:
			
			edit.putInt("car_xuan", 3).commit();
			
			ActivityTools.goNextActivity(AdvancedSearch.this, AdvancedCarType.class);
			break;

			//评价
		case R.id.advancedsearch_activity_main_pingjia:
			
			edit.putInt("car_xuan", 4).commit();
			
			ActivityTools.goNextActivity(AdvancedSearch.this, AdvancedCarType.class);
			break;

			//可坐人数
		case R.id.advancedsearch_activity_main_kezai:
			
			edit.putInt("car_xuan", 5).commit();
			
			ActivityTools.goNextActivity(AdvancedSearch.this, AdvancedCarType.class);
			break;

		//确定
		case R.id.advancedsearch_activity_main_but:

			String minPrice = advancedsearch_activity_main_edit_one.getText().toString();
			String maxPrice = advancedsearch_activity_main_edit_two.getText().toString();
			 
			//拍摄档期
			advance.setTime(time);
			 
			// The range is kept only when both boxes hold text, for example "10" and "30" give
			// "10-30". If either box is empty the range is stored as "".
			if(!StringUtils.isEmpty(minPrice) && !StringUtils.isEmpty(maxPrice)){
				 
				advance.setZcprice(minPrice + "-" + maxPrice);
				 
			}
			else{
			 		advance.setZcprice("");
			}
			
			//标记已进行高级搜索
			sp.edit().putBoolean("advanced", true).commit();

			
			// The model is serialized into baos and Base64-encoded as text under "oAuth_1".
			// ed.commit() also writes the "addcartype" value of 2 staged on the same editor in
			// init. On IOException nothing is stored, but the screen still closes.
			try {
				// writeObject needs AdvancedMolde to be Serializable; otherwise it throws
				// NotSerializableException, an IOException that the catch absorbs.
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(advance);
				
				String oAuth_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
				ed.putString("oAuth_1", oAuth_Base64);
				ed.commit();
			} catch (IOException e) {
			}
			
			// finish() only schedules the close, so the clearing of "price" below still runs in
			// this call.
			finish();
			//清空数据
			edit.clear();
			edit.commit();
			
			break;

		default:
			break;
		}
	}

	
	//时间Time
	@SuppressLint("InflateParams")
	private void popupWindow() {

		// The popup and its view are inflated once and reused, so later clicks show the same
		// DatePicker again with its listeners replaced.
		if (popupWindow == null) {
			view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.
					advancedsearch_activity_main_time, null);

			advancedsarch_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
			
			popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		//点击外部消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets a PopupWindow handle outside touches and back presses, which
		// setOutsideTouchable relies on to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager wm = (WindowManager) getSystemService("window");
		int screenX = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		
		// Shown against the bottom edge with zero offsets; screenX above is computed but not
		// passed here.
		popupWindow.showAtLocation(view,Gravity.BOTTOM, 0, 0);

		datePicker = (DatePicker) view.findViewById(R.id.dpPicker);
		// 日历显示

		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		/**
		 * 控件日期改变事件
		 */
		datePicker.init(2014, 8, 20, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Calendar and DatePicker both use zero-based months, so the picked fields carry
				// over directly. The confirm handler is replaced on each change so that it formats
				// this latest date.
				final Calendar cal = Calendar.getInstance();
				cal.set(year, monthOfYear, dayOfMonth);
				// 转换成日期
			
				advancedsarch_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ("".equals(format.format(cal.getTime()))) {
							 advancedsearch_activity_main_tvtime.setText("");
						}
						// Stored as yyyy-MM-dd; tracing the initial values 2014, 8, 20 gives
						// "2014-09-20" because month 8 is the ninth month.
						time=format.format(cal.getTime());
						// 通过日历转换器格式化成日期返回到控件
						 advancedsearch_activity_main_tvtime.setText(format.format(cal.getTime()));
						 popupWindow.dismiss();
					}
				
				});
				
				
				
			}
		});

		// Cancel only hides the popup; time and the time label keep their previous values.
		advancedsarch_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}
	
}
