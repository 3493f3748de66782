/*
 * Shows a paged, pull-to-refresh list of process items for the area stored in preferences,
 * requested with the fixed "collect" argument. Refresh resets the page to 1 and load-more advances
 * it; both go through loadIssues, and load-more stops once the page passes totalPage from the last
 * response. Each response maps the JSON "list" entries into Moder rows. Page 1 replaces the list
 * and later pages append to it. The adapter's empty icon is set to 0 when nothing is shown and to
 * 1 on error. A tap on the empty view starts an auto refresh.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.Moder;
import com.lanvatia.commlib.village.view.adapter.IssueAdapter;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

public class IssueListsFragment extends BaseFragment implements View.OnClickListener {
    View contentView;
    private NFRcyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private IssueAdapter adapter;
    private List<Moder> list = new ArrayList<>();
    private int page = 1;
    /**
     * Rows requested per page; it is sent as a string together with page.
     */
    private int pageSize = 10;
    /**
     * Stays 0 until the first successful response, so an early load-more is marked as having no
     * more.
     */
    private int totalPage = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused; on recreation, the cached view is detached from its
        // previous parent before it is returned.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.frg_nflist, null);
            hostActivity = getActivity();
            initEmpty();
            initView();
            initLoadingListener();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        recyclerView = (NFRcyclerView) contentView.findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new IssueAdapter(getActivity(), list);
        adapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int position) {
                recyclerView.autoRefresh();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.finishLoadMore();
    }


    private void initLoadingListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
               // With totalPage 2 and page 2, a scroll makes page 3, so the indicator is ended and
               // no-more is set without a request.
               page++;
                if (page > totalPage) {
                    recyclerView.finishLoadMore();
                    recyclerView.setNoMore(true);
                } else {
                    loadIssues();
                }
            }
        });
        // The initial load starts once the listener is in place.
        refresh();
    }


    public void refresh() {
        page = 1;
        loadIssues();
    }


    public void loadIssues() {
        // The area id is read from the "webareacode" preference, falling back to the session area
        // id.
        String areaid = AppPrefs.getInstance().getCreativeString("webareacode", UserSession.getAreaId());
        ServiceRequests.loadProcessList(areaid, page + "", pageSize + "", "collect", new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject jsonObject, String errmsg, int id) {
                // The list is cleared before parsing on page 1, so a refresh replaces the old rows
                // even if parsing then fails.
                if (page == 1) {
                    list.clear();
                    recyclerView.finishRefresh();
                } else {
                    recyclerView.finishLoadMore();
                }
                if (errno == 0) {
                    // A successful but null or empty body leaves the empty icon unchanged and only
                    // redraws.
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        totalPage = jsonObject.getIntValue("totalpage");
                        try {
                            JSONArray jsonArr = jsonObject.getJSONArray("list");
                            if (jsonArr != null && jsonArr.size() > 0) {
                                int count = jsonArr.size();
                                List<Moder> moderList = new ArrayList<>();
                                for (int i = 0; i < count; i++) {
                                    JSONObject object = jsonArr.getJSONObject(i);
                                    Moder models = new Moder();
                                    models.userName = object.getString("addusername");
                                    // addtime is reformatted to a date-only yyyy-MM-dd string for
                                    // display.
                                    models.time = DateUtils.format(object.getString("addtime"), "yyyy-MM-dd");
                                    models.content = "";

                                    if (object.containsKey("job")) {
                                        models.job = object.getString("job");
                                    }
                                    // The process name is shown with "中" appended.
                                    models.process = object.getString("processname") + "中";
                                    models.title = object.getString("title");
                                    models.id = object.getString("id");
                                    List<String> imgs = new ArrayList<>();
                                    // A missing attachid leaves the row with no images.
                                    JSONArray attachArr = object.getJSONArray("attachid");
                                    for (int j = 0; attachArr != null && j < attachArr.size(); j++) {
                                        String img = attachArr.getString(j);
                                        imgs.add(img);
                                    }
                                    models.imgURL = imgs;
                                    moderList.add(models);
                                }
                                // Rows are appended only after every entry maps, so an exception
                                // midway adds nothing from this page.
                                list.addAll(moderList);
                            }
                            // Icon 0 marks a list that is empty after merging, not just an empty
                            // page.
                            if (list.size() == 0) {
                                adapter.setEmptyIcon(0);
                            }
                        } catch (Exception e) {
                            adapter.setEmptyIcon(1);
                            e.printStackTrace();
                        }
                    }
                } else {
                    adapter.setEmptyIcon(1);
                    // On a non-zero errno, the server message is shown as a toast and the error
                    // icon is set.
                    ToastUtils.showToast(getActivity(), errmsg);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initEmpty() {

    }

    @Override
    public void onClick(View v) {

    }
}
