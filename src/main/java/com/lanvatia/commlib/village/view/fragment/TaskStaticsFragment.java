/*
 * Shows task statistics by region for one month and lets the user drill down through regions.
 * loadData fetches the rows for the current areaCode, year and month, replaces the list and stores
 * the first row's regiontype in level. When the isNeedJump argument is set, tapping a row opens
 * the completion screen for that area. Otherwise the row's region type decides whether a period
 * detail opens or this list reloads for the tapped area, and the total column label changes. The
 * month is changed by setYearMonth without a reload, and by the bus event or the header date
 * picker with a reload.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.TaskDateUpdateEnent;
import com.lanvatia.commlib.village.model.TaskBeans;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.village.view.activity.TaskCompletionActivity;
import com.lanvatia.commlib.village.view.adapter.TaskAdapter2;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.DatePickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskStaticsFragment extends BaseFragment {

    private View rootView;
    private ListView listView;
    private View emptyLayout;
    private TaskAdapter2 adapter;
    private HeaderView header;
    private TextView totalText;

    /**
     * Default area code; initView replaces it with the "areaCode" argument before the first load.
     */
    private String areaCode = "4306";
    /**
     * Overwritten with the first row's regiontype after each non-empty successful load.
     */
    private int level = 3;
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);

    private List<TaskBeans.TaskBean> beans = new ArrayList<>();

    /**
     * 部分页面需要跳转，在这里做一个标志位
     */
    private boolean needJump = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task_statics, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // Requires non-null arguments; isNeedJump defaults to false when absent.
        needJump = getArguments().getBoolean("isNeedJump",false);
        listView = (ListView) view.findViewById(R.id.list);
        emptyLayout = view.findViewById(R.id.empty_layout);
        // The retry button in the empty layout reloads with the current area and month.
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        adapter = new TaskAdapter2(getContext());
        adapter.setTasks(beans);
        listView.setAdapter(adapter);
        // Assigned before loadData below, so the argument takes precedence over the default; a
        // missing key makes it null.
        areaCode = getArguments().getString("areaCode");
        totalText = (TextView) view.findViewById(R.id.tv_total);

        loadData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TaskBeans.TaskBean bean = (TaskBeans.TaskBean) adapter.getItem(i);
                if (needJump){
                    Intent intent = new Intent(getContext(), TaskCompletionActivity.class);
                    intent.putExtra("areaCode",bean.areacode);
                    intent.putExtra("title",bean.areaname);
                    startActivity(intent);
                } else {
                    // Type 5 opens the period detail and leaves this list unchanged; type 4 and
                    // every other type reload this list for the tapped area and differ only in the
                    // label text.
                    if (bean.regiontype == 5) {
                        VillageNavigator.openTaskDetailByPeriod(hostActivity,bean.areacode,bean.areaname,year,month);
                        totalText.setText("任务数");
                    } else if (bean.regiontype == 4) {
                        totalText.setText("任务数");
                        areaCode = bean.areacode;
                        loadData();
                    } else {
                        totalText.setText("村(社区)");
                        areaCode = bean.areacode;
                        loadData();
                    }
                }

            }
        });
    }

    public void setYearMonth(String year, String month) {
        this.year = year;
        this.month = month;
    }

    public void loadData() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
        ApiClient.loadTaskBeans(areaCode, year, month, "3", new CachedGenericCallback<TaskBeans>() {
            @Override
            public void onResult(int errno, TaskBeans taskBeans, String errmsg, int id) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                }
                // Cleared before errno is checked, so the adapter is notified on failure as well.
                beans.clear();
                if (errno == 0) {
                    if (taskBeans.list != null && taskBeans.list.size() != 0) {
                        beans.addAll(taskBeans.list);
                        // Only the first row's type is kept, so rows are taken to share one region
                        // type.
                        level = taskBeans.list.get(0).regiontype;
                    }
                } else {
                    ToastUtils.show(errmsg);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(TaskDateUpdateEnent event) {
        year = event.year;
        month = event.month;
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_right) {
            // The year range is limited to the current year, so only its months can be chosen; the
            // header shows the selection as year.month before the reload.
            DatePickerPopup datePicker = new DatePickerPopup(hostActivity, 1);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            datePicker.setYearRange(currentYear, currentYear);
            datePicker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int yearInt, int monthInt, int day) {
                    header.setRightTextAndIcon(yearInt + "." + monthInt, R.drawable.arrow_down);
                    year = String.valueOf(yearInt);
                    month = String.valueOf(monthInt);
                    loadData();
                }
            });
            datePicker.showAtBottom(v);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription made in onCreate.
        EventBusUtils.unregister(this);
    }

}
