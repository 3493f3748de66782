/*
 * Full-screen list popup that loads the villages tied to the session user's mobile number from
 * PovertyApi and hands the tapped village to a listener. refresh starts the refresh layout, whose
 * refresh callback calls requestVillages. With load-more turned off there is no paging, so each
 * successful response replaces the whole villages list. The adapter reads that same list, and
 * requestVillages and setData both change it in place and then call notifyDataSetChanged.
 */
package com.lanvatia.poverty.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.BasePopupWindow;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.InVillageBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.RecyclerViewVillageSelectAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class VillageListPopup extends BasePopupWindow {
    private View contentView;
    private View bgView;
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;

    /**
     * Shared with the adapter; it is cleared and refilled rather than replaced, so the adapter
     * keeps seeing the current rows.
     */
    private List<InVillageBean> villages;
    private RecyclerViewVillageSelectAdapter adapter;

    private Activity activity;
    OnVillageSelectedListener listener;

    public interface OnVillageSelectedListener {
        void onVillageSelected(InVillageBean data);
    }

    public VillageListPopup(Activity activity) {
        this.activity = activity;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.traslate50)));
        initView();
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /**
     * True until the first successful load and after a load that returned no villages.
     */
    public boolean isEmpty(){
        return villages == null || villages.size() == 0;
    }
    public void refresh(){
        // Starts the refresh animation, which fires onRefresh and runs the same request as a
        // pull-down.
        refreshLayout.startRefresh();
    }
    private void initView() {
        contentView = activity.getLayoutInflater().inflate(R.layout.pop_only_list, null);
        bgView = contentView.findViewById(R.id.view_bk);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_list);
        refreshLayout = (NFRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dim backdrop dismisses the popup.
                dismiss();
            }
        });

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        villages = new ArrayList<>();
        adapter = new RecyclerViewVillageSelectAdapter(activity, villages);
        adapter.setSelectListener(new RecyclerViewVillageSelectAdapter.OnVillageSelectListener() {
            @Override
            public void onSelect(int postion) {
                if (listener != null) {
                    // The adapter's position indexes the shared villages list directly.
                    listener.onVillageSelected(villages.get(postion));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        initRefreshLayout();
    }

    private void requestVillages(final TwinklingRefreshLayout refreshLayout) {
        // The session user's mobile number selects which villages come back.
        PovertyApi.fetchPovertyByTag(UserSession.getMobile(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject result, String msg, int id) {
                if (errorNo == 0) {
                    // The list is cleared on each success because a single response carries every
                    // village.
                    villages.clear();
                    JSONArray j = result.getJSONArray("povertyVillageList");
                    int s = j.size();
                    for (int i = 0; i < s; i++){
                        InVillageBean item = j.getJSONObject(i).toJavaObject(InVillageBean.class);
                        villages.add(item);
                    }
                    refreshLayout.finishRefreshing();//结束刷新

                    adapter.notifyDataSetChanged();
                } else {
                    // On error the previous rows stay and only the indicator stops.
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }


    /**
     * Replaces the rows without a request; the select callback reads the elements as
     * InVillageBean.
     */
    public void setData(List orgs) {
        villages.clear();
        villages.addAll(orgs);
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void show(View parent) {
        showAsDropDown(parent);
    }

    public void setOnVillageSelectedListener(OnVillageSelectedListener listener){
        this.listener = listener;
    }

    private void initRefreshLayout() {
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        // Load-more is disabled, so pull-up does not fetch and refresh is the only way to load.
        refreshLayout.setEnableLoadmore(false);


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                requestVillages(refreshLayout);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }

        });
    }
}
