/*
 * Shows the saved details of one car, read from the "price" shared preferences, as read-only text.
 * onCreate builds the views and opens the preferences in init, and onResume, which Android always
 * runs after onCreate, reads each stored value and writes it into its view, so the preferences
 * handle and the views must both exist before any read. A click on the back label closes the
 * screen, and a click on the call row passes the trimmed text of the call view to the inherited
 * Quit method. Each visit is also reported to Umeng analytics as a named page.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class YeelShowMessage extends BaseActivity implements View.OnClickListener
{

    /**
     * Title bar labels: the first acts as the back control, the second holds the screen title.
     */
    private TextView car_returnname, advancedserch_activity_tvName;

    private TextView yeeladdcar_main_carpx, yeeladdcar_main_cartype_color, yeeeladdcar_main_cartc, yeeladdcar_main_carkzrs,
            yeelcar_main_cartype_zhucenianfen, yeeladdcar_main_carpai, yeeladdcar_main_tvprices, yeeladdcar_pailiang;

    private TextView yeelcarparticulars_main_tv_call;

    private RelativeLayout yeelcarparticulars_rela_call;

    /**
     * Opened in init and read on every onResume, so it stays null until init has run.
     */
    private SharedPreferences share = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yeelshowmessage_main);
        ExitApplication.getInstance().addActivity(this);
        init();

    }

    private void init()
    {
        share = getSharedPreferences("price", MODE_PRIVATE);
        yeelcarparticulars_rela_call = (RelativeLayout) this.findViewById(R.id.yeelcarparticulars_rela_call);

        car_returnname = (TextView) this.findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        yeelcarparticulars_main_tv_call = (TextView) this.findViewById(R.id.yeelcarparticulars_main_tv_call);

        yeeladdcar_main_carpx = (TextView) this.findViewById(R.id.yeeladdcar_main_carpx);
        yeeladdcar_main_cartype_color = (TextView) this.findViewById(R.id.yeeladdcar_main_cartype_color);

        yeeeladdcar_main_cartc = (TextView) this.findViewById(R.id.yeeeladdcar_main_cartc);
        yeeladdcar_main_carkzrs = (TextView) this.findViewById(R.id.yeeladdcar_main_carkzrs);
        yeelcar_main_cartype_zhucenianfen = (TextView) this.findViewById(R.id.yeelcar_main_cartype_zhucenianfen);
        yeeladdcar_main_carpai = (TextView) this.findViewById(R.id.yeeladdcar_main_carpai);

        yeeladdcar_main_tvprices = (TextView) this.findViewById(R.id.yeeladdcar_main_tvprices);
        yeeladdcar_pailiang = (TextView) this.findViewById(R.id.yeeladdcar_pailiang);

        car_returnname.setText("返回");
        advancedserch_activity_tvName.setText("车辆信息");
        // Both clickable views use this activity as their listener, and onClick tells them apart
        // by view id.
        car_returnname.setOnClickListener(this);

        yeelcarparticulars_rela_call.setOnClickListener(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Values are read here rather than in onCreate so that anything saved to the preferences
        // while this screen was paused shows on return. A missing string key yields an empty
        // string and a missing int key yields 0, and the checks below treat both as absent.
        String carnames = share.getString("mContent", ""); // 车型
        String pailiang = share.getString("pailiang", ""); // 排量
        int carpaiid = share.getInt("carpai_id", 0); // 车牌id
        String carpai = share.getString("carpai", ""); // 车牌
        int carxiid = share.getInt("carxi_id", 0); // 车系id
        String carxi = share.getString("carxi", ""); // 车系
        String colors = share.getString("color", ""); // 颜色 color
        String tianchuang = share.getString("tianchuang", ""); // 天窗 yeeladdcar_main_cartc
        String carkzrs = share.getString("zairen", ""); // 载人 yeeladdcar_main_carkzrs
        int carnamesid = share.getInt("year_id", 0); // 年份
        int year = share.getInt("year_name", 0); // 注册年份
        int price = share.getInt("market_price", 0); // 市场价格 market_price
        String number = share.getString("number", ""); // 车牌
        // With no else branch, an empty displacement leaves the view's existing text; a value such
        // as 1.6 shows as 1.6L.
        if (!StringUtils.isEmpty(pailiang))
        {
            yeeladdcar_pailiang.setText(pailiang + "L");
        }

        // 车系
        if (!StringUtils.isEmpty(carpai) && !StringUtils.isEmpty(carxi))
        {
            yeeladdcar_main_carpx.setText(carpai + "" + carxi);
        }
        else
        {
            yeeladdcar_main_carpx.setText("");
        }
        // 车身颜色
        if (!StringUtils.isEmpty(colors))
        {
            yeeladdcar_main_cartype_color.setText(colors);
        }
        else
        {
            yeeladdcar_main_cartype_color.setText("");
        }
        // 天窗
        if (!StringUtils.isEmpty(tianchuang))
        {
            yeeeladdcar_main_cartc.setText(tianchuang);
        }
        else
        {
            yeeeladdcar_main_cartc.setText("");
        }
        // 载人数
        if (!StringUtils.isEmpty(carkzrs))
        {
            yeeladdcar_main_carkzrs.setText(carkzrs + "人");
        }
        else
        {
            yeeladdcar_main_carkzrs.setText("");
        }
        // 注册年份
        if (!StringUtils.isEmptyInt(year))
        {
            yeelcar_main_cartype_zhucenianfen.setText(year + "年");
        }
        else
        {
            yeelcar_main_cartype_zhucenianfen.setText("");
        }
        // 车牌
        if (!StringUtils.isEmpty(number))
        {
            yeeladdcar_main_carpai.setText(number);
        }
        // 市场价格
        if (price != 0)
        {
            yeeladdcar_main_tvprices.setText(price + "万");
        }

        // The page name must match the one passed to onPageEnd in onPause so Umeng can pair the
        // start and end of the visit.
        MobclickAgent.onPageStart("车主小后台车辆基本信息页面");
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("车主小后台车辆基本信息页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.car_returnname:

                finish();

                break;
            case R.id.yeelcarparticulars_rela_call:// 打电话
                // The number comes from the call view's displayed text, trimmed of surrounding
                // spaces, before it goes to the inherited Quit method.
                String phone = yeelcarparticulars_main_tv_call.getText().toString().trim();
                Quit(phone);

                break;

        }
    }
}
