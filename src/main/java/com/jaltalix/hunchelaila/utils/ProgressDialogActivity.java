/*
 * A plain dialog that setMessage turns into the loading layout, which a touch outside it does not
 * close; call setMessage before show, as ceartDialog does.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Dialog;
import android.content.Context;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 网络请求时显示的加载框
 */
public class ProgressDialogActivity extends Dialog {

	public ProgressDialogActivity(Context context) {
		super(context);
	}

	/** 使用加载中的布局 */
	public void setMessage() {
		setContentView(R.layout.loading_main);
		setCanceledOnTouchOutside(false);
	}
}
