/*
 * Shows the full list of service menus in a vertical RecyclerView. ConfigMenuPresenter owns the
 * menu list, which the adapter is given before loading starts. When the presenter reports
 * completion through onMenusLoaded, the adapter is simply redrawn.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.MenuListAdapter;
import com.lanvatia.commlib.common.view.callback.MainContract;
import com.lanvatia.commlib.common.view.presenter.ConfigMenuPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 全部服务列表页
 */
@Route(path = "/comm/menulist")
public class MenuListActivity extends BaseActivity implements MainContract.MainView {

    private ConfigMenuPresenter menuPresenter;
    private MenuListAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_menu_list);
        initViews();
    }

    private void initViews() {
        HeaderView headerView = findViewById(R.id.header);
        headerView.setTitle("全部服务");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        menuPresenter = new ConfigMenuPresenter(this);
        RecyclerView rv = findViewById(R.id.menus_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the list object from getMenus, and onMenusLoaded only calls
        // notifyDataSetChanged, so loaded menus appear only if they land in this same list.
        menuAdapter = new MenuListAdapter(this, R.layout.item_menu_list, menuPresenter.getMenus());
        rv.setAdapter(menuAdapter);
        // Loading starts only after the adapter is attached, so the onMenusLoaded callback always
        // finds menuAdapter set.
        menuPresenter.loadMenus();
    }

    @Override
    public void onMenusLoaded() {
        menuAdapter.notifyDataSetChanged();
    }
}
