/*
 * Shows a paged, pull-to-refresh list of CMS articles from one fixed "setting" column. Every load
 * first fetches the column list and picks the column whose alias matches a fixed string. It then
 * requests the current page of that column's articles. The shared page counter decides, on each
 * response, whether the list is cleared and the refresh indicator ended (page 1) or only the
 * load-more indicator ended. The totalPage value from the last article response limits further
 * load-more requests, and a tap on the adapter's empty view starts an auto refresh that re-enters
 * the same chain.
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
import com.lanvatia.commlib.common.view.adapter.CmsListAdapter;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CmsSetingActivity extends BaseFragment implements View.OnClickListener {
    View rootView;
    private NFRcyclerView recyclerView;//列表
    private CmsListAdapter adapter;
    private List<CmsDetailForServer> cmsList = new ArrayList<>();
    /**
     * 1-based page index sent with the article request; refresh resets it to 1, and load-more
     * increments it before checking it against totalPage.
     */
    private int page = 1;
    private int pageSize = 20;
    private String type;//栏目类型
    private String areaCode;//地区code
    private String website;//站点标识
    /**
     * Page count from the last successful article response; it stays 0 until then, so a load-more
     * before any success moves page to 2, finds 2 > 0 and marks the list as having no more.
     */
    private int totalPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and wired only once and then reused; when the view is created
        // again, the cached root is detached from its old parent first so it can be returned and
        // attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_nflist, null);
            hostActivity = getActivity();
            initView();
            initLoadingListener();


        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle; an empty website falls back to the default.
        type = getArguments().getString("type");
        areaCode = getArguments().getString("areacode");
        website = getArguments().getString("website");
        if (CommonUtils.isEmptyValue(website)) {
            website = AppConfig.DEFAULT_WEBSITE;
        }
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(layoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CmsListAdapter(getActivity(), cmsList);
        // A tap on the empty view calls autoRefresh, which fires onRefresh below and so reloads
        // from page 1.
        adapter.setEmptyClickListener(position -> CmsSetingActivity.this.onItemClick(position));
        recyclerView.setAdapter(adapter);
        recyclerView.finishLoadMore();
    }

    private void onItemClick(int pos) {
        this.recyclerView.autoRefresh();
    }

    private void initLoadingListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check: with totalPage 3 and page 3, the next
                // scroll makes page 4, which is past the end, so no request is sent.
                page++;
                if (page > totalPage) {
                    recyclerView.setNoMore(true);
                } else {
                    loadColumns();
                }
            }
        });
        // The first load runs here, after the listener is installed, so the first screen is page
        // 1.
        refresh();
    }


    public void refresh() {
        page = 1;
        loadColumns();
    }


    /**
     * Shared by refresh and load-more, so the column list is fetched again for every page before
     * the articles are requested.
     */
    public void loadColumns() {

        CmsApi.loadColumnList(AppConfig.DEFAULT_WEBSITE, "setting", new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject jsonObject, String errmsg, int id) {
                // On non-zero errno, a missing "colomns" array or no matching alias, this callback
                // ends the loading indicator and shows the error empty state.
                if (errno == 0) {
                    try {
                        List<ColumnlistBean> columns = JSONArray.parseArray(jsonObject.getString("colomns"), ColumnlistBean.class);
                        if (columns == null) {
                            finishColumnsFailure();
                            return;
                        }
                        for (ColumnlistBean i : columns) {
                            if ("xinshouyindaotongyong".equals(i.getAlias())) {
                                loadCmsList(i.getId());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finishColumnsFailure();
            }
        });
    }

    /**
     * Ends whichever indicator belongs to the current page, empties the list only on page 1, and
     * switches the adapter to the error empty state (type 1).
     */
    private void finishColumnsFailure() {
        if (page == 1) {
            recyclerView.finishRefresh();
            cmsList.clear();
        } else {
            recyclerView.finishLoadMore();
        }
        adapter.setEmptyType(1);
        adapter.notifyDataSetChanged();
    }

    private void loadCmsList(String columnId) {
        // The city code comes from preferences, or the session default if none is stored, and is
        // shortened by truncateRegionCode at level 1 before it is sent.
        String code = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        code = CommonUtils.truncateRegionCode(code, 1);
        CmsApi.loadInfoListPaged(code, columnId, "setting", AppConfig.DEFAULT_WEBSITE, code, String.valueOf(page), String.valueOf(pageSize), new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject json, String errmsg, int id) {
                // The indicator is ended before parsing; clearing on page 1 makes a refresh
                // replace the old rows, while later pages append to them.
                if (page == 1) {
                    recyclerView.finishRefresh();
                    cmsList.clear();
                } else {
                    recyclerView.finishLoadMore();
                }

                if (errno == 0) {
                    try {
                        totalPage = json.getIntValue("totalpage");
                        JSONArray infos = json.getJSONArray("list");
                        if (infos != null && infos.size() > 0) {
                            // Rows are collected in a temporary list and appended only after every
                            // entry converts, so an exception partway through adds none of this
                            // page.
                            List<CmsDetailForServer> datas = new ArrayList<>();
                            for (int index = 0, count = infos.size(); index < count; index++) {
                                CmsDetailForServer server = infos.getJSONObject(index).toJavaObject(CmsDetailForServer.class);
                                // coverimg holds a JSON array string of image URLs, which is
                                // parsed into imgs for the adapter.
                                server.imgs = JSONArray.parseArray(server.coverimg, String.class);
                                datas.add(server);
                            }
                            cmsList.addAll(datas);
                        }
                        // The "no data" state (type 0) is set only when the whole list is still
                        // empty after merging this page.
                        if (cmsList.size() == 0) {
                            adapter.setEmptyType(0);
                        }
                    } catch (Exception e) {
                        adapter.setEmptyType(1);
                        e.printStackTrace();
                    }
                } else {
                    adapter.setEmptyType(1);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
    }
}
