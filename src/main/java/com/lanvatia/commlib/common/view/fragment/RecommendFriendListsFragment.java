/*
 * Shows a paged feed of friend posts in one recycler list. It is the followed-users feed when the
 * "type" argument is "guanzhu" and the "dongtai" feed otherwise. The view is built once and
 * reused, and the adapter gets two fixed item models, the second holding friendList. The network
 * callbacks clear and refill that list in place, then notify the adapter. Paging follows the
 * string cursor lastId: "0" asks for a first page, a server-supplied id asks for the next one, and
 * "-1" marks an empty reply. updateRegion, onResume, the comment-free events and the empty-state
 * button all lead to reloadList, which rewinds the cursor and calls loadFriends.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.model.eventbean.CommunityRecommendEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshRecommendFragmentEvent;
import com.lanvatia.commlib.common.view.adapter.BeauTyAdapter;
import com.lanvatia.commlib.village.model.BeautyItemModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可能会成为好友
 */

public class RecommendFriendListsFragment extends BaseFragment implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private BeauTyAdapter adapter;
    View rootView;

    String type;

    private String regionCode;
    /**
     * Only assigned here; both load callbacks clear and extend this same instance, which is the
     * one handed to the adapter's second item model.
     */
    private List<FriendListBean> friendList = new ArrayList<>();
    /**
     * Passed as the second argument of CommonUtils.truncateRegionCode in onResume and overwritten
     * by updateRegion; no request in this class sends it.
     */
    private int pageSize = 5;
    /**
     * Paging cursor: "0" means the next reply is a first page (list cleared, refresh finished),
     * "-1" means the server returned an empty body, and any other value is the id to continue
     * from.
     */
    private String lastId = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreations, so EventBus registration and setup
        // run only on the first call; getArguments() must be non-null here because "type" is read
        // without a check.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frg_recommendfriend, null);
            hostActivity = getActivity();
            type = getArguments().getString("type");
            loadRegionCode();
            initRecyclerView();
            initLoadListener();
        }
        // A reused view may still be attached to the container of an earlier creation, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the truncated session area id differs from the stored regionCode, and
        // the truncated value then replaces it; regionCode must be non-null here since equals is
        // called on it.
        if (!regionCode.equals(CommonUtils.truncateRegionCode(UserSession.getAreaId(), pageSize))) {
            regionCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), pageSize);
            reloadList();
        }
    }

    /**
     * Runs on the main thread because refresh scrolls and refreshes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refeshRecommend(CommunityRecommendEvent event) {
        refresh();
    }

    //评论广播
    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean commentListBean) {
        // The event carries the data index it was built for; the bounds check and the id match
        // below skip it if the list has since been cleared or refilled by a reload.
        if (commentListBean != null && friendList != null && commentListBean.dataPositon < friendList.size()) {
            FriendListBean friendListBean = friendList.get(commentListBean.dataPositon);
            if (friendListBean.id.equals(commentListBean.circleid)) {
                friendList.get(commentListBean.dataPositon).commentList.add(commentListBean);
                // The data index is shifted past the adapter's header count plus one slot, so data
                // index 0 with one header maps to adapter position 2.
                adapter.notifyItemChanged(commentListBean.dataPositon+adapter.getHeaderCount()+1);
            }
        }
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Two fixed item models of item types 4 and 2; only the second carries the post list.
        BeautyItemModel model = new BeautyItemModel();
        model.setItemType(4);
        BeautyItemModel model1 = new BeautyItemModel();
        model1.setItemType(2);
        model1.setFriendListBeans(friendList);
        List<BeautyItemModel> list = new ArrayList<>();
        list.add(model);
        list.add(model1);
        adapter = new BeauTyAdapter(list, hostActivity, 2, true);
        // The empty-state click comes back as an int handled by handleAction.
        adapter.setEmptyClickListener(this::handleAction);
        recyclerView.setAdapter(adapter);
        recyclerView.loadMoreComplete();
    }

    /**
     * Value 2 takes the action path: logged-in users open the follow list for "guanzhu" or the
     * release screen otherwise, and others are sent to login; any other value reloads through
     * refresh.
     */
    private void handleAction(int value) {
        if (value == 2) {
            if (UserSession.isLoggedIn()) {
                if ("guanzhu".equals(type)) {
                    RouteNavigator.openFellowList(UserSession.getAreaId());
                } else {
                    ItemRouter.openReleaseCommon(hostActivity);
                }
            } else {
                RouteNavigator.openLogin();
            }
        } else {
            refresh();
        }
    }

    /**
     * Does nothing until initRecyclerView has created the adapter; otherwise it reruns
     * updateRegion with the current region and pageSize.
     */
    private void refresh() {
        if (adapter != null) {
            updateRegion(regionCode, pageSize);
        }
    }

    private void loadRegionCode() {
        regionCode = UserSession.getAreaId();
    }

    @Override
    public void onClick(View view) {

    }

    //加载列表
    private void loadFriends() {
        // The follow feed sends no request for a logged-out user, so the list keeps its previous
        // contents.
        if ("guanzhu".equals(type)) {
            if (UserSession.isLoggedIn()) {
                loadFollowList();
            }
        } else {
            loadDynamicList();
        }
    }

    //加载关注列表
    private void loadFollowList() {
        ApiClient.loadUserPageDefault(UserSession.getUserId(), regionCode, lastId, "guanzhu", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int cachetype) {
                // Checked before lastId is overwritten below. A first-page reply ends the pull
                // refresh, empties the list and turns pull refresh off again, and updateRegion
                // turns it back on before its next refresh. A later page only ends the load-more
                // spinner.
                if ("0".equals(lastId)) {
                    recyclerView.refreshComplete();
                    friendList.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.setPullRefreshEnabled(false);
                } else {
                    recyclerView.loadMoreComplete();
                }
                try {
                    if (code == 0) {
                        // An empty body ends paging by setting lastId to "-1"; the no-more footer
                        // is set only when this was not a first page.
                        if (json.isEmpty()) {
                            if (!"0".equals(lastId)) {
                                recyclerView.setNoMore(true);
                            }
                            lastId = "-1";
                        } else {
                            lastId = json.getString("lastid");
                            List<FriendListBean> listBeans = new ArrayList<>();
                            JSONArray jsonArr = json.getJSONArray("friends");
                            if (jsonArr != null) {
                                int size = jsonArr.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject object = jsonArr.getJSONObject(i);
                                    FriendListBean bean = object.toJavaObject(FriendListBean.class);
                                    // Posts from users marked as shielded in ShieldUserUtils are
                                    // dropped before they reach the list.
                                    if (!ShieldUserUtils.isUserShielded(bean.userId)) {
                                        listBeans.add(bean);
                                    }
                                }
                            }
                            friendList.addAll(listBeans);
                        }
                        // Only an empty list after merging switches the adapter to empty type 2
                        // with the follow prompt; a non-zero code or a parse exception uses empty
                        // type 1 instead.
                        if (friendList.size() == 0) {
                            adapter.emptyAddText = "快去多多关注好友吧~~";
                            adapter.emptyButtonText = "关注好友";
                            adapter.setEmptyType(2);
                        }
                    } else {
                        adapter.setEmptyType(1);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    adapter.setEmptyType(1);
                    e.printStackTrace();
                }
            }
        });
    }


    //加载其他动态列表
    private void loadDynamicList() {
        // Same flow as loadFollowList, but for the "dongtai" feed, with loadUserPage's own
        // argument order and no login check.
        ApiClient.loadUserPage(regionCode, lastId, UserSession.getUserId(), "dongtai", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int cachetype) {
                if ("0".equals(lastId)) {
                    recyclerView.refreshComplete();
                    friendList.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.setPullRefreshEnabled(false);
                } else {
                    recyclerView.loadMoreComplete();
                }
                try {
                    if (code == 0) {
                        List<FriendListBean> listBeans = new ArrayList<>();
                        if (json.isEmpty()) {
                            if (!"0".equals(lastId)) {
                                recyclerView.setNoMore(true);
                            }
                            lastId = "-1";
                        } else {
                            lastId = json.getString("lastid");
                            JSONArray jsonArr = json.getJSONArray("friends");
                            if (jsonArr != null) {
                                int size = jsonArr.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject object = jsonArr.getJSONObject(i);
                                    FriendListBean bean = object.toJavaObject(FriendListBean.class);
                                    if (!ShieldUserUtils.isUserShielded(bean.userId)) {
                                        listBeans.add(bean);
                                    }
                                }

                            }
                        }
                        friendList.addAll(listBeans);
                        // With an empty merged list the adapter shows empty type 2 with a prompt
                        // to publish the first post.
                        if (friendList.size() == 0) {
                            adapter.emptyAddText = "这里好冷清，大侠快来发布第一条动态吧~~";
                            adapter.emptyButtonText = "前去发布";
                            adapter.setEmptyType(2);
                        }
                    } else {
                        adapter.setEmptyType(1);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    adapter.setEmptyType(1);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initLoadListener() {
        // onRefresh only rewinds the cursor and clears the no-more flag; the first-page request
        // itself is made by reloadList.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lastId = "0";
                recyclerView.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more sends a request only for a real cursor: "-1" shows the no-more footer,
                // and "0" does nothing.
                if ("-1".equals(lastId)) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else if (!"0".equals(lastId)) {
                    loadFriends();
                }
            }
        });
    }

    /**
     * Public entry point that always restarts from the first page.
     */
    public void reloadList() {
        lastId = "0";
        loadFriends();
    }

    /**
     * Before the view exists it only posts RefreshRecommendFragmentEvent. Otherwise it stores the
     * region and pageSize and scrolls to the top. It then re-enables pull refresh, which the
     * first-page callbacks turn off, and requests the first page.
     */
    public void updateRegion(String regionCode, int pageSize) {
        if (recyclerView == null) {
            EventBusUtils.post(new RefreshRecommendFragmentEvent());
        }
        if (recyclerView != null && layoutManager != null) {
            this.regionCode = regionCode;
            this.pageSize = pageSize;
            layoutManager.scrollToPosition(0);
            recyclerView.scrollToPosition(0);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.refresh();
            reloadList();
        }
    }
}
