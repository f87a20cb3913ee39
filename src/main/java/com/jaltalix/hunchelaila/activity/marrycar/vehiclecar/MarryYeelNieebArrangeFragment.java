/*
 * Shows the details of one package order. onCreateView inflates the layout and at once starts an
 * asynchronous GET for the order whose id is stored under "taocan_order_id" in the "is_login"
 * preferences. When a reply with code 200 arrives, onSuccess copies fields from "data" and its
 * nested "routh" object into a SuitOrderMessage held in suit. It then calls init, which finds the
 * TextViews and calls setData to fill them. Since the views are looked up only after the reply,
 * the screen stays unfilled if the request fails or returns another code.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryYeelNieebArrangeFragment extends Fragment {
	private TextView yeel_tv_date;
	private View view;
	/**
	 * Order details built in onSuccess; null until a 200 reply has been parsed, so setData must
	 * only run after that.
	 */
	private SuitOrderMessage suit=null;
	private TextView yeel_tv_ycsd;
	/**
	 * Preferences file "is_login", the source of the order id sent to the server and of the order
	 * code copied into suit.
	 */
	private SharedPreferences sp =null;
	private TextView yeel_tv_time;
	private TextView yeelnieebarrang_tv_jhdd;
	private TextView yeelpath_way_points;
	private TextView yeel_path_car_end;
	private TextView yeel_path_km;
	private TextView yeel_path_hour;
	private TextView yeel_path_emergency_name;
	private TextView yeel_path_emergency_mobile;
	private TextView yeel_path_info_remarks;
	private TextView yeelnieebarrang_tv_time;
	private TextView yeelnieebarrang_tv_gls;
	private SharedPreferences sps=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches it once onCreateView returns
		// it.
		view=LayoutInflater.from(getActivity()).inflate(R.layout.marryyeelnieebarrangefragment_main, null);
		
		ExitApplication.getInstance().addActivity(getActivity());
		
		// The request is asynchronous, so the view is returned blank and filled later from the
		// callback.
		submitOrderData();
		
		
	
		return view;
	}
	/**
	 * Runs only from onSuccess, once suit exists; each TextView is looked up in the inflated view
	 * before setData reads them.
	 */
	private void init(){
		 yeel_tv_date = (TextView) view.findViewById(R.id.yeel_tv_date);
		 yeel_tv_ycsd = (TextView) view.findViewById(R.id.yeel_tv_ycsd);
		 yeel_tv_time=(TextView) view.findViewById(R.id.yeel_tv_time);
		 yeelnieebarrang_tv_jhdd=(TextView)view.findViewById(R.id.yeelnieebarrang_tv_jhdd);
		 yeelpath_way_points=(TextView)view.findViewById(R.id.yeelpath_way_points);
		 yeel_path_car_end=(TextView)view.findViewById(R.id.yeel_path_car_end);
		 yeel_path_km=(TextView)view.findViewById(R.id.yeel_path_km);
		 yeel_path_hour=(TextView)view.findViewById(R.id.yeel_path_hour);
		 yeel_path_emergency_name=(TextView)view.findViewById(R.id.yeel_path_emergency_name);
		 yeel_path_emergency_mobile=(TextView)view.findViewById(R.id.yeel_path_emergency_mobile);
		 yeel_path_info_remarks=(TextView)view.findViewById(R.id.yeel_path_info_remarks);
		 yeelnieebarrang_tv_time=(TextView)view.findViewById(R.id.yeelnieebarrang_tv_time);
		 yeelnieebarrang_tv_gls=(TextView)view.findViewById(R.id.yeelnieebarrang_tv_gls);
		 
		 
		 setData();
		
	}
	/**
	 * Copies suit's fields into the views, adding a prefix and unit to the distance and time
	 * values: an owerstep_km of "5" appears as the prefix text, then 5, then the unit text. The
	 * views from init and suit must both be set.
	 */
	protected void setData() {
		
		
		yeel_tv_date.setText(suit.getUse_date());
		yeel_tv_ycsd.setText(suit.getType());
		yeel_tv_time.setText(suit.getGather_time());
		yeelnieebarrang_tv_jhdd.setText(suit.getGather_address());
		yeelpath_way_points.setText(suit.getRouth_way_points());
		yeel_path_car_end.setText(suit.getRouth_car_end());
		yeel_path_km.setText("超公里"+suit.getOwerstep_km()+"公里");
		yeel_path_hour.setText("超时"+suit.getOwerstep_hour()+"小时");
		yeel_path_emergency_name.setText(suit.getRouth_emergency_name());
		yeel_path_emergency_mobile.setText(suit.getRouth_emergency_mobile());
		yeel_path_info_remarks.setText(suit.getRouth_info_remarks());
		yeelnieebarrang_tv_time.setText(""+suit.getAbout_hour()+"小时");
		yeelnieebarrang_tv_gls.setText(""+suit.getRouth_about_km()+"公里");
		
		
				
	}
    /**
     * Parses dateStr with the pattern dateFormatStr and formats the result again with formatStr.
     * On a parse failure the stack trace is printed and date is still null when it is passed to
     * format.
     */
    public static String StringToDate(String dateStr,String dateFormatStr,String formatStr) {  
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);  
        Date date = null;  
        try {  
            date = sdf.parse(dateStr);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        SimpleDateFormat s=new SimpleDateFormat(formatStr);
        return s.format(date);
    }  
    /**
     * Sends the stored order id as the "id" parameter to ConstantValue.SUITINFO, or an empty
     * string if none was stored; everything else on the screen waits on this callback.
     */
    protected void submitOrderData(){
    	sps=getActivity().getSharedPreferences("routes_myjourney", Context.MODE_PRIVATE);
    	sp=getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
    	RequestParams req=new RequestParams();
    	req.put("id", sp.getString("taocan_order_id", ""));
    	NearHttpClient.get(ConstantValue.SUITINFO, req, new AsyncHttpResponseHandler(){
    		@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
    		@Override
    		public void onSuccess(String content) {
    			super.onSuccess(content);
    			try {
					JSONObject json=new JSONObject(content.toString());
					// Only code 200 fills the screen; any other code shows the server's "message"
					// as a toast.
					if(json.optInt("code")==200){
						// "data" is read as a string and parsed again; if the key is missing,
						// optString gives an empty string and the constructor throws
						// JSONException.
						JSONObject obje=new JSONObject(json.optString("data"));
						suit=new SuitOrderMessage();
						suit.setUse_date(obje.optString("use_date"));
						suit.setOrder_code(obje.optString("order_code"));
						suit.setType(obje.optString("type"));
						suit.setPay_type(obje.optInt("pay_type"));
						suit.setPrice(obje.optInt("price"));
						suit.setDeposit_price(obje.optString("deposit_price"));
						suit.setUnpaid_price(obje.optString("unpaid_price"));
						suit.setOverstep_price(obje.optString("overstep_price"));
						suit.setOther_price(obje.optString("other_price"));
						suit.setSupplement_price(obje.optString("supplement_price"));
						suit.setPrice_info(obje.optString("price_info"));
						suit.setCoupons(obje.optString("coupons"));
						suit.setPaid_price(obje.optString("paid_price"));
						suit.setHea_car(obje.optString("hea_car"));
						suit.setHea_color(obje.optString("hea_color"));
						suit.setHea_number(obje.optString("hea_number"));
						suit.setFoo_car(obje.optString("foo_car"));
						suit.setFoo_color(obje.optString("foo_color"));
						suit.setFoo_number(obje.optString("foo_number"));
						suit.setStatus(obje.optString("status"));
						// Replaces the order_code taken from the response with the one kept in the
						// "is_login" preferences under "taocan_order_code".
						suit.setOrder_code(sp.getString("taocan_order_code", ""));
						suit.setOwerstep_hour(obje.optString("owerstep_hour"));
						suit.setOwerstep_km(obje.optString("owerstep_km"));
						suit.setGather_time(obje.optString("gather_time"));
						suit.setGather_address(obje.optString("gather_address"));
											
						// Route fields come from the nested "routh" object; if it cannot be parsed
						// the JSONException skips init and the views stay empty.
						JSONObject js=new JSONObject(obje.optString("routh"));
						suit.setRouth_way_points(js.optString("way_points"));
						suit.setRouth_approach_point(js.optString("approach_point"));
						suit.setRouth_car_end(js.optString("car_end"));
						suit.setRouth_about_km(js.optString("about_km"));
						suit.setRouth_emergency_name(js.optString("emergency_name"));
						suit.setRouth_emergency_mobile(js.optString("emergency_mobile"));
						suit.setRouth_info_remarks(js.optString("info_remarks"));
						suit.setAbout_hour(js.optString("about_hour"));
						
							// Binding is deferred to this point so that setData sees a fully built
							// suit.
							init();
					
					}else{
						ActivityTools.toastShow(getActivity(), json.optString("message"));
						
					}
				} catch (JSONException e) {
					// Parse errors are only printed; no toast or retry follows.
					e.printStackTrace();
				}		
			
    			

    		}
    	});
    }

}
