/*
 * Shows one merchant's info screen: a collapsing header with an image banner, the merchant name
 * and a share button, above a RecyclerView with four tabs. NeighbourhoodPresenter owns the item
 * models and loading; InfoAdapter draws that shared list, and the presenter calls back through the
 * LifeContract.View2 methods showData, showMerchant, showAttaches and showMenu. Tab clicks,
 * pull-to-refresh, merchant switching and load-more all go to the presenter. Most of these paths
 * first set a footer or LOAD state and call notifyDataSetChanged, so a loading row shows before
 * the data arrives. EventBus registration in onCreate and unregistration in onDestroy bracket the
 * three @Subscribe handlers, and atTop, taken from the app bar offset, drives the status bar mode.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.view.adapter.InfoAdapter;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnActionListener;
import com.lanvatia.commlib.common.view.presenter.LifeContract;
import com.lanvatia.commlib.common.view.presenter.NeighbourhoodPresenter;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.AppUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.statusbar.StatusBarUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.ShareDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息 Fragment
 */

public class InfoFragment extends BaseFragment implements LifeContract.View2 {
    /**
     * Built lazily by the first showData call around adapter and reused after that. It stays null
     * until then, which is why showMerchant checks it.
     */
    private LoadMoreAdapter loadMoreAdapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Used only by refreshtoTop to scroll the list back to the tab row.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private InfoAdapter adapter;
    private NeighbourhoodPresenter presenter;
    private View menuLabelView;
    private TextView shareToolbarBtn;
    private CollapsingToolbarLayout collapsingToolbar;
    private Banner banner;
    private TextView businessNameTv;

    private TextView communityTv, dynamicTv, introduceTv, commentTv;
    private TextView communityLineTv, dynamicLineTv, introduceLineTv, commentLineTv;

    /**
     * Taken from the host activity in onAttach when it implements ResultCallback. It can stay
     * null, so every use checks it first.
     */
    private ResultCallback hostListener;
    /**
     * True only while the app bar is fully collapsed. It is set in the offset listener and read by
     * updateTitleState, onHiddenChanged and isAtTop.
     */
    private boolean atTop = false;
    /**
     * The last merchant passed to showMerchant, or null when there is none; the toolbar share
     * button shares this one.
     */
    private LifeList.Life selectedLife;


    @Override
    public void onAttach(Context context) {
        // Any host activity that implements ResultCallback is wired up automatically. Other hosts
        // must call setHostListener, or the scroll notifications are simply skipped.
        super.onAttach(context);
        if (context instanceof ResultCallback) {
            setHostListener((ResultCallback) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the @Subscribe handlers receive events
        // for the fragment's whole created lifetime.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // The presenter must exist before initViews runs, because initViews builds the adapter
        // over presenter.getItemModels() and ends by calling presenter.refresh().
        presenter = new NeighbourhoodPresenter(this);
        initViews(view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        // A refresh runs only when the adapter's apply flag is set. showData clears it, so
        // returning to the screen does not reload again without a new click.
        if (adapter.isApplyClicked()) {
            presenter.refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the status bar mode is reapplied from atTop: swapped
        // true while collapsed, false otherwise. This matches what updateTitleState applies during
        // scrolling.
        if (!hidden) {
            if (atTop) {
                StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
            } else {
                StatusBarUtils.applyStatusBarModeSwapped(false, getActivity());
            }
        }
    }

    public void setHostListener(ResultCallback hostListener) {
        this.hostListener = hostListener;
    }

    private void initViews(View view) {
        // SNAP_TO_START lines the target item up with the top of the list, not just the nearest
        // visible edge, so the tab row lands at the top.
        smoothScroller = new LinearSmoothScroller(hostActivity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        menuLabelView = view.findViewById(R.id.menu_label_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The adapter reads the presenter's own item model list. The presenter changes that list
        // and the fragment calls notifyDataSetChanged to redraw it.
        adapter = new InfoAdapter(presenter.getItemModels(), getActivity()
        );
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Tabs inside the list also update the pinned header tabs through updateTabs, so both rows
        // show the same selection before the presenter loads that page type.
        adapter.setTabClickListener(new InfoAdapter.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                adapter.setLabelSelected(position);
                updateTabs(position);
                presenter.switchPageType(position);
            }
        });
        adapter.setOnActionListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Shows the footer and redraws first, so a loading row appears, then reloads
                // whichever tab the adapter currently has selected.
                presenter.showFooter();
                adapter.notifyDataSetChanged();
                presenter.switchPageType(adapter.getLabelSelected());
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.nf_orange));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.showFooter();
                adapter.notifyDataSetChanged();
                presenter.refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pinned tab row appears once the first visible position reaches the adapter's
                // label index. With a label index of 3, positions 0 to 2 hide it and 3 onward show
                // it.
                int position = layoutManager.findFirstVisibleItemPosition();
                setMenuVisible(position >= adapter.getLabelIndex());
            }
        });

