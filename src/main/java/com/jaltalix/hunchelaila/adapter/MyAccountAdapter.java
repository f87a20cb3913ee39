/*
 * Shows a fixed two-row account list, pairing each label in mType with the value at the same index
 * in mContexts. Both arrays are hard-coded, so the list does not change at runtime.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 我的账户 
 */
public class MyAccountAdapter extends BaseAdapter{
	private Context mContext= null;
	
	/**
	 * getCount uses mType's length, so mContexts must be at least as long or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] mType={"提现","保证金"};
	private String[] mContexts={"125800.00","5800.00元"};
	
	public MyAccountAdapter(Context mContext){
		this.mContext=mContext;
	}
	
	@Override
	public int getCount() {
		return this.mType.length;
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
		ViewHolder hodler=null;
		if (convertView==null) {
			hodler=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.my_account_adapter, null);
			hodler.my_account_list_tvName=(TextView) convertView.findViewById(R.id.my_account_list_tvName);
			 hodler.my_account_list_tvcontext=(TextView) convertView.findViewById(R.id.my_account_list_tvcontext);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHolder) convertView.getTag();
		}
		
		// The position indexes both arrays directly, which keeps each label beside its matching
		// value.
		hodler.my_account_list_tvName.setText(mType[position].toString());
		hodler.my_account_list_tvcontext.setText(mContexts[position].toString());
		
		return convertView;
	}

	class ViewHolder{
		TextView my_account_list_tvName,my_account_list_tvcontext;
	} 
}
