/*
 * Lists the user's attendance groups, built from two requests: first the groups they clock in to,
 * then the groups they manage. Both replies are merged into groupList, with each entry flagged
 * isClock, isManager or both. Pull-to-refresh reruns the whole load. When the merged list holds
 * exactly one group, isEmpty is false and the group has a single role, the screen opens that
 * group's clock or manage page directly and closes. Otherwise the list is shown, with one blank
 * entry when nothing came back.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.view.adapter.GroupListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;

@Route(path = "/comm/clockgroup")
public class ClockGroupActivity extends BaseActivity {
    private NFRcyclerView recyclerView;
    /**
     * The list given to the adapter; it is changed in place, and then notifyDataSetChanged is
     * called.
     */
    ArrayList<ClockGroup.ListBean> groupList = new ArrayList<>();
    GroupListAdapter adapter;

    /**
     * Holds both replies before they are merged into groupList.
     */
    ArrayList<ClockGroup.ListBean> fetchedGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_grouplist);
        initViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GroupListAdapter(activity, groupList);
        // Paging is off, so only a refresh loads data.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadGroups();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Starts the first load through the refresh listener, which calls loadGroups.
        recyclerView.refresh();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "我的考勤组");
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
    }

    public void loadGroups() {
        SignClockApi.getGroupList(UserSession.getUserId(), new CachedGenericCallback<ClockGroup>() {
            @Override
            public void onResult(int resultType, ClockGroup clockGroups, String msg, int pagerNo) {
                // Both lists are cleared on every reply, so a reload never keeps the earlier
                // groups or the blank entry.
                groupList.clear();
                fetchedGroups.clear();
                // A failed or empty first reply still leads to the managed-group request below.
                if (resultType == 0 && clockGroups.list != null && clockGroups.list.size() > 0) {
                    for (ClockGroup.ListBean group : clockGroups.list) {
                        group.isClock = true;
                    }
                    fetchedGroups.addAll(clockGroups.list);
                }

                // The second request is made from inside the first callback, so fetchedGroups
                // already holds the clock groups when it replies.
                SignClockApi.getManagePage(UserSession.getUserId(), new CachedGenericCallback<ClockGroup>() {
                    @Override
                    public void onResult(int resultType, ClockGroup clockGroups, String msg, int pagerNo) {
                        // Ends the refresh spinner whatever the outcome.
                        recyclerView.refreshComplete();
                        if (resultType == 0) {
                            if (clockGroups.list != null && clockGroups.list.size() > 0) {
                                for (ClockGroup.ListBean group : clockGroups.list) {
                                    group.isManager = true;
                                }
                                fetchedGroups.addAll(clockGroups.list);
                                // Whether a clock group and a managed group count as the same
                                // depends on ListBean.equals. When a later entry matches one
                                // already added, it is flagged with both roles and replaces the
                                // earlier entry.
                                for (ClockGroup.ListBean group : fetchedGroups) {
                                    if (groupList.contains(group)) {
                                        group.isClock = true;
                                        group.isManager = true;
                                    }
                                    if (groupList.contains(group)) {
                                        groupList.remove(group);
                                    }
                                    groupList.add(group);
                                }
                            } else {
                                // With no managed groups, or a failed second reply, only the clock
                                // groups are shown.
                                groupList.addAll(fetchedGroups);
                            }
                        } else {
                            groupList.addAll(fetchedGroups);
                        }
                        updateGroupList();
                    }
                });
            }
        });
    }

    private void updateGroupList() {
        // A single group with both roles stays in the list so the user picks the page. With one
        // role, the matching page opens and this screen finishes.
        if (groupList.size() == 1) {
            ClockGroup.ListBean group = groupList.get(0);
            if (!group.isEmpty()) {
                if (group.isClock && group.isManager) {
                } else {
                    if (group.isManager) {
                        ItemRouter.openClockManage(activity, group.groupId, group.name, group.region);
                    } else if (group.isClock) {
                        ItemRouter.openClockMain(activity, group.groupId, group.name);
                    }
                    finish();
                    return;
                }
            }
        }
        if (groupList.size() == 0) {
            // A blank ListBean is added so the adapter has one entry to show when no groups came
            // back.
            groupList.add(new ClockGroup.ListBean());
        }
        adapter.notifyDataSetChanged();
    }


}
