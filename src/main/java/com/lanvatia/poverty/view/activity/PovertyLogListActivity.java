/*
 * Inflates the poverty-log list layout and looks up its leader photo, name and department views,
 * its RecyclerView and its refresh layout. The code here loads and binds no data, and its click
 * handler does nothing.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.poverty.R;

/**
 * 功能：扶贫日志列表
 */
public class PovertyLogListActivity extends BaseActivity implements View.OnClickListener {
    Activity currentActivity;
    private ImageView leaderPhoto;
    private TextView leaderName, leaderDepartment;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pologlist);
        currentActivity = this;
        // The views are looked up only after setContentView, because before that call findViewById
        // has no layout to search.
        initViews();
    }

    private void initViews() {
        leaderPhoto = (ImageView) findViewById(R.id.iv_leader_photo);
        leaderName = (TextView) findViewById(R.id.tv_leader_name);
        leaderDepartment = (TextView) findViewById(R.id.tv_leader_department);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
    }

    @Override
    public void onClick(View v) {

    }
}
