/*
 * Lets the user pin one of their posts to the top for a chosen number of days, paid in activity
 * points at 200 per day. The post is picked in a separate screen started through KnowAllNavigator,
 * whose result returns here with the post id and title. The day count comes from a grid.
 * loadActiveValue fetches the point balance once when the views are set up. The header confirm
 * checks post, days and balance, in that order, before calling CircleApi.fetchThemeCircles. A
 * contact row looks up a service phone number for the saved city and opens the dialer.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.api.CircleApi;
import com.lanvatia.commlib.knowall.model.PlacedDayBean;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.adapter.PlacedDayAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.zhy.http.okhttp.callback.StringCallback;

/*我要置顶*/
public class PlacedToTopActivity extends BaseActivity {

    //显示内容
    private MultiTextView placedContentView;
    //找工作
    private MultiTextView findJobView;
    //当前活跃值
    private TextView currentActiveView;
    //消耗活跃值
    private TextView consumptionActiveView;
    //置顶内容ID
    private String circleId;
    //置顶天数
    private PlacedDayBean selectedDay;
    //主题
    private String themeAlias = "zhaoduixiang";
    //活跃值
    private String activeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_placed_top);
        // The intent extra always replaces the field default; when it is absent the field becomes
        // null and none of the four post-type labels below is set.
        themeAlias = getIntent().getStringExtra("themealais");
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        initHeader();
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.grid_lable);
        currentActiveView = (TextView) findViewById(R.id.tv_current_active_value);
        consumptionActiveView = (TextView) findViewById(R.id.tv_consumption_active_value);
        placedContentView = (MultiTextView) findViewById(R.id.mtv_placed_content);
        findJobView = (MultiTextView) findViewById(R.id.mtv_find_job);
        // Both views route to onClick: the content row starts the post picker and ll_contact
        // starts the phone lookup.
        placedContentView.setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        //初始化置顶天数
        final PlacedDayAdapter adapter = new PlacedDayAdapter(this, PlacedDayBean.getPlacedDays());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlacedDayBean data = (PlacedDayBean) adapter.getItem(position);
                // Every flag is cleared before the tapped item is marked, so exactly one day is
                // highlighted; choosing 3 days, for example, shows a cost of 3 * 200 = 600.
                for (PlacedDayBean dayBean : adapter.getItems()) {
                    dayBean.isSelect = false;
                }
                selectedDay = data;
                data.isSelect = true;
                consumptionActiveView.setText("消耗活跃值：" + data.day * 200);
                adapter.notifyDataSetChanged();
            }
        });

        // The request is asynchronous, so activeValue stays null until it answers; a confirm
        // before then is checked against a balance of 0.
        loadActiveValue();
        // Only these four aliases set a label; any other alias leaves the view's default content.
        if ("zhaogongzuo".equals(themeAlias)) {
            findJobView.setContent("找工作");
        } else if ("zhaogongjiang".equals(themeAlias)) {
            findJobView.setContent("找工匠");
        } else if ("zhaonongji".equals(themeAlias)) {
            findJobView.setContent("找农机");
        } else if ("zhaofuwu".equals(themeAlias)) {
            findJobView.setContent("找九代");
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("我要置顶");
        headerView.setRightSecondText("确定");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    /*获取活跃值*/
    public void loadActiveValue() {
        UserApi.loadByCode(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String msg, int Source) {
                // On success the score string goes to the field used by the balance check, to the
                // "activevalue" preference and to the on-screen label.
                if (errorNo == 0 && !jsonObject.isEmpty()) {
                    String score = jsonObject.getString("score");
                    activeValue = score;
                    AppPrefs.getInstance().setCreativeString("activevalue", score);
                    currentActiveView.setText("当前活跃值：" + score);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
            //我要置顶内容
        } else if (v.getId() == R.id.mtv_placed_content) {
            // Request code 0 here is the code onActivityResult checks to read back the chosen
            // post.
            KnowAllNavigator.startSelectPlacedTopInfo(activity, themeAlias, 0);
        } else if (v.getId() == R.id.ll_contact) {/*联系客服*/
            showLoadingDialog();
            // The loading dialog is dismissed at the start of every callback, before the error
            // code is examined.
            ApiClient.loadCircleByName("service_center", (StringCallback) new CachedGenericCallback<ZiDian>(true, 60 * 60 * 24 * 7) {
                @Override
                public void onResult(int errorNo, ZiDian entity, String msg, int Source) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                        if (entity != null && entity.result != null) {
                            for (ZiDian.ResultBean bean : entity.result) {
                                // Each entry whose code equals the saved city code opens a dialer
                                // with that entry's name as the number. No match does nothing, and
                                // several matches open several dialers.
                                if (bean.code.equals(cityCode)) {
                                    String phoneNumber = bean.name;
                                    try {
                                        // ACTION_DIAL only fills the number into the dialer and
                                        // places no call; a failure to start it is caught and
                                        // shown as a toast.
                                        Intent phoneintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
                                        phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(phoneintent);
                                    } catch (Exception e) {
                                        ToastUtils.show("电话号码错误");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else if (v.getId() == R.id.txt_header_right) {//提交
            // The checks stop at the first missing input, so the user sees one prompt at a time.
            if (CommonUtils.isEmptyValue(circleId)) {
                ToastUtils.show("请选择置顶内容");
                return;
            }

            if (selectedDay == null) {
                ToastUtils.show("请选择置顶天数");
                return;
            }

            // A balance that is null or not a number leaves score at 0, so any day count is
            // refused below.
            int score = 0;
            try {
                score = Integer.parseInt(activeValue);
            } catch (Exception e) {

            }

            // For example, 3 days cost 600 points; a balance of 500 is refused here without any
            // request.
            if (selectedDay.day * 200 > score) {
                ToastUtils.show("您当前活跃值不够");
                return;
            }
            showLoadingDialog();
            // Sends the day count as a string; only error code 0 closes the screen, and other
            // codes show the server message.
            CircleApi.fetchThemeCircles(themeAlias, circleId, UserSession.getUserId(), String.valueOf(selectedDay.day), new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject jsonObject, String msg, int Source) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        ToastUtils.show("已提交，请耐心等待后台审核");
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 is handled, so cancelling the picker keeps any
        // earlier selection.
        if (resultCode == RESULT_OK && requestCode == 0) {
            circleId = data.getStringExtra("circleid");
            placedContentView.setContent(data.getStringExtra("title"));
        }
    }
}
