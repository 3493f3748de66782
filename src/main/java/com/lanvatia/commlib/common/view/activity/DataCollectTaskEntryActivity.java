/*
 * Edits and saves one year's values for a data-collection form. CollectDetailPresenter is seeded
 * from intent extras, loads the form detail, and reports new data through notifyDataChanged. The
 * adapter shows the detail's items. Saving first checks verifyValue, then calls presenter.save.
 * onSubmitResult posts CollectEntrySuccess and closes the screen on success, which makes the list
 * screen reload.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CollectEntrySuccess;
import com.lanvatia.commlib.common.view.adapter.DataCollectTaskEntryAdapter;
import com.lanvatia.commlib.common.view.callback.SwitchContract;
import com.lanvatia.commlib.common.view.presenter.CollectDetailPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class DataCollectTaskEntryActivity extends BaseActivity implements SwitchContract.SwitchView {
    protected CollectDetailPresenter presenter;
    protected DataCollectTaskEntryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_data_collect_task_entry);
        initViews();
    }

    @SuppressLint("SetTextI18n")
    protected void initViews() {
        presenter = new CollectDetailPresenter(this);
        // The areaCode extra is passed to the presenter as its user id.
        presenter.setUserId(getIntent().getStringExtra("areaCode"));
        // A missing year or formId extra falls back to 0.
        presenter.setYear(getIntent().getIntExtra("year", 0));
        presenter.setCollectId(getIntent().getIntExtra("formId", 0));
        ((TextView) findViewById(R.id.title_tv)).setText(presenter.getYear() + "年数据录入");
        HeaderView header = (HeaderView) findViewById(R.id.header_view);
        header.setLeftIcon(R.mipmap.title_back);
        header.setRightSecondText("保存");
        header.setAllClickListeners(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            header.setTitle(getIntent().getStringExtra("title") + "数据录入");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        // The adapter is built on the detail's items before loadDetail runs, and is redrawn when
        // the presenter calls notifyDataChanged.
        adapter = new DataCollectTaskEntryAdapter(this, R.layout.item__collect_entry, presenter.getDetail().items);
        recyclerView.setAdapter(adapter);
        presenter.loadDetail(presenter.getCollectId());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.txt_header_right) {
            // If verifyValue fails, a toast asks the user to fill in everything, and nothing is
            // sent.
            if (!presenter.getDetail().verifyValue()) {
                ToastUtils.show("请填写完所有信息");
                return;
            }
            presenter.save();
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitResult(boolean success) {
        // On failure, the screen stays open with the user's input, and no event is posted.
        if (success) {
            EventBusUtils.post(new CollectEntrySuccess());
            finish();
        }
    }
}
