package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 带百分比文字的水平进度条(车辆认证进度)
 */
public class MyProgressBar extends ProgressBar {
	private String text;
	private Paint mPaint;
	private Rect rect = new Rect();

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		setText(getProgress());
	}

	/** 可在非UI线程调用(页面用Timer设置进度)，重绘交给ProgressBar自己 */
	@Override
	public synchronized void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String str = text;
		mPaint.getTextBounds(str, 0, str.length(), rect);
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(str, x, y, mPaint);
	}

	/** 进度换算成百分比文字 */
	private void setText(int progress) {
		int max = getMax();
		int i = max > 0 ? progress * 100 / max : 0;
		text = i + "%";
	}
}
