/*
 * Lays out one month in a 7-by-6 grid, with day 1 placed in the column that
 * DateUtil.getWeekDayFromDate returns, and draws each day in one state chosen in priority order:
 * past, picked, unavailable, or normal with a price label. Unavailable days live in two sets.
 * mSettingData holds what setSettingData supplies plus the owner's taps, and mStateData is rebuilt
 * by setmStateCheck from the weekday rule. mClickData records taps. Every day key is a CustomDate
 * string, and before, today and after are decided with String.compareTo. A tap counts only if
 * ACTION_UP falls within touch slop of the down point; clickCell then maps the down point back to
 * a day.
 */
package com.jaltalix.hunchelaila.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltalix.hunchelaila.bean.DatePercent;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 一个月的日历页：自己画日期格子（7 列 6 行，周日在第一列），标出不可租的日期、每天的价格或涨价比例、
 * 用户点选的日期；点击某天通过 CallBack.clickDate 报告。日期字符串一律为 "yyyy-MM-dd"。
 */
public class CalendarView extends View {
	private static final int TOTAL_COL = 7;
	/**
	 * Six rows fit any month: a 31-day month starting in the last column needs 6 + 31 = 37 cells.
	 */
	private static final int TOTAL_ROW = 6;
	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_PAST = Color.parseColor("#BBBBBB");
	private static final int COLOR_SELECT = Color.parseColor("#F24949");
	private static final int COLOR_MARK = Color.parseColor("#CCCCCC");
	private static final int COLOR_PRICE = Color.parseColor("#FF8800");
	private static final String MARK_TEXT = "不可租";

	/** 按星期批量设置不出租的日期：不批量设置、周末不出租、工作日不出租 */
	public enum StateCheck {
		default_work, week_no_work, workday_no_work
	}

	/** 日历页的回调 */
	public interface CallBack {
		/** 点击了某一天 */
		void clickDate(CustomDate date);

		/** 量好了单元格的大小 */
		void onMesureCellHeight(int cellSpace);

		/** 报出本页显示的年月 */
		void changeDate(CustomDate date);
	}

	private CallBack mCallBack;
	/** 本页显示的月份（day 为 1） */
	private CustomDate mShowDate;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mCellWidth, mRowHeight;
	/**
	 * The smaller of cell width and row height in whole pixels. It sets the text sizes and the
	 * circle radius.
	 */
	private int mCellSpace;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/** true：只能选一天（预订）；false：点一天就切换它是否出租（车主设不出租日期） */
	private boolean clickOnlyDay;
	/** true：点击会选中日期并画出底色；false：只看不选 */
	private boolean boolbkd;
	private StateCheck mStateCheck = StateCheck.default_work;
	/** 不可租的日期（本月内） */
	private Set<String> mSettingData = new TreeSet<String>();
	/** 按星期批量加上的不可租日期 */
	private Set<String> mStateData = new TreeSet<String>();
	/** 用户点选的日期 */
	private Set<String> mClickData = new TreeSet<String>();
	/** 日期下方显示的文字（价格或涨价比例） */
	private Map<String, String> mZFData = new HashMap<String, String>();
	/** 没有单独价格的日期显示的文字 */
	private String mZFDefault;

	public CalendarView(Context context, CustomDate showDate, CallBack callBack) {
		super(context);
		// The day is forced to 1 so that isThisMonth can take the month prefix from toString.
		mShowDate = new CustomDate(showDate.year, showDate.month, 1);
		mCallBack = callBack;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint.setStyle(Paint.Style.FILL);
	}

	/** 通过 CallBack.changeDate 报出本页的年月 */
	public void showDate() {
		mCallBack.changeDate(mShowDate);
	}

	public void setClickOnlyDay(boolean clickOnlyDay) {
		this.clickOnlyDay = clickOnlyDay;
	}

	public void setBoolbkd(boolean boolbkd) {
		this.boolbkd = boolbkd;
	}

	/** 设置不可租的日期（已约、不出租），只留本月的；车主在本页点的改动作废 */
	public void setSettingData(List<String> data) {
		mSettingData.clear();
		for (String date : data) {
			String key = formatDate(date);
			if (isThisMonth(key)) {
				mSettingData.add(key);
			}
		}
		if (!clickOnlyDay) {
			// In toggle mode, taps recorded against the old data are dropped.
			mClickData.clear();
		}
		// Rebuilds the weekday rule so that days now in mSettingData are not also in mStateData;
		// this also invalidates the view.
		setmStateCheck(mStateCheck);
	}

