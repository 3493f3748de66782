/*
 * Hosts a CmsSetingActivity fragment with fixed setting arguments in a container, under a header
 * titled from the "title" extra or a default text.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.fragment.CmsSetingActivity;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class UserGuideCmsActivity extends BaseActivity {

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide_cms);
        initHeader();
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            CmsSetingActivity fragment = new CmsSetingActivity();
            Bundle bundle = new Bundle();
            bundle.putString("areacode", "430900000000");
            bundle.putString("type", "setting");
            bundle.putString("website", "cunlifx");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the fixed default title.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("新手引导");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }
}
