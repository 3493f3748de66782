/*
 * Attendance home for one group, whose id and name come from the launching intent, with three
 * tabs: clock in, apply and statistics. onCreate builds the tab bar, requests the group list to
 * get the server time, asks for location permission and checks GPS. When the reply lists at least
 * one group, the device clock is compared with the server time. If they differ by more than the
 * threshold, every fragment slot holds an ErrorTimeFragment instead of its normal page. Fragments
 * are swapped into one container by tab index, and a connectivity receiver, registered from
 * onStart to onStop, toggles a no-network banner.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.app.NetBroadcastReceiver;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.view.fragment.ClockAppalyFragment;
import com.lanvatia.commlib.signclock.view.fragment.ClockInFragment;
import com.lanvatia.commlib.signclock.view.fragment.ClockStatisticFragment;
import com.lanvatia.commlib.signclock.view.fragment.ErrorTimeFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TabBarView;

@RuntimePermissions
public class ClockMainActivity extends BaseActivity implements NetBroadcastReceiver.NetworkChangeListener {
    private HeaderView headerView;

    private LinearLayout tabContainer;
    private TabBarView tabBar;
    /**
     * Icons line up by index with TAB_TITLES.
     */
    int[] tabIcons = {R.drawable.tab_btn_signclock, R.drawable.tab_btn_apply, R.drawable.tab_btn_clockstatistic};
    private static String[] TAB_TITLES = {"打卡", "申请", "统计"};
    /**
     * currentTab is the selected index; lastTab is the one last shown, and it is -1 before the
     * first showFragment.
     */
    private int currentTab = 0;
    private int lastTab = -1;
    /**
     * Filled by initFragments with five slots. Only indices 0 to 2 have pages, so slots 3 and 4
     * stay null unless the time check failed.
     */
    public Fragment[] fragments;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    NetBroadcastReceiver netReceiver;
    TextView noNetText;
    /**
     * In milliseconds, since it is compared with System.currentTimeMillis: 15,000,000 ms is 250
     * minutes.
     */
    private static int TIME_ERROR_THRESHOLD = 15000000;

    private String groupId;

    private String groupName;
    boolean isTimeError = false;
    String serverTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_clockmain);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, the window is kept out of full-screen mode.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        // initViews must run first: initTabBar places the tabs in tabContainer, and switchTab
        // writes to headerView.
        initViews();
        initTabBar();
        loadClockGroup();
        ClockMainLocationPermission.requestPermission(this);
        checkGps();

    }


    boolean isGpsEnabled = false;

    /**
     * Only the GPS provider is checked; when it is off, the base activity's GPS dialog is shown.
     */
    private void checkGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled) {
            showGpsDialog();
        }
    }



    /**
     * Called when the location permission was denied with never ask again; the user is only told
     * to enable it in settings.
     */
    @OnNeverAskAgain(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionDenied() {
        ToastUtils.show("你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");
    }

    /**
     * Nothing extra runs once the permission is granted.
     */
    @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionGranted() {
    }

    private void loadClockGroup() {
        showLoadingDialog();
        SignClockApi.getGroupList(UserSession.getUserId(), new CachedGenericCallback<ClockGroup>() {
            @Override
            public void onResult(int resultType, ClockGroup clockGroups, String msg, int nextPage) {
                // The loading dialog closes whatever the result; a failure shows the server
                // message and closes the screen.
                dismissLoadingDialog();
                if (resultType == 0) {
                    if (clockGroups != null) {
                        // A successful reply with no groups never calls initFragments, the only
                        // place that makes tabContainer visible.
                        if (clockGroups.list != null && clockGroups.list.size() > 0) {
                            serverTime = clockGroups.systime;
                            // systime is parsed as a decimal long and treated as epoch
                            // milliseconds; a non-numeric value throws here. For example, a device
                            // clock 300 minutes off exceeds the 250-minute threshold and sets
                            // isTimeError.
                            if (Math.abs(System.currentTimeMillis() - Long.valueOf(serverTime)) > TIME_ERROR_THRESHOLD) {
                                isTimeError = true;
                            } else {
                                isTimeError = false;
                            }
                            initFragments();
                        }

                    }
                } else {
                    ToastUtils2.show(msg);
                    finish();
                }
            }
        });
    }

    private void initViews() {
        tabContainer = (LinearLayout) findViewById(R.id.tabbar_container);
        headerView = (HeaderView) findViewById(R.id.head_view);
        noNetText = (TextView) findViewById(R.id.tv_nonet);
        setupHeaderWithTitle(R.id.head_view, "打卡");
    }

    private void initTabBar() {
        tabBar = new TabBarView(this);
        tabBar.setup(TAB_TITLES, tabIcons, tabContainer);
        tabBar.setOnTabClickListener(new TabBarView.OnTabClickListener() {
            @Override
            public void onTabSelected(int index) {
                // Users who are not logged in are sent to login, and the tab does not change.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                switchTab(index);

                if (index == 3) {
                    tabBar.setDropVisible(index, false);
                }

            }
        });
    }

    private void switchTab(int index) {
        // The header title follows the tapped tab even when that tab is already selected; the
        // fragment is replaced only when the index changes.
        if (index == 0) {
            headerView.setTitle("打卡");
        } else if (index == 1) {
            headerView.setTitle("申请");
        } else if (index == 2) {
            headerView.setTitle("统计");
        }
        if (index != currentTab) {
            currentTab = index;
            tabBar.setSelectedTab(currentTab);
            showFragment();
        }
    }

    private void showFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Fragments are tagged by tab index. A slot is created here only when nothing has that
        // tag, a tab has already been shown and the slot is null; otherwise the prepared instance
        // is used. On the first call, from initFragments, currentTab is 0 and lastTab is -1, so
        // the prepared fragments[0] is shown and lastTab becomes 0.
        Fragment existFragment = fragmentManager.findFragmentByTag(Integer.toString(currentTab));
        if (existFragment == null) {
            if (lastTab >= 0 && fragments[currentTab] == null) {
                fragments[currentTab] = createFragment(currentTab);
            }
        } else if (lastTab == -1) {
            lastTab = 0;
        }
        fragmentTransaction.replace(R.id.fl_container, fragments[currentTab], Integer.toString(currentTab));
        // Each switch is pushed onto the back stack under its index. commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        fragmentTransaction.addToBackStack(Integer.toString(currentTab));
        fragmentTransaction.commitAllowingStateLoss();
        lastTab = currentTab;
    }

    private Fragment createFragment(int index) {
        // The time check wins over the index, so with isTimeError every slot gets an
        // ErrorTimeFragment carrying the server time string.
        if (isTimeError) {
            Bundle args = new Bundle();
            args.putString("systime", serverTime);
            Fragment frg = new ErrorTimeFragment();
            frg.setArguments(args);
            return frg;
        }
        switch (index) {
            case 0:
                return ClockInFragment.newInstance(groupId, groupName, UserSession.getUserId());

            case 1:
                return ClockAppalyFragment.newInstance(groupId, groupName, UserSession.getUserId());
            case 2:
                return ClockStatisticFragment.newInstance(groupId, groupName, UserSession.getUserId(), UserSession.getNickname(), UserSession.getHeadImg());
            // Indices without a page return null.
            default:
                return null;
        }
    }

    private void initFragments() {
        // After the slots are filled, the first tab is shown and the tab bar is revealed.
        fragments = new Fragment[5];
        for (int i = 0; i < 5; i++) {
            fragments[i] = createFragment(i);
        }
        showFragment();
        tabContainer.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is made once and reused. It is registered on each onStart and unregistered
        // in onStop, so the two calls stay paired.
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
            netReceiver.setNetworkListener(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onBackPressed() {
        // The base handling runs first, so any back-stack pop happens before the tab logic. A tab
        // other than the first then returns to the clock tab, and the clock tab closes the screen.
        super.onBackPressed();
        if (currentTab != 0) {
            switchTab(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(netReceiver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param state 网络状态，0 表示未连接
     */
    @Override
    public void onNetworkChanged(final int state) {
        // Posting to headerView runs the banner update on the UI thread, whatever thread reports
        // the change. State 0 shows the banner; any other value hides it.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    noNetText.setVisibility(View.VISIBLE);
                } else {
                    noNetText.setVisibility(View.GONE);
                }
            }
        });
    }
}