	/** 本页不可租的日期，按日期排序 */
	public ArrayList<String> getSettingData() {
		// The TreeSet merges the two sets, removes duplicates and orders them as strings.
		TreeSet<String> dates = new TreeSet<String>(mSettingData);
		dates.addAll(mStateData);
		return new ArrayList<String>(dates);
	}

	/** 本页用户点选的日期，按日期排序 */
	public ArrayList<String> getSettingDataUpdate() {
		return new ArrayList<String>(mClickData);
	}

	/** 日期下方显示涨价比例，如 "+20%"（percent 为百分数） */
	public void setSettingZFData(List<DatePercent> data) {
		mZFData.clear();
		for (DatePercent dp : data) {
			String percent = dp.getPercent();
			// For example, "20" becomes "+20%" and "-5" stays "-5%". Keys are normalised by
			// formatDate so they match dayKey.
			mZFData.put(formatDate(dp.getDate()), (percent.startsWith("-") ? "" : "+") + percent + "%");
		}
		// With no default, days missing from the map show no label, and their number is drawn
		// lower.
		mZFDefault = null;
		invalidate();
	}

	/** 日期下方显示价格：列表里的日期显示它的 percent（算好的价格），其余日期显示 price */
	public void setSettingZFData(List<DatePercent> data, String price) {
		mZFData.clear();
		for (DatePercent dp : data) {
			mZFData.put(formatDate(dp.getDate()), "￥" + dp.getPercent());
		}
		mZFDefault = "￥" + price;
		invalidate();
	}

