/*
 * Wheel adapter that serves array elements as single-line, centered TextViews whose color and size
 * can be changed after creation. Such changes reach the wheels through the registered observers in
 * notifyChanged. Every returned view is restyled in getTextView, so reused views pick up the new
 * values.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以数组为数据的滚轮适配器，每项是一行居中的 TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private Context context;
	private T[] items;
	/** 文字颜色 */
	private int textColor = 0xFF585858;
	/** 文字大小(sp) */
	private int textSize = 18;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** 设置文字颜色，已注册的滚轮随之重绘 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		notifyChanged();
	}

	/** 设置文字大小(sp)，已注册的滚轮随之重绘 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		notifyChanged();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the array returns null instead of throwing.
		if (index < 0 || index >= items.length) {
			return null;
		}
		TextView textView = getTextView(convertView);
		T item = items[index];
		// CharSequence items keep any styling spans. Other items go through String.valueOf, so a
		// null element shows as "null" and an Integer 5 as "5".
		textView.setText(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		textView.setText("");
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	private void notifyChanged() {
		// Iterating over a copy lets an observer unregister inside onChanged without a
		// ConcurrentModificationException.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}

	/** 复用或新建一行文字，并套用当前的颜色和大小 */
	private TextView getTextView(View convertView) {
		// Only a TextView convertView is reused; anything else, including null, gets a new
		// TextView.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Converts 8 dp of vertical padding to pixels; for example, 16 px on a screen with density
		// 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return textView;
	}
}
