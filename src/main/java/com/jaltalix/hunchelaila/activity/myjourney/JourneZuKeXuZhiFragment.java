package com.jaltalix.hunchelaila.activity.myjourney;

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
 * 租客须知Fragment
 */
public class JourneZuKeXuZhiFragment extends Fragment{
	/**
	 * Renter notice tab: a WebView showing a fixed help page.
	 */
	private WebView webview;//zukefragment_webviewss
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout params from the XML root are not applied
		// against the container.
		View inflat=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.zukemiji_fragment, null);
		
		webview=(WebView)inflat.findViewById(R.id.zukefragment_webviewss);
		// This registers the host activity again every time the view is created.
		ExitApplication.getInstance().addActivity(getActivity());
		
		// JavaScript must be enabled for the help page's scripts to run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(ConstantValue.ZKSM);
		
		return inflat;
	}
	
	 @Override
	 public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的行程租客须知页面"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的行程租客须知页面");
	}
}
