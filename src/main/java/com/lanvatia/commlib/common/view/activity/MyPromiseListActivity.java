/*
 * Shows the current user's promise entries as a pull-to-refresh, load-more list, and can pin one
 * promise detail at the top. `onCreate` builds the views and calls `startRefresh`. That fires
 * `onRefresh`, which loads the detail for a non-empty `promiseId` or else asks for the user's
 * latest promise. On success both routes reach `refreshFirstPage`, which rebuilds the shared
 * `friends` list with `topPromiseFriend` first. `lastId` is the paging cursor shared by
 * `refreshFirstPage` and `loadMore`. EventBus events and dispatcher message 10034 patch or reload
 * the list.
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
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的承诺列表
 */

public class MyPromiseListActivity extends BaseActivity implements Handler.Callback {

    TwinklingRefreshLayout refreshLayout;
    View emptyView;
    private ListView listView;
    private HeaderView headerView;
    private String promiseType;
    private String title;
    private String userToken;
    private FriendListAdapter adapter;
    private TextView addressText;
    private ArrayList<FriendListBean> friends;
    private AddressPickerPopup addressPicker;
    private String cityCode;
    /**
     * When non-empty, `onRefresh` loads this promise's detail directly instead of first querying
     * the latest promise; it is set to null whenever the put screen is opened.
     */
    private String promiseId;
    /**
     * Paging cursor: "0" requests the first page, each response replaces it with its "lastid", and
     * "-1" makes `onLoadMore` stop with a toast instead of sending a request.
     */
    private String lastId = "0";
    /**
     * Detail entry fetched by `loadPromiseDetail`; it is inserted at index 0 on every successful
     * first-page refresh until it is cleared by opening the put screen.
     */
    private FriendListBean topPromiseFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promiseType = "my_promise";
        // Enables the `@Subscribe` handlers `getPageList` and `getPageInfoLike`; `onDestroy`
        // unregisters.
        EventBusUtils.register(this);
        setContentView(R.layout.act_party_commitment_list);
        initUserInfo();
        initViews();
        initRefreshLayout();
        // Must come after `initViews`, because that is where `friends` is created; before that the
        // adapter would receive null.
        adapter = new FriendListAdapter(this, friends, promiseType);
        bindAdapter();
        // Goes through the `onRefresh` listener set in `initRefreshLayout`, so the first load runs
        // `fetchLatestPromise`.
        refreshLayout.startRefresh();
        // Message 10034 is matched in `handleMessage`, which refetches the latest promise;
        // `onDestroy` unregisters.
        MessageDispatcher.getInstance().register(this, 10034);
    }

    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        listView.setAdapter(adapter);
    }

    /**
     * 读取缓存的城市编码等参数
     */
    private void initUserInfo() {
        // Falls back to `UserSession.DEFAULT_CITY_CODE` when nothing is stored; the address picker
        // in `onClick` can replace it later.
        cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        userToken = AppPrefs.getPartyBranchId();
    }


    /**
     * 初始化视图布局
     */
    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_village);
        listView = (ListView) findViewById(R.id.list_village);
        addressText = (TextView) findViewById(R.id.tv_address);
        // `promiseType` is set in `onCreate` before this runs, so the title is set here; for any
        // other type `title` stays null.
        if ("my_promise".equals(promiseType)) {
            title = "我的承诺";
        }
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_layout);
        // The empty-state button reruns the full refresh path, including the pinned-promise
        // lookup.
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        headerView.setAllClickListeners(this);
        friends = new ArrayList<FriendListBean>();
        FloatingActionMenu menu1 = (FloatingActionMenu) findViewById(R.id.menu);
        menu1.setIconAnimated(false);
        menu1.setClosedOnTouchOutside(false);
        // Any toggle, opening or closing, clears the pinned entry and `promiseId` and opens the
        // put screen, so the next refresh starts from `fetchLatestPromise`.
        menu1.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                topPromiseFriend = null;
                promiseId = null;
                UserNavigator.openPutFriends(activity, promiseType);
            }
        });
    }

    /**
     * 加载更多动态
     *
     * @param refreshLayout 刷新布局
     */
    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        try {
            // Requests the page after the current `lastId`, filtered by `cityCode`, which the
            // address picker may have changed.
            ApiClient.loadPartyBranchPage(cityCode, lastId, promiseType, userToken, "", new CachedStringCallback() {
                @Override
                public void onResponse(int stateCode, JSONObject object, String errorMsg, int fromCache) {
                    if (stateCode == 0) {
                        // On failure or an empty body nothing is appended, but the load-more
                        // spinner is still finished and the adapter notified.
                        if (object != null && !object.isEmpty()) {
                            JSONArray jsonArr = object.getJSONArray("friends");
                            // The cursor advances before the entries are parsed, so the next
                            // load-more continues from this page's end.
                            lastId = object.getString("lastid");
                            final int mSize = jsonArr.size();
                            final String uId = UserSession.getUserId();
                            for (int i = 0; i < mSize; i++) {
                                FriendListBean listBean = jsonArr.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Entries posted by the current user are dropped from the server
                                // page; only a pinned entry from `loadPromiseDetail` can show the
                                // user's own promise.
                                if (!uId.equals(listBean.userId)) {
                                    friends.add(listBean);
                                }
                            }
                        }
                    }
                    refreshLayout.finishLoadmore();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新第一页，置顶的承诺排在最前
     */
    private void refreshFirstPage(final TwinklingRefreshLayout refreshLayout) {
        // Resets the cursor so this request returns the first page and later load-more calls
        // restart from it.
        lastId = "0";
        try {
            ApiClient.loadPartyBranchPage(cityCode, lastId, promiseType, userToken, "", new CachedStringCallback() {
                @Override
                public void onResponse(int stateCode, JSONObject object, String errorMsg, int fromCache) {
                    if (stateCode == 0) {
                        // The list is cleared only on success, so a failed refresh keeps what is
                        // already shown.
                        friends.clear();
                        emptyView.setVisibility(View.GONE);
                        lastId = object.getString("lastid");
                        // The pinned detail is added before the server entries, so it always sits
                        // at position 0.
                        if (topPromiseFriend != null) {
                            friends.add(topPromiseFriend);
                        }
                        JSONArray jsonArr = object.getJSONArray("friends");
                        final int mSize = jsonArr.size();
                        final String uId = UserSession.getUserId();
                        for (int i = 0; i < mSize; i++) {
                            FriendListBean listBean = jsonArr.getJSONObject(i).toJavaObject(FriendListBean.class);
                            if (!uId.equals(listBean.userId)) {
                                friends.add(listBean);
                            }
                        }
                        // The empty view appears only when there is no pinned entry and no entries
                        // are left after the own-user filter.
                        if (friends.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        listView.smoothScrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    } else {
                        // After a failure the empty view appears only if nothing is currently
                        // listed, so existing rows are not hidden.
                        if (friends == null || friends.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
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
    public void getPageList(FriendListBean.CommentListBean commentListBean) {
        if (commentListBean != null && friends != null && commentListBean.dataPositon < friends.size()) {
            if (friends.get(commentListBean.dataPositon).id.equals(commentListBean.circleid)) {
                friends.get(commentListBean.dataPositon).commentList.add(commentListBean);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean praiseListBean) {
        if (praiseListBean != null && friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).praiseList != null && friends.get(i).praiseList.size() > 0) {
                    List<FriendListBean.PraiseListBean> praiseListBeans = friends.get(i).praiseList;
                    for (int j = 0; j < praiseListBeans.size(); j++) {
                        if (praiseListBeans.get(j).id.equals(praiseListBean.id)) {
                            praiseListBeans.remove(praiseListBeans.get(j));
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void onResume() {
        // An "isput" value of 0 is reset to -1 at once, so this refresh and jump to the top run
        // once per flag set.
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
        // The header's right button behaves like the floating menu: it clears the pinned state and
        // opens the put screen.
        if (id == R.id.txt_header_right) {
            topPromiseFriend = null;
            promiseId = null;
            UserNavigator.openPutFriends(activity, promiseType);
        } else if (id == R.id.ll_pop_address) {
            showLoadingDialog();
            // The picker is created once and reused; provinces are loaded only while its province
            // list is empty.
            if (addressPicker == null) {
                addressPicker = new AddressPickerPopup(activity);
            }
            if (addressPicker.isProvincesEmpty()) {
                addressPicker.loadProvinces(null, null, null);
            }
            addressPicker.showAt(view);
            dismissLoadingDialog();
            addressPicker.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                // The chosen `levelCode` becomes `cityCode`, and the refresh then reloads from
                // page "0" for the new area.
                @Override
                public void onAreaSelected(String area, String levelCode) {
                    cityCode = levelCode;
                    addressText.setText(area);
                    addressPicker.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        MessageDispatcher.getInstance().unregister(this);
        // Resets the stored "fuwuyuan" flag to false when the screen is destroyed.
        AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", false);
        super.onDestroy();
    }

    /**
     * 初始化下拉刷新-加载更多布局
     */
    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.refresh_layout);
        // This local refresh header shadows the `headerView` field, which stays the title bar.
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // An empty `promiseId` (null or blank, as decided by `isEmptyValue`) sends the
                // refresh through the latest-promise lookup.
                if (!CommonUtils.isEmptyValue(promiseId)) {
                    loadPromiseDetail(promiseId);
                } else {
                    fetchLatestPromise();
                }

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A "-1" cursor means the server reported no further pages, so no request is made.
                if ("-1".equals(lastId)) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                    return;
                }
                loadMore(refreshLayout);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, 10034 included.
        if (msg.what == 10034) {
            fetchLatestPromise();
        }
        return false;
    }

    /**
     * 查询最新一条承诺，有则加载详情，否则直接刷新列表
     */
    private void fetchLatestPromise() {
        // Only the first entry of "list" is used. If it exists, its detail is pinned. If the list
        // is empty, the page reloads with no new pinned item. On error a toast is shown and the
        // refresh ends.
        UserApi.loadListByUser(promiseType, UserSession.getUserId(), "1", "1", new CachedStringCallback() {
            @Override
            public void onResponse(int stateCode, JSONObject object, String errorMsg, int fromCache) {
                if (stateCode == 0) {
                    JSONArray array = object.getJSONArray("list");
                    if (array != null && array.size() > 0) {
                        JSONObject jsonObject = (JSONObject) array.get(0);
                        // This local shadows the `promiseId` field, so the field keeps its value.
                        String promiseId = jsonObject.getString("id");
                        MyPromiseListActivity.this.loadPromiseDetail(promiseId);
                    } else {
                        refreshFirstPage(refreshLayout);
                    }
                } else {
                    ToastUtils.show(errorMsg);
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    /**
     * 加载承诺详情并置顶显示
     */
    private void loadPromiseDetail(String promiseId) {
        ServiceRequests.loadByCode(promiseId, new CachedStringCallback() {
            @Override
            public void onResponse(int stateCode, JSONObject object, String errorMsg, int fromCache) {
                try {
                    // The loading dialog is closed whatever the outcome. If the request fails, the
                    // list is still refreshed.
                    MyPromiseListActivity.this.dismissLoadingDialog();
                    if (stateCode == 0) {
                        JSONObject jsonObject = object.getJSONObject("friend");
                        // A response without "friend" makes `jsonObject` null; the resulting
                        // exception is caught below and the list still refreshes.
                        topPromiseFriend = jsonObject.toJavaObject(FriendListBean.class);
                        if (topPromiseFriend != null) {
                            // Prefixes the text with blank space as wide as the label "我的承诺" (see
                            // `buildIndent`).
                            topPromiseFriend.textField = buildIndent("我的承诺") + topPromiseFriend.textField;
                        }
                        refreshFirstPage(refreshLayout);
                    } else {
                        ToastUtils.show(errorMsg);
                        refreshFirstPage(refreshLayout);
                    }
                } catch (Exception e) {
                    // Any exception, including a null body or missing field, still ends in a
                    // first-page refresh, so the spinner is finished there.
                    e.printStackTrace();
                    refreshFirstPage(refreshLayout);
                }
            }
        });
    }

    //我的承诺前面填充
    private String buildIndent(String title) {
        // Builds one full-width space per title character, then one more full-width space and one
        // ASCII space. Example: "我的承诺" has length 4, giving 5 full-width spaces plus 1 normal
        // space.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < title.length(); i++) {
            result.append("　");
        }
        result = result.append("　 ");
        return result.toString();
    }
}
