/*
 * Loads one package car-hire order from the server, shows its details and lets the customer pay
 * for it or cancel it. onCreateView starts an asynchronous GET for the order id stored in shared
 * preferences. Only when a code-200 response arrives is the SuitOrderMessage built, after which
 * init binds the views and setData fills them and sets the payment controls by order status. The
 * radio group and the status branches share price_combo and pay_type, and the pay button passes
 * both to WXPayEntryActivity. The two dialog methods, one cancelling through the server and one
 * phoning the service line, are public and are not called inside this class.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐接送车客户预定页面
 */
public class MarryCarSuitReserve extends Fragment implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Root view inflated in onCreateView; every findViewById in init searches it.
	 */
	private View view;
	private RadioGroup marrycarsuitreser_radiogroup_cash;
	private TextView marrycarsuitreserve_qetv,marrycarsuitreserve_djtv, marrycarsuitreserve_syzj;
	private TextView marrycarsuitreserve_tv_head_carname, marrycarsuitreserve_tv_head_carcolor,
			marrycarsuitreserve_tv_head_carnumber;
	private TextView marrycarsuitreserve_tv_head_gencarname,
			marrycarsuitreserve_tv_head_gencarcolor,
			marrycarsuitreserve_tv_head_gencarnumber, suit_tv_name_moblie,
			tv_suit_cscgl, tv_suit_price, suit_tv_zj, tv_suit_cschl,
			tv_suit_coupons, tv_suit_paidprice,  tv_suit_unpaid_price, suit_tv_gather_time,
			suit_tv_info,suit_gather_address,suit_gather_way_points,suit_gather_car_end;
	private TextView suit_serve_tv, carsuit_tv_dyys,carsuit_tv_gl;
	private TextView marrycarsuitreserve_tv_orderid,marrycarsuitreserve_tv_data,marrycarsuitreserve_tv_select;
	
	private RelativeLayout marrycarsuitreserve_relat;
	private Button marrycar_my_main_buttuichu;	
	private RadioButton marrycarsuitreser_radio_dj;
	private RadioButton marrycarsuitreser_radio_qe;
	/**
	 * Null until submitOrderData gets a code-200 response. onCheckedChanged and the click handlers
	 * read it without a check, because they are only wired up after it is assigned.
	 */
	private SuitOrderMessage suit = null;
	/**
	 * Prefs file "is_login", opened in submitOrderData and read again in its callback for the
	 * order code.
	 */
	private SharedPreferences sp = null;
	/**
	 * Amount in whole units, sent as "counts" to the payment screen; it stays 0 until a status
	 * branch or the radio group sets it.
	 */
	int price_combo = 0;
	/**
	 * Sent as "pay_type" for every status except 200. onCheckedChanged sets it to 1 for the
	 * deposit option and 3 for the full option.
	 */
	private int pay_type = 3;// 全额支付
	
	private RelativeLayout marrycarsuit_carhead;
	private RelativeLayout marrycarsuit_with;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied. Views are
		// looked up later, in init, once order data has arrived.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.marrycarsuitreserve_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		
		// The request is asynchronous, so the view returned below is still unfilled; init and
		// setData run from the response callback.
		submitOrderData();
		return view;
	}
	
	/**
	 * Called only from the success callback of submitOrderData, after suit is built; it binds
	 * every widget and then calls setData, which needs all of them bound.
	 */
	private void init() {
		marrycarsuitreserve_tv_orderid =(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_orderid);
		marrycarsuitreserve_tv_data =(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_data);
		marrycarsuitreserve_tv_select =(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_select);
		
		marrycarsuitreserve_tv_head_carname = (TextView) view.findViewById(R.id.marrycarsuitreserve_tv_head_carname);
		marrycarsuitreserve_tv_head_carcolor = (TextView) view.findViewById(R.id.marrycarsuitreserve_tv_head_carcolor);
		marrycarsuitreserve_tv_head_carnumber = (TextView) view.findViewById(R.id.marrycarsuitreserve_tv_head_carnumber);

		marrycarsuitreserve_tv_head_gencarname = (TextView) view.findViewById(R.id.marrycarsuitreserve_tv_head_gencarname);
		marrycarsuitreserve_tv_head_gencarcolor = (TextView) view.findViewById(R.id.marrycarsuitreserve_tv_head_gencarcolor);
		marrycarsuitreserve_tv_head_gencarnumber = (TextView) view.findViewById(R.id.marrycarsuitreserve_tv_head_gencarnumber);

		marrycarsuitreserve_relat = (RelativeLayout) view.findViewById(R.id.marrycarsuitreserve_relat);
		marrycar_my_main_buttuichu = (Button) view.findViewById(R.id.marrycar_my_main_buttuichu);

		// 集合地点
		suit_gather_address = (TextView) view.findViewById(R.id.suit_gather_address);
		// 途经点
		suit_gather_way_points = (TextView) view.findViewById(R.id.suit_gather_way_points);
		// 终点
		suit_gather_car_end = (TextView) view.findViewById(R.id.suit_gather_car_end);
		
		//订金
		marrycarsuitreserve_djtv = (TextView) view.findViewById(R.id.marrycarsuitreserve_djtv);
		//全额
		marrycarsuitreserve_qetv = (TextView) view.findViewById(R.id.marrycarsuitreserve_qetv);
		//剩余租金
		marrycarsuitreserve_syzj = (TextView) view.findViewById(R.id.marrycarsuitreserve_syzj);
		marrycarsuitreser_radiogroup_cash = (RadioGroup) view.findViewById(R.id.marrycarsuitreser_radiogroup_cash);
		marrycarsuitreser_radio_dj = (RadioButton) view.findViewById(R.id.marrycarsuitreser_radio_dj);
		marrycarsuitreser_radio_qe = (RadioButton) view.findViewById(R.id.marrycarsuitreser_radio_qe);

		marrycarsuit_carhead = (RelativeLayout) view.findViewById(R.id.marrycarsuit_carhead);
		suit_tv_name_moblie = (TextView) view.findViewById(R.id.suit_tv_name_moblie);
		
		suit_tv_info = (TextView) view.findViewById(R.id.suit_tv_info);

		marrycarsuit_with = (RelativeLayout) view.findViewById(R.id.marrycarsuit_with);
		tv_suit_cscgl = (TextView) view.findViewById(R.id.tv_suit_cscgl);
		tv_suit_price = (TextView) view.findViewById(R.id.tv_suit_price);
		suit_tv_zj = (TextView) view.findViewById(R.id.suit_tv_zj);
		tv_suit_cschl = (TextView) view.findViewById(R.id.tv_suit_cschl);
		tv_suit_coupons = (TextView) view.findViewById(R.id.tv_suit_coupons);
		suit_tv_gather_time = (TextView) view.findViewById(R.id.suit_tv_gather_time);
		tv_suit_paidprice = (TextView) view.findViewById(R.id.tv_suit_paidprice);
		tv_suit_unpaid_price = (TextView) view.findViewById(R.id.tv_suit_unpaid_price);
		suit_serve_tv = (TextView) view.findViewById(R.id.suit_serve_tv);
		carsuit_tv_dyys = (TextView) view.findViewById(R.id.carsuit_tv_dyys);
		carsuit_tv_gl = (TextView) view.findViewById(R.id.carsuit_tv_gl);
		// Of the three amount labels, only the full-amount one stays visible; the deposit and
		// remaining-rent labels start hidden.
		marrycarsuitreserve_djtv.setVisibility(View.GONE);
		marrycarsuitreserve_syzj.setVisibility(View.GONE);
		setData();
	}

	/**
	 * Runs for the cash radio group once setData registers it, which can include checks made in
	 * code by setData or pat_tyet; keeps price_combo and pay_type matched to the chosen option.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.marrycarsuitreser_radio_dj:
			// price_combo is parsed from the string fields with parsePrice, which rounds a decimal
			// value such as "1200.00" and keeps the previous amount when the value is empty or not
			// a number, here and in the status branches of setData.
			price_combo = parsePrice(suit.getDeposit_price(), price_combo);
			pay_type = 1;
			break;
		case R.id.marrycarsuitreser_radio_qe:
			price_combo = parsePrice(suit.getUnpaid_totalprice(), price_combo);
			pay_type = 3;
			break;

		default:
			break;
		}
	}
	
	/**
	 * Math.round returns a long that is narrowed to int; "1199.5" gives 1200 and "1199.4" gives
	 * 1199.
	 */
	private int parsePrice(String value, int fallback) {
		try {
			return (int) Math.round(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Restores the radio state from the order's stored pay_type for statuses 300, 900 and 901. A
	 * value of 1 checks the deposit option and 2 checks the full option, and in both cases the
	 * full option is made unclickable; any other value, such as 3, leaves both buttons unchanged.
	 */
	public void pat_tyet(){
		if(suit.getPay_type() == 1){
			marrycarsuitreser_radio_qe.setChecked(false);
			marrycarsuitreser_radio_dj.setChecked(true);
			marrycarsuitreser_radio_qe.setClickable(false);
		}else if(suit.getPay_type()==2){
			marrycarsuitreser_radio_dj.setChecked(false);
			marrycarsuitreser_radio_qe.setChecked(true);
			marrycarsuitreser_radio_qe.setClickable(false);
		}
	}

	/**
	 * Registers the radio listener first, so checks made by the status branches below can go
	 * through onCheckedChanged; then it fills the text fields and wires the pay button.
	 */
	private void setData() {
		marrycarsuitreser_radiogroup_cash.setOnCheckedChangeListener(this);
		if (suit != null) {
			marrycarsuitreserve_tv_orderid.setText(suit.getOrder_code().toString());
			if(suit.getStatus().equals("50")){
				// Status 50: the button is labelled as awaiting confirmation. setOnClickListener
				// further down makes it clickable again, so a tap reaches the notice dialog in the
				// click handler.
				marrycar_my_main_buttuichu.setFocusable(false);
				marrycar_my_main_buttuichu.setClickable(false);
				marrycar_my_main_buttuichu.setText("等待确认订单");
			}else if(suit.getStatus().equals("100")){
				marrycar_my_main_buttuichu.setVisibility(View.VISIBLE);
				marrycarsuitreser_radio_qe.setClickable(true);
				marrycarsuitreser_radio_dj.setChecked(false);
				price_combo = parsePrice(suit.getUnpaid_totalprice(), price_combo);
			}else if(suit.getStatus().equals("200")){
				marrycarsuitreser_radio_qe.setChecked(false);
				marrycarsuitreser_radio_dj.setChecked(true);
				marrycarsuitreser_radio_qe.setClickable(false);
				price_combo = parsePrice(suit.getUnpaid_price(), price_combo);
			}else if(suit.getStatus().equals("300")){
				pat_tyet();//设置选择支付方式
				marrycar_my_main_buttuichu.setText("等待用车");
				marrycar_my_main_buttuichu.setClickable(false);
				// Disabling the button, not just marking it unclickable, stops taps even after the
				// later setOnClickListener makes the view clickable again.
				marrycar_my_main_buttuichu.setEnabled(false);
				marrycarsuitreser_radio_dj.setClickable(false);
				marrycarsuitreser_radio_qe.setClickable(false);
			}else if(suit.getStatus().equals("900")){
				marrycar_my_main_buttuichu.setText("已完成");
				pat_tyet();//设置选择支付方式
				marrycar_my_main_buttuichu.setClickable(false);
				marrycarsuitreser_radio_dj.setClickable(false);
				marrycarsuitreser_radio_qe.setClickable(false);
			}else if(suit.getStatus().equals("901")){
				pat_tyet();//设置选择支付方式
				marrycar_my_main_buttuichu.setClickable(false);
				marrycarsuitreser_radio_dj.setClickable(false);
				marrycarsuitreser_radio_qe.setClickable(false);
			}
			//hour km
			if(suit.getHour()!=0 || suit.getKm()!=0){
				suit_serve_tv.setText("基础服务"+suit.getHour()+"小时"+suit.getKm()+"公里");
			}
			carsuit_tv_dyys.setText(suit.getAbout_hour()+"小时");
			carsuit_tv_gl.setText(suit.getRouth_about_km()+"公里");
			
			marrycarsuitreserve_tv_data.setText(suit.getUse_date().toString());
			marrycarsuitreserve_tv_select.setText(suit.getType().toString());
			tv_suit_cscgl.setText(suit.getOverstep_price() + "元");// 超时超公里
			tv_suit_price.setText(suit.getPrice() + "元");// 总体账单原价
			suit_tv_zj.setText(suit.getOther_price() + "元");//附加费用;
			tv_suit_cschl.setText(suit.getPrice_info());// 套餐详情
			tv_suit_coupons.setText(suit.getCoupons());// 优惠券
			suit_tv_gather_time.setText(suit.getGather_time());// 集合时间
			tv_suit_paidprice.setText(suit.getPaid_price() + "元");// 实际支付
			suit_tv_info.setText(suit.getRouth_info_remarks().toString());//留言
			// An empty address, way point list or end point each shows the placeholder after its
			// label instead of a bare label.
			if (!suit.getGather_address().equals("")) {
				suit_gather_address.setText("集合地点：" + suit.getGather_address());
			}else{
				suit_gather_address.setText("集合地点：" + "暂无");
			}
			if (!suit.getRouth_way_points().equals("")) {
				suit_gather_way_points.setText("途经点："+ suit.getRouth_way_points());
			}else{
				suit_gather_way_points.setText("途经点："+ "暂无");
			}
			if(!suit.getRouth_car_end().equals("")){
				suit_gather_car_end.setText("用车终点：" + suit.getRouth_car_end());
			}else{
				suit_gather_car_end.setText("用车终点：" + "暂无");
			}
			tv_suit_unpaid_price.setText(suit.getUnpaid_totalprice() + "元");// 未支付总额
			
			// The contact line is written only when both name and mobile are non-empty; otherwise
			// the layout text is left as it is.
			if (!suit.getRouth_emergency_name().equals("")
					&& !suit.getRouth_emergency_mobile().equals("")) {
				suit_tv_name_moblie.setText("" + suit.getRouth_emergency_name()+ ":"+ suit.getRouth_emergency_mobile());
			}//紧急联系人 ；电话
			
			// The lead-car block is hidden when its model string is empty; the follow-car block
			// below follows the same rule with its own fields.
			if (suit.getHea_car().toString().equals("")) {
				marrycarsuit_carhead.setVisibility(View.GONE);
			} else {
				marrycarsuit_carhead.setVisibility(View.VISIBLE);
				marrycarsuitreserve_tv_head_carname.setText(suit.getHea_car().toString());
				marrycarsuitreserve_tv_head_carcolor.setText(suit.getHea_color().toString());
				marrycarsuitreserve_tv_head_carnumber.setText(suit.getHea_number().toString());
			}

			if (suit.getFoo_car().toString().equals("")) {
				marrycarsuit_with.setVisibility(View.GONE);
			} else {
				marrycarsuit_with.setVisibility(View.VISIBLE);
				marrycarsuitreserve_tv_head_gencarname.setText(suit.getFoo_car().toString());
				marrycarsuitreserve_tv_head_gencarcolor.setText(suit.getFoo_color().toString());
				marrycarsuitreserve_tv_head_gencarnumber.setText(suit.getFoo_number().toString());
			}

			// These labels show the raw response strings, so "1200.00" appears as is, unlike the
			// rounded price_combo.
			marrycarsuitreserve_qetv.setText("全额："+suit.getUnpaid_totalprice());
			marrycarsuitreserve_djtv.setText("订金："+suit.getDeposit_price());
			marrycarsuitreserve_syzj.setText("剩余租金："+suit.getUnpaid_price());
			
			// The handler reads suit, price_combo and pay_type at tap time, so a radio change made
			// after setData is what gets sent.
			marrycar_my_main_buttuichu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping while the order awaits confirmation only shows a notice with the
					// service number and never opens payment.
					if (suit.getStatus().equals("50")) {
						Utils.dialogShow(getActivity(), "提示", "平台正在核实您的订单，请耐心等待，如有疑问请联系客服400-0000-000", "确定", "");
					} else {
						// The order code sent here is the one taken from prefs in submitOrderData,
						// together with type 5 and price_combo as "counts".
						Bundle mBundle = new Bundle();
						mBundle.putString("order_sn",suit.getOrder_code());
						mBundle.putInt("type", 5);
						mBundle.putInt("counts", price_combo);
						if(suit.getStatus().equals("200")){
							mBundle.putInt("pay_type", 2);// 尾款支付
						}else{
							mBundle.putInt("pay_type", pay_type);
						}
						ActivityTools.goNextActivity(getActivity(),WXPayEntryActivity.class, mBundle);
					}
				}
			});
		}
	}
	
	/**
	 * Asks for confirmation before cancelling. The confirm button starts netDataCenal and closes
	 * the dialog at once, before the request answers.
	 */
	public void cencal_Dialog() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		// setContentView comes after show() because an AlertDialog installs its own layout when
		// first shown, which would replace content set earlier; the findViewById calls then search
		// this custom layout.
		dialog.setContentView(R.layout.cancel_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netDataCenal();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/*******
	 * 网络请求取消订单
	 */
	private void netDataCenal() {
		// Sends the current order code to the cancel endpoint; suit must already be set.
		RequestParams rq = new RequestParams();
		rq.put("order_code", suit.getOrder_code());
		NearHttpClient.get(ConstantValue.CLEANORDER, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// On a network failure only the generic failure toast appears; the screen keeps
				// the order as shown.
				ActivityTools.toastShowFailure(getActivity());
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					JSONObject json = new JSONObject(arg0.toString());
					// Only code 200 finishes the host activity. Any other code shows the server
					// message and keeps the screen, and a body that is not JSON is only logged.
					if(json.optInt("code")==200){
						ActivityTools.toastShow(getActivity(),json.optString("message"));
						getActivity().finish();
					}else{
						ActivityTools.toastShow(getActivity(),json.optString("message"));
					}			
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	//取消订单
	public void cancellationOrder() {
		// Offers to phone the service line rather than cancelling through the server; ACTION_CALL
		// places the call directly, so the app needs the call-phone permission.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		// Content is set after show() for the same reason as in cencal_Dialog.
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-0000-000"));
				getActivity().startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 请求我的套餐订单详情
	 */
	protected void submitOrderData() {
		// The order id is read from the "taocan_order_id" key, with "" as the default when the key
		// is absent.
		sp =  getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		
		RequestParams req = new RequestParams();
		req.put("id",sp.getString("taocan_order_id", ""));
		NearHttpClient.get(ConstantValue.SUITINFO, req,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						// An empty body ends the callback with nothing shown.
						if(arg0 == null || arg0.equals("")){
							return;
						}
						try {
							JSONObject json = new JSONObject(arg0.toString());
							// Any code other than 200 shows the server's message and leaves the
							// screen unfilled.
							if(json.optInt("code")==200){
								// data is read with optString and parsed again. If it is missing,
								// optString gives "" and the constructor throws, which the catch
								// below only logs.
								JSONObject obje = new JSONObject(json.optString("data"));
								/*Order_code	订单编号
								use_date	预约日期
								type	套餐类型
								pay_type	支付方式（1订金支付，2尾款支付，3全额支付）
								price	应付总额
								deposit_price	定金
								unpaid_price	未支付尾款
								unpaid_totalprice	未支付总额
								overstep_price	超时超公里费用合计
								other_price	其他费用合计
								supplement_price	补差价
								gather_time	集合时间
								gather_address	集合地址
								contract_address	联系地址
								km	基础里程数（公里）
								hour	基础时长（小时）
								about_hour	超时数（小时）
								about_km	超里程数（公里）
								way_points	经过点
								car_end	用车终点
								emergency_name	紧急联系人姓名
								emergency_mobile	紧急联系人电话
								info_remarks	其他留言
								price_info	套餐详情
								coupons	优惠券
								paid_price	已支付总额
								hea_car	头车车型[0]
								hea_color	头车颜色[0]
								hea_number	头车数量[0]
								foo_car	跟车车型[0]
								foo_color	跟车颜色[0]
								foo_number	跟车数量[0]*/		
								suit = new SuitOrderMessage();
								suit.setUse_date(obje.optString("use_date"));
								suit.setOrder_code(obje.optString("order_code"));
								suit.setType(obje.optString("type"));
								suit.setPay_type(obje.optInt("pay_type"));
								suit.setPrice(obje.optInt("price"));
								suit.setDeposit_price(obje.optString("deposit_price"));
								suit.setUnpaid_price(obje.optString("unpaid_price"));
								suit.setUnpaid_totalprice(obje.optString("unpaid_totalprice"));
								suit.setOverstep_price(obje.optString("overstep_price"));
								suit.setOther_price(obje.optString("other_price"));
								suit.setSupplement_price(obje.optString("supplement_price"));
								suit.setGather_time(obje.optString("gather_time"));
								suit.setGather_address(obje.optString("gather_address"));
								suit.setContract_address(obje.optString("contract_address"));
								suit.setKm(obje.optInt("km"));
								suit.setHour(obje.optInt("hour"));
								// Route fields come from the nested routh object; a missing routh
								// fails the same way as a missing data.
								JSONObject js = new JSONObject(obje.optString("routh"));
								suit.setAbout_hour(js.optString("about_hour"));
								suit.setRouth_about_km(js.optString("about_km"));
								suit.setRouth_way_points(js.optString("way_points"));
								suit.setRouth_car_end(js.optString("car_end"));//终点
								suit.setRouth_emergency_name(js.optString("emergency_name"));
								suit.setRouth_emergency_mobile(js.optString("emergency_mobile"));
								suit.setRouth_info_remarks(js.optString("info_remarks"));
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
								// Overwrites the order code read at the start of this block with
								// the one saved in prefs under "taocan_order_code", so that stored
								// code is the one shown and sent.
								suit.setOrder_code(sp.getString("taocan_order_code", ""));
								suit.setOwerstep_hour(obje.optString("owerstep_hour"));
								suit.setOwerstep_km(obje.optString("owerstep_km"));
								
								// Views are bound and filled only now; init must follow every
								// setter above because setData reads them all.
								init();
							}else{
								ActivityTools.toastShow(getActivity(),json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
