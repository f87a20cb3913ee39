package com.jaltalix.hunchelaila.adapter;

import com.jaltalix.hunchelaila.view.WheelView;

/**
 * 滚轮滚动历程的事件侦听器界面。
 * <p>
 * onScrollingStarted()通知滚动已开始,当滚动已结束通知
 * onScrollingFinished()。
 * <p>
 * 可以标识滚轮滚动在一个特定的时期  */
 
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时调用的回调方法。
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时调用的回调方法。
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
