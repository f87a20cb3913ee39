package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选的单列选项窗口（放进ExpandTabView），点中一项后回调所选的文字
 */
public class ViewLeft extends RelativeLayout {

	private List<String> mItems;// 调用者的选项列表（可能在创建之后才由网络数据填入）
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context, List<String> items) {
		this(context, items, R.drawable.choosearea_bg_left);
	}

	protected ViewLeft(Context context, List<String> items, int background) {
		super(context);
		mItems = items;
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		setBackgroundResource(background);
		ListView mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setItems(mItems);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(String.valueOf(position), adapter.getItem(position));
				}
			}
		});
	}

	/** 每次弹出时重新读取选项，显示创建之后才加进来的选项 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		adapter.setItems(mItems);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/** distance：所选项的位置；showText：所选项的文字 */
		public void getValue(String distance, String showText);
	}

	/**
	 * 选项列表的适配器：每行一个choose_item文字，选中的一行用选中背景
	 */
	static class TextAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mData = new ArrayList<String>();// 选项的副本，只在setItems时改变
		private int selectedPosition = -1;
		private int selectedDrawable;
		private int normalDrawable;

		TextAdapter(Context context, int selectedDrawable, int normalDrawable) {
			mContext = context;
			this.selectedDrawable = selectedDrawable;
			this.normalDrawable = normalDrawable;
		}

		void setItems(List<String> items) {
			mData = new ArrayList<String>(items);
			if (selectedPosition >= mData.size()) {
				selectedPosition = -1;
			}
			notifyDataSetChanged();
		}

		void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public String getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			} else {
				view = (TextView) convertView;
			}
			view.setText(mData.get(position));
			if (position == selectedPosition) {
				view.setBackgroundResource(selectedDrawable);
			} else if (normalDrawable != 0) {
				view.setBackgroundResource(normalDrawable);
			} else {
				view.setBackgroundResource(0);
			}
			return view;
		}
	}
}
