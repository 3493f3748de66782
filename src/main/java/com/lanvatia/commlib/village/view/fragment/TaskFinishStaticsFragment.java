/*
 * Shows per-rule task completion statistics for one area and month, and opens a detail screen when
 * a rule is tapped. Year and month default to the current date. They can be set by setYearMonth
 * before the first load, or by a TaskDateUpdateEnent on the event bus, which also reloads. The
 * area code comes from setAreaCode, or from the session area id when the view is built. loadData
 * replaces the rows on each response; at region level 1 it then chains loadStatistics, which sums
 * the populations and writes the total into every row's ruleSize.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.TaskDateUpdateEnent;
import com.lanvatia.commlib.village.model.AcceptingStatisticsModel;
import com.lanvatia.commlib.village.model.TaskFinishStaticsResultModel;
import com.lanvatia.commlib.village.view.activity.TaskAreaDetailActivity;
import com.lanvatia.commlib.village.view.adapter.TaskFinishStaticsAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFinishStaticsFragment extends BaseFragment {
    private String areaCode;
    private TaskFinishStaticsAdapter adapter;
    private List<TaskFinishStaticsResultModel.TaskFinishStaticsModel> models = new ArrayList<>();
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    /**
     * Calendar.MONTH is zero-based, hence the + 1: March becomes "3", with no zero padding.
     */
    private String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_task_finish_statics, null, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TaskFinishStaticsAdapter(getContext(), R.layout.item_task_finish_statics, models);
        // The area code is resolved while the view is built, so setAreaCode has to be called
        // before that to take effect.
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = UserSession.getAreaId();
        }
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getContext(), TaskAreaDetailActivity.class);
                intent.putExtra("year",year);
                intent.putExtra("month", month);
                intent.putExtra("areaCode", areaCode);
                // The tapped position indexes models directly; the extras carry the year, month
                // and area that are current at the time of the tap.
                intent.putExtra("ruleId", models.get(position).ruleId);
                intent.putExtra("title", models.get(position).ruleName);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onClick(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(TaskDateUpdateEnent event) {
        year = event.year;
        month = event.month;
        loadData();
    }


    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setYearMonth(String year, String month) {
        this.year = year;
        this.month = month;
    }

    private void loadData() {
        // The loading dialog is shown only when the host is a BaseActivity, and it is dismissed in
        // the callback under the same check.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
        ApiClient.loadTaskFinishStatics(areaCode, year, month, "3", new CachedGenericCallback<TaskFinishStaticsResultModel>() {
            @Override
            public void onResult(int errno, TaskFinishStaticsResultModel resultModel, String errmsg, int id) {
                // The rows are cleared on every response, so a failure leaves an empty list
                // together with the error toast.
                models.clear();
                if (errno == 0 && resultModel.list != null) {
                    models.addAll(resultModel.list);
                } else {
                    ToastUtils.show(errmsg);
                }
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                }
                // At region level 1 the rows are drawn at once and again after loadStatistics
                // fills ruleSize; other levels redraw at once.
                if (CommonUtils.getRegionLevel(areaCode) == 1) {
                    adapter.notifyDataSetChanged();
                    loadStatistics();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadStatistics() {
        ApiClient.loadByRegionHandler(areaCode, new CachedGenericCallback<AcceptingStatisticsModel>() {

            @Override
            public void onResult(int errno, AcceptingStatisticsModel resultModel, String errmsg, int id) {
                // For example, populations of 120 and 80 give 200, which is then written to every
                // row; on failure ruleSize keeps its parsed values but the rows are still redrawn.
                if (errno == 0 && resultModel.statistics != null) {
                    int count = 0;
                    for (AcceptingStatisticsModel.StatisticsModel item : resultModel.statistics) {
                        count = count + item.population;
                    }
                    setRuleSize(count);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置规则总人数
     */
    private void setRuleSize(int count) {
        // Every row receives the same total, whatever its rule.
        for (TaskFinishStaticsResultModel.TaskFinishStaticsModel model : models) {
            model.ruleSize = count;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
