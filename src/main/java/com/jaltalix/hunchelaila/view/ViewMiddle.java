package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 中间的下拉筛选窗口：左列是分组，右列是所选分组的子项，点中子项后回调所选的文字
 */
public class ViewMiddle extends RelativeLayout {

	private List<String> groups;
	private SparseArray<LinkedList<String>> children;// 第i个分组的子项
	private ViewLeft.TextAdapter groupAdapter, childAdapter;
	private int groupPosition = 0;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, List<String> groups, SparseArray<LinkedList<String>> children) {
		super(context);
		this.groups = groups;
		this.children = children;
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		setBackgroundResource(R.drawable.choosearea_bg_mid);
		ListView groupListView = (ListView) findViewById(R.id.listView);
		ListView childListView = (ListView) findViewById(R.id.listView2);
		groupAdapter = new ViewLeft.TextAdapter(context, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
		childAdapter = new ViewLeft.TextAdapter(context, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		groupListView.setAdapter(groupAdapter);
		childListView.setAdapter(childAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				groupPosition = position;
				groupAdapter.setSelectedPosition(position);
				childAdapter.setSelectedPosition(-1);
				showChildren();
			}
		});
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				childAdapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(childAdapter.getItem(position));
				}
			}
		});
		refresh();
	}

	/** 每次弹出时重新读取分组和子项，显示创建之后才加进来的数据 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	private void refresh() {
		groupAdapter.setItems(groups);
		if (groupPosition >= groups.size()) {
			groupPosition = 0;
		}
		if (!groups.isEmpty()) {
			groupAdapter.setSelectedPosition(groupPosition);
		}
		showChildren();
	}

	private void showChildren() {
		LinkedList<String> items = children.get(groupPosition);
		childAdapter.setItems(items != null ? items : new LinkedList<String>());
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText);
	}
}
