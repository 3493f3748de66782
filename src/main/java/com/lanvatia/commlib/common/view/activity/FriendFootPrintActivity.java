/*
 * Shows a footprint ranking list with two tabs, the current user's own ranking row, and a way into
 * any listed user's footprint history. The FriendFootPrintPresenter owns the list and the loading.
 * This activity calls it on tab changes, pull-to-refresh and load-more, and the presenter answers
 * through the FootPrintView callbacks onDataLoaded, showRanking and onPermissionResult. A tap on
 * another user's row either opens their history directly or first asks the presenter for
 * permission. In that case a loading dialog stays up until onPermissionResult closes it. The
 * optional "date" extra is passed to both the presenter and the history screen.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.commlib.common.view.adapter.FriendFootPrintAdapter;
import com.lanvatia.commlib.common.view.callback.FootPrintContract;
import com.lanvatia.commlib.common.view.presenter.FriendFootPrintPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.List;

/**
 * 好友足迹排行
 */
public class FriendFootPrintActivity extends BaseActivity implements FootPrintContract.FootPrintView {


    /**
     * Created in initView before the adapter is built, because the adapter takes its rows from
     * presenter.getFootprints().
     */
    private FriendFootPrintPresenter presenter;

    private LinearLayout emptyLayout;
    private NFRcyclerView recyclerView;
    private FriendFootPrintAdapter adapter;
    private FrameLayout myFootPrintLayout;

    /**
     * Time in milliseconds from the "date" intent extra, 0 when the extra is absent. It is
     * forwarded to FootHistoryActivity as "millis".
     */
    private long date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_foot_print);
        initView();
    }

    protected void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("排行榜");
        headerView.setAllClickListeners(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("全部排行"));
        tabLayout.addTab(tabLayout.newTab().setText("好友排行"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 and 1 are passed to setPageSize as 1 and 2, and then the list is
                // reloaded for the chosen tab.
                presenter.setPageSize(tab.getPosition() + 1);
                presenter.reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TextView tvTime = (TextView) findViewById(R.id.time_tv);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        myFootPrintLayout = (FrameLayout) findViewById(R.id.my_foot_print);
        myFootPrintLayout.setOnClickListener(this);

        presenter = new FriendFootPrintPresenter(this);
        // With no date the presenter keeps its own default and the time label is hidden. With a
        // date the label shows it as formatted date plus time.
        date = getIntent().getLongExtra("date", 0);
        if (date != 0) {
            presenter.setDate(date);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtils.formatDate(date) + " " + DateUtils.formatTime(date));
        } else {
            tvTime.setVisibility(View.GONE);
        }

        recyclerView = (NFRcyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the presenter's list once, and later updates only notify it (see
        // onDataLoaded), so no new list is ever handed over.
        adapter = new FriendFootPrintAdapter(this, R.layout.item_friend_foot_print, presenter.getFootprints());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder viewHolder, int i) {
                String userId = UserSession.getUserId();
                List<FriendFootPrintListModel.FriendFootPrintModel> footprints = presenter.getFootprints();
                // Click position i is read as list element i - 1, so position 1 is the first
                // entry. The user's own row, or any row when UserSession has mechanisms, opens the
                // history directly.
                if (userId.equals(footprints.get(i - 1).userid) || !UserSession.getMechanisms().isEmpty())
                    openFootHistory(presenter.getFootprints().get(i - 1).userid);
                else {
                    // For other users, followFriend asks for access. The loading dialog shown next
                    // is dismissed in onPermissionResult.
                    presenter.followFriend(presenter.getFootprints().get(i - 1).userid);
                    showLoadingDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.reload();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        // Starts the first load through the onRefresh listener set just above, so the listener
        // must be in place before this call.
        recyclerView.refresh();
    }

    protected void openFootHistory(String userId) {
        Intent intent = new Intent(this, FootHistoryActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("millis", date);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The header's left icon is the back button and closes the screen. Tapping the user's own
        // ranking row opens their own history.
        if (view.getId() == R.id.txt_header_left) finish();
        else if (view.getId() == R.id.my_foot_print) {
            openFootHistory(UserSession.getUserId());
        }
    }

    @Override
    public void onDataLoaded() {
        // Both the refresh and the load-more states are ended, since this callback does not say
        // which request finished.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Load-more stays enabled only while the presenter reports more pages.
        recyclerView.setLoadingMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();
        // The empty layout shows only when the adapter has no rows after the update.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRanking(FriendFootPrintListModel.FriendFootPrintModel user) {
        // The own-ranking row is visible only for a non-null user with a non-empty userid. A null
        // user returns right after hiding it, leaving the old texts in place.
        if (user != null && !TextUtils.isEmpty(user.userid)) {
            myFootPrintLayout.setVisibility(View.VISIBLE);
        } else {
            myFootPrintLayout.setVisibility(View.GONE);
        }
        if (user == null) {
            return;
        }

        TextView tvRanking = (TextView) findViewById(R.id.ranking_tv);
        // Ranks 1 to 3 show a medal image with no text.
        if (user.rank == 1) {
            tvRanking.setText("");
            tvRanking.setBackgroundResource(R.mipmap.ic_friend_foot_one);
        } else if (user.rank == 2) {
            tvRanking.setText("");
            tvRanking.setBackgroundResource(R.mipmap.ic_friend_foot_two);
        } else if (user.rank == 3) {
            tvRanking.setText("");
            tvRanking.setBackgroundResource(R.mipmap.ic_friend_foot_three);
        } else {
            // Other ranks show the number, so rank 4 shows "4". Background 0 clears any medal left
            // from an earlier call.
            tvRanking.setText(user.rank + "");
            tvRanking.setBackgroundResource(0);
        }

        ImageView img = (ImageView) findViewById(R.id.avatar_img);
        ImageLoader2.loadAvatar(activity, user.headimg, img);

        TextView tvName = (TextView) findViewById(R.id.name_tv);
        tvName.setText(user.nickname);

        TextView tvDistance = (TextView) findViewById(R.id.distance_tv);
        tvDistance.setText("总距离：" + user.distance + "公里");
    }

    @Override
    public void onPermissionResult(boolean bAuthorize, String userId) {
        // Closes the dialog opened when followFriend was requested.
        dismissLoadingDialog();
        if (bAuthorize) {
            openFootHistory(userId);
        } else {
            // Access refused: a notice explains that only mutual followers can see track details.
            // Its confirm listener adds no action.
            MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
            dialog.setTitleText("提示");
            dialog.setMessage("为了保护用户隐私，只有互相关注的好友才能查看轨迹详情。");
            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                }
            });
            dialog.show();
        }
    }
}
