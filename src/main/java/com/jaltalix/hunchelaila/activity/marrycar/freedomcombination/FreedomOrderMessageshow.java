/*
 * Shows a free-combination order passed in the launching Intent and starts payment for it. init
 * reads the serialized order from the extras under "free", fills each TextView from its getters
 * and sets the amount to the unpaid total. The radio group then switches the amount and pay_type
 * between deposit and full payment. The confirm click bundles type 5, the amount, the order code
 * and pay_type for WXPayEntryActivity. The title's back action opens MainTabActivity with start 2
 * and finishes this screen.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.bean.Freedom_order;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 自由组合订单信息
 */
public class FreedomOrderMessageshow extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TextView marryfreedom_tv_confirm;  //----确认支付
	private RelativeLayout ordermessageshow_rl_path;
	private TextView tv_messageshow;      //----订单号
	private TextView tv_messageshow_date,tv_message_headercarname,tv_messageshow_carcolor,tv_messageshow_cargenname,  //----出行日期,车型,颜色,配车名称
	tv_messageshow_cargencolor,tv_mssageshow_carnumber,tv_messageshow_cscgl,tv_messageshow_price    //----配车颜色  配车数量  超公里  自由组合费用
			, ordermessageshow_tv_zj,tv_ordermessageshow_cschl,tv_ordermessageshow_coupons,tv_ordermessageshow_paidprice,  //---自选增加,超公里,优惠券,在线已付
			tv_ordermessageshow_unpaid_price;   //--还需支付
	private RadioGroup messageshow_radiogroup_cash;   //----付款状态
	private RadioButton messageshow_radio_dj,messageshow_radio_qe; //---定金  全额
	private Freedom_order free;
	/**
	 * Amount handed to payment as an int. It starts at 0 and init sets it to the unpaid total, so
	 * the full amount applies until the user picks deposit.
	 */
	private int counts = 0;// 支付价格（定金/全额）
	/**
	 * Matches the initial counts. Both default to full payment, so confirming without touching the
	 * radio group sends pay_type 3 with the unpaid total.
	 */
	private int pay_type = 3;// 支付方式   1定金    3全款
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermessageshow_main);
		// init must run after setContentView, because it looks up views in that layout.
		init();
	}
	private void init() {
		// The caller must put a Freedom_order under the key "free". If the extras or that entry
		// are missing, the getter calls below throw.
		free = (Freedom_order) getIntent().getExtras().getSerializable("free");
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("订单信息")
				.setLeftTextOrImageListener(listener);
		marryfreedom_tv_confirm = (TextView) findViewById(R.id.marryfreedom_tv_confirm);
		ordermessageshow_rl_path = (RelativeLayout) findViewById(R.id.ordermessageshow_rl_path);
		tv_messageshow = (TextView) findViewById(R.id.tv_messageshow);    //----订单号
		tv_messageshow_date = (TextView) findViewById(R.id.tv_messageshow_date);     //-----出行日期
		tv_message_headercarname = (TextView) findViewById(R.id.tv_message_headercarname);//车型
		tv_messageshow_carcolor = (TextView) findViewById(R.id.tv_messageshow_carcolor);//---车颜色
		tv_messageshow_cargenname = (TextView) findViewById(R.id.tv_messageshow_cargenname);//--配车名称
		tv_messageshow_cargencolor = (TextView) findViewById(R.id.tv_messageshow_cargencolor);//配车颜色
		tv_mssageshow_carnumber = (TextView) findViewById(R.id.tv_mssageshow_carnumber);//---配车数量
		tv_messageshow_cscgl = (TextView) findViewById(R.id.tv_messageshow_cscgl);//-超公里价格
		tv_messageshow_price = (TextView) findViewById(R.id.tv_messageshow_price);// 自由组合费用
		ordermessageshow_tv_zj = (TextView) findViewById(R.id.ordermessageshow_tv_zj);  //----自选增加
		tv_ordermessageshow_cschl = (TextView) findViewById(R.id.tv_ordermessageshow_cschl);//--价格说明
		tv_ordermessageshow_coupons = (TextView) findViewById(R.id.tv_ordermessageshow_coupons);//--优惠券
		tv_ordermessageshow_paidprice = (TextView) findViewById(R.id.tv_ordermessageshow_paidprice);//--在线已付
		tv_ordermessageshow_unpaid_price = (TextView) findViewById(R.id.tv_ordermessageshow_unpaid_price);//---还需支付
		messageshow_radiogroup_cash = (RadioGroup) findViewById(R.id.messageshow_radiogroup_cash);
		messageshow_radio_dj = (RadioButton) findViewById(R.id.messageshow_radio_dj);// 定金
		messageshow_radio_qe = (RadioButton) findViewById(R.id.messageshow_radio_qe);// 全额
		tv_messageshow.setText(free.getOrder_code());        //----订单号
		tv_messageshow_date.setText(free.getUse_date());     //-----出行日期
		tv_message_headercarname.setText(free.getHea_car()); //车型
		tv_messageshow_carcolor.setText(free.getHea_color());//---车颜色
		tv_messageshow_cargenname.setText(free.getFoo_car());//--配车名称
		tv_messageshow_cargencolor.setText(free.getFoo_color());//配车颜色
		tv_mssageshow_carnumber.setText(free.getFoo_number());//---配车数量
		tv_messageshow_cscgl.setText(free.getOverstep_price());//-超公里价格
		tv_messageshow_price.setText(free.getPrice());// 自由组合费用
		ordermessageshow_tv_zj.setText(free.getOther_price());  //----自选增加
		tv_ordermessageshow_cschl.setText(free.getPrice_info());//--价格说明
		tv_ordermessageshow_coupons.setText(free.getCoupons());//--优惠券
		tv_ordermessageshow_paidprice.setText(free.getPaid_price());//--在线已付
		tv_ordermessageshow_unpaid_price.setText(free.getUnpaid_totalprice());//---还需支付
		marryfreedom_tv_confirm.setOnClickListener(this);
		ordermessageshow_rl_path.setOnClickListener(this);
		messageshow_radiogroup_cash.setOnCheckedChangeListener(this);
		// The string is parsed with Integer.parseInt, so a price with decimals or other
		// non-integer text throws NumberFormatException here. For example, "1200" gives counts
		// 1200.
		counts = Integer.parseInt(free.getUnpaid_totalprice());		
	}
	/**
	 * 付款状况切换
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each branch keeps counts and pay_type in step: deposit reads getDeposit_price with
			// type 1, and full reads getUnpaid_totalprice with type 3. Any other id leaves both
			// unchanged.
			switch (checkedId) {
			case R.id.messageshow_radio_dj:
				counts = Integer.parseInt(free.getDeposit_price());
				pay_type = 1;
				break;
			case R.id.messageshow_radio_qe:
				counts = Integer.parseInt(free.getUnpaid_totalprice());
				pay_type = 3;
				break;
			}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the confirm button has a case here. Clicks from other registered views, such as
		// ordermessageshow_rl_path, fall through with no action.
		switch (v.getId()) {
		case R.id.marryfreedom_tv_confirm:  //--确定支付
			Bundle mBundle;
			mBundle = new Bundle();
			mBundle.putInt("type", 5); // 自由组合订单
			// Sends whatever init or onCheckedChanged last set. For example, after choosing
			// deposit this is the parsed deposit price with pay_type 1.
			mBundle.putInt("counts", counts);
			mBundle.putString("order_sn", free.getOrder_code());
			mBundle.putInt("pay_type", pay_type);
			ActivityTools.goNextActivity(FreedomOrderMessageshow.this, WXPayEntryActivity.class, mBundle);
			break;
		}
	}
	// 返回首页
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("start", 2);
			ActivityTools.goNextActivity(FreedomOrderMessageshow.this, MainTabActivity.class, mBundle);
			// Finishes this screen after starting MainTabActivity, so going back does not return
			// to this order.
			finish();
		}
	};
}
