package com.jaltalix.hunchelaila.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 页面顶部的标题栏（布局 g_top_title）：左边返回，中间标题
 */
public class TitleBuilder {
	private final ImageView left_img;
	private final TextView left_text;
	private final TextView middle_text;
	private final TextView right_text;

	public TitleBuilder(final Activity activity) {
		left_img = (ImageView) activity.findViewById(R.id.title_left_imageview);
		left_text = (TextView) activity.findViewById(R.id.title_left_textview);
		middle_text = (TextView) activity.findViewById(R.id.title_middle_textview);
		right_text = (TextView) activity.findViewById(R.id.title_right_textview);
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};
		left_img.setOnClickListener(back);
		left_text.setOnClickListener(back);
	}

	public TitleBuilder setLeftImageRes(int resId) {
		left_img.setImageResource(resId);
		left_img.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftText(String text) {
		left_text.setText(text);
		left_text.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setMiddleTitleText(String text) {
		middle_text.setText(text);
		return this;
	}

	public TitleBuilder setRightText(String text) {
		right_text.setText(text);
		right_text.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setRightTextOrImageListener(View.OnClickListener listener) {
		right_text.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setLeftTextOrImageListener(View.OnClickListener listener) {
		left_img.setOnClickListener(listener);
		left_text.setOnClickListener(listener);
		return this;
	}
}
