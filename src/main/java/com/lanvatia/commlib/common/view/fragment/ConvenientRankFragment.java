/*
 * Shows one ranked list from a ModuleStatisticsBean, picked by the integer "type" argument: 1
 * takes publishlist, 2 commentlist, 3 praiselist. The fragment registers on the event bus when its
 * view is created and gets beans through onDataGet. onDataGet sorts the chosen list on a worker
 * thread and posts refreshList back to the view's thread. Arguments are read on the first
 * onCreateView, before registering, so type is set before any event arrives.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.view.adapter.StatisticRankAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.LinearLayoutForListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConvenientRankFragment extends BaseFragment {
    private TextView emptyView;
    /**
     * Stays 1 until readArguments replaces it; values other than 1, 2 and 3 match no branch in
     * onDataGet or refreshList.
     */
    private int type=1;
    private LinearLayoutForListView listView;
    private View rootView;
    /**
     * Holds the bean's own list, so the sort in onDataGet reorders that list in place.
     */
    private List<ModuleStatisticsBean.Statistics> statisticsList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept after the first inflation and reused by later calls; it is removed from
        // any earlier parent below so it can be attached again.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_manager_index_rank, null);
            hostActivity = getActivity();
            initViews();
            readArguments();
        }
        EventBusUtils.register(this);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.lv_rank);
        emptyView = rootView.findViewById(R.id.tv_nodata);
    }

    private void readArguments() {
        type = getArguments().getInt("type");
    }

    /**
     * sticky = true also delivers the latest sticky ModuleStatisticsBean posted before
     * registration.
     */
    @Subscribe(sticky = true)
    public void onDataGet(final ModuleStatisticsBean bean) {
        if (bean == null){
            return;
        }
        if (type == 1) {
            statisticsList = bean.publishlist;
        } else if (type == 2) {
            statisticsList = bean.commentlist;
        } else if (type == 3) {
            statisticsList = bean.praiselist;
        }

        // Returning on null here means refreshList is only reached with a list.
        if (statisticsList ==null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Orders by descending count: for counts 5 and 9, compare returns 9 - 5 = 4, so
                // the item with 9 comes first.
                Collections.sort(statisticsList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        if (o1 instanceof ModuleStatisticsBean.Statistics && o2 instanceof ModuleStatisticsBean.Statistics)
                            return ((ModuleStatisticsBean.Statistics)o2).count - ((ModuleStatisticsBean.Statistics)o1).count;
                        else
                            throw new ClassCastException("Statistics");
                    }
                });
                // Adapter and visibility changes have to run on the UI thread, so the sorted list
                // is handed back through the view's message queue.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * All three cases do the same work: an empty list only shows the empty view, otherwise a new
     * StatisticRankAdapter wraps the list.
     */
    public void refreshList(){
        switch (type) {
            case 1:
                if (statisticsList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    StatisticRankAdapter publishAdapter = new StatisticRankAdapter(hostActivity, statisticsList);
                    listView.setAdapter(publishAdapter);
                }
                break;
            case 2:
                if (statisticsList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    StatisticRankAdapter commentAdapter = new StatisticRankAdapter(hostActivity, statisticsList);
                    listView.setAdapter(commentAdapter);
                }
                break;
            case 3:
                if (statisticsList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    StatisticRankAdapter praiseAdapter = new StatisticRankAdapter(hostActivity, statisticsList);
                    listView.setAdapter(praiseAdapter);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the fragment receiving events while its cached
        // view is detached.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {

    }
}
