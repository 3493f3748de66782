/*
 * Shows a list of dictionary entries and lets the user pick from it. The entries are fetched with
 * the "key" and "id" intent extras, and the "isSelectOne" extra decides whether the adapter allows
 * one pick or several. onCreate reads the extras, then initViews builds an empty list and binds
 * the adapter to it, then loadData fills that same list and refreshes the adapter. The save button
 * hands the selection to the adapter and closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.PolicyMatchZidian;
import com.lanvatia.nflib.view.adapter.PolicyFeatureAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 扶贫对像基础信息
 */
public class PovertyFeatureActivity extends BaseActivity {

    Activity currentActivity;
    private HeaderView headerView;
    private ListView listView;
    private Button saveButton;

    PolicyFeatureAdapter adapter;
    public List<PolicyMatchZidian.DicListBean> items;
    private String itemId, queryKey;
    private String title;
    /**
     * Passed to the adapter when it is built; it stays false when the intent has no "isSelectOne"
     * extra.
     */
    boolean selectOne = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.act_povertyfeature);
        itemId = getIntent().getStringExtra("id");
        queryKey = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("title");
        selectOne = getIntent().getBooleanExtra("isSelectOne", false);
        // initViews must run before loadData, because the response callback dereferences items and
        // adapter.
        initViews();
        loadData();
    }

    private void loadData() {
        PovertyApi.fetchPovertyByAreaCode(queryKey, itemId, new CachedGenericCallback<PolicyMatchZidian>() {
            @Override
            public void onResult(int code, PolicyMatchZidian data, String errMsg, int totalPage) {
                // The list changes only when code is 0; any other code leaves it as it was and
                // shows no message.
                if (code == 0) {
                    // Clearing before refilling makes a repeated load replace the entries rather
                    // than append to them; when data or dicList is null, the list is left empty.
                    items.clear();
                    if (data != null && data.dicList != null) {
                        items.addAll(data.dicList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        setupHeaderWithTitle(R.id.head_view, title);
        listView = (ListView) findViewById(R.id.listview);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // The selection is handed to the adapter before finish(), so it is submitted
                    // before the screen closes.
                    adapter.submitSelection();
                    finish();
                }
            }
        });

        // The adapter keeps a reference to this same list object, and loadData changes it in
        // place, so items must not be reassigned after this line.
        items = new ArrayList<>();
        adapter = new PolicyFeatureAdapter(items, currentActivity, selectOne);
        listView.setAdapter(adapter);

    }
}
