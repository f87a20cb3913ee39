/*
 * Static helpers that build intents for opening screens, web pages and the dialer, plus toasts
 * that tolerate a null context. Every launch goes through start, which adds the new-task flag when
 * the context is not an activity.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ConstantValue;

/**
 * 页面跳转、提示和拨号
 */
public class ActivityTools {

	public static void goNextActivity(Context context, Class<?> cls) {
		goNextActivity(context, cls, new Bundle());
	}

	public static void goNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		start(context, intent);
	}

	/** A fragment's answer can arrive after it has left its screen: with no context there is nothing to show. */
	public static void toastShow(Context context, String message) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 网络请求失败的提示 */
	public static void toastShow(Context context) {
		toastShow(context, "网络请求失败，请稍后重试");
	}

	public static void toastShowFailure(Context context) {
		toastShow(context, "网络连接失败，请检查你的网络!");
	}

	/** 定金规则 */
	public void UrlData(Context context) {
		openUrl(context, ConstantValue.DJGZ);
	}

	/** 违约金规则 */
	public void breakUrlData(Context context) {
		openUrl(context, ConstantValue.WYJ);
	}

	/** 保证金规则 */
	public void guaranteeUrlData(Context context) {
		openUrl(context, ConstantValue.BZJ);
	}

	private static void openUrl(Context context, String url) {
		// The address is trimmed first so stray spaces around the constant do not reach Uri.parse.
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
	}

	/** 不是从页面打开时要新建任务栈 */
	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-activity context, such as the application context,
		// requires the new-task flag.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 拨打电话 */
	public static void Quit(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
