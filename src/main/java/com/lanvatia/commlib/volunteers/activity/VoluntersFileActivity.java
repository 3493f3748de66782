/*
 * Shows the volunteer file screen: it sets the layout, then sets up a header with a back icon and
 * a title, with the activity itself registered for the header's clicks.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.os.Bundle;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

public class VoluntersFileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because setupHeader looks up the header view
        // inside it.
        setContentView(R.layout.act_volunteers_file);
        initViews();
    }

    private void initViews() {
        setupHeader();
    }

    private void setupHeader() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("志愿者档案");
        headerView.setAllClickListeners(this);
    }

}
