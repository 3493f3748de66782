/*
 * Hosts one TaskStaticsFragment in container_fl under the title from the "title" extra, passing
 * the "areaCode" extra on to it as a fragment argument.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.fragment.TaskStaticsFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class TaskCompletionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_completion);
        initHeader();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);
        headerView.setTitle(getIntent().getStringExtra("title"));
        addStaticsFragment();
    }

    private void addStaticsFragment(){
        TaskStaticsFragment staticsFragment = new TaskStaticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("areaCode",getIntent().getStringExtra("areaCode"));
        // Arguments are set before the transaction is committed, so the fragment has areaCode once
        // it is attached; a null extra is passed on as null.
        staticsFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container_fl,staticsFragment).commit();
    }

}
