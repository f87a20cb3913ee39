/*
 * Shows the progress of an order that is under way as an expandable list, without network calls or
 * preferences. The pending order's status picks the red-highlighted group; groups before it show
 * their icon. Each expanded group inflates its layout from the layout array by index. Groups 0 to
 * 2 wire taps to pages opened through ActivityTools, group 1 shows the deposit, and group 4 fills
 * in usage and pricing text taken from pending.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;

import java.util.HashMap;
import java.util.List;

public class MyExpandableListViewJXZAdapter extends BaseExpandableListAdapter{
	public MyExpandableListViewJXZAdapter(Context context,List<HashMap<String,String>> group,List<List<String>> child,YeelCarAdvocatePending pending) {
		this.context=context;
		this.group=group;
		this.child=child;
		this.pending = pending;
	}
	/**
	 * Same set of layouts as the other adapter except the second, yeelcarorders_b; a group at
	 * position 7 or beyond that has children would throw ArrayIndexOutOfBoundsException.
	 */
	int layout[]={R.layout.yeelcarorder_a,R.layout.yeelcarorders_b,R.layout.yeelcarorder_c,R.layout.yeelcarorder_d,R.layout.yeelcarorder_e,R.layout.yeelcarorder_f,R.layout.yeelcarorder_g};
	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// child needs one list per group position, or this throws.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	class ViewHolder{
		TextView textView;
		TextView list_item_num;
		ImageView img;
		RelativeLayout my_list_item_bg;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HashMap<String, String> map = group.get(groupPosition);
		// A row is inflated fresh on every call, so highlight colours and icon visibility start
		// from the layout defaults each time.
		convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
		viewHolder.list_item_num = (TextView) convertView.findViewById(R.id.list_item_num);
		viewHolder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
		viewHolder.my_list_item_bg = (RelativeLayout) convertView.findViewById(R.id.my_list_item_bg);
		convertView.setTag(viewHolder);
		ViewHolder viewHolder2 = (ViewHolder) convertView.getTag();
		// The status maps to a step index: 4 to 2, 5 to 3, 8 to 4, 6 to 5, anything else to 0.
		// Example: status 8 paints group 4 red and shows icons on groups 0 to 3.
		int i = 0;
		if (pending.getStatus() == 4) {
			i = 2;
		}else if (pending.getStatus() == 5) {
			i = 3;
		}else if (pending.getStatus() == 8) {
			i = 4;
		}else if (pending.getStatus() == 6) {
			i = 5;
		}
 		if (groupPosition == i) {
			viewHolder2.textView.setTextColor(context.getResources().getColor(R.color.baise));
			viewHolder2.list_item_num.setTextColor(context.getResources().getColor(R.color.baise));
			viewHolder2.my_list_item_bg.setBackgroundColor(Color.RED);
		}
 		if (groupPosition < i) {
			viewHolder2.img.setVisibility(View.VISIBLE);
		}else{
			viewHolder2.img.setVisibility(View.GONE);
		}
		// A missing "g" or "num" key sets empty text.
		viewHolder2.textView.setText(map.get("g"));
		viewHolder2.list_item_num.setText(map.get("num"));
		viewHolder2.textView.setTextSize(15);
		viewHolder2.textView.setPadding(36, 10, 0, 10);
		return convertView;
	}

	/**
	 * Read on every bind, so changes to this object appear the next time rows are rebuilt.
	 */
	private YeelCarAdvocatePending pending;
	private Context context;
	private List<HashMap<String,String>> group;
	private List<List<String>> child;
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 // childPosition is ignored, so all children of a group share that group's layout.
		 View layouts = LayoutInflater.from(context).inflate(layout[groupPosition], null);
		 // Looked up for every group, but findViewById returns null when the inflated layout lacks
		 // this id, so it is used only in group 1.
		 TextView yeelcarorders_tv_yfbzj = (TextView) layouts.findViewById(R.id.yeelcarorders_tv_yfbzj);
		 if (groupPosition==0) {
			TextView yeelcarorder_a_djgz = (TextView) layouts.findViewById(R.id.yeelcarorder_a_djgz);
			TextView yeelcarorder_a_wyj = (TextView) layouts.findViewById(R.id.yeelcarorder_a_wyj);
			yeelcarorder_a_djgz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().UrlData(context);
				}
			});
			yeelcarorder_a_wyj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		if (groupPosition==1) {
			TextView yeelcarorder_zyjgz = (TextView) layouts.findViewById(R.id.yeelcarorder_zyjgz);
			TextView yeelcarorder_tvzhj = (TextView) layouts.findViewById(R.id.yeelcarorder_tvzhj);
			// The deposit is always written, so 0 shows as "0元", unlike the other adapter, which
			// skips zero.
			yeelcarorders_tv_yfbzj.setText(pending.getDeposit_price()+"元");
			yeelcarorder_zyjgz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
			yeelcarorder_tvzhj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().guaranteeUrlData(context);
				}
			});
		}
		if (groupPosition==2) {
			
			TextView yeelcarorder_c_weiyuej = (TextView) layouts.findViewById(R.id.yeelcarorder_c_weiyuej);
			yeelcarorder_c_weiyuej.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
			
		}
		if (groupPosition==4) {
			TextView yeelcarorder_e_tv_ycsd = (TextView) layouts.findViewById(R.id.yeelcarorder_e_tv_ycsd);
			TextView yeelcarorder_e_tv_zsfy = (TextView) layouts.findViewById(R.id.yeelcarorder_e_tv_zsfy);
			TextView yeelcarorder_e_tv_cgls = (TextView) layouts.findViewById(R.id.yeelcarorder_e_tv_cgls);
			TextView yeelcarorder_e_heard_s = (TextView) layouts.findViewById(R.id.yeelcarorder_e_heard_s);
			// getUse_selection must not be null here. When it is empty, all four labels keep their
			// layout text; otherwise they are filled together. Example: an overtime price of 50
			// gives "超时费用：50元/小时".
			if (!pending.getUse_selection().equals("")) {
				yeelcarorder_e_tv_ycsd.setText("用车时段："+pending.getUse_selection());
				yeelcarorder_e_tv_zsfy.setText("超时费用："+pending.getOrder_detail_out_time_price()+"元/小时");
				yeelcarorder_e_tv_cgls.setText("超公里数："+pending.getOrder_detail_out_miles_price()+"元/公里");
				yeelcarorder_e_heard_s.setText("租金收入："+pending.getRent()+"元");
			}
		}
		// Groups 3, 5 and 6 return their layout with nothing bound.
		return layouts;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so only the wired text views react to taps.
		return false;
	}
}
