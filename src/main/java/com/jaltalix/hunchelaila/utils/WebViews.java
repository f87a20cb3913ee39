package com.jaltalix.hunchelaila.utils;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 在应用里打开 Bundle 中 "url" 的网页（在线客服等）
 */
public class WebViews extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.webview_context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getExtras().getString("url"));
	}
}
