/*
 * Builds a community home screen: a collapsible header with address, avatar and unread badge,
 * statistics, a partner banner, a menu grid, announcements, and a two-tab pager of friend lists.
 * Pull-to-refresh drives loading: startLoading creates the presenter and starts a refresh, the
 * refresh listener asks the presenter for each section, and the presenter answers through the show
 * methods of IndexContract.IndexView. The shared state is areaCode, taken from UserSession in
 * refreshAddress, and pageSize, the area level picked in the region action sheet and passed to
 * both tabs. The fragment is on the event bus from onCreate to onDestroy and reacts to
 * message-dot, pager-refresh and scroll-to-top events.
 */
package com.lanvatia.commlib.common.view.fragment;

import io.reactivex.functions.Consumer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.IndexBeatyPhoto;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshRecommendFragmentEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.common.view.callback.IndexContract;
import com.lanvatia.commlib.common.view.presenter.IndexPresenterImpl;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.village.view.adapter.CommunityNoticeAdapter;
import com.lanvatia.commlib.village.view.adapter.PhotoAdapter;
import com.lanvatia.commlib.widget.AppBarScrollFlingBugBehavior;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.msgtipsdropview.WaterDrop;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityAndVillageFragment extends BaseFragment implements IndexContract.IndexView {

  /**
   * Inflated once and kept across onCreateView calls, so every field set in initViews stays bound
   * to this same hierarchy when the fragment's view is recreated.
   */
  View contentView;
  AppBarLayout appBar;
  CollapsingToolbarLayout collapsingToolbar;
  private RelativeLayout noticeLayout;
  private NoScrollListView announcementList;
  private RelativeLayout announcementLayout;
  private RelativeLayout partnerLayout;
  private FrameLayout closeLayout;
  private ImageView closeIcon;
  private TextView detailsText;
  private TextView partnerInfoText;
  private HomeGridView guideGrid;
  HomeGridView newIncomeGrid;
  HomeGridView activeGrid;
  private Button putButton;
  private FloatingActionMenu putMenu;

  NFRefreshLayout refreshLayout;
  RoundedImageView photoView;
  WaterDrop messageDot;

  private String address;
  /**
   * Set only by refreshAddress; onResume compares it with UserSession.getAreaId() to notice that
   * the area was changed on another screen.
   */
  private String areaCode;
  String cityCode;
  private TextView addressText;
  private TextView shareText;
  private LinearLayout myCollageLayout;

  private ViewPager viewPager;
  private FragmentPageAdapter pageAdapter;
  private TabLayout tabLayout;
  private TextView lastPopularityText;
  private TextView rankText;
  private RelativeLayout popularityLayout;
  private TextView lastNewHumanText;
  private TextView tabRightText;
  private RelativeLayout humanCountLayout;


  /**
   * Created in startLoading, which onCreateView runs before onResume or any refresh callback can
   * use it.
   */
  IndexContract.IndexPresenter presenter;

  /**
   * Area level handed to CommonUtils.getAreaCodeAtLevel and to both tabs; 5 matches the first
   * action-sheet option and is lowered to 4, 3 or 2 for the wider options.
   */
  private int pageSize = 5;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the subscribers below also fire while the
    // view is being rebuilt.
    EventBusUtils.register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflation and wiring happen only on the first call; later calls reuse the cached view and
    // skip the reload.
    if (contentView == null) {
      contentView = inflater.inflate(R.layout.community_tab_layout, null);
      hostActivity = getActivity();
      initViews();
      bindListeners();
      cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
      // Must follow initViews, because it writes into addressText.
      refreshAddress();
      setupViewPager();
      // Runs last, because the refresh it starts needs refreshLayout, its listener from initViews,
      // and pageAdapter from setupViewPager.
      startLoading();
    }
    // A cached view can still be attached to its old container; removing it first avoids the
    // IllegalStateException Android throws when a view that already has a parent is added again.
    ViewGroup parent = (ViewGroup) contentView.getParent();
    if (parent != null) {
      parent.removeView(contentView);
    }

    return contentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // If the user's area changed since the last refresh, the address is re-read and the whole
    // screen reloads for the new area.
    if (!areaCode.equals(UserSession.getAreaId())) {
      refreshAddress();
      startLoading();
    }
    // A value of 0 asks for one reload of announcements; the flag is reset to -1 before the load,
    // so later resumes do not repeat it.
    if (AppPrefs.getInstance().getCreativeInt("isputcommunitynotice", -1) == 0) {
      AppPrefs.getInstance().setCreativeInt("isputcommunitynotice", -1);
      presenter.loadCommunityFriends(areaCode);
    }
    // Rebuilds the pager only when there is no adapter or it holds no pages.
    if (pageAdapter == null || pageAdapter.getCount() == 0) {
      setupViewPager();
    }
    // Runs on every resume, so the avatar and badge reflect changes made on other screens.
    refreshHeader();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * Copies address and area id from UserSession; an empty address shows a prompt asking the user
   * to choose one.
   */
  private void refreshAddress() {
    address = UserSession.getAddress();
    areaCode = UserSession.getAreaId();
    addressText.setVisibility(View.VISIBLE);
    if (!CommonUtils.isEmptyValue(address)) {
      addressText.setText(address);
    } else {
      addressText.setText("请选择地址");
    }
  }

  /**
   * Each call creates two new RecommendFriendListsFragment instances and a new adapter, replacing
   * the previous ones. Page 0 gets type "dongtai" and page 1 "guanzhu"; the refresh listener and
   * the region action sheet cast getItem(0) and getItem(1) to this class, so the order and types
   * must stay as built here.
   */
  private void setupViewPager() {
    final List<String> titles = new ArrayList<>();
    titles.add("邻里圈");
    titles.add("关注");
    List<Fragment> fragments = new ArrayList<>();
    Bundle dongTaibundle = new Bundle();
    dongTaibundle.putString("type", "dongtai");

    Bundle guanZhubundle = new Bundle();
    guanZhubundle.putString("type", "guanzhu");
    RecommendFriendListsFragment recommendFriendListsFragment = new RecommendFriendListsFragment();
    recommendFriendListsFragment.setArguments(dongTaibundle);
    RecommendFriendListsFragment recommendFriendListsFragment2 = new RecommendFriendListsFragment();
    recommendFriendListsFragment2.setArguments(guanZhubundle);
    fragments.add(recommendFriendListsFragment);
    fragments.add(recommendFriendListsFragment2);

    pageAdapter = new FragmentPageAdapter(getFragmentManager(), fragments, titles);
    viewPager.setAdapter(pageAdapter);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The tab position indexes the same titles list the adapter was given, so the event
        // carries the visible tab title.
        AnalyticsEvents.onEventWithName("community_focus", titles.get(tab.getPosition()));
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
   * Delivered on the main thread because it updates views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshmeassage(MessageDotEvent messageDotEvent) {
    refreshHeader();
  }

  @Subscribe
  public void refreshFragment(RefreshRecommendFragmentEvent e) {
    setupViewPager();
  }

  /**
   * Loads the avatar from the session when a URL is present, otherwise sets the default face, then
   * subscribes to the unread count so each emitted value updates the badge.
   */
  private void refreshHeader() {
    //头像
    if (!CommonUtils.isEmptyValue(UserSession.getHeadImg()) && photoView != null) {
      ImageLoader2.loadAvatar(hostActivity, UserSession.getHeadImg(), photoView);
    } else {
      photoView.setImageResource(R.mipmap.default_face_man);
    }
    UnreadBadgeManager.observeUnreadCount().subscribe(new Consumer<Integer>() {
      @Override
      public void accept(Integer integer) throws Exception {
        showMessageCount(integer);
      }
    });
  }

  /**
   * A positive total is shown as text on the badge; zero or a negative total hides it. For example
   * 3 makes the badge visible showing "3", and 0 makes it GONE.
   */
  private void showMessageCount(Integer total) throws Exception {
    if (messageDot != null) {
      if (total > 0) {
        String t = String.valueOf(total);
        messageDot.setVisibility(View.VISIBLE);
        messageDot.setText(t);
      } else {
        messageDot.setVisibility(View.GONE);
      }
    }
  }

  /**
   * These views use the fragment's own onClick, which dispatches on the view id; the grid and
   * avatar get their own listeners.
   */
  private void bindListeners() {

    myCollageLayout.setOnClickListener(this);
    popularityLayout.setOnClickListener(this);
    putButton.setOnClickListener(this);
    humanCountLayout.setOnClickListener(this);
    announcementLayout.setOnClickListener(this);
    tabRightText.setOnClickListener(this);
    shareText.setOnClickListener(this);
    newIncomeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is ignored: any photo opens the fellow list for the current
        // areaCode.
        RouteNavigator.openFellowList(areaCode);
      }
    });

    photoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Avatar taps are not handled here; a message code goes out through MessageDispatcher for
        // another component to act on.
        MessageDispatcher.getInstance().send(10043);
      }
    });
  }


  /**
   * Must run before bindListeners and refreshAddress, which dereference the views looked up here.
   */
  private void initViews() {

    closeLayout = (FrameLayout) contentView.findViewById(R.id.fl_colse);
    partnerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_partner);
    partnerInfoText = (TextView) contentView.findViewById(R.id.tv_partner_info);
    detailsText = (TextView) contentView.findViewById(R.id.tv_to_details);
    closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);

    rankText = (TextView) contentView.findViewById(R.id.left_human);
    putMenu = (FloatingActionMenu) contentView.findViewById(R.id.menu_put);
    newIncomeGrid = (HomeGridView) contentView.findViewById(R.id.grid_newIncome);
    tabLayout = (TabLayout) contentView.findViewById(R.id.tablayout);
    putButton = (Button) contentView.findViewById(R.id.btn_put);
    noticeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_putnotice);
    refreshLayout = (NFRefreshLayout) contentView.findViewById(R.id.refresh_layout);
    // Only pull-down refresh is used; load-more is turned off.
    refreshLayout.setEnableLoadmore(false);
    tabRightText = (TextView) contentView.findViewById(R.id.tv_tab_right);
    photoView = (RoundedImageView) contentView.findViewById(R.id.riv_photo);
    messageDot = (WaterDrop) contentView.findViewById(R.id.massage_dot);
    shareText = (TextView) contentView.findViewById(R.id.txt_header_right);
    shareText.setText("分享");
    addressText = (TextView) contentView.findViewById(R.id.txt_index_address);
    announcementLayout = (RelativeLayout) contentView.findViewById(R.id.rl_announcement);
    myCollageLayout = (LinearLayout) contentView.findViewById(R.id.ll_mycollage);
    popularityLayout = (RelativeLayout) contentView.findViewById(R.id.rl_popularity);
    activeGrid = (HomeGridView) contentView.findViewById(R.id.grid_active);
    // INVISIBLE keeps the grid's layout space while hiding it, unlike GONE.
    activeGrid.setVisibility(View.INVISIBLE);
    humanCountLayout = (RelativeLayout) contentView.findViewById(R.id.rl_humancount);
    announcementList = (NoScrollListView) contentView.findViewById(R.id.lv_announcement);
    viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
    collapsingToolbar = (CollapsingToolbarLayout) contentView.findViewById(R.id.collapsing_toolbar);
    guideGrid = (HomeGridView) contentView.findViewById(R.id.gv_guide);
    lastPopularityText = (TextView) contentView.findViewById(R.id.tv_lastpopularity);

    lastNewHumanText = (TextView) contentView.findViewById(R.id.tv_lastnewhuman);


    appBar = (AppBarLayout) contentView.findViewById(R.id.app_bar);

    // Swaps in AppBarScrollFlingBugBehavior and a drag callback that always returns true, so the
    // app bar can be dragged directly. Any exception here, such as a ClassCastException when the
    // bar's layout params are not CoordinatorLayout params, is printed and the default behavior
    // remains.
    try {
      CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
      AppBarLayout.Behavior behavior = new AppBarScrollFlingBugBehavior();
      params.setBehavior(behavior);
      //始终允许拖动 AppBarLayout
      ((AppBarLayout.Behavior) params.getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
          return true;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means the bar is fully expanded and a negative offset means it is partly
        // collapsed; refresh is allowed only when expanded, so a pull gesture first expands the
        // header. For example i = -40 disables refresh and i = 0 enables it.
        if (i >= 0) {
          refreshLayout.setEnableRefresh(true);
        } else {
          refreshLayout.setEnableRefresh(false);
        }
      }
    });

    putMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The main button of the floating menu opens the put-beauty screen with an empty argument.
        RouteNavigator.openPutBeauty(getActivity(), "");
      }
    });

    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // A refresh starts four independent presenter loads for the current areaCode; only
        // showFriendList calls finishRefreshing, so the spinner stops when the friend list
        // arrives.
        presenter.loadStatistic(areaCode);
        presenter.loadPartners(areaCode);
        presenter.loadMenu(areaCode);
        presenter.loadCommunityFriends(areaCode);
        // The region is rebuilt from the session area at the current pageSize, so a level picked
        // in the action sheet stays in effect across refreshes.
        String region = CommonUtils.getAreaCodeAtLevel(UserSession.getAreaId(), pageSize);
        pageAdapter.getCount();
        RecommendFriendListsFragment fragmentUp = (RecommendFriendListsFragment) pageAdapter.getItem(0);
        RecommendFriendListsFragment fragmentDown = (RecommendFriendListsFragment) pageAdapter.getItem(1);
        if (fragmentUp != null && fragmentDown != null) {
          fragmentUp.updateRegion(region, pageSize);
          fragmentDown.updateRegion(region, pageSize);
        }
        // Uses the session area id directly rather than the cached areaCode.
        presenter.loadVillageName(UserSession.getAreaId());

      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

      }

    });

  }


  @Override
  public void onClick(View v) {
    // Dispatches on the id of the clicked view.
    int id = v.getId();
    if (id == R.id.ll_right) {

      NewsNavigator.openColumnSettings(hostActivity);

    } else if (id == R.id.ll_mycollage) {
      MobclickAgent.onEvent(hostActivity, "index_area");
      // Opens area selection; the chosen area is picked up in onResume through the areaCode check.
      RouteNavigator.openSelectCity(getActivity(), "SelectArea", "选择地区");

    } else if (id == R.id.rl_announcement) {
      VillageNavigator.openFriendDataCmsView(hostActivity, areaCode, "shequshouye");
      AnalyticsEvents.onEvent("community_announcement_all");
    } else if (id == R.id.rl_popularity) {
      RouteNavigator.openWeb(VillageUrls.getVillageRankUrl(UserSession.getAreaId()), "");
      AnalyticsEvents.onEvent("community_active_value");
    } else if (id == R.id.rl_humancount) {
      RouteNavigator.openFellowList(areaCode);
      AnalyticsEvents.onEvent("community_person");
    } else if (id == R.id.btn_put) {
      VillageNavigator.openPutCommunityNotice(hostActivity, "");
    } else if (id == R.id.tv_tab_right) {
      //选择地区
      hostActivity.setTheme(R.style.ActionSheetStyleiOS7_NF);
      // Offers four region scopes. The index maps to a level: 0 uses the full area id with
      // pageSize 5, 1 uses level 4, 2 uses level 3, and 3 uses level 2. For example, index 2 sets
      // the region to getAreaCodeAtLevel(areaId, 3), the label to "本县(区)" and pageSize to 3. Any
      // other index keeps areaCode and the current pageSize.
      ActionSheet
          .createBuilder(hostActivity, getFragmentManager())
          .setCancelButtonTitle("取消")
          .setOtherButtonTitles("本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)")
          .setCancelableOnTouchOutside(true)
          .setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
              String region = areaCode;
              if (index == 0) {
                region = UserSession.getAreaId();
                tabRightText.setText("本村(社区)");
                pageSize = 5;
              } else if (index == 1) {
                region = CommonUtils.getAreaCodeAtLevel(UserSession.getAreaId(), 4);
                tabRightText.setText("本乡镇(街道)");
                pageSize = 4;
              } else if (index == 2) {
                region = CommonUtils.getAreaCodeAtLevel(UserSession.getAreaId(), 3);
                tabRightText.setText("本县(区)");
                pageSize = 3;
              } else if (index == 3) {
                region = CommonUtils.getAreaCodeAtLevel(UserSession.getAreaId(), 2);
                tabRightText.setText("本市(本州)");
                pageSize = 2;
              }
              // Both tabs get the same region and level, so the two lists always cover the same
              // scope.
              RecommendFriendListsFragment fragmentUp = (RecommendFriendListsFragment) pageAdapter.getItem(0);
              RecommendFriendListsFragment fragmentDown = (RecommendFriendListsFragment) pageAdapter.getItem(1);
              if (fragmentUp instanceof RecommendFriendListsFragment) {
                fragmentUp.updateRegion(region, pageSize);
                fragmentDown.updateRegion(region, pageSize);
              }

            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
          })
          .show();
    } else if (id == R.id.txt_header_right) {
      // The share link is built from the session area id and address; the same composed title is
      // passed for both text arguments of ShareDialog.
      String url = VillageUrls.getBusinessCardUrl(UserSession.getAreaId(), UserSession.getAddress());
      String title = UserSession.getAddress() + "自己的app，欢迎大家多来逛逛！";
      ShareDialog dialog = new ShareDialog(hostActivity, "", url, title, title);
      dialog.show();
    }
  }


  /**
   * Every call replaces the presenter with a new one and then starts a refresh, which runs the
   * load sequence set in initViews; without refreshLayout only the presenter is created.
   */
  public void startLoading() {
    presenter = new IndexPresenterImpl(this);
    if (refreshLayout != null) {
      refreshLayout.startRefresh();
    }

  }


  @Override
  public void showIndexPhotos(List<IndexBeatyPhoto> list) {
    // Column width is screenWidth * 0.066: 0.5 * 0.5 * 0.8 * 0.33. For a 1080 px screen that gives
    // 71.28, truncated to 71 px.
    int screenWidth = ScreenUtils.getScreenWidth(hostActivity);
    newIncomeGrid.setColumnWidth((int) (screenWidth * 0.5 * 0.5 * 0.8 * 0.33));
    PhotoAdapter adapter = new PhotoAdapter(hostActivity, list, 0.25);
    // The new-member grid shows at most six photos from the list.
    adapter.setMaxCount(6);
    newIncomeGrid.setAdapter(adapter);
    activeGrid.setColumnWidth((int) (screenWidth * 0.5 * 0.5 * 0.8 * 0.33));
    // The active grid gets the same width but an empty list, so it never shows photos.
    PhotoAdapter activeAdapter = new PhotoAdapter(hostActivity, new ArrayList<>(), 0.25);
    activeGrid.setAdapter(activeAdapter);
  }

  @Override
  public void clearIndexPhotos(List<IndexBeatyPhoto> list) {

  }

  @Override
  public void showPartner(final Parterner.PartnersBean partner) {
    if (partner != null && !CommonUtils.isEmptyValue(partner.userid)) {
      if (!CommonUtils.isEmptyValue(partner.name))
        partnerInfoText.setText("乡里通" + UserSession.getAddress() + "站长: " + partner.name);
      else
        partnerInfoText.setText("乡里通" + UserSession.getAddress() + "站长,点击联系。");
      detailsText.setText("联系站长");
      detailsText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!CommonUtils.isEmptyValue(partner.userid)) {
            RouteNavigator.openPersonHome(partner.userid);
          }
          AnalyticsEvents.onEvent("community_web_master_sign");
        }
      });
    } else {
      presenter.loadDefaultPartnerText();
      detailsText.setText("我要报名");
      detailsText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
          }
          RouteNavigator.openWebUrl(VillageUrls.getApplyUrl(
              UserSession.getAreaId(), UserSession.getUserId()), "");
        }
      });
    }
    // Both the icon and its surrounding frame close the banner, so either can be tapped.
    closeIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        partnerLayout.setVisibility(View.GONE);
      }
    });
    closeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        partnerLayout.setVisibility(View.GONE);
      }
    });
    partnerLayout.setVisibility(View.VISIBLE);

  }

  @Override
  public void showFriendList(List<FriendListBean> list) {
    // Stops the refresh spinner first, whatever the list holds.
    refreshLayout.finishRefreshing();
    // A null or empty list hides the announcement list and shows the post-notice prompt. A
    // non-empty list binds a new adapter and hides the post button.
    if (list == null || list.size() == 0) {
      //没有公告
      announcementList.setVisibility(View.GONE);
      noticeLayout.setVisibility(View.VISIBLE);

      List<MechanismBean> mechanismBeans = UserSession.getMechanisms();
      if (mechanismBeans != null && mechanismBeans.size() > 0) {
        // The post button appears when any stored mechanism's area code equals the user's area id
        // or its code at levels 1 to 4; the loop stops at the first match.
        String region = UserSession.getAreaId();
        for (MechanismBean bean : mechanismBeans) {
          if (region.equals(bean.getAreacode()) ||
              CommonUtils.getAreaCodeAtLevel(region, 1).equals(bean.getAreacode()) ||
              CommonUtils.getAreaCodeAtLevel(region, 1).equals(bean.getAreacode()) ||
              CommonUtils.getAreaCodeAtLevel(region, 2).equals(bean.getAreacode()) ||
              CommonUtils.getAreaCodeAtLevel(region, 3).equals(bean.getAreacode()) ||
              CommonUtils.getAreaCodeAtLevel(region, 4).equals(bean.getAreacode())) {
            putButton.setVisibility(View.VISIBLE);
            break;
          }
        }
      }

      // The button is also shown when the stored partner user id equals the current user's id.
      if (AppPrefs.getInstance().getCreativeString("parteruserid", "").equals(UserSession.getUserId()))
        putButton.setVisibility(View.VISIBLE);

    } else {
      announcementList.setVisibility(View.VISIBLE);
      noticeLayout.setVisibility(View.GONE);
      putButton.setVisibility(View.GONE);
      //数据绑定
      CommunityNoticeAdapter adapter = new CommunityNoticeAdapter(hostActivity, list);
      announcementList.setAdapter(adapter);
    }


  }

  @Override
  public void showStatistic(IndexStatistic statistic) {
    if (statistic != null) {
      // Empty counts clear the text, so stale values from an earlier area do not remain.
      if (CommonUtils.isEmptyValue(statistic.activeCount))
        lastPopularityText.setText("");
      else
        lastPopularityText.setText(statistic.activeCount);
      if (CommonUtils.isEmptyValue(statistic.memberCount))
        lastNewHumanText.setText("");
      else
        lastNewHumanText.setText(statistic.memberCount);
      // Integer.valueOf throws NumberFormatException for a non-numeric or null rank. The catch
      // leaves the rank text unchanged in that case. For example, today "9" and yesterday "12"
      // give "全市第9名,上升3名".
      try {
        // The rank is touched only when todayRank is non-empty; a rank equal to or worse than
        // yesterday's shows the position without a rise.
        if (!CommonUtils.isEmptyValue(statistic.todayRank)) {
          if (Integer.valueOf(statistic.todayRank) < Integer.valueOf(statistic.yesRank))
            rankText.setText("全市第" + statistic.todayRank + "名,上升" + (Integer.valueOf(statistic.yesRank) - Integer.valueOf(statistic.todayRank)) + "名");
          else
            rankText.setText("全市第" + statistic.todayRank + "名");
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public void showMenu(ConfigMenu menu) {
    // Builds nothing unless the menu has at least one entry and the grid exists.
    if (menu != null && menu.list != null && menu.list.size() > 0 && guideGrid != null) {

      // The capacity of 4 only sizes the initial array; every menu entry is added.
      final List<ItemBean> items = new ArrayList<>(4);
      String img = "";
      for (ConfigMenu.ListBean bean : menu.list) {
        if (bean.icon != null && bean.icon.size() > 0) {
          // Each entry uses its first icon URL, and img is reset when there are none, so an entry
          // without icons does not inherit the previous entry's icon.
          img = bean.icon.get(0);
        } else {
          img = "";

        }
        items.add(new ItemBean(bean.name, bean.code, img, bean.id));

      }


      ItemGridAdapter2 adapter = new ItemGridAdapter2(hostActivity, items, 4);
      guideGrid.setAdapter(adapter);
      // The click position indexes the same items list given to the adapter, and its name and code
      // go to the presenter.
      guideGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          ItemBean bean = items.get(position);
          presenter.handleMenuClick(hostActivity, bean.getName(), bean.getCode());
          AnalyticsEvents.onEventWithName("community_lab_dic", bean.getName());
        }
      });

    }
  }


  /**
   * Restarts the pull refresh, reloading every section; any exception from the layout is printed
   * and ignored.
   */
  @Subscribe
  public void RefreshToTop(RefreshToTopEvent event) {
    if (event != null && refreshLayout != null) {
      try {
        refreshLayout.startRefresh();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void showPartnerText(String name) {
    // Only a non-empty name replaces the partner text; an empty one leaves the current text.
    if (!CommonUtils.isEmptyValue(name))
      partnerInfoText.setText(name);

  }
}
