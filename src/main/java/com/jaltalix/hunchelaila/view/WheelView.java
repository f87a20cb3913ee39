/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter: the current item is centred,
 * and every row is shifted by scrollingOffset. A finger drag feeds pixel deltas to doScroll, which
 * turns each delta into a new currentItem plus a leftover offset. On release, the Scroller either
 * flings, with computeScroll passing each step back into doScroll, or justify starts a short
 * scroll that cancels the leftover offset. computeScroll chains a finished fling into justify and
 * a finished snap into finishScrolling, while the flags scrolling and justifying record which
 * phase is running. Item views are fetched once per index and cached until the adapter changes.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltalix.hunchelaila.adapter.WheelViewAdapter;

/**
 * 竖向滚轮选择器：中间一行为当前项，上下各露出几项；手指拖动或甩动后停在最近的一项上。
 */
public class WheelView extends View {
	/** 吸附到某项的动画时长(ms) */
	private static final int JUSTIFY_DURATION = 200;

	/**
	 * May be null; getItemsCount then returns 0, which stops drawing, measuring from items and
	 * touch handling.
	 */
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/** 相对当前项的滚动偏移(px)，正值表示向后面的项滚动 */
	private int scrollingOffset = 0;
	/**
	 * 0 means not measured yet. getItemHeight fills it lazily and invalidateWheel resets it.
	 */
	private int itemHeight = 0;
	/** 已取得的各项视图，按下标缓存 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	/** 只作为取项视图时的 parent */
	private LinearLayout itemsParent;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop, minFlingVelocity, maxFlingVelocity;
	private float downY, lastY;
	/**
	 * The Scroller position already applied. Each computeScroll applies only the difference since
	 * the previous frame, so this is reset to 0 whenever a fling or snap starts the Scroller at 0.
	 */
	private int lastScrollerY;
	/** 本次触摸已拖动 */
	private boolean dragged;
	/** 处于滚动中（开始到结束通知之间） */
	private boolean scrolling;
	/** 正在吸附到某项 */
	private boolean justifying;

	private GradientDrawable topShadow, bottomShadow;
	private Paint linePaint;

	/** 适配器数据变化时丢掉缓存的项重新测量绘制 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsParent = new LinearLayout(context);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		int[] shadow = { 0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadow);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadow);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFCCCCCC);
		// One density-independent pixel wide.
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/** 设置可见项数，决定滚轮在 wrap_content 时的高度 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		// visibleItems feeds the height computed in onMeasure, so a new layout pass is needed.
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/** 设置项的来源；当前项下标保持不变 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// Without this, the replaced adapter's changes would keep clearing this wheel's cache.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 直接跳到第 index 项（超出范围则忽略） */
	public void setCurrentItem(int index) {
		// With no adapter the count is 0, so every index is rejected.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		// Stops a running fling or snap so that computeScroll does not keep moving away from the
		// new item.
		scroller.forceFinished(true);
		justifying = false;
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void invalidateWheel() {
		itemViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			// Callers reach this only after checking getItemsCount() > 0, so viewAdapter is
			// non-null here. A null convertView gives each index its own view.
			view = viewAdapter.getItem(index, null, itemsParent);
			itemViews.put(index, view);
		}
		return view;
	}

