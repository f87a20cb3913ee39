/*
 * Shows the web page at ConstantValue.CZMJ inside a fragment and reports page start and end to
 * analytics on resume and pause.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Title:车主秘籍
 *
 */
public class YeelCarZhuMiJiFragment extends Fragment{
	/**
	 * webView显示
	 */
	private WebView webview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflat = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.yeelcarzhumiji, null);
		ExitApplication.getInstance().addActivity(getActivity());
		webview = (WebView) inflat.findViewById(R.id.zukeplatfrom_webviews);
		// The page loads each time the view is created, so every time the parent activity swaps
		// this tab back in, it loads again. JavaScript is left at the WebView default here, unlike
		// the other tab.
		webview.loadUrl(ConstantValue.CZMJ);
		return inflat;
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart ("接亲赚钱车主秘籍页面");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd ("接亲赚钱车主秘籍页面"); 
	}
}
