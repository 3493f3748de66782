/*
 * Hosts a CommentInfoManagerFragment in R.id.frameLayout and passes it the "id" and "themealias"
 * intent extras as arguments. The header title comes from the "title" extra, and the header's left
 * icon closes the screen.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.fragment.CommentInfoManagerFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class CommentManagerListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_list);
        initFragment();
    }

    private void initFragment() {
        String title = getIntent().getStringExtra("title");

        HeaderView head = findViewById(R.id.headerView);
        head.setTitle(title);
        head.setLeftIcon(R.mipmap.title_back);
        head.setAllClickListeners(this);

        String id = getIntent().getStringExtra("id");
        String alias = getIntent().getStringExtra("themealias");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment gets its ids only through this bundle, so setArguments has to be called
        // before the transaction commits.
        CommentInfoManagerFragment managerFragment = new CommentInfoManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("themealias", alias);
        managerFragment.setArguments(bundle);
        transaction.add(R.id.frameLayout, managerFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
