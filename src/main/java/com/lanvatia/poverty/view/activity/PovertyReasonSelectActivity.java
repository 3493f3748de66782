/*
 * Lets the user pick poverty causes from a server dictionary list and returns them to the caller.
 * onCreate builds the empty dictionary and its adapter in initViews before initRefresh, because
 * starting the refresh triggers loadReasons, which fills that same dictionary. The select button
 * gathers every entry marked isSelect into parallel id and name lists and finishes with result
 * code 11.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.view.adapter.ReasonAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

public class PovertyReasonSelectActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private NFRefreshLayout refreshLayout;
    ZiDian dictionary;
    ReasonAdapter adapter;

    /**
     * These lists run in parallel: the id and the name at the same index belong to one selected
     * reason.
     */
    ArrayList<String> reasonIds;
    ArrayList<String> reasonNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_povertyreasonselect);
        setupHeaderWithTitle(R.id.head_view, "选择致贫原因");
        reasonIds = new ArrayList<>();
        reasonNames = new ArrayList<>();
        initViews();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        // Load-more is disabled and its handler left empty, because the dictionary arrives as one
        // whole list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadReasons();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });
        // Starting the refresh from code sends the first load through onRefresh, so the initial
        // load and pull-to-refresh share loadReasons.
        refreshLayout.startRefresh();
    }

    private void loadReasons() {
        ApiClient.loadCircleByName("poverty_reason", (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int response, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                // Refreshing is stopped before anything else, so the spinner ends on failure as
                // well as on success.
                refreshLayout.finishRefreshing();
                // The list is cleared before the response is checked, so a failed or unparsable
                // reply leaves it empty. clear and addAll change the list the adapter received
                // rather than replacing it, which keeps the adapter's reference valid.
                dictionary.result.clear();
                if (response == 0) {
                    try {
                        ZiDian k = jsonObject.toJavaObject(ZiDian.class);
                        if (k != null && k.result != null) {
                            dictionary.result.addAll(k.result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is notified on every outcome, including the emptied list after a
                // failure.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select) {
            // Only entries with isSelect true are collected, in list order. Each numeric id
            // becomes a string through concatenation with "".
            for (ZiDian.ResultBean resultBean : dictionary.result) {
                if (resultBean.isSelect) {
                    reasonIds.add(resultBean.id + "");
                    reasonNames.add(resultBean.name);
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("reasonId", reasonIds);
            intent.putStringArrayListExtra("reasonName", reasonNames);
            // The result code is 11, not RESULT_OK, so the caller has to match on 11 to read the
            // "reasonId" and "reasonName" lists.
            setResult(11, intent);
            finish();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        Button btnSelect = (Button) findViewById(R.id.btn_select);
        dictionary = new ZiDian();
        // The adapter is given dictionary.result itself, which is why loadReasons updates that
        // list in place.
        adapter = new ReasonAdapter(dictionary.result, activity);
        listView.setAdapter(adapter);
        btnSelect.setOnClickListener(this);
    }
}
