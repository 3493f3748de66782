/*
 * Hosts tabbed news columns, with a TabLayout bound to a ViewPager whose pages and titles come
 * from a presenter chosen by the featureType argument. Type "0" uses NewsListTabPresenter, type
 * "1" uses FriendCircleTabPresenter with its own header and share action, and type "3" uses
 * ColumnPresenter loaded with the recommend channel. The presenter fills its fragment and title
 * lists and calls onDataReady, which refreshes the pager adapter and selects the tab whose code
 * matches selectedCode. Bus events drive the rebuilds. A column change resets the area code and
 * rebuilds the tabs, while login, logout and a home address change recreate both the presenter and
 * the adapter. A release-success event refreshes the matching child list.
 */
package com.lanvatia.commlib.news.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.LoginOutEvent;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.news.contract.BaseColumnPresenter;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.presenter.FriendCircleTabPresenter;
import com.lanvatia.commlib.news.presenter.ColumnPresenter;
import com.lanvatia.commlib.news.presenter.NewsListTabPresenter;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.commlib.news.model.event.HomeAddressChangedEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.village.event.BeautyRefreshEvent;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：资讯主界面
 */

public class NewsMainFragment extends BaseFragment {
    View rootView;
    LinearLayout llRight;
    HeaderView header;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentAdapter pagerAdapter;
    private FloatingActionMenu menu;
    private HeaderView titleHeader;
    private String areaCode;
    /**
     * Passed to truncateRegionCode together with the areaCode argument. It defaults to level 1.
     */
    private int areaCodeLevel = 1;
    private Boolean showRelease;
    private boolean limitArea; // 页面地址与用户首页地址绑定
    private boolean isMainTab = false;
    private BaseColumnPresenter presenter;
    /**
     * Names the column set that is loaded and passed to the settings screen.
     */
    private String channel = "homepage";
    private ImageView backIcon;
    private String featureType = "0";
    private String selectedCode = "";//需要显示的栏目id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on the bus only together with the first inflation. The matching unregister is
        // in onDestroy.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_news_main, null);
            hostActivity = getActivity();
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ColumnsChangeEvent messageEvent) {
        // With limitArea set, the stored "areaCode" preference is adopted only when isSameRegion
        // accepts it against the current code. Without limitArea it is always adopted. In both
        // cases the current code is the fallback when nothing is stored.
        if (limitArea) {
            String sharePreferenceArea = AppPrefs.getInstance().getCreativeString("areaCode", areaCode);
            if (CommonUtils.isSameRegion(areaCode, sharePreferenceArea)) {
                areaCode = sharePreferenceArea;
            }
        } else {
            areaCode = AppPrefs.getInstance().getCreativeString("areaCode", areaCode);
        }
        // The presenter's area name is replaced only when the event carries a non-empty one.
        if (!TextUtils.isEmpty(messageEvent.name)) {
            presenter.setAreaKey(messageEvent.name);
        }
        presenter.setAreaCode(areaCode);
        presenter.buildTabs();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragByCode(ReleseSucEvent event) {
        // Refreshes the first NewsListFragment whose code equals the event code and stops there.
        for (Fragment fragment : presenter.getFragments()) {
            if (fragment instanceof NewsListFragment) {
                NewsListFragment fragment1 = (NewsListFragment) fragment;
                if (fragment1.getCode().equals(event.code)) {
                    fragment1.refresh();
                    break;
                }
            }
        }
    }

    private void initViews() {
        llRight = (LinearLayout) rootView.findViewById(R.id.ll_right);
        header = (HeaderView) rootView.findViewById(R.id.header);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Clicks are routed to this fragment's onClick, which opens the news settings.
        llRight.setOnClickListener(this);
        backIcon = (ImageView) rootView.findViewById(R.id.left_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        menu = (FloatingActionMenu) rootView.findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        menu.setVisibility(View.GONE);
        // Every toggle, opening or closing, opens the column settings.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                presenter.openColumnSetting();
            }
        });

        // The presenter is created only on this path, when arguments exist.
        if (getArguments() != null) {
            isMainTab = getArguments().getBoolean("isMainTab");
            featureType = getArguments().getString("featureType", "0");
            showRelease = getArguments().getBoolean("showRelease", false);
            channel = getArguments().getString("channel", "homepage");
            selectedCode = getArguments().getString("selectedCode", "");
            // The level arrives as a string. For example, "2" gives level 2, and an empty or
            // absent value keeps level 1.
            if (!TextUtils.isEmpty(getArguments().getString("areaCodeLevel"))) {
                areaCodeLevel = Integer.parseInt(getArguments().getString("areaCodeLevel"));
            }
            areaCode = CommonUtils.truncateRegionCode(getArguments().getString("areaCode"), areaCodeLevel);
            limitArea = getArguments().getBoolean("limitArea");
            loadPresenter();
            // As a main tab, the fragment shows the status-bar spacer, raises the floating menu by
            // dim50, moves it in by dim30 from the right, and hides the back icon.
            if (isMainTab) {
                rootView.findViewById(R.id.v_status).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menu.getLayoutParams();
                int margin = (int) getResources().getDimension(R.dimen.dim50);
                int rightMargin = (int) getResources().getDimension(R.dimen.dim30);
                layoutParams.bottomMargin = margin;
                layoutParams.rightMargin = rightMargin;
                backIcon.setVisibility(View.GONE);
            }

        }

        // The adapter shares the presenter's fragment and title lists, so notifying it after data
        // arrives is enough to show the new tabs.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), presenter.getFragments(), presenter.getTitles());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // The tab position indexes the titles and the column codes in parallel. The
                // current code is later used to build the share URL.
                AnalyticsEvents.onEventWithName("look_top_label", presenter.getTitles().get(pos));
                presenter.setCurrentCode(presenter.getColumnCodes().get(pos));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 设置需要显示的列表
     */
    private void selectTab() {
        // Selects the tab whose code equals selectedCode. No match leaves the selection unchanged,
        // and because the loop does not stop, the last matching tab wins.
        List<String> list = presenter.getColumnCodes();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(selectedCode)) {
                    if (tabLayout.getTabAt(i) != null) {
                        tabLayout.getTabAt(i).select();
                    }
                }
            }
        }
    }

    /**
     * The listener reads the pagerAdapter field when the callback runs, so it notifies whichever
     * adapter is current when the data arrives.
     */
    private void loadPresenter() {
        createPresenter(featureType);
        presenter.setAreaCode(areaCode);
        //数据加载完成回调
        presenter.setDataListener(new BaseColumnPresenter.OnDataReadyListener() {
            @Override
            public void onDataReady() {
                pagerAdapter.notifyDataSetChanged();
                selectTab();
            }
        });
    }

    private void createPresenter(String type) {
        switch (type) {
            case "0":
                presenter = new NewsListTabPresenter(getActivity(), channel);
                presenter.loadColumnsFromServer(channel);
                presenter.setAdapter((ResultCallback) getActivity());
                // The release menu is shown only when a user id is present and showRelease is
                // true.
                if (!CommonUtils.isEmptyValue(UserSession.getUserId()) && showRelease) {
                    menu.setVisibility(View.VISIBLE);
                } else {
                    menu.setVisibility(View.GONE);
                }
                break;
            case "1":
                presenter = new FriendCircleTabPresenter(getActivity(), channel);
                // Lets the presenter ask for a tab to be selected by position.
                presenter.setPositionListener(new BaseColumnPresenter.OnPositionListener() {
                    @Override
                    public void onPositionSelected(int pos) {
                        tabLayout.getTabAt(pos).select();
                    }
                });
                presenter.loadColumnsFromServer(channel);
                // The friend-circle mode hides the back icon and shows its own titled header,
                // which has the share action.
                backIcon.setVisibility(View.GONE);
                initHeader(rootView);
                if (!CommonUtils.isEmptyValue(UserSession.getUserId()) && showRelease) {
                    menu.setVisibility(View.VISIBLE);
                } else {
                    menu.setVisibility(View.GONE);
                }
                break;
            case "3":
                presenter = new ColumnPresenter(getActivity(), channel);
                // Loads the recommend channel instead of the channel argument and always keeps the
                // release menu hidden.
                presenter.loadColumnsFromServer(CommonConstants.getRecommendChannel());
                menu.setVisibility(View.GONE);
                presenter.setAdapter((ResultCallback) getActivity());
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_right) {
            // Opens the settings with the current channel and featureType, so they apply to the
            // same column set.
            RouteNavigator.openNewsSetting(channel, featureType);

        } else if (i == R.id.txt_header_right) {
            // The share title and description are built from the presenter's area key, and the
            // link comes from getShareUrl.
            ShareDialog shareDialog = new ShareDialog(hostActivity, AppKeys.counter, getShareUrl(), "最美" + presenter.getAreaKey(), presenter.getAreaKey() + "的美景、美食,"
                    + presenter.getAreaKey() + "的人和事……");
            shareDialog.show();

        } else if (i == R.id.txt_header_left) {
            getActivity().finish();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBeauty(BeautyRefreshEvent itemEvent) {
        // Rebuilds the tabs with the existing presenter and adapter.
        presenter.buildTabs();

    }


    private void initHeader(View rootView) {
        titleHeader = (HeaderView) rootView.findViewById(R.id.header);
        titleHeader.setTitle("最美家乡");
        //左上角图标
        titleHeader.setLeftIcon(R.mipmap.title_back);
        titleHeader.setAllClickListeners(this);
        titleHeader.setRightSecondText(getString(R.string.share));
        titleHeader.setVisibility(View.VISIBLE);
    }

    /**
     * 用户的点击分享按钮时调用此方法，返回对应分享的url
     */
    public String getShareUrl() {
        // Combines the presenter's area code, area key and current column code with the user id.
        return ActivityUrls.friendsListUrl(presenter.getAreaCode(), presenter.getAreaKey(), presenter.getCurrentCode(), UserSession.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOut(LoginOutEvent e) {
        // Replaces the presenter and the pager adapter so the tabs reflect the logged-out state.
        loadPresenter();
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), presenter.getFragments(), presenter.getTitles());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccessEvent e) {
        // Same rebuild as on logout, for the newly logged-in user.
        loadPresenter();
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), presenter.getFragments(), presenter.getTitles());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeAddressChanged(HomeAddressChangedEvent e) {
        if (e != null) {
            // Takes the untruncated user area id and clears the stored columns before the
            // presenter and adapter are rebuilt.
            areaCode = UserSession.getAreaId();
            NewsColumnsDao.deleteAll();
            loadPresenter();
            pagerAdapter = new FragmentAdapter(getChildFragmentManager(), presenter.getFragments(), presenter.getTitles());
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
