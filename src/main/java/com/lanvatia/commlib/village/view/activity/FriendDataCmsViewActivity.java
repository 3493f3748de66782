/*
 * Shows a paged notice list for an area. The area code and theme alias come from the intent, and a
 * missing area falls back to the session area. Pages come from ApiClient.loadPartyBranchPage with
 * a lastId cursor: "0" requests the first page, and "-1" makes load-more stop. Entries from
 * shielded users are dropped, and the list size toggles the empty layout. The header's right
 * button and the floating menu open the notice publisher. The menu is made visible for the
 * community-home theme when a mechanism exists, or when the partner user id pref equals the
 * session user id.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.village.view.adapter.FriendDataAndCmsViewListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知公告列表
 */
public class FriendDataCmsViewActivity extends BaseActivity {

    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    private String areacode;
    /**
     * The paging cursor: reset to "0" on refresh, replaced by the response's "lastid" on success.
     */
    private String lastId = "0";
    private List<FriendListBean> friendList;
    private FriendDataAndCmsViewListAdapter friendAdapter;
    private String mechanismAreacode;
    private String themeAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_frienddata_cmsview);
        // initViews finds recyclerView before initRecyclerView configures it, and loadArguments
        // sets themeAlias before initFloatingMenu reads it.
        initViews();
        initRecyclerView();
        loadArguments();
        initFloatingMenu();//设置发布按钮
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            VillageNavigator.openPutCommunityNotice(activity, "");
        }
    }

    private void initFloatingMenu() {
        FloatingActionMenu fam = findViewById(R.id.fam_release_menu);
        fam.setIconAnimated(false);
        fam.setClosedOnTouchOutside(false);
        fam.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            // Opening or closing the menu both open the publisher, so the menu behaves as a single
            // button.
            @Override
            public void onMenuToggle(boolean b) {
                VillageNavigator.openPutCommunityNotice(activity, "");
            }
        });
        String userareacode = UserSession.getAreaId();
        if ("shequshouye".equals(themeAlias)){//社区首页进入
            //根据userareacode和机构的areacode 确定当前区域管理员属于什么区域（只取第一个机构）
            List<MechanismBean> mechanisms = UserSession.getMechanisms();
            // Only the first mechanism is examined.
            if (mechanisms != null && mechanisms.size() > 0) {
                Iterator<MechanismBean> iterator = mechanisms.iterator();
                if (iterator.hasNext()) {
                    MechanismBean mechanism = iterator.next();
                    // The full user area code is compared first, then its truncations at levels 4
                    // down to 1, so the most specific match wins; with no match mechanismAreacode
                    // stays null.
                    if (userareacode.equals(mechanism.getAreacode())) {
                        mechanismAreacode = userareacode;
                    } else if (CommonUtils.truncateRegionCode(userareacode, 4).equals(mechanism.getAreacode())) {
                        mechanismAreacode = CommonUtils.truncateRegionCode(userareacode, 4);
                    } else if (CommonUtils.truncateRegionCode(userareacode, 3).equals(mechanism.getAreacode())) {
                        mechanismAreacode = CommonUtils.truncateRegionCode(userareacode, 3);
                    } else if (CommonUtils.truncateRegionCode(userareacode, 2).equals(mechanism.getAreacode())) {
                        mechanismAreacode = CommonUtils.truncateRegionCode(userareacode, 2);
                    } else if (CommonUtils.truncateRegionCode(userareacode, 1).equals(mechanism.getAreacode())) {
                        mechanismAreacode = CommonUtils.truncateRegionCode(userareacode, 1);
                    }
                    // The menu is shown whenever a first mechanism exists, whether or not its area
                    // matched.
                    if ("shequshouye".equals(themeAlias)) {
                        fam.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
       String parteruserid =AppPrefs.getInstance().getCreativeString("parteruserid", "");
       // A second, theme-independent route to showing the menu.
       if (parteruserid.equals(UserSession.getUserId())) {
           fam.setVisibility(View.VISIBLE);
        }
    }

    private void loadArguments() {
        Intent intent = getIntent();
        areacode = intent.getStringExtra("areacode");
         themeAlias = intent.getStringExtra("themealias");
        // An empty areacode extra falls back to the session area id.
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = UserSession.getAreaId();//区域id
        }
        friendList = new ArrayList<>();
        friendAdapter = new FriendDataAndCmsViewListAdapter(activity, friendList, themeAlias);
        recyclerView.setAdapter(friendAdapter);
        // Triggers onRefresh, which resets lastId and loads the first page.
        recyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag of 0 is reset to -1 before refreshing, so each raised flag causes one reload; -1
        // is also the default when it is unset.
        if (AppPrefs.getInstance().getCreativeInt("isputcommunitynoticelist", -1) == 0) {//标记为0时重置标记并刷新列表
            AppPrefs.getInstance().setCreativeInt("isputcommunitynoticelist", -1);
            recyclerView.refresh();
        }
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to "0" makes the response handler clear the list instead of appending.
                lastId = "0";
                loadFriendList();
            }

            @Override
            public void onLoadMore() {
                // "-1" marks the end, so only the no-more footer is shown and no request is sent.
                if ("-1".equals(lastId)) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setLoadingMoreEnabled(true);
                    loadFriendList();
                }
            }
        });
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(com.lanvatia.nflib.R.mipmap.title_back);
        headerView.setTitle("通知公告");
        headerView.setAllClickListeners(this);
        recyclerView = findViewById(R.id.rv_list);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty_text);
        emptyText.setText("暂时没有通知公告,联系当前地区便民服务员进行发布。");
    }


    /**
     * 分页加载列表，lastId为"0"时加载第一页
     */
    public void loadFriendList() {
        ApiClient.loadPartyBranchPage(areacode, lastId, "shequshouye", "", "", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String response, int from) {
                try {
                    // lastId still holds the cursor this request used, so "0" means a first page.
                    // The list is cleared before checking the result code, so a failed refresh
                    // also empties it and ends the spinner.
                    if (lastId.equals("0")) {
                        friendList.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    if (code == 0) {
                        // The server's cursor becomes the next page's lastId.
                        lastId = jsonObject.getString("lastid");
                        List<FriendListBean> mList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("friends");
                        if (jsonArray != null) {
                            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                                FriendListBean friendListBean = jsonArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Entries from shielded users are skipped, so a page can add fewer
                                // rows than the server returned.
                                if (!ShieldUserUtils.isUserShielded(friendListBean.userId)) {
                                    mList.add(friendListBean);
                                }
                            }
                        }
                        friendList.addAll(mList);
                    }
                    // The empty layout follows the total list size, not the size of this page.
                    if (friendList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (friendAdapter != null) {
                        friendAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse error is only logged; rows added before it stay and the adapter is
                    // not notified.
                    e.printStackTrace();
                }
            }
        });
    }

}
