/*
 * Shows a per-area breakdown of publish counts and lets the user drill down one administrative
 * level at a time. onCreate binds the views first, because readIntentExtras writes to the header
 * and the "more" link. readIntentExtras then reads the title, type, level, area code, request
 * parameters and data source from the intent. dispatchStatistics uses "dataType" to pick the
 * friend or CMS request, and both callbacks parse the same "list" array and hand it to
 * showStatistics. That method fills the shared items list behind the adapter. Tapping a row opens
 * this same screen for the child area at level + 1 until level 5, where openDetail routes by type
 * instead.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemStatisticBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.StatisticAdapter;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ItemStatisticActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private StatisticAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<ItemStatisticBean> items = new ArrayList<>();
    private TextView detailsText, moreText, cenjiText;
    private HeaderView headerView;
    /**
     * Overwritten in readIntentExtras from the "cenji" extra, which defaults to 2 when absent.
     */
    private int level = 1;
    private String areaCode, requestParams, type, title,dataType;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_server_item_list);
        initViews();
        readIntentExtras();
        dispatchStatistics();
    }
    /**
     * Any dataType other than "friend" or "cms" matches no case, so no request is made and the
     * list stays empty.
     */
    private void dispatchStatistics() {
        switch (dataType){
            case "friend":
                loadFriendStatistics();
                break;
            case "cms":
                loadCmsStatistics();
                break;
        }
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        level = getIntent().getIntExtra("cenji", 2);
        areaCode = getIntent().getStringExtra("areacode");
        requestParams = getIntent().getStringExtra("requestparms");
        dataType = getIntent().getStringExtra("dataType");

        // With no area code supplied, the statistics start from the session's default city code.
        if (CommonUtils.isEmptyValue(areaCode)) {
            areaCode = UserSession.DEFAULT_CITY_CODE;
        }
        headerView.setTitle(title);
        // The "dangwugongkai" type hides the "more" link; its detail view is still reachable from
        // a level-5 row.
        if ("dangwugongkai".equals(type)) {
            moreText.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = ((ListView) findViewById(R.id.list_view));
        cenjiText = (TextView) findViewById(R.id.tv_cenji);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        detailsText = (TextView) findViewById(R.id.tv_details);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        adapter = new StatisticAdapter(activity, items);
        // Drills down while the tapped row has an area code and the current level is below 5,
        // passing the child's code and name, type, request parameters and data source to a new
        // instance. At level 5, tapping a row opens the type's detail view. For example, a tap at
        // level 3 opens level 4 for that area.
        adapter.setOnItemClickListener(new StatisticAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ItemStatisticBean bean = items.get(position);
                if (null != bean && !CommonUtils.isEmptyValue(bean.areacode) && level < 5) {
                    ItemRouter.openItemStatistic(activity, bean.areaname, type, level + 1, requestParams, bean.areacode,dataType);
                } else if (level == 5) {
                    openDetail();
                }
            }
        });
        listView.setAdapter(adapter);
    }


    public void loadFriendStatistics() {
        showLoadingDialog();
        // Inside the callback, "type" is the response status parameter, not the type field; 0
        // means success.
        ServiceRequests.loadCountWays("friends", areaCode, requestParams, ItemStatisticActivity.ActionType.publish.toString(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int type, JSONObject jsonObject, String errorMsg, int pageSize) {
                dismissLoadingDialog();
                if (type == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<ItemStatisticBean> dataList = new ArrayList<>();
                    if (null != jsonArray) {
                        int size = jsonArray.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                ItemStatisticBean bean = new ItemStatisticBean();
                                bean.areaname = jsonArray.getJSONObject(i).getString("areaname");
                                bean.areacode = jsonArray.getJSONObject(i).getString("areacode");
                                bean.count = jsonArray.getJSONObject(i).getInteger("count");
                                dataList.add(bean);
                            }
                        }
                        // An empty "list" array still goes through showStatistics, giving an empty
                        // list and a zero total. Only a missing array shows the empty-layout
                        // message, and a non-zero status shows nothing here.
                        showStatistics(dataList);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("该地区暂未统计详情区域。");
                    }
                }
            }
        });
    }


    /**
     * Works in two passes, because each share needs the grand total first. The first pass sums the
     * counts and shortens each area name to its last space-separated word. The second pass sets
     * progress to each row's share of the total as a whole percentage, truncated. For counts 3, 1
     * and 2 (total 6), the progress values are 50, 16 and 33.
     */
    public void showStatistics(List<ItemStatisticBean> list) {
        Integer total = 0;
        for (ItemStatisticBean bean : list) {
            total = total + bean.count;
            if (!CommonUtils.isEmptyValue(bean.areaname)) {
                String name = getLastSegment(bean.areaname);
                if (!CommonUtils.isEmptyValue(name)) {
                    bean.areaname = name;
                }

            }
        }
        detailsText.setText("累计发布" + total + "条");
        for (ItemStatisticBean bean : list) {
            try {
                // A zero total would mean dividing by zero, so every row gets progress 0 instead.
                if (total == 0) {
                    bean.progress = 0;
                } else {
                    Double d = Double.valueOf(bean.count);
                    Double t = Double.valueOf(total);
                    bean.progress = (int) (((Double.valueOf(d / t)) * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replacing the contents in place keeps the adapter's reference valid, so
        // notifyDataSetChanged redraws the new rows.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }


    public void loadCmsStatistics() {
        showLoadingDialog();
        // Same parsing as loadFriendStatistics, but sent through CmsApi with the "cms" source. A
        // non-zero errorNo shows the server's message as a toast.
        CmsApi.loadCountWays("cms", areaCode, requestParams, ActionType.publish.toString(), new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errorMsg, int pageSize) {
                dismissLoadingDialog();
                if (errorNo == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<ItemStatisticBean> dataList = new ArrayList<>();
                    if (null != jsonArray) {
                        int size = jsonArray.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                ItemStatisticBean bean = new ItemStatisticBean();
                                bean.areaname = jsonArray.getJSONObject(i).getString("areaname");
                                bean.areacode = jsonArray.getJSONObject(i).getString("areacode");
                                bean.count = jsonArray.getJSONObject(i).getInteger("count");
                                dataList.add(bean);
                            }
                        }
                        showStatistics(dataList);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("该地区暂未统计详情区域。");
                    }
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            openDetail();
        }
    }

    /**
     * Maps the type extra to its list or web view for the current areaCode; a type that matches no
     * case does nothing. Both the "more" link and a level-5 row tap end up here.
     */
    private void openDetail() {
        switch (type) {
            case "cunzhuangguihua":
                RouteNavigator.openBeautyList(areaCode, UserSession.getAddress(), "");
                break;
            case "question":
                RouteNavigator.openQuestionMain();
                break;
            case "xianfengluntan":
                RouteNavigator.openVanBbs("");
                break;
            case "jianyanxiance":
                PartyNavigator.openAdviceList(activity);
                break;
            case "masses_voice":
                VillageNavigator.openMassesVoiceList(activity);
                break;
            case "jiankanzhongxin":
                /**
                 * 健康中心
                 */
                RouteNavigator.openWeb(VillageUrls.getResidentHealthUrl(AppConfig.appAlias, areaCode), "");
                break;
            case "weijigongzuohuibao":
                RouteNavigator.openWeb(VillageUrls.getWorkReportListUrl(AppConfig.appAlias, areaCode), "");
                break;
            case "cunwugk":
                /**
                 * 村务公开
                 */
                ItemRouter.openCmsItem(activity, "cunwugk");
                break;
            case "yishijiandugongshi":
                RouteNavigator.openWeb(VillageUrls.getCmsListUrl(AppConfig.appAlias, areaCode, "yishijiandugongshi", "监督公示"), "");
                break;
            case "yishizhixinggongshi":
                RouteNavigator.openWeb(VillageUrls.getCmsListUrl(AppConfig.appAlias, areaCode, "yishizhixinggongshi", "执行公示"), "");
                break;
            case "yishihuiyigongshi":
                RouteNavigator.openWeb(VillageUrls.getCmsListUrl(AppConfig.appAlias, areaCode, "yishihuiyigongshi", "会议公示"), "");
                break;
            case "zuzhishenghuo":
                /**
                 * 组织生活
                 */
                RouteNavigator.openPartyWeb(VillageUrls.getCmsListUrl(AppConfig.appAlias.equals("cunlifx") ? AppConfig.partyAppAlias : AppConfig.appAlias, areaCode, "zuzhishenghuo", "组织生活"), "");
                break;
            case "dangwugongkai":
                /**
                 * 党务公开
                 */
                RouteNavigator.openPartyWeb(PartySchoolUrls.publicListUrl(areaCode, UserSession.getAddress(), title), "党务公开");
                break;
            default:
                break;
        }
    }

    /**
     * Only publish is used here, passed by name as the action of the count request.
     */
    public enum ActionType {
        publish, remark, praise
    }
    /**
     * Returns the text after the last space, so "A B C" gives "C". Java's split drops trailing
     * empty strings, so "A B " gives "B". Input with no space comes back unchanged.
     */
    public String getLastSegment(String input){
        if(input.contains(" ")){
            //原字符串中包含空格
           String []strs = input.split(" ");
            return strs[strs.length - 1];
        }
        return input;
    }
}
