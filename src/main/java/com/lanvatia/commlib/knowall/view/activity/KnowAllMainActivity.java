/*
 * Hosts one KnowAllFragmentNew in a single-tab pager. It builds the fragment from the intent's
 * "selectBean", "lables" and "defaultPic" extras. The header shares a link built from the selected
 * bean's name. A text beside the tab shows the current area scope, and an action sheet lets the
 * user change it, deriving an area code from the session area id and pushing it into the fragment.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.view.fragment.KnowAllFragmentNew;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 百事通tab
 */
public class KnowAllMainActivity extends BaseActivity {

    private ViewPager viewPager;
    private HeaderView headerView;
    private TabLayout tabLayout;
    private TextView tvTabRight;
    /**
     * Kept so the action sheet listener can send it a new area code.
     */
    private KnowAllFragmentNew fragment;
    /**
     * Name of the selected bean, used to build the share URL.
     */
    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_knowall);
        initViews();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("分享");
        headerView.setTitle("百事通");
        headerView.setAllClickListeners(this);
    }


    private void initViews() {
        initHeader();
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tablayout);
        tvTabRight = findViewById(R.id.tv_tab_right);
        tvTabRight.setOnClickListener(this);
        // The intent must carry "selectBean": its name and level are read directly below.
        ZiDian.ResultBean selectBean = getIntent().getParcelableExtra("selectBean");


        List<String> titles = new ArrayList<>();
        titles.add(selectBean.name);
        selectName = selectBean.name;
        List<Fragment> fragments = new ArrayList<>();
        // "defaultPic" falls back to 0 when the extra is absent.
        fragment = KnowAllFragmentNew.newInstance(getIntent().getIntExtra("defaultPic", 0), false);

        ArrayList<ZiDian.ResultBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("lables");
        // The fragment gets the selected bean, the label list and the hideHeader and hidelable
        // flags.
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectBean", selectBean);
        bundle.putBoolean("hideHeader", true);
        bundle.putBoolean("hidelable", true);
        bundle.putParcelableArrayList("lables", parcelableArrayListExtra);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        // Equals the single page count, so the one fragment stays kept.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentPageAdapter fPAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fPAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Sets the starting scope text from the bean's level.
        updateLevelLabel(selectBean.level);

    }

    /**
     * Level 2 to 5 maps to city, county, township or village text, e.g. level 3 gives "本县(区)";
     * below 2 or above 5 keeps the text from the layout.
     */
    private void updateLevelLabel(int level) {

        if (level < 2) {
            return;
        }
        if (level == 5) {
            tvTabRight.setText("本村(社区)");
        } else if (level == 4) {
            tvTabRight.setText("本乡镇(街道)");
        } else if (level == 3) {
            tvTabRight.setText("本县(区)");
        } else if (level == 2) {
            tvTabRight.setText("本市(本州)");
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left header button closes the screen.
        if (R.id.txt_header_left == id) {
            finish();
        }
        //分享
        else if (id == R.id.txt_header_right) {
            String url = ActivityUrls.serviceTypeListUrl(selectName);
            new ShareDialog(activity, AppKeys.counter, url, "扎根农村服务农民的信息服务平台-百事通", "本地最新的车找人、人找车、包打听、招聘、求职、二手转让…信息都在这里").show();
        } else if (id == R.id.tv_tab_right) {
            // The theme is set before the sheet is built from this activity.
            activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
            ActionSheet.createBuilder(activity, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("本村(社区)",
                            "本乡镇(街道)",
                            "本县(区)",
                            "本市(本州)")
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
                    // Button order matches the titles: 0 passes the full area id, and 1,
                    // 2 and 3 cut it to 4, 3 and 2 levels. Any other index leaves areaCode as "",
                    // and that is still passed on.
                    String areaCode = "";
                    if (whichButton == 0) {
                        areaCode = UserSession.getAreaId();
                        tvTabRight.setText("本村(社区)");
                    } else if (whichButton == 1) {
                        areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 4);
                        tvTabRight.setText("本乡镇(街道)");
                    } else if (whichButton == 2) {
                        tvTabRight.setText("本县(区)");
                        areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3);
                    } else if (whichButton == 3) {
                        tvTabRight.setText("本市(本州)");
                        areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
                    }
                    // Runs for every button press, including the "" case.
                    fragment.setAreaCode(areaCode);
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                }
            })
                    .show();
        }
    }
}
