/*
 * Shows a paged, pull-to-refresh list of friend entries for one area and column. The arguments set
 * the area and column and trigger the first request. Each request sends the current lastId cursor,
 * and the presenter's replies update lastId, noMore and the list. The refreshing flag, set by
 * pull-to-refresh, tells showFriends whether to replace the list or append to it. The list object
 * is shared with the adapter, and the fragment listens on the event bus between onCreate and
 * onDestroy for scroll-to-top requests.
 */
package com.lanvatia.commlib.friendCircle.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.friendCircle.adapter.FriendCircleAdapter;
import com.lanvatia.commlib.friendCircle.contract.FriendCircleContract;
import com.lanvatia.commlib.friendCircle.presenter.FriendListPresenterImpl;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FriendCircleFragment extends BaseFragment implements FriendCircleContract.FriendListView {
    View rootView;
    NFRcyclerView recyclerView;
    NFEmptyView emptyView;
    FriendListPresenterImpl presenter;
    FriendCircleAdapter adapter;
    List<FriendListBean> friends = new ArrayList<>();
    /**
     * Default area comes from the session; loadArguments replaces it when an areaCode argument is
     * given.
     */
    private String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaCode(), 1);//圈子地区

    private String columnId = "0";//栏目自定义id
    private String column = "";
    private Boolean noMore = false;
    /**
     * Paging cursor: "0" asks for the first page, and later values come from the presenter through
     * setLastId.
     */
    private String lastId = "0";
    private Boolean refreshing = false;
    String pageSource = "homeFriend";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and kept across onCreateView calls, so views, adapter and
        // presenter survive when the fragment's view is recreated.
        if (rootView == null) {
            hostActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_news_list, null);
            initViews();
            loadArguments();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A kept root may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
    }

    private void initViews() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recyclerview);
        emptyView = (NFEmptyView) rootView.findViewById(R.id.nfempty);

        emptyView.setState(NFEmptyView.STATE_LOADING);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int state) {
                // Tapping the empty view shows the loading state and takes the same path as
                // pull-to-refresh.
                emptyView.setState(NFEmptyView.STATE_LOADING);
                recyclerView.refresh();
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lastId = "0";
                noMore = false;
                refreshing = true;
                requestFriends();
            }

            @Override
            public void onLoadMore() {
                // Once the presenter has reported no more data, load-more stops the spinner
                // without sending a request.
                if (noMore) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    requestFriends();
                }
            }
        });

        adapter = new FriendCircleAdapter(hostActivity, friends);
        recyclerView.setAdapter(adapter);

    }

    private void loadArguments() {
        // getArguments must be non-null and hold a columnId. A columnId of "0" clears the column
        // name, so the request is sent with an empty column.
        column = getArguments().getString("column");
        columnId = getArguments().getString("columnId");
        if (columnId.equals("0")) {
            column = "";
        }
        String passedAreaCode = getArguments().getString("areaCode");
        if (!TextUtils.isEmpty(passedAreaCode)) {
            areaCode = CommonUtils.truncateRegionCode(passedAreaCode, 1);
        }
        initPresenter();
    }

    public void initPresenter() {
        presenter = new FriendListPresenterImpl(this);
        // The first request goes out with refreshing false, so its result is appended to the empty
        // list instead of clearing it.
        requestFriends();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void RefreshToTop(RefreshToTopEvent index) {
        if (index == null)
            return;
        // Only index 0 scrolls to the top and refreshes; recyclerView is null until the view has
        // been created.
        if (index.getIndex() == 0 && recyclerView != null) {
            try {

                ViewUtils.scrollToPosition(recyclerView, 0);
                recyclerView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestFriends() {
        presenter.loadFriends(areaCode, lastId, "", pageSource, column);
    }


    @Override
    public void setLastId(String lastid) {
        this.lastId = lastid;
    }

    @Override
    public void setNoMore() {
        noMore = true;
    }

    @Override
    public void showFriends(List<FriendListBean> list) {
        // A refresh reply replaces the list, while any other reply ends load-more and appends.
        if (refreshing) {
            refreshing = false;
            friends.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(NFEmptyView.STATE_ERROR);
        } else {
            emptyView.setVisibility(View.GONE);
            friends.addAll(list);
            adapter.notifyDataSetChanged();
        }

        // This is checked after the append, so a refresh or first load that ends with zero entries
        // shows the empty state, even over the error state.
        if (friends.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(NFEmptyView.STATE_EMPTY);
        }
    }

}
