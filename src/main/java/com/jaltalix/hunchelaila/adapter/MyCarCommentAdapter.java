/*
 * Shows the comments on one car. For each CarCommentModel, a row displays the commenter's real
 * name, the creation time, the score as both rating stars and text, and the comment body. The
 * adapter keeps the caller's list rather than a copy, and getCount reads its size on every call.
 * Changes to that list therefore appear once the adapter is notified.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarCommentModel;
import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

/**
 * 汽车详情界面 的评论
 * 
 */
public class MyCarCommentAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<CarCommentModel> mList = null;

	public MyCarCommentAdapter(Context mContext, List<CarCommentModel> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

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
		ViewHolder holder = null;
		CarCommentModel model = this.mList.get(position);
		// Child views are looked up only when a row is inflated and are kept in the ViewHolder tag
		// for later reuse.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.car_comment_main_listview_item, null);
			holder.carparticulars_yhplx_tvname = (TextView) convertView.findViewById(R.id.carparticulars_yhplx_tvname);
			holder.carparticulars_yhplx_tvtianshu = (TextView) convertView.findViewById(R.id.carparticulars_yhplx_tvtianshu);
			holder.carparticulars_yhpl_ratingBar2 = (RatingBar) convertView.findViewById(R.id.carparticulars_yhpl_ratingBar2);
			holder.carparticulars_yhplx1 = (TextView) convertView.findViewById(R.id.carparticulars_yhplx1);
			holder.carparticulars_yhpl_nr1 = (TextView) convertView.findViewById(R.id.carparticulars_yhpl_nr1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!model.equals("")) {
			holder.carparticulars_yhplx_tvname.setText(model.getComments_realname());
			holder.carparticulars_yhplx_tvtianshu.setText(model.getComments_createtime());
			holder.carparticulars_yhpl_ratingBar2.setRating(model.getComments_score());
			// The score is appended to an empty string so setText receives text rather than a
			// number it could treat as a resource id.
			holder.carparticulars_yhplx1.setText(model.getComments_score() + "");
			holder.carparticulars_yhpl_nr1.setText(model.getComments_content());
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so rebinding a recycled row skips the lookups.
	 */
	class ViewHolder {
		TextView carparticulars_yhplx_tvname;
		TextView carparticulars_yhplx_tvtianshu;
		RatingBar carparticulars_yhpl_ratingBar2;
		TextView carparticulars_yhplx1;
		TextView carparticulars_yhpl_nr1;
	}
}
