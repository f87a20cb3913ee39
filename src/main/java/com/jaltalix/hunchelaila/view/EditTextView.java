package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带横线的多行输入框(车辆描述)，每行文字下画一条线，空白处也按行高画满
 */
public class EditTextView extends EditText {
	private Rect mRect = new Rect();
	private Paint mPaint;

	public EditTextView(Context context) {
		super(context);
		init();
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		int count = getLineCount();
		int baseline = 0;
		// 文字所在的行
		for (int i = 0; i < count; i++) {
			baseline = getLineBounds(i, mRect);
			canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
		}
		// 剩余空白处继续画到控件底部
		if (lineHeight > 0) {
			int left = getCompoundPaddingLeft();
			int right = getWidth() - getCompoundPaddingRight();
			int bottom = getHeight() - getCompoundPaddingBottom() + getScrollY();
			for (baseline += lineHeight; baseline < bottom; baseline += lineHeight) {
				canvas.drawLine(left + getScrollX(), baseline + 1, right + getScrollX(), baseline + 1, mPaint);
			}
		}
		super.onDraw(canvas);
	}
}
