/*
 * Loads the tenant comments for one car from the server and shows the comment count, the overall
 * score as both stars and text, and one list row per comment. onCreate runs init before netData,
 * because the response callback writes into the views that init looks up. The car id comes from
 * the "is_login" preferences, and the request goes through NearHttpClient.get. A progress dialog
 * opened with ceartDialog is handled by isShowing in both the success and the failure callback.
 * Pull refresh and load more are switched off, so the data is fetched once each time the screen is
 * created.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.TenanevaluateAdapter;
import com.jaltalix.hunchelaila.bean.TenantEvaluate;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelTenantEvaluate extends BaseActivity
{

    private TextView car_returnname, advancedserch_activity_tvName;

    private TextView tenantevaluate_jnums, tenantevaluate_zhpjnums, tenantevaluate_journe;

    private XListView tenantevaluate_listview;

    private RatingBar tenantevaluate_ratingBar1;

    private SharedPreferences sp = null;

    /**
     * Rebuilt empty on each netData call, filled in the success callback, then handed to the list
     * adapter.
     */
    private List<TenantEvaluate> mList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tenantevaluate_main);
        ExitApplication.getInstance().addActivity(this);
        init();
        netData();
    }

    private void netData()
    {
        mList = new ArrayList<TenantEvaluate>();

        sp = getSharedPreferences("is_login", MODE_PRIVATE);
        RequestParams rq = new RequestParams();

        // The id is sent as a string, and a missing key sends 0.
        rq.put("carid", sp.getInt("carid", 0) + "");

        // The dialog opens before the request starts, and each callback calls isShowing before
        // anything else, so every path, including unparsable content, passes through it.
        ceartDialog();
        NearHttpClient.get(ConstantValue.COMMENTS, rq, new AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
                isShowing();
                // On network failure only a toast appears, and the views keep their initial
                // contents.
                showToast();
            }

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                isShowing();
                // Empty content skips all parsing and leaves the views untouched.
                boolean empty = StringUtils.isEmpty(content);
                try
                {
                    if (empty == false)
                    {

                        JSONObject job = new JSONObject(content.toString());
                        String status = job.optString("status");
                        // Only a status of yes fills the views; any other status leaves them
                        // unchanged.
                        if (status.equals("yes"))
                        {

                            String counts = job.optString("counts"); // 评论人数

                            // A count of 12 shows as (12).
                            tenantevaluate_jnums.setText("(" + counts + ")");

                            // The total field is read as text and then parsed as an object. If it
                            // is absent or not an object, the constructor throws JSONException and
                            // the outer catch takes it, so the count already shown stays while the
                            // rating, score text and list are skipped.
                            JSONObject json = new JSONObject(job.optString("total"));

                            String score = json.optString("score"); // 总体评分
                            try
                            {
                                // A score such as 4.5 gives four and a half stars, within the
                                // bar's own star count and step; text that is not a number sets
                                // the rating to 0.
                                tenantevaluate_ratingBar1.setRating(Float.parseFloat(score));
                            }
                            catch (NumberFormatException e)
                            {
                                tenantevaluate_ratingBar1.setRating(0f);
                            }
                            // Shows the score text as received, even when the stars above could
                            // not parse it.
                            tenantevaluate_zhpjnums.setText(new JSONObject(job.optString("total")).optString("score").toString());
                            // Each array element is read as a string and parsed again into its own
                            // object, with the commenter's details nested under member.
                            JSONArray jsa = new JSONArray(job.optString("comments"));
                            for (int i = 0; i < jsa.length(); i++)
                            {

                                String canl = jsa.getString(i);
                                JSONObject jso = new JSONObject(canl);
                                TenantEvaluate tnltit = new TenantEvaluate();

                                JSONObject member = new JSONObject(jso.optString("member"));
                                tnltit.setMember_id(member.optString("id"));
                                tnltit.setMember_realname(member.optString("realname"));
                                tnltit.setMember_avatar(member.optString("avatar"));
                                tnltit.setMember_gender(member.optString("gender"));

                                // All scores are kept as strings, exactly as the server sent them.
                                tnltit.setScore(jso.optString("score"));
                                tnltit.setDes_score(jso.optString("des_score"));

                                tnltit.setTime_score(jso.optString("time_score"));
                                tnltit.setDrive_score(jso.optString("drive_score"));

                                tnltit.setClean_score(jso.optString("clean_score"));
                                tnltit.setContent(jso.optString("content"));

                                tnltit.setCreatetime(jso.optString("createtime"));

                                mList.add(tnltit);
                            }
                            // The adapter is set once, after the loop. A JSONException in any
                            // element jumps to the catch below, so no list is shown for that
                            // response.
                            tenantevaluate_listview.setAdapter(new TenanevaluateAdapter(YeelTenantEvaluate.this, mList));

                        }

                    }
                }
                catch (JSONException e)
                {
                    // Parsing errors are only logged; isShowing has already handled the dialog
                    // before the try.
                    e.printStackTrace();
                }
            }
        });
    }

    private void init()
    {

        car_returnname = (TextView) this.findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
        car_returnname.setText("返回");
        tenantevaluate_jnums = (TextView) findViewById(R.id.tenantevaluate_jnums);
        tenantevaluate_listview = (XListView) findViewById(R.id.tenantevaluate_listview);

        tenantevaluate_ratingBar1 = (RatingBar) findViewById(R.id.tenantevaluate_ratingBar1);
        tenantevaluate_zhpjnums = (TextView) findViewById(R.id.tenantevaluate_zhpjnums);

        tenantevaluate_journe = (TextView) findViewById(R.id.tenantevaluate_journe);

        // With both pull gestures off, the list only shows the rows from the single request made
        // in onCreate.
        tenantevaluate_listview.setPullRefreshEnable(false);
        tenantevaluate_listview.setPullLoadEnable(false);

        advancedserch_activity_tvName.setText("來自租客的评价");
        car_returnname.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The page name matches the one given to onPageEnd in onPause, so Umeng can pair the start
        // and end of the visit.
        MobclickAgent.onPageStart("车主小后台车主租客评价页面");
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("车主小后台车主租客评价页面");
        MobclickAgent.onPause(this);
    }

}
