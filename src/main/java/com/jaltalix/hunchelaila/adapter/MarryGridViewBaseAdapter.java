/*
 * Fills a grid with Combo items, choosing one of three row layouts by position: position 0 uses
 * gridview_item_c, position 2 uses gridview_item_a, and every other position uses gridview_item_b.
 * getItemViewType and getViewTypeCount give the grid this mapping, so a recycled view passed back
 * to getView always comes from the same layout as the requested position. That is why each branch
 * can cast the stored Viewholder tag without checking it. The background colour, title and image
 * come from the Combo at the same index.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Combo;
import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

public class MarryGridViewBaseAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<Combo> mList = null;
	private LayoutInflater Inflater = null;
	/**
	 * These are the view-type ids, and the framework requires them to run from 0 up to one less
	 * than getViewTypeCount.
	 */
	private final int COMBO_ZERO=0;
	private final int COMBO_ONE=1;
	private final int COMBO_TWO=2;
	private final int COMBO_THREE=3;
	
	public MarryGridViewBaseAdapter(Context mContext,
			List<Combo> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.Inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Example: positions 0, 1, 2 and 3 map to types 0, 2, 1 and 2, so only the first and third
	 * cells get their own layouts.
	 */
	@Override
	public int getItemViewType(int position) {
		if (0==position) {
			return COMBO_ZERO;
		}else if (2==position) {
			return COMBO_ONE;
		}else {
			return COMBO_TWO;
		}
	}
	
	/**
	 * This must equal the number of distinct ids getItemViewType can return, since a higher id
	 * would fall outside the recycler's range.
	 */
	@Override
	public int getViewTypeCount() {
		return COMBO_THREE;
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}

	/**
	 * Returns the position itself, not the Combo stored there.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		Viewholder hold = null;
		Combo bo = this.mList.get(position);
		switch (type) {
		case COMBO_ZERO:
			if (null == convertView) {
				// Inflating with a null parent means the grid does not apply the layout root's own
				// layout params.
				convertView = this.Inflater.inflate(R.layout.gridview_item_c, null);
				hold = new Viewholder();
				hold.gridview_item_a_relative = (RelativeLayout) convertView.findViewById(R.id.gridview_item_c_relative);
				hold.title = (TextView) convertView.findViewById(R.id.gridview_item_c_title);
				hold.img = (ImageView) convertView.findViewById(R.id.gridview_item_c_img);
				convertView.setTag(hold);
			}else {
				hold = (Viewholder) convertView.getTag();
			}
			
			// Color.parseColor throws IllegalArgumentException when the string is not a colour
			// form it accepts, such as "#RRGGBB".
			hold.gridview_item_a_relative.setBackgroundColor(Color.parseColor(bo.getBg_color()));
			hold.title.setText(bo.getTitle());
			hold.img.setImageResource(bo.getImg());
			break;

		case COMBO_ONE:
			if (null==convertView) {
				convertView = this.Inflater.inflate(R.layout.gridview_item_a, null);
				hold = new Viewholder();
				hold.gridview_item_a_relative = (RelativeLayout) convertView.findViewById(R.id.gridview_item_a_relative);
				hold.title = (TextView) convertView.findViewById(R.id.gridview_item_a_title);
				hold.img = (ImageView) convertView.findViewById(R.id.gridview_item_a_img);
				convertView.setTag(hold);
			}else {
				hold=(Viewholder) convertView.getTag();
			}
			
			break;
		case COMBO_TWO:
			if (null == convertView) {
				convertView = this.Inflater.inflate(R.layout.gridview_item_b, null);
				hold = new Viewholder();
				hold.gridview_item_a_relative = (RelativeLayout) convertView.findViewById(R.id.gridview_item_b_relative);
				hold.title = (TextView) convertView.findViewById(R.id.gridview_item_b_title);
				hold.img = (ImageView) convertView.findViewById(R.id.gridview_item_b_img);
				convertView.setTag(hold);
			}else {
				hold = (Viewholder) convertView.getTag();
			}
			
			hold.gridview_item_a_relative.setBackgroundColor(Color.parseColor(bo.getBg_color()));
			hold.title.setText(bo.getTitle());
			hold.img.setImageResource(bo.getImg());
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Caches the looked-up child views of one inflated cell so rebinding skips findViewById; the
	 * relative-layout field holds the root container of whichever layout was inflated.
	 */
	class Viewholder{
		RelativeLayout gridview_item_a_relative;
		TextView title;
		ImageView img;
	}

}
