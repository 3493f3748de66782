/*
 * Hosts one NewsColumnsSettingFragment under a fixed 订阅设置 header, passing every intent extra on as
 * the fragment's arguments.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.fragment.NewsColumnsSettingFragment;

/**
 * 订阅设置: the columns of a channel to choose from ("channel" and "featureType" go to the fragment).
 */
@Route(path = "/commapp/newssetting")
public class NewsSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        setupHeaderWithTitle(R.id.head_view, "订阅设置");
        NewsColumnsSettingFragment settingFragment = new NewsColumnsSettingFragment();
        // All extras go across, not only channel and featureType; an extra the caller did not set
        // simply stays absent.
        settingFragment.setArguments(getIntent().getExtras());
        // On recreation the fragment manager restores the fragment it held, so adding another
        // would place two copies in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.id_fragment_content, settingFragment);
            transaction.commit();
        }
    }
}
