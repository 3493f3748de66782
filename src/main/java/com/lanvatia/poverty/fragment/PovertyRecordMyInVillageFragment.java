/*
 * Shows one month's attendance sign entries for the person given by the "mobile" argument, in a
 * three-column grid. The adapter is built over a single KqSignBean that loadWorkRecords fills in
 * place and then notifies. Each refresh, whether from view creation or from a RecordKqPutEvent for
 * the same year and month, waits two seconds before requesting the "workRecord" statistics. The
 * fragment is registered on the event bus when its view is first built and unregistered in
 * onDestroy.
 */
package com.lanvatia.poverty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.KqSignBean;
import com.lanvatia.poverty.model.RecordKqPutEvent;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.RvInVillageAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 帮扶人的考勤列表
 */
public class PovertyRecordMyInVillageFragment extends BaseFragment {

    View rootView;
    private Activity activity;
    private String mobile;
    private NFRcyclerView recyclerView;
    private RvInVillageAdapter adapter;
    private String year;
    private String month;

    /**
     * Shared with the adapter and never replaced; only its list and the two standard fields are
     * overwritten, so the adapter sees changes after notifyDataSetChanged.
     */
    KqSignBean signBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_myinvillage, null);
            // Registration sits inside the null check, so it happens once per fragment instance,
            // matching the single unregister in onDestroy.
            EventBusUtils.register(this);
            initRecyclerView(rootView);
            initData();
            // Runs after the adapter is set, so the first load has somewhere to show its results.
            recyclerView.refresh();

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {
        mobile = getArguments().getString("mobile");
        year = getArguments().getString("year");
        month = getArguments().getString("month");
        signBean = new KqSignBean();
        signBean.list = new ArrayList<>();
        adapter = new RvInVillageAdapter(activity, signBean, year, month, month);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void getputrefresh(RecordKqPutEvent event) {
        if (event == null) return;
        // Events without a year or month are ignored; equals is called on the event's values, so a
        // null year or month in the fragment simply fails the match.
        if (CommonUtils.isEmpty(event.year) || CommonUtils.isEmpty(event.month)) return;
        if (event.year.equals(year) && event.month.equals(month) && recyclerView != null) {
            recyclerView.refresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadWorkRecords() {
        PovertyApi.fetchPovertyStatisticsByType(mobile, "workRecord", year, month, (StringCallback) new CachedGenericCallback<KqSignBean>() {
            @Override
            public void onResult(int type, KqSignBean object, String errMsg, int id) {
                // The refresh indicator is stopped before the result is checked, so it also stops
                // on failure.
                recyclerView.refreshComplete();
                if (type == 0) {
                    // The old entries are cleared only on success. If the response or its list is
                    // null, the grid ends up empty and the two standards keep their previous
                    // values.
                    signBean.list.clear();
                    if (object!=null&&object.list != null) {
                        signBean.partneredKqStandard = object.partneredKqStandard;
                        signBean.residencyKqStandard = object.residencyKqStandard;
                        signBean.list.addAll(object.list);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        // Three entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more is turned off, which is why onLoadMore does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Every refresh waits 2000 ms before the request is sent.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadWorkRecords();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

}
