/*
 * Fills rows of the peicheinfo_item layout from a list of PeiCheBean entries, using a tag-cached
 * Viewholder so each row's child views are looked up only when the row is first inflated. Each
 * bind sets a type badge, four text fields and an asynchronously loaded car image. It then
 * attaches a click handler to the row's phone button that passes the entry's mobile number to
 * ActivityTools.Quit together with the adapter's context.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.PeiCheBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PeiCheinfoAdapter extends BaseAdapter {

	Context mContext;
	List<PeiCheBean> mList;
	private ImageLoader imageLoader;

	public PeiCheinfoAdapter(Context mContext, List<PeiCheBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the PeiCheBean; the bean is read from mList in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder view = null;
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.peicheinfo_item, null);
			view = new Viewholder();
			view.robsingleadapter_main_static=(ImageView)convertView.findViewById(R.id.robsingleadapter_main_static);
			view.peicheinfo_adapter_main_img=(ImageView)convertView.findViewById(R.id.peicheinfo_adapter_main_img);
			view.peicheinfo_item_tvcarname=(TextView)convertView.findViewById(R.id.peicheinfo_item_tvcarname);
			view.peicheinfo_item_tvcarnumber=(TextView)convertView.findViewById(R.id.peicheinfo_item_tvcarnumber);
			view.peicheinfo_item_tvname=(TextView)convertView.findViewById(R.id.peicheinfo_item_tvname);
			view.peicheinfo_item_tvmobile=(TextView)convertView.findViewById(R.id.peicheinfo_item_tvmobile);
			view.peicheinfo_item_butmobilephone=(Button)convertView.findViewById(R.id.peicheinfo_item_butmobilephone);
			convertView.setTag(view);
		}else{
			view = (Viewholder)convertView.getTag();
		}
		PeiCheBean mPeiChe = mList.get(position);
		// Only types "1" and "2" choose a badge; any other value sets nothing, so the view keeps
		// whatever image it already shows, including one from a recycled row.
		if(mPeiChe.getType().equals("1")){
			view.robsingleadapter_main_static.setImageResource(R.drawable.img_hear_tou);
		}else if(mPeiChe.getType().equals("2")){
			view.robsingleadapter_main_static.setImageResource(R.drawable.img_gen);
		}
		view.peicheinfo_item_tvcarname.setText(mPeiChe.getCar_name());
		view.peicheinfo_item_tvcarnumber.setText(mPeiChe.getCar_number());
		view.peicheinfo_item_tvname.setText(mPeiChe.getName());
		view.peicheinfo_item_tvmobile.setText(mPeiChe.getMobile());
		// The URL is passed to the loader as is, with the car placeholder given through the
		// display options.
		imageLoader.displayImage(mPeiChe.getImg_url(), view.peicheinfo_adapter_main_img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		//拨打电话
		view.peicheinfo_item_butmobilephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the list again at click time through the captured final position, so the
				// number comes from whatever entry sits at that index when tapped; a fresh
				// listener is set on every bind, so a recycled button never keeps an earlier row's
				// position.
				ActivityTools.Quit(mContext, mList.get(position).getMobile());
				
			}
		});
		
		return convertView;
	}

	class Viewholder{
		ImageView robsingleadapter_main_static;//发布车辆类型 	
		ImageView peicheinfo_adapter_main_img;//车辆图片
		TextView peicheinfo_item_tvcarname;//品牌车系
		TextView peicheinfo_item_tvcarnumber;//车牌号
		TextView peicheinfo_item_tvname;//联系人姓名
		TextView peicheinfo_item_tvmobile;//联系人电话
		Button peicheinfo_item_butmobilephone;//拨打电话
	}
}
