/*
 * Static confirmation screen shown after a volunteer application; it only sets its layout and a
 * header whose back icon finishes the activity.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 志愿者申请提交成功
 */
public class PartyVolunteerSuccessActivity extends BaseActivity {
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_volunteer_success);

        initViews();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("提交报名");
        headerView.setLeftIcon(com.lanvatia.nflib.R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
