/*
 * Binds package rows: each row shows a car image, the lead car name and count, the following car
 * name and count, the hours-and-distance line and the total price, all read from the ComBobean at
 * the row's index. getView reuses the holder stored in a recycled row's tag and rewrites every
 * view on each call. The list can therefore be swapped through setmList and then redrawn.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.ComBobean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*******************************************************************************
 * 类说明：套餐页面
 ******************************************************************************/
public class MarryComboAdapter extends BaseAdapter {

    Context mContext;
    List<ComBobean> mList;
    /**
     * Shared loader from ImageLoader.getInstance(), fetched once in the constructor and used for
     * every row's image.
     */
    ImageLoader imageLoader = null;

    public MarryComboAdapter(Context context, List<ComBobean> list) {
        this.mContext = context;
        this.mList = list;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Returns the list the adapter reads, not a copy, so changes made through it show once the
     * list view is redrawn.
     */
    public List getmList() {
        return mList;
    }

    /**
     * Replaces the rows; the list view only picks up the change after notifyDataSetChanged is
     * called.
     */
    public void setmList(List list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; callers that need data read mList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {

        ViewHolder holder = null;
        // A null convertView means a new row: inflate it and look up the views once, then keep
        // them in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.marrycombo, null);
            holder = new ViewHolder();
            holder.combo_img_car = (ImageView) convertView.findViewById(R.id.combo_img_car);
            holder.combotvgencar_name_price = (TextView) convertView.findViewById(R.id.combotvgencar_name_price);
            holder.combotvcar_name = (TextView) convertView.findViewById(R.id.combotvcar_name);
            holder.combotvcar_price = (TextView) convertView.findViewById(R.id.combotvcar_price);
            holder.combotvgencar_name = (TextView) convertView.findViewById(R.id.combotvgencar_name);
            holder.marrycombo_tv_headn = (TextView) convertView.findViewById(R.id.marrycombo_tv_headn);
            holder.marrycombo_tv_genn = (TextView) convertView.findViewById(R.id.marrycombo_tv_genn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ComBobean bean = mList.get(i);

        // Each field is written when non-empty; a blank value clears the text or shows the
        // placeholder image, so a recycled row keeps nothing from before.
        if (!StringUtils.isEmpty(bean.getImg())) {

            imageLoader.displayImage(bean.getImg(), holder.combo_img_car,
                    ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));

        } else {
            // Cancelling first stops a load still pending for this recycled view from replacing
            // the placeholder with an older row's car.
            imageLoader.cancelDisplayTask(holder.combo_img_car);
            holder.combo_img_car.setImageResource(R.drawable.car_placeholder2x);
        }

        if (!StringUtils.isEmpty(bean.getHead_name())) {
            holder.combotvcar_name.setText("头车：" + bean.getHead_name());
        } else {
            holder.combotvcar_name.setText("");
        }
        if (!StringUtils.isEmpty(bean.getTotal_price())) {
            // Labels are added here and the bean holds bare values; for example a total of 1999
            // shows as ￥1999.
            holder.combotvcar_price.setText("￥" + bean.getTotal_price());
        } else {
            holder.combotvcar_price.setText("");
        }
        // Both hour and km must be present; if either is missing, the line is cleared.
        // Example: 4 and 50 render as "4小时50公里".
        if (!StringUtils.isEmpty(bean.getHour()) && !StringUtils.isEmpty(bean.getKm())) {

            holder.combotvgencar_name_price.setText(bean.getHour() + "小时" + bean.getKm() + "公里");

        } else {
            holder.combotvgencar_name_price.setText("");
        }
        if (!StringUtils.isEmpty(bean.getFollow_name())) {

            holder.combotvgencar_name.setText("跟车：" + bean.getFollow_name());
        } else {
            holder.combotvgencar_name.setText("");
        }
        if (!StringUtils.isEmpty(bean.getHead_count())) {

            // Counts render as x, the number and 辆, so 3 gives x3辆; the follow count below uses
            // the same format.
            holder.marrycombo_tv_headn.setText("x" + bean.getHead_count() + "辆");
        } else {
            holder.marrycombo_tv_headn.setText("");
        }
        if (!StringUtils.isEmpty(bean.getFollow_count())) {

            holder.marrycombo_tv_genn.setText("x" + bean.getFollow_count() + "辆");
        } else {
            holder.marrycombo_tv_genn.setText("");
        }
        return convertView;
    }

    /**
     * Holds the seven views of one row so that recycled rows skip findViewById.
     */
    class ViewHolder {

        private ImageView combo_img_car;

        private TextView combotvgencar_name_price;

        private TextView combotvcar_name;

        private TextView combotvcar_price;// 总价格

        private TextView combotvgencar_name;

        private TextView marrycombo_tv_headn;

        private TextView marrycombo_tv_genn;

    }

}
