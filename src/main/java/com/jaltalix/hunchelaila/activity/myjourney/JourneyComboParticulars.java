/*
 * Shows a combo package order's details with two swipeable pages and a cancel-order action. init
 * reads status, start and order_code from the launching intent and wires the header buttons. The
 * cancel button opens a phone-call dialog when status is 等待支付订金, and otherwise a confirm dialog
 * that sends the cancel request for order_code. viewPage then builds the two-page ViewPager and
 * its two title tabs; the tab listeners, the swipe listener and currIndex together keep the red
 * tab matched to the selected page.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.order.PeiCheinfo;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarSuitReserve;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的行程-组合套餐详情
 */
public class JourneyComboParticulars extends BaseActivity {
	/**
	 * 返回、标题、取消订单
	 */
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_quxiaodingdan;
	/** 预约、配车信息 */
	private TextView view1, view3;

	/** 订单编号 */
	private String order_code;

	/** 当前页卡编号 */
	private int currIndex;

	private ViewPager mPager;// 页卡内容
	/** Fragment集合 */
	private ArrayList<Fragment> fragmentList;
	/** 位移 */
	private int offset;
	/** 图片宽度 */
	private int bmpW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeycomboparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		viewPage();
	}

	private void init() {

		Bundle mBundle = this.getIntent().getExtras();
		// Declared final so the cancel button's click listener can capture it and read it when the
		// button is tapped.
		final String status = mBundle.getString("status");
		int start = mBundle.getInt("start");
		order_code = mBundle.getString("order_code");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);

		advancedserch_activity_tvName.setText("订单详情");
		// Made visible here first: start 1 or 2 keeps it visible, 3 hides it, and any other value
		// leaves this setting in place.
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addcar_tv_quxiaodingdan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is an exact string match, so only 等待支付订金 opens the call dialog; every other
				// status goes to the confirm dialog that sends the cancel request.
				if (status.equals("等待支付订金")) {
					cancellationOrder();
				} else {
					cencal_Dialog();
				}
			}
		});

		if (start == 1) {
			addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		} else if (start == 2) {
			addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		} else if (start == 3) {
			addcar_tv_quxiaodingdan.setVisibility(View.GONE);
		}
	}

	public void cencal_Dialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The content is set after show() because an AlertDialog builds its window content when it
		// is first shown, which would replace a layout set earlier.
		dialog.setContentView(R.layout.cancel_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The request runs asynchronously, so the dialog closes at once and the
						// server's reply shows up later as a toast.
						netDataCenal();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	private void netDataCenal() {
		RequestParams req=new RequestParams();
		req.put("order_code", order_code);
		NearHttpClient.get(ConstantValue.CLEANORDER, req, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json=new JSONObject(content.toString());
					// Both branches toast the server's message, so the user sees that text
					// whatever the code is; optInt returns 0 when "code" is absent.
					if (json.optInt("code")==200) {
						showToast(json.optString("message"));
					}else {
						showToast(json.optString("message"));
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
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + "400-0000-000"));
						startActivity(intent);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 设置view的位置，页卡随着移动
	 */
	private void viewPage() {
		InitTextView();

		InitViewPager();
	}

	/**
	 * 设置标题颜色变化
	 */
	public void InitTextView() {
		view1 = (TextView) findViewById(R.id.combotv_guid1);
		view3 = (TextView) findViewById(R.id.combotv_guid3);
		view1.setTextColor(Color.RED);

		// view1 asks for item 0 and view3 for item 2; with only two pages, ViewPager clamps item 2
		// to the last page, index 1.
		view1.setOnClickListener(new txListener(0));
		view3.setOnClickListener(new txListener(2));

	}

	/**
	 * 点击标题切换页卡
	 * 
	 */
	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}

	}

	/**
	 * 初始化ViewPager
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.combo_viewpagers);
		fragmentList = new ArrayList<Fragment>();
		Fragment marryCarfragment = new MarryCarSuitReserve();
		Fragment thirdFragment = new PeiCheinfo();

		// The order added sets the page indexes: MarryCarSuitReserve is page 0 and PeiCheinfo is
		// page 1, matching the two tabs.
		fragmentList.add(marryCarfragment);
		fragmentList.add(thirdFragment);

		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		// The listener is attached after setCurrentItem(0), so view1's starting red comes from
		// InitTextView and not from onPageSelected.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	/**
	 * 
	 * 通过ViewPager的滑动，切换TextView的颜色
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * The distance per page in pixels, taken once from offset and bmpW as they stand when this
		 * listener is created.
		 */
		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Built before currIndex changes so it starts at the old page's x; going from page 0
			// to page 1 moves x from 0 to one.
			Animation animation = new TranslateAnimation(
					one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(200);
			// i is the 1-based page number: 1 makes view1 red and view3 gray, and 2 does the
			// reverse.
			int i = currIndex + 1;
			if (i == 1) {
				view1.setTextColor(Color.RED);
				view3.setTextColor(Color.GRAY);

			}

			if (i == 2) {
				view1.setTextColor(Color.GRAY);
				view3.setTextColor(Color.RED);

			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