	/** 项高：取第一项自身的高度 */
	private int getItemHeight() {
		// Item 0 is measured unconstrained, and all rows are then drawn at this height. If it
		// measures 0, it is measured again on the next call.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(0);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, an item height of 40, 5 visible items and no padding ask for 200 px;
		// resolveSize then fits that to the parent's spec.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = getSuggestedMinimumWidth();
		if (getItemsCount() > 0) {
			View view = getItemView(0);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int h = getItemHeight();
		if (count == 0 || h == 0) {
			return;
		}
		int width = getWidth();
		// The top edge of the centre row, e.g. a height of 200 and h of 40 give 80.
		int top = getHeight() / 2 - h / 2;
		// The number of rows drawn on each side of the current item, e.g. 200/40/2+1 = 3. The
		// extra row fills the edge while the wheel is part-way between items.
		int side = getHeight() / h / 2 + 1;
		for (int i = Math.max(0, currentItem - side); i <= Math.min(count - 1, currentItem + side); i++) {
			View view = getItemView(i);
			if (view == null) {
				continue;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			// Row i sits (i - currentItem) rows from the centre and is shifted up by
			// scrollingOffset, so a positive offset brings later items into view.
			canvas.translate(0, top + (i - currentItem) * h - scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 上下渐隐，中间一行上下画线标出当前项
		topShadow.setBounds(0, 0, width, top);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, top + h, width, getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, top + h, width, top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still consumed when disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			// Created lazily on the first event and recycled on UP or CANCEL.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a fling or snap part-way. scrolling stays true, so a release without a
			// drag still snaps.
			scroller.forceFinished(true);
			justifying = false;
			downY = lastY = y;
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragged && Math.abs(y - downY) > touchSlop) {
				dragged = true;
				// Restarting from the current y keeps the slop distance from being applied as a
				// jump.
				lastY = y;
				scrolling = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragged) {
				// A finger moving up gives a positive delta, which moves toward later items. Only
				// the int part is subtracted from lastY, so the fraction carries over: from 100 to
				// 97.6, the delta is 2, lastY becomes 98 and 0.4 is kept.
				int delta = (int) (lastY - y);
				doScroll(delta);
				lastY -= delta;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragged) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				// Negated because a downward finger motion, which has a positive Y velocity, moves
				// to earlier items.
				int velocity = (int) -velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					lastScrollerY = 0;
					// The bounds are effectively unlimited; doScroll clamps the position, and
					// computeScroll ends the fling at either end.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					invalidate();
				} else {
					justify();
				}
			} else if (scrolling) {
				// 按住停下了甩动：吸附到最近的项
				justify();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				justify();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * 滚动 delta 像素（正值向后面的项）；当前项跟随中间一行变化，两端最多越过半项。
	 * @return 是否已到两端
	 */
	private boolean doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		if (h == 0 || count == 0) {
			return true;
		}
		int min = -h / 2;
		int max = (count - 1) * h + h / 2;
		// pos is the centre line's absolute pixel position over the item list. Example: h 40,
		// count 10, item 3, offset 10 and delta 15 give pos 145, item (145+20)/40 = 4 and offset
		// 145-160 = -15.
		int pos = currentItem * h + scrollingOffset + delta;
		// The edge is judged before clamping, so landing exactly on a bound counts.
		boolean edge = pos <= min || pos >= max;
		pos = Math.max(min, Math.min(max, pos));
		// At pos == max, rounding gives count, e.g. (380+20)/40 = 10, so this caps it at 9 and
		// leaves an offset of 20.
		int item = Math.min(count - 1, (pos + h / 2) / h);
		scrollingOffset = pos - item * h;
		currentItem = item;
		invalidate();
		return edge;
	}

	@Override
	public void computeScroll() {
		// False when no fling or snap is running.
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		boolean edge = doScroll(y - lastScrollerY);
		lastScrollerY = y;
		// A snap is allowed to run even when it starts at a clamped end, such as an offset of -h/2
		// on item 0.
		if (edge && !justifying) {
			scroller.forceFinished(true);
		}
		if (!scroller.isFinished()) {
			postInvalidateOnAnimation();
		} else if (justifying) {
			finishScrolling();
		} else {
			justify();
		}
	}

	/** 平滑吸附到最近的项，没有偏移则直接结束滚动 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollerY = 0;
		// Scrolling by -scrollingOffset brings the position exactly onto a row boundary; for
		// example, an offset of -15 scrolls 15 px forward.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		invalidate();
	}

	private void finishScrolling() {
		justifying = false;
		scrolling = false;
	}
}
