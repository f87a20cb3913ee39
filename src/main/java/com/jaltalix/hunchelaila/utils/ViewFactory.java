package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.merchant.marry.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的图片页
 */
public class ViewFactory {

	/** 用布局 view_banner 生成一张图片，并加载网络图片 url */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
