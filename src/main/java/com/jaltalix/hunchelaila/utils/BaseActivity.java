/*
 * Base activity that gathers helpers the screens share: one loading box, toasts on the application
 * context, dialing and web pages, input checks and conversions, a server-post helper, small
 * dialogs, sharing, and taking or picking a photo. ceartDialog opens the loading box and isShowing
 * closes it. showPhotoDialog starts the camera or the gallery and keeps the camera's target file
 * in a field; the caller's result handler then passes the result to showResultString, which
 * returns a file path. setShareContent stores the text that showShare later sends.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 所有页面的父类：加载框、提示、拨号、选图和常用的校验
 */
public class BaseActivity extends FragmentActivity {
	/** 拍照和相册的请求码 */
	public static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;
	/**
	 * Only the latest box is held: each ceartDialog call replaces it, so isShowing closes only the
	 * most recent one.
	 */
	private ProgressDialogActivity dialog;
	/**
	 * Set when the camera is chosen and read back by showResultString for TAKE_PHOTO, so both must
	 * run on the same instance.
	 */
	private File photoFile;
	private String shareUrl, shareTitle, shareContent, shareText;

	/** 显示加载框 */
	public void ceartDialog() {
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		dialog.show();
	}

	/** 关闭加载框 */
	public void isShowing() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showToast(String message) {
		ActivityTools.toastShow(getApplicationContext(), message);
	}

	/** 网络请求失败的提示 */
	public void showToast() {
		ActivityTools.toastShowFailure(getApplicationContext());
	}

	/** 拨打电话 */
	public void Quit(String phone) {
		ActivityTools.Quit(this, phone);
	}

	/** 用浏览器打开网页 */
	public void UrlData(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 手机号：1 开头的 11 位数字 */
	public boolean checkMobile(String mobile) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more; spaces or a country prefix
		// fail.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 真实姓名：只能是中文 */
	public boolean verify(String name) {
		// Two or more characters from the basic CJK range U+4E00 to U+9FA5; letters, digits,
		// spaces or a middle dot make it fail.
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5]{2,}$", name);
	}

	/** 字符串转整数，不是数字时为 0 */
	public int showInteger(String number) {
		try {
			// Surrounding spaces are allowed, so " 12 " gives 12; text such as "12a" or a value
			// past the int range gives 0.
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 服务器的日期 yyyy-M-d 转为 yyyy-MM-dd */
	public static String StringToDate(String date) {
		return StringToDate(date, "yyyy-M-d", "yyyy-MM-dd");
	}

	/** 按 formatStr 读入日期，按 dateFromatStr 输出 */
	public static String StringToDate(String date, String formatStr, String dateFromatStr) {
		try {
			// With the one-argument form, month 3 and day 5 come out as "03" and "05"; text that
			// does not parse is returned as it is.
			return new SimpleDateFormat(dateFromatStr).format(new SimpleDateFormat(formatStr).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** 天窗：无天窗 0，标准天窗 1，全景天窗 2，敞篷 3（与车辆筛选的编码一致） */
	public int skylight(String name) {
		// indexOf gives -1 for any name not in the list, and max turns that into 0, so an unknown
		// or null name counts as no sunroof.
		return Math.max(0, java.util.Arrays.asList("无天窗", "标准天窗", "全景天窗", "敞篷").indexOf(name));
	}

	/** 用车时段：10小时120公里（全天）为 1，5小时60公里（半天）为 2 */
	public String use_Selection(String selection) {
		// Only text starting with "5小时" gives "2"; every other value, including the full-day one,
		// gives "1".
		return selection.startsWith("5小时") ? "2" : "1";
	}

	/** 提交数据，成功时提示 message */
	public void NearHttpClientPostData(String url, RequestParams rq, final String message) {
		NearHttpClient.post(this, url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					// A code of 200 shows the caller's message and any other code shows the
					// server's own message field; content that does not parse falls to the catch
					// and shows the network-failure toast.
					showToast(json.optInt("code") == 200 ? message : json.optString("message"));
				} catch (Exception e) {
					showToast();
				}
			}
		});
	}

	/** 不能在线取消的订单：提示打电话给客服取消 */
	public void cancellationOrder() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The layout is set after show so that it replaces the standard alert content that show
		// puts in place.
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(x -> {
			Quit(ConstantValue.PHONE_KF);
			dialog.dismiss();
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(x -> dialog.dismiss());
	}

	/** 车辆详情的费用说明 */
	public void carparticulars_Dialog(String text) {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_carparticulars, null);
		((TextView) v.findViewById(R.id.dialog_context)).setText(text);
		AlertDialog d = new AlertDialog.Builder(this).setView(v).create();
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	public void carparticulars_Dialog() {
		AlertDialog d = new AlertDialog.Builder(this)
				.setView(LayoutInflater.from(this).inflate(R.layout.dialog_carparticulars_qt, null)).create();
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	/** 分享的地址和文字 */
	public void setShareContent(String url, String title, String content, String text) {
		shareUrl = url;
		shareTitle = title;
		shareContent = content;
		shareText = text;
	}

	/** 分享：交给系统的分享面板 */
	public void showShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		// shareText is used when set; otherwise the content and the address are joined with no
		// separator.
		intent.putExtra(Intent.EXTRA_TEXT, shareText != null ? shareText : shareContent + shareUrl);
		startActivity(Intent.createChooser(intent, "分享"));
	}

	/** 选择头像：拍照或从相册选 */
	public void showPhotoDialog(final BaseActivity activity) {
		final AlertDialog mDialog = new AlertDialog.Builder(activity).create();
		View v = LayoutInflater.from(activity).inflate(R.layout.dialog_xuanzezhaopian, null);
		mDialog.show();
		mDialog.setContentView(v);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		v.findViewById(R.id.btn_cancel).setOnClickListener(x -> mDialog.dismiss());
		v.findViewById(R.id.tv_take_photo).setOnClickListener(x -> {
			mDialog.dismiss();
			// A new file named by the current time under the app's pictures folder; the camera
			// writes into it through EXTRA_OUTPUT.
			photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			activity.startActivityForResult(intent, TAKE_PHOTO);
		});
		v.findViewById(R.id.tv_phone_photo).setOnClickListener(x -> {
			mDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, PICK_PHOTO);
		});
	}

	/**
	 * 拍照或选图的结果：返回图片文件的路径，取消时为 null。相册的图片复制为 name 文件。
	 * aspectX、aspectY 是裁剪比例，交给系统相册时不裁剪。
	 */
	public String showResultString(int requestCode, int resultCode, Intent data, int aspectX, int aspectY, String name) {
		// A cancelled or failed result returns null before the request code is checked.
		if (resultCode != RESULT_OK) {
			return null;
		}
		if (requestCode == TAKE_PHOTO) {
			// The camera returns no data here, so the file chosen in showPhotoDialog is checked
			// instead.
			return photoFile != null && photoFile.exists() ? photoFile.getPath() : null;
		}
		if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			// The gallery image is copied into the cache folder and overwrites any earlier file of
			// the same name; a null name uses "photo.jpg".
			File out = new File(getCacheDir(), name != null ? name : "photo.jpg");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream os = new FileOutputStream(out)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					os.write(buf, 0, n);
				}
				return out.getPath();
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
