/*
 * Hosts one ManagerInfoFragment in R.id.frameLayout, copies the "type", "themealias" and
 * "areacode" extras into its arguments and uses the "title" extra as the header title. For the
 * types "life_yizhan" and "life_yizhan_chuanke" the header also gets a right-hand "发布" text, and
 * onClick uses the stored type to decide where a tap on it leads.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.view.fragment.ManagerInfoFragment;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 管理信息列表
 */

public class ManagerInfoActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_list);
        initViews();
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        String areaCode = getIntent().getStringExtra("areacode");
        String type = getIntent().getStringExtra("type");
        // Kept in a field because onClick needs the type after initViews has returned.
        userType =type;
        String themeAlias = getIntent().getStringExtra("themealias");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ManagerInfoFragment fragment = new ManagerInfoFragment();
        Bundle bd = new Bundle();
        bd.putString("type",type);
        bd.putString("themealias",themeAlias);
        bd.putString("areacode",areaCode);
        fragment.setArguments(bd);
        ft.add(R.id.frameLayout,fragment);
        ft.commit();

        // Other types get no right-hand text, and onClick does nothing on the right header for
        // them.
        if ("life_yizhan".equals(type) || "life_yizhan_chuanke".equals(type)) {
            headerView.setRightSecondText("发布");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {// 发布
            // life_yizhan opens the YellowPageNavigator publish screen with an empty argument;
            // life_yizhan_chuanke opens the chuanke join URL through ItemRouter with an empty
            // argument.
            if ("life_yizhan".equals(userType)) {
                YellowPageNavigator.openYiZhanPut(this,"");
            } else if ("life_yizhan_chuanke".equals(userType)) {
                ItemRouter.openYicunUrl(activity, VillageUrls.getChuankeJoinUrl(),"");
            }
        }
    }
}
