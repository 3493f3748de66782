/*
 * Lists the signed-in user's own published rides, with pull-to-refresh and load-more in pages of
 * 20 from CarApi.loadRoadList. The header's right button switches the adapter into delete mode. In
 * that mode, tapping a row toggles its mark, and a second press asks for confirmation. On confirm,
 * one delete request is sent per marked row and those rows are removed locally. releaseList
 * mirrors the adapter's data, and selectedPositions holds indexes into it, so the two must stay in
 * step while rows are marked.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.RecyclerViewCarReleaseAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DeleteDialogFragment;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CarReleaseMyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HeaderView header;
    TwinklingRefreshLayout refreshLayout;
    RecyclerViewCarReleaseAdapter adapter;
    CardView cardView;
    DeleteDialogFragment deleteDialog;
    TextView emptyText;
    Context context;
    /**
     * Last page requested; refresh resets it to 1, and a failed load-more steps it back.
     */
    int page = 1;
    /**
     * Local copy of the shown rows; marking and deletion look up items in it by position.
     */
    List<ShunfengBean.ListBean> releaseList = new ArrayList<>();
    /**
     * Rows from the latest response only.
     */
    List<ShunfengBean.ListBean> newList = new ArrayList<>();
    ImageView deleteImage;
    /**
     * Positions of the rows marked for deletion; a set, so tapping the same row twice removes it
     * instead of adding a duplicate.
     */
    HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Row count from the server's "total" field; it decides when load-more stops.
     */
    int total = 0;
    /**
     * Set while at least one row is marked; the confirm press opens the dialog only when it is
     * true.
     */
    Boolean hasSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_car_releasemy);
        initViews();
        setupHeader();
        setupAdapter();
    }


    private void setupHeader() {
        header = (HeaderView) findViewById(R.id.head_releasemy);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("我的发布");
        header.setAllClickListeners(this);
        header.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        header.setTvRightTextcolor(getResources().getColor(R.color.white));
        header.setTvRightText(" 删除 ");
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.tv_empty);
        cardView = (CardView) findViewById(R.id.card);
        recyclerView = (RecyclerView) findViewById(R.id.recyclev_releasemy);
        header = (HeaderView) findViewById(R.id.head_releasemy);
        // One dialog instance is created here and reused for every delete confirmation.
        deleteDialog = DeleteDialogFragment.newInstance("是否删除所选的发布信息？");
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager
                (context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting the counter makes the next load-more ask for page 2.
                page = 1;
                loadReleases(1, 20, refreshLayout, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // No request is made in this branch, so load-more is finished here to stop its
                // animation. For example, with total 35 and 20 rows shown, page 2 is fetched;
                // after that, 35 >= 35 shows the toast.
                if (adapter.getItemCount() >= total) {
                    ToastUtils2.show("没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    page++;
                    loadReleases(page, 20, refreshLayout, 1);
                }
            }
        });
    }

    private void loadReleases(int page, int pagesize, final TwinklingRefreshLayout mRefreshLayout, final int method) {
        CarApi.loadRoadList(UserSession.getUserId(), String.valueOf(page), String.valueOf(pagesize), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject obj, String reason, int fromcache) {
                if (code == 0) {
                    ShunfengBean recoms = obj.toJavaObject(ShunfengBean.class);
                    total = obj.getInteger("total");
                    newList = recoms.list;
                    if (method == 0) {
                        // A refresh makes releaseList the response list itself and hands the same
                        // list to the adapter, so later appends start from this page.
                        releaseList = newList;
                        adapter.setData(releaseList);
                    } else {
                        // Load-more extends both the local list and the adapter with the same page
                        // so that positions match.
                        releaseList.addAll(newList);
                        adapter.appendItems(newList);
                    }
                    emptyText.setVisibility(View.GONE);
                } else if (method != 0) {
                    // A failed load-more keeps the rows shown and gives back the page number.
                    CarReleaseMyActivity.this.page--;
                } else {
                    // A failed first page shows the empty text and hides the delete button, since
                    // there is nothing to delete.
                    emptyText.setVisibility(View.VISIBLE);
                    header.txtRight.setVisibility(View.GONE);
                    ToastUtils2.show("你还没有发布消息");
                }
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    private void setupAdapter() {

        // Starting the refresh triggers onRefresh, which loads page 1.
        refreshLayout.startRefresh();
        adapter = new RecyclerViewCarReleaseAdapter(context, releaseList);
        adapter.setData(releaseList);
        recyclerView.setAdapter(adapter);
        setupItemClick();
    }

    private void setupItemClick() {
        adapter.setDeleteListener(new RecyclerViewCarReleaseAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View v, int pos) {
                // The mark icon is looked up inside the tapped row's view.
                deleteImage = (ImageView) v.findViewById(R.id.image_isDelete);
                // Taps act only in delete mode, where each tap flips the row's isDelete flag, its
                // icon and its membership in selectedPositions.
                if (adapter.isDeleteMode()) {
                    if (releaseList.get(pos).isDelete == true) {
                        releaseList.get(pos).isDelete = false;
                        deleteImage.setImageResource(R.mipmap.icon_cardeletno);
                        selectedPositions.remove(pos);
                    } else {
                        releaseList.get(pos).isDelete = true;
                        deleteImage.setImageResource(R.mipmap.icon_cardeletyes);
                        selectedPositions.add(pos);
                    }
                    // The right-hand text turns gray when nothing is marked and white when at
                    // least one row is marked.
                    hasSelection = (selectedPositions.size() != 0);
                    header.setTvRightTextcolor(selectedPositions.size() == 0 ? getResources()
                            .getColor(R.color.e6gray) : getResources().getColor(R.color
                            .white));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            // 左侧点击事件
            finish();
        } else if (id == R.id.txt_header_right) {
            // 切换删除模式
            if (!adapter.isDeleteMode()) {
                // The first press enters delete mode, relabels the button "确定" and redraws every
                // row; later presses with nothing marked do nothing.
                adapter.setDeleteMode(true);
                header.setTvRightText(" 确定 ");
                header.setTvRightTextcolor(getResources().getColor(R.color.white));
                adapter.notifyDataSetChanged();
            } else {
                if (hasSelection) {
                    deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                    deleteDialog.setOnDeleteClickListener(new DeleteDialogFragment.OnDeleteClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            deleteDialog.dismiss();
                            adapter.setDeleteMode(false);
                            header.setTvRightText(" 删除 ");
                            // Items are collected by position before any removal, because removing
                            // a row shifts the positions of the rows after it; removal is then
                            // done by object.
                            HashSet<ShunfengBean.ListBean> choicePrivilegeSet = new
                                    HashSet<>();
                            for (Integer index : selectedPositions) {
                                choicePrivilegeSet.add(adapter.getItem(index));
                                // One request per marked row carries that row's id and the user
                                // id; the response is ignored, and the rows are removed locally
                                // without waiting for it.
                                CarApi.loadRoadForUser(releaseList.get(index).id, UserSession.getUserId(), new CachedStringCallback() {
                                            @Override
                                            public void onResponse(int code, JSONObject obj, String reason, int fromcache) {

                                            }
                                        }
                                );
                            }
                            for (ShunfengBean.ListBean shunfengBean : choicePrivilegeSet) {
                                adapter.removeItem(shunfengBean);
                            }
                            try {
                                // When the last row is deleted, the empty text is shown and the
                                // delete button is hidden.
                                if (adapter.getItemCount() == 0) {
                                    emptyText.setVisibility(View.VISIBLE);
                                    header.txtRight.setVisibility(View.GONE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            adapter.notifyDataSetChanged();
                            // The marks are cleared so that the next round of deletion starts with
                            // no rows marked.
                            selectedPositions.clear();
                        }

                        @Override
                        public void onCancel(View view) {
                            deleteDialog.dismiss();
                            adapter.setDeleteMode(false);
                            header.setTvRightText(" 删除 ");
                            // Cancel clears the isDelete flag on every marked row before the set
                            // is emptied, so the redraw shows the rows unmarked.
                            for (Integer index : selectedPositions) {
                                releaseList.get(index).isDelete = false;
                            }
                            selectedPositions.clear();
                            hasSelection = false;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }
}
