package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.ArrayList;

/**
 * 一排下拉筛选按钮：点一个按钮，在它下面弹出对应的选项窗口（ViewLeft、ViewRight...），再点一次收回
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();// 包着选项窗口的半透明底
	private ToggleButton selectedButton;
	private int selectPosition;
	private PopupWindow popupWindow;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * 设置按钮的文字和每个按钮弹出的选项窗口（两个列表一一对应）
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(getContext());
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
			rl.leftMargin = 10;
			rl.rightMargin = 10;
			r.addView(viewArray.get(i), rl);
			r.setBackgroundColor(getResources().getColor(R.color.popup_main_background));
			// 点选项窗口外的半透明部分收回
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(r);

			ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			tButton.setTag(mToggleButton.size());
			tButton.setText(textArray.get(i));
			tButton.setTextOn(textArray.get(i));
			tButton.setTextOff(textArray.get(i));
			addView(tButton);
			mToggleButton.add(tButton);
			if (i < viewArray.size() - 1) {
				View line = new View(getContext());
				line.setBackgroundResource(R.drawable.choosebar_line);
				addView(line, new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToggleButton button = (ToggleButton) view;
					if (selectedButton != null && selectedButton != button) {
						selectedButton.setChecked(false);
					}
					selectedButton = button;
					selectPosition = (Integer) button.getTag();
					if (button.isChecked()) {
						showPopup(selectPosition);
						if (mOnButtonClickListener != null) {
							mOnButtonClickListener.onClick(selectPosition);
						}
					} else if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
	}

	private void showPopup(int position) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(position),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
		}
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow.setContentView(mViewArray.get(position));
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this, 0, 0);
		}
	}

	/**
	 * 选项窗口展开时把它收回，返回true；本来就没有展开返回false
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		}
		return false;
	}

	/** 设置第position个按钮的文字 */
	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			ToggleButton button = mToggleButton.get(position);
			button.setTextOn(valueText);
			button.setTextOff(valueText);
			button.setText(valueText);
		}
	}

	/** 第position个按钮的文字 */
	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	public interface OnButtonClickListener {
		/** 按钮被点开（选项窗口弹出）时回调 */
		public void onClick(int selectPosition);
	}
}
