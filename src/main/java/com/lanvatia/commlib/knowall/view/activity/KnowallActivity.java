/*
 * Builds the main 百事通 screen: a header with back and share actions, a single "最新" tab holding
 * KnowAllMainFragment1, a label grid filled from the crm_friend_classify dictionary, and a
 * floating menu. onCreate runs initHeader before initContent, and both send their clicks to
 * onClick. onClick handles the header buttons and the area picker beside the tab bar. The area
 * picker narrows the main fragment's list by handing it a region code derived from the user's area
 * id. The activity registers with MessageDispatcher in initContent and unregisters in onDestroy,
 * so the two calls pair over the activity's lifetime.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.adapter.ZiDianGridAdapter;
import com.lanvatia.commlib.knowall.view.fragment.KnowAllMainFragment1;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through ARouter at /knownall/main; an optional "title" intent extra replaces the
 * default header title.
 */
@Route(path = "/knownall/main")
public class KnowallActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private HeaderView headerView;
    /**
     * The only page of the pager, kept as a field so the area picker can push a new area code into
     * it after creation.
     */
    private KnowAllMainFragment1 mainFragment;
    private String citycode;
    /**
     * Filled asynchronously by loadClassify; it stays empty if that request fails or returns no
     * list.
     */
    private HomeGridView lableGrid;
    private FloatingActionMenu floatingMenu;
    /**
     * Shows the area scope last chosen and opens the area picker when tapped.
     */
    private TextView rightTabText;
    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_knowall_main);

        initHeader();
        initContent();
    }

    private void initContent() {
        // Reads the saved city code, falling back to UserSession.DEFAULT_CITY_CODE when none is
        // stored.
        loadCityCode();
        displayMetrics = this.getResources().getDisplayMetrics();
        viewPager = findViewById(R.id.pager);
        lableGrid = findViewById(R.id.hgv_lable);
        tabLayout = findViewById(R.id.tablayout);
        rightTabText = findViewById(R.id.tv_tab_right);
        rightTabText.setOnClickListener(this);
        List<String> titles = new ArrayList<>();
        titles.add("最新");
        List<Fragment> fragments = new ArrayList<>();
        mainFragment = KnowAllMainFragment1.newInstance(0, false);
        fragments.add(mainFragment);

        // The limit equals the page count (1 here), so every page stays retained when the user
        // swipes away from it.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        // TabLayout takes its tab labels from the adapter's page titles, so titles and fragments
        // must keep the same length and order.
        tabLayout.setupWithViewPager(viewPager);
        loadClassify();

        // Registers this activity under id 10031; onDestroy holds the matching unregister, and
        // skipping it would leave the dispatcher holding a destroyed activity.
        MessageDispatcher.getInstance().register(this, 10031);
        floatingMenu = findViewById(R.id.menu);
        floatingMenu.setIconAnimated(false);
        // The menu stays open on outside touches, so only its own toggle closes it.
        floatingMenu.setClosedOnTouchOutside(false);
        // The listener fires on both open and close, so either toggle opens label selection for a
        // logged-in user and the login screen otherwise.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLoggedIn()) {
                    KnowAllNavigator.startLableSelect(activity, "1", false, "");
                } else {
                    RouteNavigator.openLogin();
                }
            }
        });

    }


    private void initHeader() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // Covers a missing extra as well as an empty one, falling back to the section name.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("百事通");
        } else {
            headerView.setTitle(title);
        }
        headerView.setRightSecondText("分享");
        headerView.setAllClickListeners(this);
    }

    private void loadClassify() {
        // The grid adapter is built only for error code 0 with a non-null entity and result list;
        // any other response leaves the grid as it was.
        ApiClient.loadCircleByName("crm_friend_classify", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorNo, ZiDian entity, String msg, int Source) {
                if (errorNo == 0
                        && entity != null && entity.result != null) {
                    ZiDianGridAdapter adapter = new ZiDianGridAdapter(activity, entity.result);
                    lableGrid.setAdapter(adapter);
                }
            }
        });
    }

    private void loadCityCode() {
        citycode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.txt_header_left == v.getId()) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            // The shared link is built from the user's area id, so the share target follows the
            // logged-in user's region.
            String path = ActivityUrls.serviceListUrl(UserSession.getAreaId());
            ShareDialog dialog = new ShareDialog(activity, AppKeys.counter, path, "扎根农村服务农民的信息服务平台-百事通", "本地最新的车找人、人找车、包打听、招聘、求职、二手转让…信息都在这里");
            dialog.show();
        } else if (v.getId() == R.id.tv_tab_right) {
            // The theme is set before the builder runs so the sheet is drawn with the NF
            // action-sheet style.
            activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
            ActionSheet.createBuilder
                    (activity, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Indexes 0 to 3 follow the button titles in order: index 0 passes the
                            // full area id; indexes 1, 2 and 3 pass truncateRegionCode with 4, 3
                            // and 2. The tab label is set to the matching title.
                            String data = "";
                            if (index == 0) {//本村
                                data = UserSession.getAreaId();
                                rightTabText.setText("本村(社区)");
                            } else if (index == 1) {//本乡镇
                                data = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 4);
                                rightTabText.setText("本乡镇(街道)");
                            } else if (index == 2) {//本县
                                data = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3);
                                rightTabText.setText("本县(区)");
                            } else if (index == 3) {
                                data = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
                                rightTabText.setText("本市(本州)");
                            }
                            // Runs for every button press; cancelling goes through the empty
                            // onDismiss instead, so both the fragment's area and the label stay
                            // unchanged.
                            mainFragment.setAreaCode(data);
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    }).show();
        }
    }
}
