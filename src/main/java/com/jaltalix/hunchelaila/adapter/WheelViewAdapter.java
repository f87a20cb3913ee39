/*
 * Contract for a wheel-style picker's data source: it reports an item count, builds or recycles a
 * view per index, supplies a blank filler view, and registers DataSetObserver listeners for data
 * changes.
 */
package com.jaltalix.hunchelaila.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	/**
	 * 得到itme数目
	 */
	public int getItemsCount();

	/**
	 * 得到itme View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 得到 空白Itme view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 销毁一个观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
