/*
 * Shows a share leaderboard with day, month and all-time tabs, the user's own rank card,
 * pull-to-refresh and paged loading. ShareRankPresenter supplies the rank list the adapter is
 * built from. The activity asks the presenter to switch type, refresh or load more, and the
 * presenter calls back onDataLoaded and showMyRank. The share button captures the content view as
 * an image and opens a share dialog with it.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.ShareRankPresenter;
import com.lanvatia.nw.model.ShareRankResultModel;
import com.lanvatia.nw.view.adapter.ShareRankAdapter;
import com.lanvatia.nw.view.contract.RankContract;
import com.lanvatia.nw.widget.NFTabLayoutView;

import java.util.Arrays;

/**
 * 分享排名
 */
@Route(path = "/commapp/sharerankurl")
public class ShareRankActivity extends BaseActivity implements RankContract.Presenter, NFTabLayoutView.OnTabSelectListener {

    private ShareRankPresenter presenter;

    private TextView myRankText;
    private TextView scoreText;
    private TextView nameText;
    private ImageView avatarImage;
    private NFTabLayoutView tabLayout;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreAdapter loadMoreAdapter;
    private LinearLayout contentView;
    private ShareRankAdapter adapter;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_rank);

        initViews();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // presenter is assigned a few lines below; this listener only runs on a user pull, which
        // comes after that.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        scoreText = findViewById(R.id.score_tv);
        myRankText = findViewById(R.id.my_rank_tv);
        avatarImage = findViewById(R.id.avatar_img);
        nameText = findViewById(R.id.name_tv);
        contentView = findViewById(R.id.content_view);

        // Must exist before the adapter, which is built from presenter.getRankList().
        presenter = new ShareRankPresenter(this);

        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("分享排名");
        headerView.setRightSecondText("分享");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        tabLayout = findViewById(R.id.tab_layout);
        // The tab order here must match the positions handled in onTabSelected: 0 day, 1 month, 2
        // total.
        tabLayout.setTitles(Arrays.asList("日排名", "月排名", "总排名"));
        tabLayout.setNFTabLayoutClickListener(this);

        adapter = new ShareRankAdapter(this, R.layout.item_share_rank, presenter.getRankList());

        RecyclerView dataRecyclerView = findViewById(R.id.data_rv);
        dataRecyclerView.setNestedScrollingEnabled(false);
        dataRecyclerView.setHasFixedSize(true);
        dataRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataRecyclerView.setAdapter(adapter);

        // Load-more starts disabled and is turned on only by onDataLoaded when the presenter
        // reports more pages; the listener also checks the holder's flag before asking for the
        // next page.
        loadMoreAdapter = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(true)
                .setLoadMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled viewHolder) {
                        if (viewHolder.getLoadMoreEnabled()) {
                            presenter.loadMore();
                        }
                    }
                })
                .into(dataRecyclerView);

        // Loads the daily ranking at startup.
        presenter.switchType(ShareRankPresenter.TYPE_ONE);
        emptyView = findViewById(R.id.empty_ll);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.txt_header_right) {
            // The header's right item captures contentView into my_share_rank.jpg under the
            // session cache dir and shares that image, with LinkedIn removed from the targets.
            ShareDialog dialog = new ShareDialog(activity, ImageUtils.captureView(contentView, AppSessionUtils.getCacheDir() + "my_share_rank.jpg"));
            dialog.removeShareItems(new SHARE_MEDIA[]{SHARE_MEDIA.LINKEDIN});
            dialog.show();
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Positions outside 0 to 2 leave the type unchanged but still show the spinner.
        switch (position) {
            case 0:
                presenter.switchType(ShareRankPresenter.TYPE_ONE);
                break;
            case 1:
                presenter.switchType(ShareRankPresenter.TYPE_TWO);
                break;
            case 2:
                presenter.switchType(ShareRankPresenter.TYPE_THREE);
                break;
        }

        // The spinner stays until onDataLoaded clears it.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onDataLoaded() {
        refreshLayout.setRefreshing(false);
        // hasMore decides whether the footer keeps asking for pages; once it is false, the footer
        // can show its no-more state, which is enabled above.
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();

        // The empty placeholder follows the list after every load or refresh.
        if (presenter.getRankList().isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMyRank(ShareRankResultModel data) {
        // Concatenation with an empty string turns the rank into a String before it reaches
        // setText.
        myRankText.setText(data.rank + "");

        // A null or empty head-image URL falls back to the default face.
        if (TextUtils.isEmpty(data.headimg)) {
            avatarImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(this, data.headimg, avatarImage);
        }

        nameText.setText(data.nickname);
        scoreText.setText("" + data.rankScore);
    }
}
