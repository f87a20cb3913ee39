/*
 * Builds display options for the image loader: one placeholder for loading, an empty address and a
 * failure, caching in memory and on disk, and an optional displayer with rounded corners.
 */
package com.jaltalix.hunchelaila.utils;

import android.graphics.Bitmap;

import com.jaltalix.hunchelaila.ConstantValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的显示参数
 */
public class ImageLoaderUtil {

	public static DisplayImageOptions getDisplayImageOptions() {
		return getDisplayImageOptions(ConstantValue.NO_LOADER_IMG);
	}

	/** 加载中、失败和空地址时显示的占位图 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
		return builder(placeholder).build();
	}

	/** 圆角图片，如头像 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholder, int radius) {
		// radius is passed to RoundedBitmapDisplayer as the corner radius in pixels.
		return builder(placeholder).displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	private static DisplayImageOptions.Builder builder(int placeholder) {
		// RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
	}
}
