/*
 * Sets up the basic organization edit screen: a header titled "基层组织" with a right-side "完成" text,
 * and lookups of four MultiTextView rows that get no listeners or data.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;

public class VillageEditBaseOrgActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    String orgId;
    private MultiTextView mtvOrgMain;
    private MultiTextView mtvOrgBranch;
    private MultiTextView mtvOrgMettionOrg;
    private MultiTextView mtvMettingPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baseorg_edit);
        initViews();
    }

    private void initViews() {
        // The header is also configured by setupHeaderWithTitle through the same id, and the right
        // text is then set on it.
        headerView = (HeaderView) findViewById(R.id.head_view);
        setupHeaderWithTitle(R.id.head_view, "基层组织");
        headerView.setRightSecondText("完成");
        mtvOrgMain = (MultiTextView) findViewById(R.id.mtv_org_main);
        mtvOrgBranch = (MultiTextView) findViewById(R.id.mtv_org_branch);
        mtvOrgMettionOrg = (MultiTextView) findViewById(R.id.mtv_org_mettion_org);
        mtvMettingPeople = (MultiTextView) findViewById(R.id.mtv_metting_people);
    }
}
