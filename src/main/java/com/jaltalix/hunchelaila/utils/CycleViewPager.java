/*
 * A fragment that shows a row of images in a ViewPager with dot indicators, and can loop and
 * advance on its own. setData installs the views, builds one dot per real image and starts at
 * position 1 when looping, because the caller's list then holds a copy of the last image at index
 * 0 and a copy of the first at the end. onPageSelected maps a landing on either copy to the
 * matching real image, and onPageScrollStateChanged jumps there without animation once scrolling
 * stops. While isWheel is on, the runnable moves one page per interval, but skips a tick while the
 * user drags or has just let go.
 */
package com.jaltalix.hunchelaila.utils;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.bean.ADInfo;
import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可无限循环、自动轮播的图片页（带圆点指示器）。在页面布局里以 fragment 标签放置，
 * 循环时图片列表的首尾各多一张：最后一张的副本放在最前，第一张的副本放在最后。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	/** 图片点击回调，position 是 ViewPager 里的位置（循环时比 infos 的下标大 1） */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	/**
	 * One dot per real image; the two copies get none.
	 */
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private Handler handler = new Handler();
	private int time = 5000; // 轮播间隔(毫秒)
	private int currentPosition = 0; // ViewPager 当前位置
	private boolean isScrolling = false; // 手指正在拖动
	private boolean isCycle = false; // 是否循环
	private boolean isWheel = false; // 是否自动轮播
	private long releaseTime = 0; // 手指松开的时间，刚松开时不自动切换

	/** 自动切换到下一张 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null || getActivity().isFinishing() || !isWheel) {
				return;
			}
			// A tick changes the page only if the finger is up and was lifted more than time - 500
			// ms ago; with the default of 5000 that is 4.5 seconds.
			if (!isScrolling && imageViews.size() != 0
					&& System.currentTimeMillis() - releaseTime > time - 500) {
				// With the views [C', A, B, C, A'], moving on from the last real image at 3 goes
				// to A' at 4, and onPageSelected then sets currentPosition to 1.
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
			}
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		return view;
	}

	/** 设置图片和对应的信息；循环时要先调用 setCycle(true) */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		// 循环时首尾两张是副本，不算指示点
		indicators = new ImageView[isCycle ? views.size() - 2 : views.size()];
		indicatorLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < indicators.length; i++) {
			View item = inflater.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) item.findViewById(R.id.image_indicator);
			indicatorLayout.addView(item);
		}
		setIndicator(0);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// Position 1 is the first real image when looping, which matches dot 0 selected above.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
	}

	/** 选中第 position 个指示点 */
	private void setIndicator(int position) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == position ? R.drawable.icon_point_pre
					: R.drawable.icon_point);
		}
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/** 是否自动轮播；轮播总是循环的 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Turning the wheel on or off both force looping, so call this before setData to get the
		// right dot count.
		isCycle = true;
		handler.removeCallbacks(runnable);
		if (isWheel) {
			// The first tick comes one full interval after this call.
			handler.postDelayed(runnable, time);
		}
	}

	/** 轮播间隔(毫秒) */
	public void setTime(int time) {
		this.time = time;
	}

	/** 指示点放到底部正中 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			releaseTime = System.currentTimeMillis();
			// 停在首尾副本上时，不带动画跳到它对应的真图
			if (viewPager.getCurrentItem() != currentPosition) {
				viewPager.setCurrentItem(currentPosition, false);
			}
		}
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Maps the page to currentPosition and a dot index. Looping with 5 views, position 0 becomes 3
	 * and position 4 becomes 1, and the dot is currentPosition - 1, so position 2 selects dot 1.
	 */
	@Override
	public void onPageSelected(int position) {
		int max = imageViews.size() - 1;
		currentPosition = position;
		int index = position;
		if (isCycle) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			index = currentPosition - 1;
		}
		setIndicator(index);
	}

	@Override
	public void onDestroy() {
		// Stops the pending tick; the runnable also returns early once the activity is gone or
		// finishing.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Uses currentPosition, not this view's own position, so a click after
						// landing on a copy reports the real image; the position passed on is the
						// pager position, which is one more than the infos index when looping.
						int index = isCycle ? currentPosition - 1 : currentPosition;
						mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
					}
				});
			}
			container.addView(v);
			return v;
		}
	}
}
