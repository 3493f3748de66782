/*
 * Shows one theme's comments in a pull-to-refresh list, fetched in a single request keyed by the
 * "id" and "themealias" arguments, with paging turned off. onCreateView inflates and wires the
 * view once. It reads the arguments before setupList so that the first loadComments already has
 * its keys. Each pull-to-refresh repeats the same request and replaces the whole list.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.adapter.CommentListManagerAdapter;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentInfoManagerFragment extends BaseFragment implements View.OnClickListener {

    View rootView;

    private String commentKey;
    private String themeAlias;
    private NFRcyclerView recyclerView;
    private List<FriendListBean.CommentListBean> comments;
    private CommentListManagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once and kept in rootView, so later calls reuse it and its loaded
        // rows instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_manageinfo_list, null);
            bindViews();
            readArguments();
            setupList();
        }
        // A reused rootView can still be attached to the container from the previous pass, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupList() {
        comments = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentListManagerAdapter(hostActivity, comments);
        recyclerView.setAdapter(adapter);
        // All comments arrive in one response, so load-more is switched off from the start and
        // onLoadMore does nothing.
        recyclerView.setNoMore(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadComments();
            }

            @Override
            public void onLoadMore() {
            }
        });
        loadComments();
    }

    private void readArguments() {
        commentKey = getArguments().getString("id");
        themeAlias=getArguments().getString("themealias");
    }

    private void bindViews() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void loadComments() {
        ServiceRequests.loadThemeList(commentKey, themeAlias, new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject result, String msg, int cache) {
                if (ret == 0) {
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list object; assigning a new list to comments would leave the adapter
                    // showing the old rows.
                    comments.clear();
                    FriendListBean json = result.getJSONObject("friend").toJavaObject(FriendListBean.class);
                    comments.addAll(json.commentList);
                    adapter.notifyDataSetChanged();
                }
                // This runs whatever ret is, so a failed request still ends the refresh indicator,
                // and the previous rows stay on screen.
                recyclerView.refreshComplete();
                recyclerView.setNoMore(true);
            }
        });
    }
}
