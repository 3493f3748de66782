/*
 * Lists the entries of one data-collection form and opens the entry screen for the tapped row.
 * CollectContentPresenter holds the form id and the contents list. The adapter is built on that
 * list, and the presenter calls back through notifyDataChanged once loading finishes. The list is
 * reloaded on every onResume and whenever a CollectEntrySuccess event arrives, so saved entries
 * show up when the user comes back.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CollectEntrySuccess;
import com.lanvatia.commlib.common.view.adapter.DataCollectTaskAdapter;
import com.lanvatia.commlib.common.view.callback.LoadContract;
import com.lanvatia.commlib.common.view.presenter.CollectContentPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RecyclerViewDivider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataCollectTaskActivity extends BaseActivity implements LoadContract.LoadView {

    protected CollectContentPresenter presenter;
    private DataCollectTaskAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_data_collect_task);
        initViews();
    }

    protected void initViews() {
        final HeaderView header = (HeaderView) findViewById(R.id.header_view);
        // A non-empty "title" extra is used as a prefix to "数据录入". Without it, the plain title is
        // shown.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            header.setTitle(getIntent().getStringExtra("title") + "数据录入");
        } else {
            header.setTitle("数据录入");
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        presenter = new CollectContentPresenter(this);
        // formId defaults to -1 when the extra is missing. The presenter keeps it for loading and
        // for the row intents.
        presenter.setCollectId(getIntent().getIntExtra("formId", -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is separated by a 10 dp divider in line_color.
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, ViewUtils.dpToPx(this, 10.0F),
               getResources().getColor(R.color.line_color)));
        adapter = new DataCollectTaskAdapter(this, R.layout.item_data_collect_task, presenter.getContents());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // The entry screen receives the form id, the tapped row's year, this screen's
                // areaCode extra, and the header's current title.
                Intent intent = new Intent(activity, DataCollectTaskEntryActivity.class);
                intent.putExtra("formId", presenter.getCollectId());
                intent.putExtra("year", presenter.getContents().get(position).year);
                intent.putExtra("areaCode", getIntent().getStringExtra("areaCode"));
                intent.putExtra("title", header.getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list every time the screen
        // becomes visible again.
        presenter.loadContents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The event is handled on the main thread, so the presenter's reload can end in an adapter
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshmeassage(CollectEntrySuccess success) {
        presenter.loadContents();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
