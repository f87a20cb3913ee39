/*
 * Binds CarModel entries to rows with a left part set to match the parent and a right part whose
 * width is given to the constructor. Each bind resets both parts' layout params and fills the
 * car's name, type, distance, shortened address, rent, and basic time and mileage. It also loads
 * the car's image and wires the right part's click to an optional onRightItemClickListener with
 * the row's position. The constructor initialises the ImageLoader singleton with a default
 * configuration built from the given context.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarModel> mList;
    ImageLoader imageLoder;

    /**
     * Width of the right part in pixels, applied to every row as its LayoutParams width.
     */
    private int mRightWidth = 0;

    // 右侧按钮点击事件
    public interface onRightItemClickListener {
        /**
         * Receives the clicked right-part view and the adapter position it was bound to.
         */
        void onRightItemClick(View v, int position);
    }

    private onRightItemClickListener mListener = null;

    /**
     * May be set at any time, because clicks read the field when they happen; while it is null,
     * clicks do nothing.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @param rightWidth 右侧按钮的宽度
     */
    public SwipeAdapter(Context mContext, List<CarModel> list, int rightWidth) {
        this.mContext = mContext;
        mList = list;
        mRightWidth = rightWidth;
        imageLoder = ImageLoader.getInstance();
        // Calls init on the library's shared instance every time an adapter is constructed.
        imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CarModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 加载布局为一个视图
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.my_evelistview_item, null);
            // 左侧选项布局
            holder.item_left = (RelativeLayout) convertView
                    .findViewById(R.id.item_left);
            // 右侧选项布局
            holder.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            holder.mCarname = (TextView) convertView
                    .findViewById(R.id.listview_item_tvCar_name);
            holder.mCarType = (TextView) convertView
                    .findViewById(R.id.listview_item_tvCar_xing);
            // 距离
            holder.mDistance = (TextView) convertView
                    .findViewById(R.id.listview_item_tvCar_juli);
            // 公里
            holder.mGongli = (TextView) convertView
                    .findViewById(R.id.listview_item_tvCar_gongli);

            // 车辆图片
            holder.mImg = (ImageView) convertView
                    .findViewById(R.id.listview_item_img);
            // 价格
            holder.mPrice = (TextView) convertView
                    .findViewById(R.id.listview_item_tvCar_jia);
            // 车地点
            holder.mLocale = (TextView) convertView
                    .findViewById(R.id.listview_item_tvCar_chedidian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置左侧布局的宽度为屏幕宽度
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Layout params are rebuilt on every bind, so recycled rows always get the current widths.
        holder.item_left.setLayoutParams(lp1);
        // 设置右侧布局的大小
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);
        CarModel mCar = mList.get(position);
        // 车型名称
        if (!StringUtils.isEmpty(mCar.getCar_name())) {
            holder.mCarname.setText(mCar.getCar_name());
        } else {
            holder.mCarname.setText("");
        }
        if (!StringUtils.isEmpty(mCar.getType())) {
            holder.mCarType.setText("  " + mCar.getType());
        } else {
            holder.mCarType.setText("");
        }
        if (!StringUtils.isEmpty(mCar.getDistance())) {
            holder.mDistance.setText(mCar.getDistance());
        } else {
            holder.mDistance.setText("");
        }
        if (!StringUtils.isEmpty(mCar.getAddress())) {
            // Addresses of 10 or more characters are cut to their first 9 plus an ellipsis, so a
            // 12-character address shows 9 characters then "..."; one of exactly 9 characters is
            // shown whole.
            if (mCar.getAddress().length() >= 10) {
                holder.mLocale
                        .setText(mCar.getAddress().substring(0, 9) + "...");
            } else {
                holder.mLocale.setText(mCar.getAddress());
            }
        } else {
            holder.mLocale.setText("");
        }
        // getRent() is turned into a string by concatenation before the check, so the test applies
        // to its string form; unlike the fields above, there is no else branch that clears the
        // text.
        if (!StringUtils.isEmpty(mCar.getRent() + "")) {
            holder.mPrice.setText("￥" + mCar.getRent() + "/半天");
        }

        if (!StringUtils.isEmpty(mCar.getBasic_time() + "")
                && !StringUtils.isEmpty(mCar.getBasic_miles() + "")) {
            // For example, basic time 4 and miles 50 give "4小时50公里"; as with the price, nothing
            // clears this text when the check fails.
            holder.mGongli.setText(mCar.getBasic_time() + "小时"
                    + mCar.getBasic_miles() + "公里");
        }
        if (!StringUtils.isEmpty(mCar.getImg_url())) {
            imageLoder.displayImage(mCar.getImg_url(), holder.mImg, ImageLoaderUtil
                    .getDisplayImageOptions(R.drawable.car_placeholder2x));
        }
        // Captures the final position; a new listener is attached on each bind, so a recycled row
        // reports its current position.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so holders carry no reference to the adapter; one is stored in each row's tag.
     */
    static class ViewHolder {
        TextView mCarname;
        TextView mCarType;
        TextView mDistance;
        TextView mSite;
        TextView mPrice;
        TextView mGongli;
        ImageView mImg;
        TextView mLocale;
        RelativeLayout item_left;
        RelativeLayout item_right;
    }
}
