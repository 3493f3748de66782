/*
 * Builds a manager home screen for one area: it shows the user's avatar and area name, two
 * statistic figures, and a server-configured menu whose items open statistics or pages. The view
 * is inflated once and reused, the presenter is created before its first load, and bindViews runs
 * before any callback writes to the list or empty views. showStatistic fills the registration
 * total and then starts a second request for the activity index. Area code, name and type come
 * from AppPrefs keys, and menu selections turn a menu code into a navigator call.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.MenuAdapter;
import com.lanvatia.commlib.common.view.callback.CunZhiStatisticsContract;
import com.lanvatia.commlib.common.view.presenter.CunZhiStatisticsPresenter;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class ManagerFragment extends BaseFragment implements CunZhiStatisticsContract.CunZhiStatisticsView, MenuAdapter.OnMenuSelectListener {

    /**
     * Set in onAttach, before onCreateView, and used as the context for the adapter, image loading
     * and most navigator calls.
     */
    Activity activity;
    CunZhiStatisticsPresenter presenter;
    private ImageView headImage, backgroundImage;
    private TextView registerAllNumText;
    private TextView registerPartyNumText;
    private TextView titleText;
    private TextView statusText;
    String areaCode, areaName;
    /**
     * Recomputed on each onCreateView as the stored area type plus one, capped at 5; the initial 3
     * matches the default stored type "2" plus one.
     */
    Integer areaType = 3;
    /**
     * Kept for the fragment's lifetime so later onCreateView calls return the same view instead of
     * inflating again.
     */
    View rootView;

    private NoScrollListView listView;
    private View emptyLayout;
    private TextView emptyText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so inflation, the presenter, the initial area
        // code and name, and the menu request happen only once per fragment instance.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_manager_index, null);
            createPresenter();
            bindViews(rootView);
            // areaCode and areaName are first read on this inflation and read again on each menu
            // selection, so they follow later preference changes.
            areaCode = AppPrefs.getInstance().getCreativeString("manager_area_code", "");
            areaName = AppPrefs.getInstance().getCreativeString("manager_area_name", "");
            loadConfigMenu();

        }
        try {
            // Example: stored "2" gives 3, "4" gives 5, and "7" gives 8, which the next line caps
            // at 5.
            areaType = Integer.valueOf(AppPrefs.getInstance().getCreativeString("manager_area_type", "2")) + 1;
            areaType = areaType < 5 ? areaType : 5;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs on every view creation, not only the first, so the statistics are requested again
        // each time the view is shown.
        presenter.load();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The cached view may still be attached to the container from an earlier creation, and
        // Android throws IllegalStateException when a view that already has a parent is added
        // again.
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Binding again picks up a changed avatar or area name, because bindViews reads them from
        // the session and prefs each time.
        bindViews(rootView);
        return rootView;
    }

    private void loadConfigMenu() {
        // Requests the menu for the session's area id with the fixed argument "8", through a
        // cached callback that uses the index cache time.
        ServiceRequests.loadConfigMenu(UserSession.getAreaId(), "8", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errorCode, ConfigMenu data, String message, int updateResult) {
                if (errorCode == 0) {
                    // The list is shown only when the response has a non-empty list; a null or
                    // empty list shows the empty layout with a fixed message instead.
                    if (data != null && data.list != null && data.list.size() != 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // Entries are reordered by rankByParentCode before the adapter gets them,
                        // and the adapter reports clicks back to onMenuSelect.
                        List<ConfigMenu> menus = ConfigMenu.rankByParentCode(data.list);
                        MenuAdapter adapter = new MenuAdapter(activity, menus, 2);
                        adapter.setOnMenuSelectListener(ManagerFragment.this);
                        listView.setAdapter(adapter);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("没有配置发布字典");
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("加载失败，重新加载");
                    // Only on failure does the empty text become clickable; each click repeats the
                    // whole request and reuses this same callback logic.
                    emptyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadConfigMenu();
                        }
                    });
                }
            }
        });
    }

    // Finds the channel published for the given type in the managed area and opens its statistics
    public void openStatistic(String columnName, String groupno) {
        showLoadingDialog();
        // Looks up the "cms" publish list for the manager area code, with the response cached for
        // 3 * 60 * 60 = 10800 units.
        ApiClient.loadTypedAreaUrl("cms", AppPrefs.getInstance().getCreativeString("manager_area_code", ""),
                new CachedStringCallback(true, 3 * 60 * 60) {
                    @Override
                    public void onResponse(int code, JSONObject object, String desc, int extra) {
                        // The dialog is dismissed before the response code is checked, so it
                        // closes on success and failure alike.
                        dismissLoadingDialog();
                        if (code == 0) {
                            JSONArray resultlist = object.getJSONArray("publishlist");
                            // When publishlist is absent, nothing is opened and no toast appears;
                            // only the dialog closes.
                            if (resultlist != null) {
                                int count = resultlist.size();
                                if (count > 0) {
                                    // Entries with an empty type or channelid are skipped, and the
                                    // first entry whose type equals groupno wins. Example: for
                                    // groupno "cunwugk" and entries {type "dangwugongkai",
                                    // channelid "12"}, {type "cunwugk", channelid "34"}, the
                                    // statistic opens with channel "34".
                                    for (int i = 0; i < count; i++) {
                                        String type = resultlist.getJSONObject(i).getString("type");
                                        String channelid = resultlist.getJSONObject(i).getString("channelid");
                                        if (CommonUtils.isEmptyValue(type) || CommonUtils.isEmptyValue(channelid))
                                            continue;
                                        if (groupno.equals(type)) {
                                            ItemRouter.openItemStatistic(activity, columnName, groupno, areaType
                                                    , channelid, AppPrefs.getInstance().getCreativeString("manager_area_code", ""), "cms");
                                            return;
                                        }
                                    }
                                    // This toast is reached only when no usable entry matched
                                    // groupno.
                                    ToastUtils.showToast("该地区暂时没有该项统计！");
                                } else {
                                    ToastUtils.showToast("该地区暂时没有该项统计！");
                                }
                            }
                        } else {
                            ToastUtils.showToast("该地区暂时没有该项统计！");
                        }
                    }
                });
    }

    /**
     * Called from both branches of onCreateView, so it only looks up views and writes the avatar
     * and title; it starts no requests.
     */
    private void bindViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        String headimg = UserSession.getHeadImg();
        // A non-empty session head image URL is loaded into the avatar, and otherwise the bundled
        // default face resource is shown.
        if (!CommonUtils.isEmptyValue(headimg)) {
            ImageLoader2.loadUrl(headimg, activity, headImage);
        } else {
            ImageLoader2.loadResId(R.mipmap.default_face_man, getActivity(), headImage);
        }
        backgroundImage = (ImageView) view.findViewById(R.id.iv_background);
        registerAllNumText = (TextView) view.findViewById(R.id.tv_register_all_num);
        registerPartyNumText = (TextView) view.findViewById(R.id.tv_register_party_num);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        String title = AppPrefs.getInstance().getCreativeString("manager_area_name", "");
        titleText.setText(title);
        listView = (NoScrollListView) view.findViewById(R.id.lv);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = view.findViewById(R.id.empty_layout);

    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Must run before presenter.load in onCreateView, which dereferences the presenter.
     */
    public void createPresenter() {
        presenter = new CunZhiStatisticsPresenter(this);
    }

    /**
     * Fills the registration total directly from the bean, then starts a separate cached request
     * (6 * 60 * 60 = 21600) for the manager area's activity index.
     */
    @Override
    public void showStatistic(CunZhiStatisticsBean bean) {
        registerAllNumText.setText("注册总人数：" + CommonUtils.formatThousands(bean.getRegistertotal()));
        ApiClient.loadIndexStatistic(AppPrefs.getInstance().getCreativeString("manager_area_code", ""), new CachedGenericCallback<IndexStatistic>(true, 6 * 60 * 60) {
            @Override
            public void onResult(int errorCode, IndexStatistic data, String message, int updateResult) {
                if (errorCode == 0) {
                    // Any exception while formatting, such as a null data object, is printed and
                    // the active index text is left unchanged.
                    try {
                        registerPartyNumText.setText("活跃指数：" + CommonUtils.formatThousandsStr(data.activeCount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Re-reads the area code and name so each selection uses the current prefs. A null menu.code
     * makes the String switch throw NullPointerException, and codes with no matching case do
     * nothing.
     */
    @Override
    public void onMenuSelect(ConfigMenu.ListBean menu) {
        areaCode = AppPrefs.getInstance().getCreativeString("manager_area_code", "");
        areaName = AppPrefs.getInstance().getCreativeString("manager_area_name", "");
        switch (menu.code) {
            case "adminbanshitongji":
                // Passes areaType, which holds whatever value the last onCreateView computed.
                DoworkNavigator.openStatistic(activity, areaName, areaCode, areaType);
                break;
            // This case and the other openStatistic cases must first resolve a channel id from the
            // cms publish list.
            case "admincunwugongkai"://村务公开
                openStatistic("村务公开", "cunwugk");

                break;
            // Items with source "friend" pass the group number itself as the channel id, so they
            // open at once without a network lookup.
            case "admintiyijian"://建言献策
                ItemRouter.openItemStatistic(activity, "党员意见", "jianyanxiance", areaType
                        , "jianyanxiance", AppPrefs.getInstance().getCreativeString("manager_area_code", ""), "friend");
                break;
            case "adminzuimeijiaxiang"://最美家乡
                ItemRouter.openItemStatistic(activity, "最美家乡", "cunzhuangguihua", areaType
                        , "cunzhuangguihua", AppPrefs.getInstance().getCreativeString("manager_area_code", ""), "friend");
                break;
            case "adminpinkuncun"://扶贫
                RouteNavigator.openPoorVillages();
                break;
            case "adminbangfudanwei"://帮扶单位
                RouteNavigator.openOrgList();
                break;
            case "adminbangfudongtai"://帮扶动态
                RouteNavigator.openRecordSumList("", "", "");
                break;
            case "clockmain":
                ItemRouter.openClockGroup();
                break;
            case "cunzhishupaihangbang":
                RouteNavigator.openCunzhiShuRank();
                break;
            case "gjtd":
                VillageNavigator.openLifeStatics(activity);
                break;
            case "admindangyuanduiwu":
                // Opens the lower-level party list for the first entry of "result"; if the
                // response fails or the result is empty, only the dialog closes.
                showLoadingDialog();
                PartyApi.loadPartyDetail(areaCode, "0", (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject object, String desc, int extra) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            if (!object.isEmpty()) {
                                JSONArray jsonArr = object.getJSONArray("result");
                                if (jsonArr != null && !jsonArr.isEmpty())
                                RouteNavigator.openWebActivity(ActivityUrls.partyLowerListUrl(((JSONObject) jsonArr.get(0)).getString("id")),
                                        "");
                            }
                        }
                    }
                });
                break;
            case "adminzhutidangri":
                RouteNavigator.openWebActivity(ActivityUrls.areaStatisticsUrl(areaCode, UserSession.getUserId()), "");
                break;
            case "zuzhishenghuo":
                openStatistic("组织生活", "zuzhishenghuo");
                break;
            case "adminshequbaodao":
                RouteNavigator.openWebPage(ActivityUrls.communityStatsUrl(areaCode, UserSession.getUserId()), "");
                break;
            case "adminjiandugongshi":
                openStatistic("监督公示", "yishijiandugongshi");
                break;
            case "adminzhixinggongshi":
                openStatistic("执行公示", "yishizhixinggongshi");
                break;
            case "adminhuiyigongshi":
                openStatistic("会议公示", "yishihuiyigongshi");
                break;
            case "adminpinkunhu":
                RouteNavigator.openPoorHouseholds(AppPrefs.getInstance().getCreativeString("manager_area_code", ""));
                break;
            case "adminzhaogongzuo":
                ItemRouter.openFindJobStatistic(activity, areaCode, areaName);
                break;
            case "adminzhaogongjiang":
                ItemRouter.openFindStatistic(activity, areaCode, areaName, "zhaogongjiang", "找工匠统计");
                break;
            case "adminzhaoduixiang":
                ItemRouter.openFindStatistic(activity, areaCode, areaName, "zhaoduixiang", "找对象统计");
                break;
            // Both codes share one branch, and the menu's own name is passed as the page title.
            case "fabushequgonggao":
            case "adminzuixinfabugonggao":
                RouteNavigator.openPutCommunity(AppPrefs.getInstance().getCreativeString("manager_area_code", ""), menu.name);
                break;
            case "adminrenwutongji"://任务统计
                // Uses the session's area id rather than the manager area code read above; the
                // rank page at huoyuepaiming does the same.
                VillageNavigator.openTaskStatics(activity, UserSession.getAreaId());
                break;
            case "adminyonghutongji": //用户统计
                RouteNavigator.openWebPage(VillageUrls.getMajorLogUrl(areaCode), "");
                break;
            case "admindangwugongkai":
                openStatistic("党务公开", "dangwugongkai");
                break;
            case "adminqundongtai":
                ItemRouter.openItemStatistic(activity, "党员动态", "xianfengluntan", areaType
                        , "xianfengluntan", AppPrefs.getInstance().getCreativeString("manager_area_code", ""), "friend");
                break;
            case "adminqunzhonghusheng":
                ItemRouter.openItemStatistic(activity, "群众呼声", "masses_voice", areaType
                        , "masses_voice", AppPrefs.getInstance().getCreativeString("manager_area_code", ""), "friend");
                break;
            case "huoyuepaiming":
                RouteNavigator.openUrl(VillageUrls.getVillageRankUrl(UserSession.getAreaId()));
                break;
            case "lajiaowenda":
                ItemRouter.openItemStatistic(activity, "辣椒问答", "question", areaType
                        , "question", AppPrefs.getInstance().getCreativeString("manager_area_code", ""), "friend");
                break;
            // Unknown menu codes are ignored, so new server-side menu codes have no effect until a
            // case is added here.
            default:
                break;
        }
    }
}
