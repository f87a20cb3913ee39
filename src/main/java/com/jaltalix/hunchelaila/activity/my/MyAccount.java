/*
 * Account page that loads balance data on every resume and lists account actions through
 * MyAccountAdapter, with a footer linking to two rule pages. initData sends the member id and
 * access token from the "is_login" preferences to MYCOUNT. On success it shows the frozen rent and
 * keeps the other amounts, the card flag and the card id in fields. The list's item listener reads
 * those fields when it opens MyApplyCash or GuaranteeCash, so those screens get whatever the last
 * successful fetch stored.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyAccountAdapter;
import com.jaltalix.hunchelaila.bean.MyAccountMolde;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends BaseActivity implements View.OnClickListener {

	private TextView car_returnname, advancedserch_activity_tvName,my_account_kyje,my_account_djje,my_account_djbzj;
	private XListView my_account_activity_listview;
	private SharedPreferences sp = null;
	private MyAccountMolde my;
	/**
	 * Defaults used until a fetch succeeds; MyApplyCash receives them as has_card and cardid.
	 */
	private String has_card = "no", cardid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_account);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	/**
	 * Reloading on each resume refreshes the figures when the user comes back from the screens
	 * this one opens.
	 */
	protected void onResume() {
		super.onResume();
		initData();
	};

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		my_account_djje= (TextView) findViewById(R.id.my_account_djje);
		my_account_activity_listview = (XListView) findViewById(R.id.car_my_main_pingtaibangzhu);
		advancedserch_activity_tvName.setText("我的账户");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		// creatView runs before setInitData, so the footer is in place before the adapter is set.
		creatView();
		setInitData();
	}
	
	private void creatView(){
		LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
		View view =inflater.inflate(R.layout.my_account_view, null);
		TextView guaranteecash_main_zjjs = (TextView) view.findViewById(R.id.guaranteecash_main_zjjs);
		TextView guaranteecash_main_bzjsm = (TextView) view.findViewById(R.id.guaranteecash_main_bzjsm);
		guaranteecash_main_zjjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both footer links call UrlData with their own rule constant, ZJJSGZ here and
				// BZJGZ below.
				UrlData(ConstantValue.ZJJSGZ);
			}
		});
		guaranteecash_main_bzjsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlData(ConstantValue.BZJGZ);
			}
		});
		my_account_activity_listview.addFooterView(view);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		// A fresh model is created on each load, so item clicks read only values from the latest
		// response.
		my = new MyAccountMolde();
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// The dialog opened here is closed by isShowing in the failure callback and in the
		// non-empty success branch.
		ceartDialog();
		RequestParams rq = new RequestParams();
		// The member id defaults to 0 when it is not stored and is sent as text, for example "0".
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token",""));
		NearHttpClient.get(ConstantValue.MYCOUNT, rq,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				isShowing();
			}
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if (!arg0.equals("")) {
					isShowing();
					JSONObject object = null;
					try {
						object = new JSONObject(arg0.toString());
						String status = object.optString("status");
						if (status.equals("yes")) {
							String account=object.optString("account");
							// The "account" member is itself read as a string and parsed into a
							// second JSON object.
							JSONObject json=new JSONObject(account);
							// frozen_rent is only displayed; the other amounts are kept in the
							// model for the item clicks.
							my_account_djje.setText(json.optInt("frozen_rent")+"");
							my.setUseful_money(json.optInt("useful_money"));
							my.setFrozen_deposit(json.optInt("frozen_deposit"));
							my.setFrozen_deposit_status(json.optInt("frozen_deposit_status"));
							my.setFrozen_cash_status(json.optInt("frozen_cash_status"));
							has_card = json.optString("has_card");
							cardid = json.optString("cardid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void setInitData() {
		my_account_activity_listview.setAdapter(new MyAccountAdapter(this));
		my_account_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Bundle bundle = new Bundle();
				// Position 1 opens the withdrawal screen with the usable amount, withdrawal status
				// and card data. Position 2 passes the whole model to GuaranteeCash, and other
				// positions do nothing.
				if(arg2==1){
					bundle.putInt("price", my.getUseful_money());
					bundle.putInt("frozen_cash_status", my.getFrozen_cash_status());
					bundle.putString("has_card", has_card);
					bundle.putString("cardid", cardid);
					ActivityTools.goNextActivity(MyAccount.this , MyApplyCash.class,bundle);
				} else if(arg2==2){
					bundle.putSerializable("bzjprice", my);
					ActivityTools.goNextActivity(MyAccount.this , GuaranteeCash.class,bundle);
				}
			}
		});
	}
}
