/*
 * Handler that turns the DO_START, DO_ERROR and DO_SUCCEED messages posted by HttpClientUtils into
 * UI feedback. When the boo flag is true, the start message shows a bottom-aligned dialog and the
 * error and success messages dismiss it. When the flag is false, no dialog is touched. The success
 * path logs the body and passes it to succeed, which subclasses can override to use the result.
 */
package com.jaltalix.hunchelaila.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.common.message.Log;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HttpClientHandle extends Handler {
	private Context context;
	/**
	 * Whether to show and dismiss the dialog; fixed at construction.
	 */
	private boolean boo;
	private AlertDialog mDialog;

	public HttpClientHandle(Context context, boolean boo) {
		this.context = context;
		this.boo = boo;
	}

	protected void startClient(boolean boo) {
		// The context must be an Activity whenever boo is true, or this cast throws.
		if (boo) {
			showPhotoDialog((Activity) context);
		}
	}

	protected void succeed(String result) {
		dissmiss(boo);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HttpClientUtils.DO_START:
			startClient(boo);
			break;
		case HttpClientUtils.DO_ERROR:
			dissmiss(boo);
			// DO_ERROR carries the caught Exception as msg.obj.
			Exception e = (Exception) msg.obj;
			e.printStackTrace();
			Log.e(HttpClientUtils.TAG, "Error:" + e.getMessage());
			break;
		case HttpClientUtils.DO_SUCCEED:
			dissmiss(boo);
			String result = (String) msg.obj;
			Log.d(HttpClientUtils.TAG, "Http return :" + result);
			succeed(result);
			break;
		}
	}

	/**
	 * Relies on DO_START having arrived first, so that mDialog exists whenever boo is true.
	 */
	private void dissmiss(boolean boo) {
		if (boo) {
			mDialog.dismiss();
		}
	}

	/**
	 * 选择头像
	 */
	protected void showPhotoDialog(final Activity activity) {
		mDialog = new AlertDialog.Builder(activity).create();
		mDialog.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(activity).inflate(
				R.layout.dialog_xuanzezhaopian, null);
		
		// The content view is set after show(). The window is then placed at the bottom and sized
		// to the screen width minus 30 pixels, with wrapped height.
		mDialog.show();
		mDialog.setContentView(v);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		// 设置dialog的大小
		window.setLayout(activity.getWindowManager().getDefaultDisplay()
				.getWidth() - 30, LayoutParams.WRAP_CONTENT);

		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		TextView tv_take_photo = (TextView) v.findViewById(R.id.tv_take_photo);
		TextView tv_phone_photo = (TextView) v
				.findViewById(R.id.tv_phone_photo);

		// Each of the three views only dismisses the dialog.
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		tv_take_photo.setOnClickListener(new OnClickListener() {
			private String pig;

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		tv_phone_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
}
