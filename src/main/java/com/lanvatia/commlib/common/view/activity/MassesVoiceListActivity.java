/*
 * Shows a city-filtered list of "masses_voice" posts with pull-to-refresh and cursor paging
 * through ApiClient.loadPartyBranchPage. A refresh resets the cursor lastId to "0" and replaces
 * friendList with the first page. Load-more appends the next page using the lastId the server
 * returned, and a lastId of "-1" stops further paging. The adapter shares friendList, so every
 * callback changes that list first and then notifies the adapter. EventBus events patch comments
 * and praises in place; a MessageDispatcher message with what 10032, a pending "isput" flag on
 * resume, or a new city from the address picker each start a fresh load.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.adapter.FriendListAdapter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MassesVoiceListActivity extends BaseActivity implements Handler.Callback {
    private HeaderView headerView;
    TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Paging cursor: "0" asks for the first page, each response replaces it with the server's
     * "lastid", and "-1" is treated in onLoadMore as the end of the data.
     */
    private String lastId = "0";
    View emptyLayout;
    private FriendListAdapter adapter;
    private ArrayList<FriendListBean> friendList;
    /**
     * Starts from the saved "citycode" preference and is replaced by the code picked in the
     * address popup, so later refreshes and load-mores use the picked city.
     */
    private String cityCode;
    private AddressPickerPopup addressPopup;
    private String title;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);//注册eventbus接收器
        setContentView(R.layout.act_feedback_list);
        initData();
        initViews();
        initRefresh();

        // The adapter holds the same friendList instance that initViews created, so this line must
        // stay after initViews or the adapter would get null.
        adapter = new FriendListAdapter(this, friendList, "masses_voice");
        initAdapter();

        // Triggers the onRefresh listener installed by initRefresh, which calls refreshData, so
        // initRefresh and the adapter must both be set up before this call.
        refreshLayout.startRefresh();
        // Messages with what 10032 arrive in handleMessage and reload the first page; onDestroy
        // unregisters this activity.
        MessageDispatcher.getInstance().register(this, 10032);
    }

    private void initAdapter() {
        listView.setAdapter(adapter);
    }

    private void initData() {
        // Falls back to UserSession.DEFAULT_CITY_CODE when no city has been saved yet.
        cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        title = "群众呼声";
    }

    private void initViews() {
        headerView = findViewById(R.id.head_village);
        listView = findViewById(R.id.list_village);
        addressView = findViewById(R.id.tv_address);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        // The retry button inside the empty layout starts the same pull-to-refresh flow as a
        // manual pull.
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        headerView.setAllClickListeners(this);
        findViewById(R.id.ll_pop_address).setOnClickListener(this);
        addressView.setText(AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME));
        // Created here rather than in initData; onCreate builds the adapter only after this method
        // has run.
        friendList = new ArrayList<>();
        FloatingActionMenu floatingActionMenu = findViewById(R.id.menu);
        floatingActionMenu.setIconAnimated(false);//不需要动画
        floatingActionMenu.setClosedOnTouchOutside(false);//不自动收起
        // Any toggle, whether opening or closing, opens the posting screen, so the menu works as a
        // single button; with no animation and no auto-close it never shows sub-items.
        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                UserNavigator.openPutFriends(activity, "masses_voice");
            }
        });
    }

    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        try {
            ApiClient.loadPartyBranchPage(cityCode, lastId, "masses_voice", "", "", new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject result, String message, int versionCode) {
                    if (errorCode == 0) {
                        // A null or empty result leaves the list as it is, but the spinner is
                        // still stopped below.
                        if (result != null && !result.isEmpty()) {
                            JSONArray array = result.getJSONArray("friends");
                            // The cursor advances before the items are appended, so the next
                            // load-more asks for the page after this one.
                            lastId = result.getString("lastid");
                            for (int i = 0, len = array.size(); i < len; i++) {
                                FriendListBean itemObject = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                                friendList.add(itemObject);
                            }
                        }

                    }
                    // Runs for both success and error codes, so the load-more spinner always stops
                    // once a response arrives.
                    refreshLayout.finishLoadmore();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData(final TwinklingRefreshLayout refreshLayout) {
        // Resets the cursor so the request returns the first page, whatever has been loaded
        // before.
        lastId = "0";
        try {
            ApiClient.loadPartyBranchPage(cityCode, lastId, "masses_voice", "", "", new CachedStringCallback() {

                @Override
                public void onResponse(int errCode, JSONObject result, String msg, int versionCode) {
                    if (errCode == 0) {
                        // The list is cleared only on success, so a failed refresh keeps the posts
                        // already shown.
                        friendList.clear();
                        emptyLayout.setVisibility(View.GONE);
                        lastId = result.getString("lastid");
                        JSONArray array = result.getJSONArray("friends");
                        for (int i = 0, len = array.size(); i < len; i++) {
                            FriendListBean itemObject = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                            friendList.add(itemObject);
                        }
                        // If the first page comes back with no items, the empty layout with its
                        // retry button is shown instead of a blank list.
                        if (friendList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        listView.smoothScrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    } else {
                        // On an error the empty layout is shown only when nothing is on screen;
                        // otherwise the stale list stays visible.
                        if (friendList == null || friendList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.finishRefreshing();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void getPageList(FriendListBean.CommentListBean itemInfo) {
        if (itemInfo != null) {
            if (friendList != null && itemInfo.dataPositon < friendList.size()) {
                if (friendList.get(itemInfo.dataPositon).id.equals(itemInfo.circleid)) {
                    friendList.get(itemInfo.dataPositon).commentList.add(itemInfo);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean item) {
        if (item != null) {
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    if (friendList.get(i).praiseList != null && friendList.get(i).praiseList.size() > 0) {
                        List<FriendListBean.PraiseListBean> lists = friendList.get(i).praiseList;
                        for (int j = 0; j < lists.size(); j++) {
                            if (lists.get(j).id.equals(item.id)) {
                                lists.remove(lists.get(j));
                            }
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        // An "isput" value of 0 means a post was just published; it is reset to -1 first so the
        // refresh and the jump to the top happen only once.
        if (AppPrefs.getInstance().getCreativeInt("isput", -1) == 0) {
            AppPrefs.getInstance().setCreativeInt("isput", -1);
            if (refreshLayout != null) {
                refreshLayout.startRefresh();
            }
            listView.setSelection(0);
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.txt_header_right) {
            UserNavigator.openPutFriends(activity, "masses_voice");
        } else if (id == R.id.ll_pop_address) {
            // The loading dialog covers only the synchronous popup setup and is dismissed right
            // after showAt.
            showLoadingDialog();
            // The popup is created once and reused, so provinces are loaded only while its
            // province list is empty.
            if (addressPopup == null) {
                addressPopup = new AddressPickerPopup(activity);
            }
            if (addressPopup.isProvincesEmpty()) {
                addressPopup.loadProvinces(null, null, null);
            }
            addressPopup.showAt(view);
            dismissLoadingDialog();
            // The area listener is replaced on every click, so only the latest listener runs when
            // an area is picked.
            addressPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String name, String code) {

                    // Stores the picked code and label, closes the popup, and refreshes from the
                    // first page for the new city.
                    cityCode = code;
                    addressView.setText(name);
                    addressPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        MessageDispatcher.getInstance().unregister(this);
        // Clears the "fuwuyuan" preference flag when this screen is destroyed.
        AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", false);
        super.onDestroy();
    }


    /**
     * 下拉刷新
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // The pull header is a ProgressLayout tinted with nf_orange.
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A cursor of "-1" means the server reported no further pages, so the spinner is
                // stopped and a "no more data" toast is shown without making a request.
                if ("-1".equals(lastId)) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showText("没有更多数据了");
                } else {
                    loadMore(refreshLayout);
                }

            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 10032) {
            refreshData(refreshLayout);
        }
        // Returning false tells the Handler the message was not consumed.
        return false;
    }
}
