/*
 * Loads one package order from the server, shows its details by status, and lets the user pick
 * deposit or full payment before opening WXPayEntryActivity. onCreate binds the views in init,
 * then submitOrderData requests the order by the id stored in the "is_login" preferences. On a 200
 * reply it builds the field suit and calls setData, which fills the views, sets buttons and radios
 * by the status string, and attaches the radio listener and the pay button. The fields price_combo
 * and pay_type are shared state: the load, onCheckedChanged and the status branches write them,
 * and the pay button reads them at click time. onCheckedChanged and the pay button both read suit,
 * so they work only once a load has succeeded. Two dialogs either send a cancel request for the
 * order or start a phone call.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryComBoFreedom extends BaseActivity  implements OnCheckedChangeListener{
	private Button marrycar_my_main_buttuichu;
	/**
	 * Order data from the last successful load; stays null until submitOrderData gets a 200 reply,
	 * and netDataCenal and the pay button read it.
	 */
	private SuitOrderMessage suit = null;
	private TextView marrycarsuitreserve_tv_orderid; // 订单号
	private TextView marrycarsuitreserve_tv_data; // 用车日期
	private TextView marrycarsuitreserve_tv_select;
	private TextView marrycarsuitreserve_tv_head_carname;
	private TextView marrycarsuitreserve_tv_head_carcolor;
    private TextView marrycarsuitreserve_tv_head_carnumber;
    private TextView marrycarsuitreserve_tv_head_gencarname;
    private TextView marrycarsuitreserve_tv_head_gencarcolor;
	private TextView marrycarsuitreserve_tv_head_gencarnumber;
    private RelativeLayout marrycomboffeen_hear;
    private RelativeLayout marrycomboffeen_hears;
    private RelativeLayout marrycomboffeen_with;
    private RelativeLayout marrycomboffeen_withs;
	private TextView marrycarsuitreserve_tv_price;
    private RadioGroup marrycarsuitreser_radiogroup_cash; // 支付
	private RadioButton marrycarsuitreser_radio_dj; // 定金
	private RadioButton marrycarsuitreser_radio_qe; // 全额
	private TextView marrycarsuitreserve_djtv; // 订金
	private TextView marrycarsuitreserve_qetv; // 全额
	private TextView marrycarsuitreserve_syzj; // 剩余租金
    private RelativeLayout marrycarsuitreserve_relat;
    /**
     * Preferences file "is_login", which supplies the order id for the request and the order code
     * shown and sent to payment.
     */
    private SharedPreferences sp = null;
	private TextView car_returnname;
    /**
     * Amount sent to payment as "counts": 0 until load, then the full price, then the deposit or
     * unpaid price depending on the radio choice or status.
     */
    int price_combo = 0;
    /**
     * Payment mode sent as "pay_type": 3 when full payment is chosen, 1 when deposit is chosen;
     * the default 3 matches price_combo starting at the full price after load.
     */
    int pay_type =3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.marrycomboffeen);
        ExitApplication.getInstance().addActivity(this);
        // init must run first because the response handler started by submitOrderData writes to
        // the views and reads sp, which init assigns.
        init();
        submitOrderData();
    }

	private void init() {
        sp = getSharedPreferences("is_login", Activity.MODE_PRIVATE);
        marrycarsuitreserve_tv_orderid = (TextView) findViewById(R.id.marrycarsuitreserve_tv_orderid);
        marrycarsuitreserve_tv_data = (TextView) findViewById(R.id.marrycarsuitreserve_tv_data);
        marrycarsuitreserve_tv_select = (TextView) findViewById(R.id.marrycarsuitreserve_tv_select);
        marrycarsuitreserve_tv_head_carname = (TextView) findViewById(R.id.marrycarsuitreserve_tv_head_carname);
        marrycarsuitreserve_tv_head_carcolor = (TextView) findViewById(R.id.marrycarsuitreserve_tv_head_carcolor);
        marrycarsuitreserve_tv_head_carnumber = (TextView) findViewById(R.id.marrycarsuitreserve_tv_head_carnumber);
        marrycarsuitreserve_tv_head_gencarname = (TextView) findViewById(R.id.marrycarsuitreserve_tv_head_gencarname);
        marrycarsuitreserve_tv_head_gencarcolor = (TextView) findViewById(R.id.marrycarsuitreserve_tv_head_gencarcolor);
        marrycarsuitreserve_tv_head_gencarnumber = (TextView) findViewById(R.id.marrycarsuitreserve_tv_head_gencarnumber);
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        marrycarsuitreserve_relat = (RelativeLayout) findViewById(R.id.marrycarsuitreserve_relat);
        marrycomboffeen_hear=(RelativeLayout)findViewById(R.id.marrycomboffeen_hear);
        marrycomboffeen_hears=(RelativeLayout)findViewById(R.id.marrycomboffeen_hears);
        marrycomboffeen_with=(RelativeLayout)findViewById(R.id.marrycomboffeen_with);
        marrycomboffeen_withs=(RelativeLayout)findViewById(R.id.marrycomboffeen_withs);
        marrycarsuitreserve_tv_price = (TextView) findViewById(R.id.marrycarsuitreserve_tv_price);
        marrycar_my_main_buttuichu = (Button) findViewById(R.id.marrycar_my_main_buttuichu);
        marrycarsuitreserve_djtv = (TextView) findViewById(R.id.marrycarsuitreserve_djtv);
        marrycarsuitreserve_qetv = (TextView) findViewById(R.id.marrycarsuitreserve_qetv);
        marrycarsuitreserve_syzj = (TextView) findViewById(R.id.marrycarsuitreserve_syzj);
        marrycarsuitreser_radiogroup_cash = (RadioGroup) findViewById(R.id.marrycarsuitreser_radiogroup_cash);
        marrycarsuitreser_radio_dj = (RadioButton) findViewById(R.id.marrycarsuitreser_radio_dj);
        marrycarsuitreser_radio_qe = (RadioButton) findViewById(R.id.marrycarsuitreser_radio_qe);
        car_returnname.setText("返回");
        // Deposit and remaining-rent rows start hidden to match the default full-payment mode.
        marrycarsuitreserve_djtv.setVisibility(View.GONE);
        marrycarsuitreserve_syzj.setVisibility(View.GONE);
		car_returnname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.marrycarsuitreser_radio_dj:// 定金
                price_combo = Integer.parseInt(suit.getDeposit_price());
                marrycarsuitreserve_djtv.setVisibility(View.VISIBLE);
                marrycarsuitreserve_syzj.setVisibility(View.VISIBLE);
                pay_type =1;
                break;
            case R.id.marrycarsuitreser_radio_qe:// 全额
                marrycarsuitreserve_djtv.setVisibility(View.GONE);
                marrycarsuitreserve_syzj.setVisibility(View.GONE);
                price_combo = suit.getPrice();
                pay_type =3;
                break;

            default:
                break;
        }
    }

    private void setData() {
        // The listener is attached only after suit exists, so onCheckedChanged can dereference it;
        // radio changes made later in this method also reach it.
        marrycarsuitreser_radiogroup_cash.setOnCheckedChangeListener(this);
        // The bundle is built at click time, so it carries whatever price_combo and pay_type hold
        // then; "type" is always 5 here.
        marrycar_my_main_buttuichu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle mBundle=new Bundle();
                mBundle.putString("order_sn", suit.getOrder_code());
                mBundle.putInt("pay_type",pay_type);
                mBundle.putInt("type",5);
                mBundle.putInt("counts",price_combo);
                ActivityTools.goNextActivity(MarryComBoFreedom.this,
                        WXPayEntryActivity.class,
                        mBundle);
            }
        });

        // Status codes choose the button label and which controls stay active; a status not listed
        // leaves the layout defaults.
        if (suit!=null){
            marrycarsuitreserve_relat.setVisibility(View.VISIBLE);
            marrycarsuitreserve_tv_orderid.setText("订单号："
                    + suit.getOrder_code().toString());
            if (suit.getStatus().equals("100")){
                marrycar_my_main_buttuichu.setVisibility(View.VISIBLE);
            }else if (suit.getStatus().equals("200")){
                marrycar_my_main_buttuichu.setText("支付剩余租金");
                // Checking the deposit radio fires onCheckedChanged, which sets price_combo to the
                // deposit and pay_type to 1; the next line must come after it to replace the
                // amount with the unpaid price. Example: deposit 500, unpaid 1500 gives
                // price_combo 1500, pay_type 1.
                marrycarsuitreser_radio_dj.setChecked(true);
                marrycarsuitreser_radio_qe.setClickable(false);
                price_combo = Integer.parseInt(suit.getUnpaid_price());
            }else if (suit.getStatus().equals("300")){
                marrycar_my_main_buttuichu.setText("等待用车");
                // Restores the radio choice recorded on the order; because the listener is already
                // attached, this also updates price_combo and pay_type through onCheckedChanged.
                pat_tyet();
                // setOnClickListener above makes the button clickable again, so disabling must
                // come after it to take effect.
                marrycar_my_main_buttuichu.setClickable(false);
                marrycarsuitreser_radio_dj.setClickable(false);
                marrycarsuitreser_radio_qe.setClickable(false);
            }else if (suit.getStatus().equals("900")){
                marrycar_my_main_buttuichu.setText("已完成");
                pat_tyet();
                marrycar_my_main_buttuichu.setClickable(false);
                marrycarsuitreser_radio_dj.setClickable(false);
                marrycarsuitreser_radio_qe.setClickable(false);
            }else if (suit.getStatus().equals("901")){
                marrycar_my_main_buttuichu.setText("已取消");
                pat_tyet();
                marrycar_my_main_buttuichu.setClickable(false);
                marrycarsuitreser_radio_dj.setClickable(false);
                marrycarsuitreser_radio_qe.setClickable(false);
            }
        }
        marrycarsuitreserve_tv_data.setText(suit.getUse_date().toString());
        marrycarsuitreserve_tv_select.setText(suit.getType().toString());
        // optString returns "" for a missing key, so an absent head-car entry hides both head-car
        // rows instead of showing blanks.
        if (suit.getHea_car().toString().equals("")) {
            marrycomboffeen_hear.setVisibility(View.GONE);
            marrycomboffeen_hears.setVisibility(View.GONE);
        } else {
            marrycomboffeen_hear.setVisibility(View.VISIBLE);
            marrycomboffeen_hears.setVisibility(View.VISIBLE);
            marrycarsuitreserve_tv_head_carname.setText(suit.getHea_car().toString());
            marrycarsuitreserve_tv_head_carcolor.setText("颜色："
                    + suit.getHea_color().toString());
            marrycarsuitreserve_tv_head_carnumber.setText("数量："
                    + suit.getHea_number().toString());
        }
        // Same rule for the follow cars: an empty name hides both of their rows.
        if (suit.getFoo_car().toString().equals("")) {
            marrycomboffeen_with.setVisibility(View.GONE);
            marrycomboffeen_withs.setVisibility(View.GONE);
        } else {
            marrycomboffeen_with.setVisibility(View.VISIBLE);
            marrycomboffeen_withs.setVisibility(View.VISIBLE);
            marrycarsuitreserve_tv_head_gencarname.setText(suit.getFoo_car()
                    .toString());
            marrycarsuitreserve_tv_head_gencarcolor.setText("颜色："
                    + suit.getFoo_color().toString());
            marrycarsuitreserve_tv_head_gencarnumber.setText("数量："
                    + suit.getFoo_number().toString());
        }
        marrycarsuitreserve_tv_price.setText(suit.getPrice()+"");
        marrycarsuitreserve_qetv.setText("全额：" + suit.getPrice());
        marrycarsuitreserve_djtv.setText("订金：" + suit.getDeposit_price());
        marrycarsuitreserve_syzj.setText("剩余租金：" + suit.getUnpaid_price());
    }

    /**
     * Maps the stored pay type onto the radios: 1 checks deposit, 2 clears both, and any other
     * value, such as the 0 optInt gives when the key is absent, leaves them unchanged.
     */
    void pat_tyet() {
        if (suit.getPay_type() == 1) {
            marrycarsuitreser_radio_dj.setChecked(true);
            marrycarsuitreser_radio_qe.setChecked(false);
        } else if (suit.getPay_type() == 2) {
            marrycarsuitreser_radio_dj.setChecked(false);
            marrycarsuitreser_radio_qe.setChecked(false);
        }
    }
	/**
	 * Asks for confirmation before cancelling; on confirm netDataCenal sends the request and the
	 * dialog closes at once, so the outcome appears later as a toast.
	 */
	public void cencal_Dialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show() so it replaces the content of a dialog whose
        // window already exists; the button lookups below depend on that layout.
        dialog.show();
        dialog.setContentView(R.layout.cancel_dialog);

        dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netDataCenal();
                        dialog.dismiss();

                    }
                });
        dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the order code to the cancel endpoint. A 200 code shows the server message and closes
     * this screen; any other code only shows the message. A reply that is not JSON is printed and
     * ignored, and a network failure shows the generic failure toast.
     */
    private void netDataCenal() {
        RequestParams rq = new RequestParams();
        rq.put("order_code", suit.getOrder_code());
        NearHttpClient.get(
                ConstantValue.CLEANORDER, rq,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String message) {
                        super.onFailure(error, message);
                        ActivityTools.toastShowFailure(MarryComBoFreedom.this);
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject json = new JSONObject(
                                    content.toString());
                            if (json.optInt("code") == 200) {
                                ActivityTools.toastShow(
                                        MarryComBoFreedom.this,
                                        json.optString("message"));
                                finish();
                            } else {
                                ActivityTools.toastShow(
                                        MarryComBoFreedom.this,
                                        json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void cancellationOrder() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:400-0000-000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * 获取订单数据
     */

    protected void submitOrderData() {
        // The order id comes from preferences, defaulting to an empty string when none was saved.
        RequestParams req = new RequestParams();
        req.put("id",sp.getString("taocan_order_id",""));
        NearHttpClient
                .get(ConstantValue.SUITINFO, req,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onFailure(Throwable error, String message) {
                                // Network failure does nothing further, so suit stays null and the
                                // screen keeps its unfilled layout.
                                super.onFailure(error, message);
                                // 请求出错
                            }

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                // 请求成功

                                try {
                                    JSONObject json = new JSONObject(content
                                            .toString());
                                    // Only a 200 reply builds suit and fills the screen; other
                                    // codes show the server message.
                                    if (json.optInt("code") == 200) {
                                        JSONObject obje = new JSONObject(json
                                                .optString("data"));
                                        suit = new SuitOrderMessage();
                                        suit.setUse_date(obje
                                                .optString("use_date"));
                                        suit.setType(obje.optString("type"));
                                        suit.setPrice(obje.optInt("price"));
                                        // Reads the key "Pay_type"; when it is missing optInt
                                        // yields 0, which pat_tyet treats as no stored choice.
                                        suit.setPay_type(obje.optInt("Pay_type"));
                                        suit.setHea_car(obje
                                                .optString("hea_car"));
                                        suit.setHea_color(obje
                                                .optString("hea_color"));
                                        suit.setHea_number(obje
                                                .optString("hea_number"));
                                        suit.setFoo_car(obje
                                                .optString("foo_car"));
                                        suit.setFoo_color(obje
                                                .optString("foo_color"));
                                        suit.setFoo_number(obje
                                                .optString("foo_number"));
                                        suit.setDeposit_price(obje
                                                .optString("deposit_price"));// 订金
                                        // Starting at the full price keeps price_combo consistent
                                        // with the default pay_type of 3.
                                        price_combo=obje.optInt("price");// 全额
                                        suit.setUnpaid_price(obje
                                                .optString("unpaid_price"));// 未支付
                                        suit.setStatus(obje
                                                .optString("status"));// 状态
                                        // The order code comes from preferences, not from the
                                        // reply, so it must have been saved together with the
                                        // order id.
                                        suit.setOrder_code(sp.getString("taocan_order_code",""));
                                        // Called only after every field of suit is set, since
                                        // setData reads them all.
                                        setData();

                                    } else {
                                        ActivityTools.toastShow(
                                                MarryComBoFreedom.this,
                                                json.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
    }
}
