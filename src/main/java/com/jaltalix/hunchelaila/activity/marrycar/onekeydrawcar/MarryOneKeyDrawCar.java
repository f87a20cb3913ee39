/*
 * Collects a booking form, checks that city, contact, phone and use date are filled, and sends all
 * eight fields as query parameters to the quick-order endpoint. onCreate calls init once, and init
 * finds every view and sets every listener. The date field gets its text only from a date picker
 * that opens on the day init ran. A response with code 200 opens a confirmation dialog, any other
 * code shows the server's message, and a network failure shows the base class's default toast.
 */
package com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryOneKeyDrawCar extends BaseActivity {

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private Button marryonekey_my_main_buttuichu;
	private EditText marryonkeydrawcar_main_city;
	private EditText marryonkeydrawcar_main_userperser;
	private EditText marryonkeydrawcar_main_phone;
	private EditText marryonkeydrawcar_main_budget;
	private EditText marryonkeydrawcar_main_color;
	private EditText marryonkeydrawcar_main_data;
	private EditText marryonkeydrawcar_main_number;
	private EditText marryonkeydrawcar_main_remark;
	private TextView marryonekeydrawcar_main_phone;
	/**
	 * Only init writes these three fields, so the picker always opens on that day, because the
	 * callback's parameters of the same names shadow them.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marryonekeydrawcar_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init() {
		// 获取年月日
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects for its
		// starting month.
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marryonekey_my_main_buttuichu = (Button) findViewById(R.id.marryonekey_my_main_buttuichu) ;
		marryonkeydrawcar_main_city = (EditText) findViewById(R.id.marryonkeydrawcar_main_city) ;
        // Asks the input method to hide any soft keyboard tied to the city field's window while
        // the screen is being built.
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(marryonkeydrawcar_main_city.getWindowToken(), 0);
		marryonkeydrawcar_main_phone = (EditText) findViewById(R.id.marryonkeydrawcar_main_phone);
		marryonkeydrawcar_main_userperser = (EditText) findViewById(R.id.marryonkeydrawcar_main_userperser);
		marryonkeydrawcar_main_data = (EditText) findViewById(R.id.marryonkeydrawcar_main_data);
		// TYPE_NULL keeps the keyboard from editing the date field, so its text comes only from
		// the picker set up below.
		marryonkeydrawcar_main_data.setInputType(InputType.TYPE_NULL);
		marryonkeydrawcar_main_color = (EditText) findViewById(R.id.marryonkeydrawcar_main_color);
		marryonkeydrawcar_main_number = (EditText) findViewById(R.id.marryonkeydrawcar_main_number);
		marryonkeydrawcar_main_budget = (EditText) findViewById(R.id.marryonkeydrawcar_main_budget);
		marryonkeydrawcar_main_remark = (EditText) findViewById(R.id.marryonkeydrawcar_main_remark);
		marryonekeydrawcar_main_phone = (TextView) findViewById(R.id.marryonekeydrawcar_main_phone);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("一键订车");
		//返回
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//咨询电话
		marryonekeydrawcar_main_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the consultation phone text shown on screen to the base class's Quit.
				Quit(marryonekeydrawcar_main_phone.getText().toString());
			}
		});
		//用车日期
		marryonkeydrawcar_main_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DatePickerDialog dialog = new DatePickerDialog(MarryOneKeyDrawCar.this,new DatePickerDialog.OnDateSetListener() {
							
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
								
								// The picker month is zero-based, hence the +1. For example, month
								// index 2 and day 5 give Y-3-5 in the yyyy-M-d input pattern,
								// which goes to StringToDate with yyyy-MM-dd as the output
								// pattern.
								String formatStr = "yyyy-M-d"; //输入格式
								String dateFromatStr = "yyyy-MM-dd";  //输出日期格式
								String date = StringToDate(year + "-"
										+ (monthOfYear + 1)
										+ "-" + dayOfMonth, formatStr,
										dateFromatStr);
								marryonkeydrawcar_main_data.setText(date);//显示选中的日期
							}
						}, year, monthOfYear, dayOfMonth);
				dialog.show();
			}
		});
		
		// 提交订单
	marryonekey_my_main_buttuichu.setOnClickListener(new View.OnClickListener() {
				
		@Override
		public void onClick(View v) {
		    // Every value is trimmed, so a field holding only spaces counts as empty.
		    String city = marryonkeydrawcar_main_city.getText().toString().trim();
	        String phone = marryonkeydrawcar_main_phone.getText().toString().trim(); 
		    String user = marryonkeydrawcar_main_userperser.getText().toString().trim();
		    String data = marryonkeydrawcar_main_data.getText().toString().trim();
		    String color = marryonkeydrawcar_main_color.getText().toString().trim();
		    String number = marryonkeydrawcar_main_number.getText().toString().trim();
		    String budget = marryonkeydrawcar_main_budget.getText().toString().trim(); 
		    String remark = marryonkeydrawcar_main_remark.getText().toString().trim(); 
		 // The checks run city, contact, phone, date in that order, and only the first empty one
		 // is reported. With city filled but both contact and phone blank, only the contact prompt
		 // appears. Color, number, budget and remark may be empty and are still sent.
		 if(!city.equals("")){
			 if(!user.equals("")){
				 if(!phone.equals("")){
					 if(!data.equals("")){
					       RequestParams req = new RequestParams();
					       // The keys are the parameter names sent to the endpoint: contacts takes
					       // the contact field and mobile takes the phone field.
					       req.put("city",city);
					       req.put("contacts",user);
					       req.put("mobile",phone);
					       req.put("use_date",data);
					       req.put("color",color);
					       req.put("number",number);
					       req.put("budget",budget);
					       req.put("remark",remark); 
					       submitData(req); 
					 }else{
					  showToast("请填写用车日期！"); 
					 }
					 
				 }else{
					 showToast("请填写电话！");
				 }
				 
			 }else{
				 showToast("请填写联系人！");
			 }
			 
		 }else{
			 showToast("请填写城市！");
		 }
		          
	}
	});	
	}
	/*
	 * 提交信息 
	 * **/
	protected void submitData(RequestParams req) {
		// ceartDialog runs before the request is sent, and both callbacks call isShowing first, so
		// every outcome is paired with it.
		ceartDialog();
		// The form values go out as a GET query through NearHttpClient.
		NearHttpClient.get(ConstantValue.QUICKORDER, req, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject json = new JSONObject(content.toString());
					// Only code 200 counts as success. A missing code reads as 0 through optInt
					// and falls to the message branch, where a missing message gives an empty
					// string.
					int code = json.optInt("code");
					if(code==200){
						Quits();
					}else{
						showToast(json.optString("message"));	
					}
					
				} catch (JSONException e) {
					// A body that is not JSON is only logged, and the user sees nothing further.
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**
	 * 显示弹出的对话框
	 */
	public void Quits() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show must come before setContentView, because AlertDialog builds its default content
		// when it is first shown and would replace a layout set earlier.
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_onekeydraw);
		// The OK button only dismisses the dialog, so the form keeps its entries.
		window.findViewById(R.id.btn_ok).setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();		
			}
		});
		
	}
	
}
