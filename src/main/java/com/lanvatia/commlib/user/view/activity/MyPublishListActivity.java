/*
 * Loads the publish menu configured for the user's area and lists it, or shows an empty-state
 * message. onCreate binds the views and then calls loadConfig. loadConfig shows the loading dialog
 * and requests a ConfigMenu keyed by the area id and a fixed second key. A non-empty result is
 * reordered and shown through a MenuAdapter. Otherwise the empty layout is shown, and after a
 * request error, tapping its text calls loadConfig again.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.adapter.MenuAdapter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.List;

/**
 * The route path lets this screen be opened by path through the router instead of by class.
 */
@Route(path = "/comm/mypublish")
public class MyPublishListActivity extends BaseActivity {
    private HeaderView headerView;
    private TextView emptyText;
    private View emptyLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_published_list);
        initViews();
        // initViews must run first, because the loadConfig callback writes to emptyLayout,
        // emptyText and listView.
        loadConfig();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);
        headerView = (HeaderView) findViewById(R.id.headerview);
        String title = getIntent().getStringExtra("title");
        // When the caller passes no "title" extra, or an empty one, a fixed default title is
        // shown.
        if (CommonUtils.isEmpty(title)){
            headerView.setTitle("我的发布");
        }else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadConfig() {
        ensureLoadingDialog();
        MiscApi.loadByTwoKeys(UserSession.getAreaId(), "5", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errode, ConfigMenu myPublishedConfig, String errmsg, int cata) {
                // An error code of 0 means success; any other code takes the failure branch at the
                // bottom.
                if (errode == 0) {
                    // A null config, a null list and an empty list are all treated as "nothing
                    // configured", so no empty adapter is ever installed.
                    if (myPublishedConfig != null && myPublishedConfig.list != null && myPublishedConfig.list.size() != 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // The flat list is reordered by parent code before it reaches the adapter,
                        // which is built with mode value 1.
                        List<ConfigMenu> menus = ConfigMenu.rankByParentCode(myPublishedConfig.list);
                        MenuAdapter adapter1 = new MenuAdapter(activity, menus, 1);
                        listView.setAdapter(adapter1);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("没有配置发布字典");
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("加载失败，重新加载");
                    // The listener is replaced on each failure rather than added, so repeated
                    // failures still give one retry per tap.
                    emptyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadConfig();
                        }
                    });
                }
            }
        });
    }
}
