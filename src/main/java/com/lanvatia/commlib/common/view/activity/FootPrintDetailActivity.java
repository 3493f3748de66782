/*
 * Lists the points of a footprint, passed in the "data" extra as a serializable list. Tapping a
 * point opens a confirm dialog, and confirming opens map navigation to that point's address and
 * coordinates.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.common.view.adapter.FootPrintDetailAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.AppUtils;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.List;

/**
 * 功能描述：足迹详情点位列表
 */
public class FootPrintDetailActivity extends BaseActivity {
    private FootPrintDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_detail);
        initViews();
    }

    private void initViews() {

        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setTitle("");
        headerView.setAllClickListeners(this);
        headerView.setLeftIcon(R.mipmap.title_back);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With no "data" extra, no adapter is set and the list stays empty.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("data")) {
            final List<NFLatLngModel> data = (List<NFLatLngModel>) getIntent().getExtras().getSerializable("data");
            adapter = new FootPrintDetailAdapter(this, R.layout.item_foot_print_detail, data);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                    // Positions index the intent's list directly, with no header offset.
                    NFLatLngModel latLngModel = data.get(position);
                    showLocationDialog(latLngModel);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    protected void showLocationDialog(final NFLatLngModel model) {

        DialogHelper.buildDialog(this, "", "", "", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Latitude and longitude are turned into strings by concatenating them with an
                // empty string.
                AppUtils.openMapNavigation(activity, model.getAddress(), "" + model.getLatitude(), "" + model.getLongitude());
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
