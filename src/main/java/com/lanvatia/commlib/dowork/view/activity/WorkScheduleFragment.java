/*
 * Lists the processing steps of one application. onCreateView reads the item id and area code from
 * its arguments, falls back to the cached city code when the area code is empty, and requests the
 * status. The reply's "process" array is copied into WorkSchedule objects and shown through
 * WorkScheduleAdapter. The empty layout is shown when the array is empty or the request fails.
 */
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

    private List<WorkSchedule> schedules;
    private ListView listView;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private String workId, rareCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_schedule_list, null);
        // Requires arguments holding "id" and "rarecode", as SeeApplyActivity's adapter supplies
        // them.
        workId = getArguments().getString("id");
        rareCode = getArguments().getString("rarecode");
        listView = (ListView) view.findViewById(R.id.list_work_schedule);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        emptyText.setText("未查询到办事进度");

        // An empty or missing code falls back to the "citycode" preference, and to
        // UserSession.DEFAULT_CITY_CODE when that preference is unset.
        if (CommonUtils.isEmpty(rareCode))
            rareCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        DoworkApi.loadApplyStatus(workId, rareCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject json, String strResult, int resNum) {
                if (errorNo == 0) {
                    WorkSchedule itemBean;
                    schedules = new ArrayList<>();
                    JSONArray processArr = json.getJSONArray("process");
                    // An empty array still reaches the adapter below, so the list gets zero rows
                    // while the empty layout is visible.
                    if (processArr.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < processArr.size(); i++) {
                        itemBean = new WorkSchedule();
                        itemBean.finishName = processArr.getJSONObject(i).getString("finishName");
                        itemBean.startTime = processArr.getJSONObject(i).getString("startTime");
                        itemBean.endTime = processArr.getJSONObject(i).getString("endTime");
                        itemBean.mfinish = processArr.getJSONObject(i).getString("finish");
                        itemBean.dealResults = processArr.getJSONObject(i).getString("dealResults");
                        // dealExplain is assigned only when the reply has that field; otherwise it
                        // keeps whatever default WorkSchedule gives it.
                        if (processArr.getJSONObject(i).getString("dealExplain") != null)
                            itemBean.dealExplain = processArr.getJSONObject(i).getString("dealExplain");
                        itemBean.recordsProcess = processArr.getJSONObject(i).getString("recordsProcess");
                        schedules.add(itemBean);
                    }
                    WorkScheduleAdapter adapter = new WorkScheduleAdapter(getActivity(), schedules);
                    listView.setAdapter(adapter);
                } else {
                    // On any non-zero errorNo no adapter is set, and only the empty layout is
                    // shown.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }
}