	/** 按星期批量设置今天以后的不出租日期；default_work 撤掉批量加上的 */
	public void setmStateCheck(StateCheck stateCheck) {
		mStateCheck = stateCheck;
		mStateData.clear();
		if (stateCheck != StateCheck.default_work) {
			String today = new CustomDate().toString();
			int firstCol = DateUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month);
			int days = DateUtil.getMonthDays(mShowDate.year, mShowDate.month);
			for (int day = 1; day <= days; day++) {
				String key = dayKey(day);
				// For example, with firstCol 3, day 4 falls in column 6. Columns 0 and 6 count as
				// the weekend.
				int col = (firstCol + day - 1) % TOTAL_COL;
				boolean weekend = col == 0 || col == 6;
				// week_no_work picks weekend days and workday_no_work picks the rest. Past days
				// and days already in mSettingData are skipped.
				if (key.compareTo(today) >= 0 && !mSettingData.contains(key)
						&& weekend == (stateCheck == StateCheck.week_no_work)) {
					mStateData.add(key);
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is used as given; the wanted height is six rows of width/7, e.g. 700 gives
		// 600.
		setMeasuredDimension(width, resolveSize(width / TOTAL_COL * TOTAL_ROW, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellWidth = w / (float) TOTAL_COL;
		mRowHeight = h / (float) TOTAL_ROW;
		// For example, 700 by 600 gives min(85, 100) = 85 if the height ends up 600 and the width
		// 600 instead; each side is divided in whole pixels first.
		mCellSpace = Math.min(h / TOTAL_ROW, w / TOTAL_COL);
		mCallBack.onMesureCellHeight(mCellSpace);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until onSizeChanged has set the cell size.
		if (mCellSpace <= 0) {
			return;
		}
		String today = new CustomDate().toString();
		int firstCol = DateUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month);
		int days = DateUtil.getMonthDays(mShowDate.year, mShowDate.month);
		// For example, a cell space of 100 gives day text of 33.3, label text of 20 and a circle
		// radius of 45.
		float daySize = mCellSpace / 3f;
		float labelSize = mCellSpace / 5f;
		float radius = mCellSpace * 0.45f;
		for (int day = 1; day <= days; day++) {
			int index = firstCol + day - 1;
			// For example, with firstCol 3, day 10 has index 12 and lands in column 5, row 1.
			float cx = (index % TOTAL_COL + 0.5f) * mCellWidth;
			float cy = (index / TOTAL_COL + 0.5f) * mRowHeight;
			String key = dayKey(day);
			boolean past = key.compareTo(today) < 0;
			int textColor = COLOR_TEXT;
			String label = null;
			// Past days are grey with no label, even if they are picked or unavailable.
			if (past) {
				textColor = COLOR_PAST;
			} else if (clickOnlyDay && mClickData.contains(key)) {
				mCirclePaint.setColor(COLOR_SELECT);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				textColor = Color.WHITE;
				label = mZFData.containsKey(key) ? mZFData.get(key) : mZFDefault;
			} else if (mSettingData.contains(key) || mStateData.contains(key)) {
				mCirclePaint.setColor(COLOR_MARK);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				textColor = Color.WHITE;
				label = MARK_TEXT;
			} else {
				if (key.equals(today)) {
					textColor = COLOR_SELECT;
				}
				label = mZFData.containsKey(key) ? mZFData.get(key) : mZFDefault;
			}
			mTextPaint.setColor(textColor);
			mTextPaint.setTextSize(daySize);
			// Without a label, the number is lowered by a third of its size to sit near the
			// centre. With a label, the label goes below at cy + 1.4 × labelSize.
			float dayY = label == null ? cy + daySize / 3f : cy;
			canvas.drawText(String.valueOf(day), cx, dayY, mTextPaint);
			if (label != null) {
				// The label keeps white text on a filled circle and takes the price colour
				// otherwise.
				if (textColor != Color.WHITE) {
					mTextPaint.setColor(COLOR_PRICE);
				}
				mTextPaint.setTextSize(labelSize);
				canvas.drawText(label, cx, cy + labelSize * 1.4f, mTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Both axes must stay within slop, and the down point picks the cell.
			if (Math.abs(event.getX() - mDownX) < mTouchSlop
					&& Math.abs(event.getY() - mDownY) < mTouchSlop
					&& mCellWidth > 0 && mRowHeight > 0) {
				clickCell((int) (mDownX / mCellWidth), (int) (mDownY / mRowHeight));
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** 点了第 row 行第 col 列的格子 */
	private void clickCell(int col, int row) {
		// The reverse of the drawing index, e.g. row 1, column 5 with firstCol 3 gives 12 - 3 + 1
		// = 10.
		int day = row * TOTAL_COL + col
				- DateUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month) + 1;
		// A touch at x == width gives column 7. Blank cells before day 1 and after the last day
		// are ignored, and they raise no callback.
		if (col >= TOTAL_COL || day < 1 || day > DateUtil.getMonthDays(mShowDate.year, mShowDate.month)) {
			return;
		}
		String key = dayKey(day);
		// 今天以前的日期不能选
		if (boolbkd && key.compareTo(new CustomDate().toString()) >= 0) {
			// When boolbkd is false or the day is past, nothing changes, but clickDate still fires
			// below.
			if (clickOnlyDay) {
				// Tapping the picked day clears it, and tapping another day replaces the pick.
				// Tapping an unavailable day only clears the current pick.
				boolean picked = mClickData.contains(key);
				mClickData.clear();
				if (!picked && !mSettingData.contains(key) && !mStateData.contains(key)) {
					mClickData.add(key);
				}
			} else if (mSettingData.contains(key) || mStateData.contains(key)) {
				// Frees the day whichever set held it, and it is then also dropped from the taps.
				mSettingData.remove(key);
				mStateData.remove(key);
				mClickData.remove(key);
			} else {
				// Recorded in mClickData too, so getSettingDataUpdate reports it.
				mSettingData.add(key);
				mClickData.add(key);
			}
			invalidate();
		}
		mCallBack.clickDate(new CustomDate(mShowDate.year, mShowDate.month, day));
	}

	private String dayKey(int day) {
		return new CustomDate(mShowDate.year, mShowDate.month, day).toString();
	}

	private boolean isThisMonth(String key) {
		return key.startsWith(mShowDate.toString().substring(0, 8));
	}

	/** 把 "2016-5-3"、"2016-05-03 10:00" 之类的日期统一成 "2016-05-03" */
	private static String formatDate(String date) {
		// Splits on runs of non-digits and uses the first three parts, e.g. "2016-05-03 10:00"
		// gives 2016, 05, 03. A leading non-digit yields an empty first part, which fails parsing
		// and returns the trimmed input.
		String[] parts = date.trim().split("\\D+");
		if (parts.length < 3) {
			return date.trim();
		}
		try {
			return new CustomDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2])).toString();
		} catch (NumberFormatException e) {
			return date.trim();
		}
	}
}
