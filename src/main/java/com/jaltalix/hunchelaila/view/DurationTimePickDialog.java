package com.jaltalix.hunchelaila.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * 选时间的对话框（时、分），分钟只能按increment分钟一档选，例如10：00、10、20...50
 */
public class DurationTimePickDialog extends TimePickerDialog {

	private final OnTimeSetListener mCallback;
	private final int increment;// 分钟的步长
	private final int initMinute;
	private TimePicker mTimePicker;
	private NumberPicker mMinuteSpinner;// 分钟滚轮，值是第几档

	public DurationTimePickDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView, int increment) {
		// 用Holo主题，时间选择器是滚轮样式，分钟滚轮才能改成按档选
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null, hourOfDay, minute, is24HourView);
		this.mCallback = callBack;
		this.increment = increment;
		this.initMinute = minute;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int timePickerId = getContext().getResources().getIdentifier("timePicker", "id", "android");
		mTimePicker = (TimePicker) findViewById(timePickerId);
		int minuteId = getContext().getResources().getIdentifier("minute", "id", "android");
		if (mTimePicker != null && mTimePicker.findViewById(minuteId) instanceof NumberPicker) {
			mMinuteSpinner = (NumberPicker) mTimePicker.findViewById(minuteId);
			String[] displayedValues = new String[60 / increment];
			for (int i = 0; i < displayedValues.length; i++) {
				displayedValues[i] = String.format("%02d", i * increment);
			}
			mMinuteSpinner.setMinValue(0);
			mMinuteSpinner.setMaxValue(displayedValues.length - 1);
			mMinuteSpinner.setDisplayedValues(displayedValues);
			// 当前分钟落在哪一档
			mMinuteSpinner.setValue(initMinute / increment);
		}
	}

	/** 选中的分钟（按档取整） */
	private int getSelectedMinute() {
		if (mMinuteSpinner != null) {
			return mMinuteSpinner.getValue() * increment;
		}
		return mTimePicker.getCurrentMinute() / increment * increment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			if (mCallback != null && mTimePicker != null) {
				mTimePicker.clearFocus();
				mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), getSelectedMinute());
			}
		} else {
			super.onClick(dialog, which);
		}
	}
}
