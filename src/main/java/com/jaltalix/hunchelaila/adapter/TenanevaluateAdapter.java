/*
 * Adapts a list of TenantEvaluate entries to list rows for a ListView. getView inflates the row
 * layout only when no recycled view is offered, caches its eleven child views in a ViewHolder
 * stored as the view's tag, and then fills the row from the bean at that position. Each row shows
 * the reviewer name and creation time, four score strings each shown as both a RatingBar and plain
 * text, and the comment body. The list is held by reference, so the adapter reflects whatever the
 * caller puts in it.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.TenantEvaluate;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * @Title: TenanevaluateAdapter.java
 * @Package com.jaltalix.hunchelaila.adapter
 * @Description: (租号评论适配器)
 */
public class TenanevaluateAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared with the caller, not copied; getCount reads its size on every call, so changes show
	 * after the caller triggers a refresh.
	 */
	private List<TenantEvaluate> mList;

	public TenanevaluateAdapter(Context context, List<TenantEvaluate> list) {
		super();
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the bean, so callers that want data must index
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the view branch, so position must be below getCount() or List.get throws.
		TenantEvaluate bean = mList.get(position);
		ViewHolder vh;
		if (convertView == null) {

			vh = new ViewHolder();
			// Inflating with a null parent means the root's layout_* attributes in the row layout
			// are ignored.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tenanevaluatealistview_item, null);
			vh.tenantevaluatea_yhplx_tvname = (TextView) convertView
					.findViewById(R.id.tenantevaluatea_yhplx_tvname);
			vh.tenantevaluatea_yhplx1 = (TextView) convertView
					.findViewById(R.id.tenantevaluatea_yhplx1);
			vh.tenantevaluatea_yhpl_comment_ratingBar2 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar2);
			vh.ca_comment_main_zdss_ds = (TextView) convertView
					.findViewById(R.id.ca_comment_main_zdss_ds);
			vh.tenantevaluatea_yhpl_comment_ratingBar4 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar4);
			vh.ca_comment_main_clzj_ds = (TextView) convertView
					.findViewById(R.id.ca_comment_main_clzj_ds);
			vh.tenantevaluatea_yhpl_comment_ratingBar3 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar3);
			vh.ca_comment_main_jsfw_ds = (TextView) convertView
					.findViewById(R.id.ca_comment_main_jsfw_ds);
			vh.tenantevaluatea_yhpl_listview_ratingBar4 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_listview_ratingBar4);
			vh.ca_comment_main_msxf_sl = (TextView) convertView
					.findViewById(R.id.ca_comment_main_msxf_sl);
			vh.tenantevaluatea_yhpl_nr1 = (TextView) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_nr1);
			// The tag carries the holder, so later rows built from this view skip every
			// findViewById call.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tenantevaluatea_yhplx1.setText(bean.getCreatetime());
		vh.tenantevaluatea_yhplx_tvname.setText(bean.getMember_realname());

		// Each score string is parsed for the bar and shown unchanged as text, so "4.5" gives
		// rating 4.5f and text "4.5"; a null or non-numeric score makes parseFloat throw out of
		// getView.
		vh.tenantevaluatea_yhpl_comment_ratingBar2.setRating(Floatshow(bean
				.getTime_score()));
		vh.ca_comment_main_zdss_ds.setText(bean.getTime_score().toString());
		// The bar numbering does not follow score order: ratingBar2 shows the time score,
		// ratingBar4 the clean score, ratingBar3 the drive score, and listview_ratingBar4 the
		// description score.
		vh.tenantevaluatea_yhpl_comment_ratingBar4.setRating(Floatshow(bean
				.getClean_score()));
		vh.ca_comment_main_clzj_ds.setText(bean.getClean_score().toString());
		vh.tenantevaluatea_yhpl_comment_ratingBar3.setRating(Floatshow(bean
				.getDrive_score()));
		vh.ca_comment_main_jsfw_ds.setText(bean.getDrive_score().toString());
		vh.tenantevaluatea_yhpl_listview_ratingBar4.setRating(Floatshow(bean
				.getDes_score()));
		vh.ca_comment_main_msxf_sl.setText(bean.getDes_score().toString());

		// When content is empty the text view is cleared, so a recycled row does not show
		// another item's comment.
		if (!StringUtils.isEmpty(bean.getContent())) {
			vh.tenantevaluatea_yhpl_nr1.setText(bean.getContent());
		} else {
			vh.tenantevaluatea_yhpl_nr1.setText("");
		}
		return convertView;
	}

	/**
	 * One instance per inflated row, holding that row's child views so rebinding only sets values.
	 */
	class ViewHolder {
		TextView tenantevaluatea_yhplx_tvname;
		TextView tenantevaluatea_yhplx1;
		TextView ca_comment_main_zdss_ds; // 准点守时 评分
		TextView ca_comment_main_clzj_ds; // 车辆整洁 评分
		TextView ca_comment_main_jsfw_ds; // 驾驶服务 评分
		TextView ca_comment_main_msxf_sl; // 描述相符 评分
		RatingBar tenantevaluatea_yhpl_comment_ratingBar2;
		RatingBar tenantevaluatea_yhpl_comment_ratingBar3;
		RatingBar tenantevaluatea_yhpl_comment_ratingBar4;
		RatingBar tenantevaluatea_yhpl_listview_ratingBar4;
		TextView tenantevaluatea_yhpl_nr1;
	}

	/**
	 * Converts a score string with Float.parseFloat, so "3" becomes 3.0f; there is no fallback for
	 * bad input.
	 */
	private float Floatshow(String floats) {
		float fl = Float.parseFloat(floats);
		return fl;

	}
}
