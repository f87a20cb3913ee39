package com.jaltalix.hunchelaila.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltalix.hunchelaila.ConstantValue;

/**
 * 套餐 / 自由组合的价格计算，客服电话、提示框和滚动的小工具
 */
public class Utils {

	/**
	 * 当天只有跟车固定价：头车原价按浮动百分比上浮，加上跟车固定价乘跟车数量。
	 * 例：头车 1000、浮动 10、跟车 500、2 辆 → 1100 + 1000 = 2100
	 */
	public static int heaPriceBidPrice(int heaTotalPrice, float percent, int fooPrice, int count) {
		float hea = heaTotalPrice + heaTotalPrice * (percent / 100);
		return (int) Math.floor(hea + fooPrice * count);
	}

	/**
	 * 当天只有头车固定价：头车固定价，加上跟车原价按浮动百分比上浮后乘跟车数量。
	 * 例：头车 1200、浮动 10、跟车 500、2 辆 → 1200 + 550 × 2 = 2300
	 */
	public static int bidheaPricefooPrice(int heaPrice, float percent, int fooTotalPrice, int count) {
		float foo = (fooTotalPrice + fooTotalPrice * (percent / 100)) * count;
		return (int) Math.floor(heaPrice + foo);
	}

	/** 当天头车、跟车都有固定价：头车价 + 跟车价 × 跟车数量 */
	public static int bidPrice(int heaPrice, int fooPrice, int count) {
		return heaPrice + fooPrice * count;
	}

	/**
	 * 当天没有固定价：头车、跟车原价都按浮动百分比上浮，跟车乘数量。
	 * 例：头车 1000、跟车 500、浮动 10、2 辆 → 1100 + 550 × 2 = 2200
	 */
	public static int heafooPrice(int heaTotalPrice, int fooTotalPrice, float percent, int count) {
		float hea = heaTotalPrice + heaTotalPrice * (percent / 100);
		float foo = (fooTotalPrice + fooTotalPrice * (percent / 100)) * count;
		return (int) Math.floor(hea + foo);
	}

	/** 拨打客服电话 */
	public static void Quit(Context context) {
		ActivityTools.Quit(context, ConstantValue.PHONE_KF);
	}

	/** 提示框：按钮文字为空时不显示该按钮，点按钮关闭提示框 */
	public static void dialogShow(Context context, String title, String message,
			String positive, String negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message);
		if (!StringUtils.isEmpty(positive)) {
			builder.setPositiveButton(positive, null);
		}
		if (!StringUtils.isEmpty(negative)) {
			builder.setNegativeButton(negative, null);
		}
		builder.show();
	}

	/** 滚动 scroll，使里面的 inner 的底部露出来 */
	public static void scrollToBottom(final View scroll, final View inner) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	/** ListView 放在 ScrollView 里时，按所有行的高度设置它的高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
