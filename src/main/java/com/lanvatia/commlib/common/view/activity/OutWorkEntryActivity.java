/*
 * Edits the list of outside-work region rows held in `OutWorkPresenter`'s model; the adapter shows
 * `presenter.getModel().items`. Tapping a row opens a bottom menu to switch, delete or add a
 * region. Switch and add open the city picker, and the result comes back in `onActivityResult`,
 * where `editingPosition` picks the row to change or the insert position. Save runs `verifyValue`
 * and then `submitModel`. The presenter reports back through `notifyAdapterChanged` and
 * `onSaveResult`; a successful save posts `CollectEntrySuccess` and closes the screen.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CollectEntrySuccess;
import com.lanvatia.commlib.common.view.callback.ToggleContract;
import com.lanvatia.commlib.common.view.adapter.OutWorkEntryAdapter;
import com.lanvatia.commlib.common.view.presenter.OutWorkPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.model.OutWorkModel;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.RecyclerViewDivider;

/**
 * 外出务工数据录入
 */
public class OutWorkEntryActivity extends BaseActivity implements ToggleContract.ToggleView {

    /**
     * Request codes that let `onActivityResult` tell a region switch from a region add; both use
     * the same picker.
     */
    public static final int REQUEST_CHANGE_AREA = 1001;
    public static final int REQUEST_ADD_AREA = 1002;
    private OutWorkPresenter presenter;
    private OutWorkEntryAdapter adapter;

    /**
     * Row index used by `onActivityResult`; it stays -1 until a row is tapped or the add button is
     * pressed.
     */
    private int editingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_out_work_entry);
        initViews();
    }

    protected void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // With a "title" extra the header reads that title plus "数据录入"; without one a fixed
        // default is used.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            headerView.setTitle("外出务工数据录入");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title") + "数据录入");
        }
        presenter = new OutWorkPresenter(this);
        // `formId` defaults to -1 when the extra is missing; `areaCode` may be null.
        presenter.setIndex(getIntent().getIntExtra("formId", -1));
        presenter.setRegionCode(getIntent().getStringExtra("areaCode"));
        headerView.setRightSecondText("保存");
        headerView.setAllClickListeners(this);

        // The adapter is given the model's `items` list; `removeItem` and `onActivityResult` edit
        // that list and then notify.
        adapter = new OutWorkEntryAdapter(this, R.layout.item_out_work_entry, presenter.getModel().items);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                showEditMenu(presenter.getModel().items.get(position), position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        findViewById(R.id.add_area_tv).setOnClickListener(this);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, so the presenter can report loaded data through
        // `notifyAdapterChanged`.
        presenter.loadModel();
    }

    private void showEditMenu(OutWorkModel.DetailModel model, int position) {
        editingPosition = position;
        String[] options;
        // With one row the delete option is left out, so this menu cannot remove the last entry.
        if (adapter.getItemCount() == 1) {
            options = new String[]{"切换", "新增"};
        } else {
            options = new String[]{"切换", "删除", "新增"};
        }
        // The click is dispatched on label text rather than index because indices shift. Example:
        // with one row, index 1 is "新增", but with several rows it is "删除".
        final String[] labels = options;
        BottomDialog d = BottomDialog.newInstance("请编辑", options);
        d.show(getSupportFragmentManager(), "dialog");
        d.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                switch (labels[position]) {
                    case "切换":
                        RouteNavigator.openSelectCity(OutWorkEntryActivity.this, "put_beauty", "选择地址", false, 1, 1, "0", REQUEST_CHANGE_AREA);
                        break;
                    case "删除":
                        // Deletion only happens after the confirmation dialog; `model` is the row
                        // tapped.
                        confirmDelete(model);
                        break;
                    case "新增":
                        RouteNavigator.openSelectCity(OutWorkEntryActivity.this, "put_beauty", "选择地址", false, 1, 1, "0", REQUEST_ADD_AREA);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_right) {
            if (presenter.getModel().verifyValue()) {
                presenter.submitModel();
            } else {
                ToastUtils.show("必须填写完毕所有数据内容");
            }
        } else if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.add_area_tv) {
            // Add from the footer targets the last row's index. Example: 3 rows give 2; with no
            // rows this is -1.
            editingPosition = adapter.getItemCount() - 1;
            RouteNavigator.openSelectCity(this, "put_beauty", "选择地址", false, 1, 1, "0", REQUEST_ADD_AREA);
        }
    }

    /**
     * 确认删除该城市
     */
    public void confirmDelete(final OutWorkModel.DetailModel model) {
        MessageDialog messageDialog;
        messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        messageDialog.setMessage("确定删除该城市？");
        // `removeItem` runs only on "确定"; "取消" just closes the dialog.
        messageDialog.setYesButton("确定", () -> removeItem(model));
        messageDialog.setNoButton("取消", messageDialog::dismiss);
        messageDialog.show();
    }

    private void removeItem(OutWorkModel.DetailModel model) {
        presenter.getModel().items.remove(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result is ignored; `resultCode` is not checked, so any returned `data` is
        // applied.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CHANGE_AREA) {
            // The picked "name" is rejected if some row already has it, and the row is then left
            // unchanged.
            if (presenter.containsRegionCode(data.getStringExtra("name"))) {
                ToastUtils.show("已存在改城市");
                return;
            }
            // The picked "name" becomes the row's region code at `editingPosition`.
            presenter.getModel().items.get(editingPosition).waichudiqubianma = data.getStringExtra("name");
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_ADD_AREA) {
            String areaName = data.getStringExtra("name");
            if (presenter.containsRegionCode(areaName)) {
                ToastUtils.show("已存在该城市");
                return;
            }
            // The presenter inserts the new region relative to `editingPosition`, which was set by
            // the menu or the footer button.
            presenter.addDetailItem(editingPosition, areaName);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveResult(boolean result) {
        // A false result leaves the screen open with no message here.
        if (result) {
            ToastUtils.show("保存成功");
            EventBusUtils.post(new CollectEntrySuccess());
            finish();
        }
    }
}
