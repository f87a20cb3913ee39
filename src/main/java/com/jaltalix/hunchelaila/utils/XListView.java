package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表。头部（xlistview_header）总在第 0 行；
 * 打开加载更多后底部显示 XListViewFooter，点击或滑到底部时加载下一页。
 */
public class XListView extends ListView {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60;
	private IXListViewListener listener;
	private final View header;
	private final TextView headerHint, headerTime;
	private XListViewFooter footer;
	private boolean refreshEnable = true, loadEnable, refreshing, loading, footerAdded;
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(android.widget.AbsListView view, int state) {
			}

			@Override
			public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
				if (loadEnable && !loading && total > getHeaderViewsCount() + getFooterViewsCount()
						&& first + visible >= total && downY >= 0) {
					startLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footer = new XListViewFooter(getContext());
			addFooterView(footer);
			footerAdded = true;
			footer.setVisibility(loadEnable ? VISIBLE : GONE);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		headerHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		if (footer != null) {
			footer.setVisibility(enable ? VISIBLE : GONE);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
	}

	public void stopLoadMore() {
		loading = false;
		if (footer != null) {
			footer.setHint(R.string.xlistview_footer_hint_normal);
		}
	}

	/** 下拉刷新：第 0 行可见时往下拉够距离后松开 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && refreshEnable && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > PULL_DISTANCE) {
				headerHint.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		default:
			if (downY >= 0 && refreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > PULL_DISTANCE) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (loadEnable && !loading) {
			loading = true;
			footer.setHint(R.string.xlistview_header_hint_loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}
}
