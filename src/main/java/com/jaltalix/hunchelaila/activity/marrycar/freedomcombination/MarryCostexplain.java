/*
 * Fragment that shows the cost explanation layout with a phone number. Tapping the number passes
 * the same number string to ActivityTools.Quit together with the host activity.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarryCostexplain extends Fragment{      //---费用说明     
       private View view;
       private TextView marryfreedom_tv_phone;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            // Inflates with a null parent, so layout params on the layout's root are not resolved
            // against container. The view is kept in a field because init looks up its children.
            view = inflater.inflate(R.layout.marryfreedom_explain, null);
            init();    
            return view;
    }
	private void init() {
	   marryfreedom_tv_phone = (TextView)view.findViewById(R.id.marryfreedom_tv_phone);
	   // The same literal is shown here and passed on click. Changing one without the other makes
	   // them differ.
	   marryfreedom_tv_phone.setText("400-0000-000");
	   marryfreedom_tv_phone.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityTools.Quit(getActivity(), "400-0000-000");
		}
	});
	}
}
