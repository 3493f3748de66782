/*
 * Shows poverty figures for one area, taken from the "areacode" and "areaname" intent extras.
 * onCreate reads both extras first, because the header title, the list request and the summary
 * request all depend on them. Two requests then run independently. The summary request fills an
 * introduction sentence and two count labels. The village request fills a two-column grid and is
 * started by the recycler's own refresh callback. The header's left button closes the screen, and
 * the right button triggers two navigations in a row.
 */
package com.lanvatia.poverty.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyAreaStatistic;
import com.lanvatia.poverty.model.PovertyStatisticByArea;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.RvPovertyStatisticByAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class PovertyVillageStatisticListActivity extends BaseActivity implements View.OnClickListener {

    private TextView introduceView;
    private TextView villageCountView;
    private TextView peopleCountView;
    private NFRcyclerView listView;
    RvPovertyStatisticByAreaAdapter adapter;
    List<PovertyStatisticByArea.ListBean> statisticList;
    private String areaName;
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poverty_statistic_village_list);
        activity = this;
        // Must be read before initListView, because refresh() there immediately calls
        // loadVillageList, which sends this code.
        areaCode = getIntent().getStringExtra("areacode");
        areaName = getIntent().getStringExtra("areaname");
        // initHeader uses areaName as the title, so the extras have to be read before it.
        initHeader();
        initStatisticViews();
        initListView();

        loadStatistic();


    }

    private void initListView() {
        statisticList = new ArrayList<>();
        listView = findViewById(R.id.rv_list);
        // The village list comes from a single request, so paging is switched off and the empty
        // onLoadMore has nothing to do.
        listView.setLoadingMoreEnabled(false);
        // The adapter holds this same list instance; loadVillageList clears and refills it in
        // place, so the adapter sees new rows without being rebuilt.
        adapter = new RvPovertyStatisticByAreaAdapter(activity, statisticList);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadVillageList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Starts a refresh in code, which runs onRefresh and so loads the village list as soon as
        // the screen opens.
        listView.refresh();

    }

    private void loadVillageList() {

        PovertyApi.fetchPovertyVillageList(areaCode, new CachedGenericCallback<PovertyStatisticByArea>() {
            @Override
            public void onResult(int responseCode, PovertyStatisticByArea result, String msgOrNull, int responseFrom) {

                // Ends the refresh spinner before any checks, so it also stops on an error or an
                // empty body.
                listView.refreshComplete();

                // On a non-zero code or a missing list, the rows already shown are kept unchanged.
                if (responseCode == 0 && result != null && result.list != null) {
                    if (statisticList == null) {
                        statisticList = new ArrayList<>();
                    }
                    statisticList.clear();
                    statisticList.addAll(result.list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    private void initStatisticViews() {
        introduceView = findViewById(R.id.tv_normal_introduce);
        villageCountView = findViewById(R.id.tv_village_count);
        peopleCountView = findViewById(R.id.tv_people_count);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right button first calls openPovertyMain with an empty string, then opens the
        // village list through PovertyNavigator.
        if (id == R.id.txt_header_right) {
            RouteNavigator.openPovertyMain("");
            PovertyNavigator.openPovertyVillageList(activity);
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }

    private void loadStatistic() {
        PovertyApi.fetchPovertyAreaStatistic(areaCode, new CachedGenericCallback<PovertyAreaStatistic>() {
            @Override
            public void onResult(int responseCode, PovertyAreaStatistic result, String msgOrNull, int responseFrom) {
                // If result is null, the first field access throws, and the catch leaves all three
                // views as they were.
                if (responseCode == 0) {
                    try {
                        String introduce = areaName + "共有预脱贫贫困村 "
                                + result.countpovertyvillage + " 个，共有贫困户" + result.countpoverty +" 人，参与扶贫单位"
                                + result.countpovertyorgvillage + " 个，驻村干部 " + result.counthelppovertyleadercadre + " 人，结对帮扶干部 "
                                + result.counthelppovertycadre + " 人。";
                        peopleCountView.setText("贫困户  "+result.countpoverty);
                        villageCountView.setText("贫困村  "+result.countpovertyvillage);
                        introduceView.setText(introduce);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //初始化导航条
    private void initHeader() {
        TextView txtLeft = findViewById(R.id.txt_header_left);
        TextView title = findViewById(R.id.tv_address_title);
        TextView txtRight = findViewById(R.id.txt_header_right);
        title.setText(areaName);
        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.title_back);
        // Shrinks the back icon by 5dp in each direction. For example, a 48px icon on a density-3
        // screen loses 15px and is drawn at 33px.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtil.dp2px(activity, 5), drawable.getMinimumHeight() - DensityUtil.dp2px(activity, 5));//第一0是距左边距离，第二0是距上边距离
        // setCompoundDrawables draws using the bounds set on the line above, so those bounds must
        // be set first.
        txtLeft.setCompoundDrawables(drawable, null, null, null);//只放左边
        txtLeft.setOnClickListener(this);
        txtRight.setOnClickListener(this);
    }
}
