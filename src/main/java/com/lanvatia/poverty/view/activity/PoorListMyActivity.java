/*
 * Shows the pairing records for the logged-in user's mobile number, fetched in a single request
 * each time the list refreshes. The header's right button opens the selection screen for adding a
 * pairing. Besides pull-to-refresh, the list reloads when a sticky PoorListEvent arrives and when
 * onResume finds the RESUME_KEY preference set to 1. recomeList is shared with the adapter and
 * rebuilt in place by loadData(), which then updates the empty view.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorListEvent;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PoorListMyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PoorListMyActivity extends BaseActivity implements View.OnClickListener {

    private Activity currentActivity;
    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    List<PoorRecome> recomeList;
    private PoorListMyAdapter adapter;
    private View emptyLayout;
    /**
     * Name of the preference int that onResume() reads and resets.
     */
    public static final String RESUME_KEY = "poorlistonresume";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poorlist);
        currentActivity = this;
        initHeader();
        initViews();
        initRecycler();
        // Registered once the list exists, as a sticky event is delivered at once.
        EventBusUtils.register(this);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so the destroyed activity stops receiving events.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void getPageinfo(PoorListEvent event) {
        if (event != null) {
            // The sticky event is removed before refreshing so that a later registration does not
            // receive it again and trigger a second reload.
            EventBusUtils.removeStickyEvent(PoorListEvent.class);
            recyclerView.refresh();
        }
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        // An optional "title" extra replaces the default header title.
        String infoTitle = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(infoTitle)) {
            headerView.setTitle("结对贫困对象");
        } else {
            headerView.setTitle(infoTitle);
        }
        headerView.setTvRightText("新增结对");
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        headerView.setAllClickListeners(this);
    }

    private void initRecycler() {
        WrapContentLinearLayoutManager cycAreaManager = new WrapContentLinearLayoutManager(currentActivity);
        cycAreaManager.setOrientation(OrientationHelper.VERTICAL);
        // 实现列表展示
        recyclerView.setLayoutManager(cycAreaManager);
        recomeList = new ArrayList<>();

        // The adapter shares recomeList, which loadData() clears and refills in place.
        adapter = new PoorListMyAdapter(currentActivity, recomeList);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        PovertyApi.fetchPovertyMobileInfo(UserSession.getMobile(), new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject data, String s, int i1) {
                // The refresh spinner stops as soon as any response arrives, and the old rows are
                // cleared before ret is checked.
                recyclerView.refreshComplete();
                recomeList.clear();
                // Only a successful response fills the list from the poverty array and updates the
                // empty view; on failure the list stays empty and the empty view keeps its
                // previous state.
                if (i == 0) {
                    JSONArray recoArr = data.getJSONArray("poverty");
                    if (recoArr.size() > 0) {
                        for (int position = 0; position < recoArr.size(); position++) {
                            PoorRecome recoBean = recoArr.getJSONObject(position).toJavaObject(PoorRecome.class);
                            recomeList.add(recoBean);
                        }
                    }
                    updateEmptyView();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        recyclerView = (NFRcyclerView) findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_right) {
            // Opens the selection screen; when it signals back through the sticky event or the
            // resume flag, this list reloads.
            PovertyNavigator.openPoorSelect(this);
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }


    private void initListeners() {
        // Loading more is switched off and the listener's onLoadMore() is empty, so every row
        // comes from the single request made in onRefresh().
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Starts the first load: refresh() invokes onRefresh(), which calls loadData().
        recyclerView.refresh();
    }

    public void updateEmptyView() {
        // Shows the empty layout when recomeList has no rows and hides it otherwise.
        if (recomeList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set RESUME_KEY to 1. recyclerView.refresh() then runs once here and the
        // flag is reset to 0. -1 means the key was never written.
        if(AppPrefs.getInstance().getCreativeInt(RESUME_KEY,-1)==1){
            recyclerView.refresh();
            AppPrefs.getInstance().setCreativeInt(RESUME_KEY,0);
        }
    }
}
