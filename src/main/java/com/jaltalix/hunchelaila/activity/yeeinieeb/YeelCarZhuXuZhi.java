/*
 * Shows the web page at ConstantValue.CZXZ in a fragment with JavaScript turned on, and reports
 * page start and end to analytics on resume and pause.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Title:车主须知
 *
 */
public class YeelCarZhuXuZhi extends Fragment{
	/**
	 * webView显示
	 */
	private WebView webview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflat = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.zukemiji, null);
		webview = (WebView) inflat.findViewById(R.id.zukeplatfrom_webview);
		ExitApplication.getInstance().addActivity(getActivity());
		//加载需要显示的网页
		WebSettings ws = webview.getSettings();
		// JavaScript is enabled before loadUrl so that the page's scripts run on the first load.
		ws.setJavaScriptEnabled(true);
		webview.loadUrl(ConstantValue.CZXZ);
		return inflat;
	}
	/**
	 * Pairs with onPageEnd in onPause under the same page name, so analytics times each visit to
	 * this tab.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart ("接亲赚钱车主须知页面");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd ("接亲赚钱车主须知页面"); 
	}
}
