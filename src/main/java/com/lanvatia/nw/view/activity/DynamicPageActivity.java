/*
 * Hosts one NormalDynamicFragment under a header titled from the "dynamic_name" extra, and passes
 * all intent extras on as the fragment's arguments.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.fragment.NormalDynamicFragment;

/**
 * 关于动态的首页: the feed of one home item ("dynamic"), titled with its name ("dynamic_name").
 */
@Route(path = "/commapp/dynamicpage")
public class DynamicPageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        setupHeaderWithTitle(R.id.head_view, getIntent().getStringExtra("dynamic_name"));
        NormalDynamicFragment dynamicFragment = new NormalDynamicFragment();
        dynamicFragment.setArguments(getIntent().getExtras());
        // After recreation the fragment manager restores the fragment it held, with its saved
        // arguments, so adding one again would stack a second feed in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.id_fragment_content, dynamicFragment);
            transaction.commit();
        }
    }
}