        shareToolbarBtn = view.findViewById(R.id.share_toolbar);
        shareToolbarBtn.setOnClickListener(this);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.collapsingToolbarLayoutTitleColor);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsingToolbarLayoutTitleColor);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Without a merchant there is no title to show, so atTop and the status bar are
                // also left untouched.
                if (presenter.getMerchantItem().getMerchant() == null) {
                    // 无店铺时不设置标题
                    return;
                }
                // The offset i is zero or negative. With a total scroll range of 300, i = -300
                // gives 0 and atTop becomes true, while i = -120 leaves it false.
                atTop = Math.abs(i) - appBarLayout.getTotalScrollRange() == 0;
                updateTitleState();
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    //  Collapsed
                    if (!titleShown) {
                        collapsingToolbar.setTitle("  " + presenter.getMerchantItem().getMerchant().businessName);
                        shareToolbarBtn.setBackground(getResources().getDrawable(R.drawable.round_bg_green));
                        titleShown = true;
                    }
                } else {
                    //Expanded
                    if (titleShown) {
                        collapsingToolbar.setTitle("");
                        shareToolbarBtn.setBackground(getResources().getDrawable(R.drawable.round_bg_trans));
                        titleShown = false;
                    }
                }
            }
        });

        View gotoAddressV = view.findViewById(R.id.go_address_img);
        gotoAddressV.setOnClickListener(this);

        communityTv = view.findViewById(R.id.tv_community);
        dynamicTv = view.findViewById(R.id.tv_dynamic);
        introduceTv = view.findViewById(R.id.tv_introduce);
        commentTv = view.findViewById(R.id.tv_comment);

        communityLineTv = view.findViewById(R.id.tv_line_community);
        dynamicLineTv = view.findViewById(R.id.tv_line_dynamic);
        introduceLineTv = view.findViewById(R.id.tv_line_introduce);
        commentLineTv = view.findViewById(R.id.tv_line_comment);


        View dynamicLl = view.findViewById(R.id.dynamic_ll);
        View communityLl = view.findViewById(R.id.community_ll);
        View introduceLl = view.findViewById(R.id.introduce_ll);
        View commentLl = view.findViewById(R.id.comment_ll);
        communityLl.setOnClickListener(this);
        dynamicLl.setOnClickListener(this);
        introduceLl.setOnClickListener(this);
        commentLl.setOnClickListener(this);
        businessNameTv = view.findViewById(R.id.business_name_tv);
        businessNameTv.setOnClickListener(this);

        banner = (Banner) view.findViewById(R.id.banner);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The banner supplies an ImageView. The path may be a URL string or a resource id,
                // since showBanners passes the placeholder mipmap id, and Glide's load(Object)
                // accepts either.
                loadImage(context, path, (ImageView) imageView);
            }

            public void loadImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.isAutoPlay(true);
        // Auto-play moves to the next image every 3500 milliseconds.
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.RIGHT);

        // The merchant item starts in the LOAD type, so the adapter shows a loading row until the
        // first refresh answers.
        presenter.getMerchantItem().setItemType(InfoAdapter.ItemType.LOAD);
        adapter.notifyDataSetChanged();
        presenter.refresh();
    }

    // 更新动态、小区、介绍、评论 Tab 的选中状态
    private void updateTabs(int position) {
        // Every tab's underline and text are reset to gray before one is highlighted. The indexes
        // are 0 dynamic, 1 community, 2 introduce and 3 comment, the same numbering onClick and
        // switchPageType use, and a position outside 0 to 3 leaves all four gray.
        for (int i = 0; i < 4; i++) {
            communityLineTv.setVisibility(View.GONE);
            dynamicLineTv.setVisibility(View.GONE);
            introduceLineTv.setVisibility(View.GONE);
            commentLineTv.setVisibility(View.GONE);

            communityTv.setTextColor(getContext().getResources().getColor(R.color.mygray));
            dynamicTv.setTextColor(getContext().getResources().getColor(R.color.mygray));
            introduceTv.setTextColor(getContext().getResources().getColor(R.color.mygray));
            commentTv.setTextColor(getContext().getResources().getColor(R.color.mygray));
        }

        switch (position) {
            case 0:
                dynamicLineTv.setVisibility(View.VISIBLE);
                dynamicTv.setTextColor(Color.BLACK);
                break;
            case 1:
                communityLineTv.setVisibility(View.VISIBLE);
                communityTv.setTextColor(Color.BLACK);
                break;
            case 2:
                introduceLineTv.setVisibility(View.VISIBLE);
                introduceTv.setTextColor(Color.BLACK);
                break;
            case 3:
                commentLineTv.setVisibility(View.VISIBLE);
                commentTv.setTextColor(Color.BLACK);
                break;
        }
    }

    /**
     * Records which mode updateTitleState last applied, so the status bar is only changed on a
     * transition. Starting from false, an expanded callback sets it true and applies false; the
     * next collapsed callback sets it false and applies true.
     */
    private boolean toTopFlag = false;
    /**
     * True while the collapsed toolbar shows the business name and the green share background.
     */
    private boolean titleShown;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void updateTitleState() {

        if (atTop) {
            if (toTopFlag) {
                toTopFlag = !toTopFlag;
                StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
            }
        } else {
            if (!toTopFlag) {
                toTopFlag = !toTopFlag;
                StatusBarUtils.applyStatusBarModeSwapped(false, getActivity());

            }
        }

    }

    /**
     * Called on every scroll event with the pinned tab row state. Both branches report
     * onResult(false, 2) to the host when a listener is set.
     */
    private void setMenuVisible(boolean visible) {
        if (visible) {
            menuLabelView.setVisibility(View.VISIBLE);
            if (hostListener != null) {
                hostListener.onResult(false, 2);
            }
        } else {
            menuLabelView.setVisibility(View.GONE);
            if (hostListener != null) {
                hostListener.onResult(false, 2);
            }
        }
    }

    private void showBanners(List<String> banners) {
        // A null or empty list shows the single placeholder image and sets no click listener.
        if (banners == null || banners.isEmpty()) {
            banner.setImages(Arrays.asList(R.mipmap.image_holder));
        } else {
            banner.setImages(banners);
            // Each banner string is both the image source and the link opened through
            // RouteNavigator when that position is clicked.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    RouteNavigator.openLink(banners.get(position));
                }
            });
        }
        // start() runs in both branches so the images, placeholder included, are actually
        // displayed.
        banner.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_address_img) {
            // Map navigation needs a merchant for its address and coordinates; without one the
            // click does nothing.
            if (presenter.getMerchantItem().getMerchant() != null) {
                AppUtils.openMapNavigation(hostActivity, presenter.getMerchantItem().getMerchant().address,
                        presenter.getMerchantItem().getMerchant().latitude, presenter.getMerchantItem().getMerchant().longitude);
            }
        } else if (v.getId() == R.id.dynamic_ll) {
            // Header tab clicks repeat the in-list tab path, and also set the LOAD type so a
            // loading row shows until switchPageType answers.
            updateTabs(0);
            adapter.setLabelSelected(0);
            presenter.getMerchantItem().setItemType(InfoAdapter.ItemType.LOAD);
            adapter.notifyDataSetChanged();
            presenter.switchPageType(0);
        } else if (v.getId() == R.id.community_ll) {
            updateTabs(1);
            adapter.setLabelSelected(1);
            presenter.getMerchantItem().setItemType(InfoAdapter.ItemType.LOAD);
            adapter.notifyDataSetChanged();
            presenter.switchPageType(1);
        } else if (v.getId() == R.id.introduce_ll) {
            updateTabs(2);
            adapter.setLabelSelected(2);
            presenter.getMerchantItem().setItemType(InfoAdapter.ItemType.LOAD);
            adapter.notifyDataSetChanged();
            presenter.switchPageType(2);
        } else if (v.getId() == R.id.comment_ll) {
            updateTabs(3);
            adapter.setLabelSelected(3);
            presenter.getMerchantItem().setItemType(InfoAdapter.ItemType.LOAD);
            adapter.notifyDataSetChanged();
            presenter.switchPageType(3);
        } else if (v.getId() == R.id.share_toolbar) {
            // Uses the merchant from the latest showMerchant. showShareDialog returns quietly when
            // there is no merchant or no images.
            showShareDialog(selectedLife);
        } else if (v.getId() == R.id.business_name_tv) {
            // This matches showMerchant, which drops the arrow icon when there is only one merchant.
            if (presenter.isSingleMerchant()) {
                // 只有一个联系人时不切换
                return;
            }
            showBusinessDialog();
        }
    }

    private void showBusinessDialog() {
        // The list comes from presenter.getContactNames(), so a clicked position indexes the
        // presenter's contacts.
        BottomDialog dialog = BottomDialog.newInstance("切换信息员", presenter.getContactNames());
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                presenter.showFooter();
                adapter.notifyDataSetChanged();
                // The footer is shown before the position changes and refresh loads the newly
                // chosen contact's merchant.
                presenter.setPosition(position);
                presenter.refresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merchant comments are reloaded after any returning activity, whatever the request or
        // result code.
        presenter.loadMerchantComments();
    }

    @Override
    public void showMenu() {
        // The presenter's menu callback only asks the adapter to redraw its loading state through
        // showLoading2.
        adapter.showLoading2();
    }

    @Override
    public void showData() {
        // Clearing the apply flag stops onResume from refreshing again until the adapter sets it
        // after another click.
        adapter.setApplyClicked(false);
        if (loadMoreAdapter == null) {
            loadMoreAdapter = LoadMoreWrapper.with(adapter)
                    .setFooterView(R.layout.view_footer_load_more)
                    .setShowNoMoreEnabled(true)
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                            // When the footer scrolls into view, the next page is requested
                            // through presenter.reload().
                            presenter.reload();
                        }
                    })
                    .into(recyclerView);
        }
        // Load-more is re-enabled or disabled after each data delivery, based on hasMoreItems.
        // This also lets the wrapper show its no-more footer.
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMoreItems());
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        adapter.showLoading2();
    }

    @Override
    public void showMerchant(LifeList.Life life) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Load-more is turned off while the merchant item is in the INTRODUCE type. A still-null
        // wrapper is skipped because showData has not run yet.
        if (presenter.getMerchantItem().getItemType() == InfoAdapter.ItemType.INTRODUCE && loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
        selectedLife = life;
        // With no merchant, the name is cleared and the collapsing toolbar and share button are
        // hidden.
        if (life == null) {
            businessNameTv.setText("");
            collapsingToolbar.setVisibility(View.GONE);
            shareToolbarBtn.setVisibility(View.GONE);
        } else {
            businessNameTv.setText(life.businessName);
            collapsingToolbar.setVisibility(View.VISIBLE);
            shareToolbarBtn.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

        //设置复合Drawable
        if (presenter.isSingleMerchant()) {
            businessNameTv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable rightDrawable = ContextCompat.getDrawable(hostActivity, R.mipmap.icon_more_arrow);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            businessNameTv.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    @Override
    public void showAttaches(List<String> imageList) {
        // The presenter's attachment list feeds the header banner.
        showBanners(imageList);
    }


    private void showShareDialog(LifeList.Life life) {
        if (life == null || life.attacheid == null || life.attacheid.size() <= 0) {
            return;
        }
        // The first attachment becomes the share image, and the share link is built from the
        // merchant id.
        String logUrl = life.attacheid.get(0);
        String linkUrl = VillageUrls.getChazhoubianDetailNoUserUrl(life.id);
        ShareDialog dialog = new ShareDialog(getActivity(), logUrl, linkUrl, life.businessName, life.introduction);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent event) {
        // Clears the presenter's current merchant before refreshing, so the routed request starts
        // over.
        presenter.clearMerchant();
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshtoTop(RefreshToTopEvent event) {
        // Only events with index 2 act here. The spinner is shown at once and the list scrolls so
        // the tab row sits at the top.
        if (event != null && event.getIndex() == 2) {
            refreshLayout.setRefreshing(true);
            ViewUtils.smoothScrollTo(layoutManager, smoothScroller, adapter.getLabelIndex());
            // The Handler is created on the main thread because of ThreadMode.MAIN. postDelayed
            // reads NeighbourhoodPresenter.pageSize as a delay in milliseconds before the refresh
            // starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.refresh();
                }

            }, NeighbourhoodPresenter.pageSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPageListComment(FriendListBean.CommentListBean commentBean) {
        // A posted comment is added to the presenter's models and the list is redrawn to show it.
        presenter.addFriendComment(commentBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so events stop after the
        // fragment is destroyed.
        EventBusUtils.unregister(this);
    }

    /**
     * Lets the host read whether the app bar is fully collapsed, as last computed by the offset
     * listener.
     */
    public boolean isAtTop() {
        return atTop;
    }
}
