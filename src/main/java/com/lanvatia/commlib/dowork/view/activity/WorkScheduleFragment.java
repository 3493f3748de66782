package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.a.b_2;
import com.alibaba.a.e;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.model.WorkSchedule;
import com.lanvatia.commlib.dowork.view.adapter.WorkScheduleAdapter;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看进度
 */
public class WorkScheduleFragment extends Fragment {

    /**
     * Rebuilt on every successful response, with one entry per process step in server order.
     */
    private List<WorkSchedule> schedules;
    private ListView listView;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private String workId, rareCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_schedule_list, null);
        workId = getArguments().getString("id");
        rareCode = getArguments().getString("rarecode");
        listView = (ListView) view.findViewById(R.id.list_work_schedule);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        emptyText.setText("未查询到办事进度");

        // Without an area code from the arguments, this falls back to the saved city code, then to
        // the session default.
        if (CommonUtils.isEmpty(rareCode))
            rareCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        DoworkApi.loadApplyStatus(workId, rareCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, e json, String strResult, int resNum) {
                if (errorNo == 0) {
                    WorkSchedule itemBean;
                    schedules = new ArrayList<>();
                    b_2 processArr = json.e("process");
                    // An empty process list still gets an adapter below, with the empty view shown
                    // alongside it.
                    if (processArr.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < processArr.size(); i++) {
                        itemBean = new WorkSchedule();
                        itemBean.finishName = processArr.a(i).w("finishName");
                        itemBean.startTime = processArr.a(i).w("startTime");
                        itemBean.endTime = processArr.a(i).w("endTime");
                        itemBean.mfinish = processArr.a(i).w("finish");
                        itemBean.dealResults = processArr.a(i).w("dealResults");
                        // dealExplain is only assigned when present, so a missing value leaves the
                        // bean's own default.
                        if (processArr.a(i).w("dealExplain") != null)
                            itemBean.dealExplain = processArr.a(i).w("dealExplain");
                        itemBean.recordsProcess = processArr.a(i).w("recordsProcess");
                        schedules.add(itemBean);
                    }
                    WorkScheduleAdapter adapter = new WorkScheduleAdapter(getActivity(), schedules);
                    listView.setAdapter(adapter);
                } else {
                    // On any error the empty view is shown and no adapter is set.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }
}
