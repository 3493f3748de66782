/*
 * Lists a user's footprint records grouped under sticky date headers, with pull to refresh, paged
 * loading and a date filter. FootPrintPresenter holds the records and the paging state. The
 * activity gives it a user id and a keyword, calls reload or loadFootprints, and redraws in
 * onDataLoaded, its ReloadView callback. Both the adapter and the sticky header read
 * presenter.getFootprints(). Tapping a record opens either the recording screen or a viewer, and a
 * RESULT_OK from the viewer triggers a reload.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.com.library.StickyDecoration;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.callback.ReloadContract;
import com.lanvatia.commlib.common.view.adapter.FootHistoryAdapter;
import com.lanvatia.commlib.common.view.presenter.FootPrintPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.Calendar;

public class FootHistoryActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener , ReloadContract.ReloadView {
    private static final String TAG2 = "FootHistoryActivity";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    private FootPrintPresenter presenter;
    private FootHistoryAdapter historyAdapter;
    private HeaderView headerView;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar = Calendar.getInstance();
    private TextView emptyDescText;
    private TextView toRecordText;
    private LinearLayout emptyLayout;
    /**
     * Marks the viewer request, so that onActivityResult reloads only when the result comes from
     * that screen.
     */
    private final int requestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_history);
        initViews();
    }

    protected void initViews() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setTitle("足迹记录");
        headerView.setRightSecondText("选择时间");
        headerView.setRightIconInTextRight(R.mipmap.ic_arrow_jiantou);

        presenter = new FootPrintPresenter(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        toRecordText = (TextView) findViewById(R.id.to_record_tv);
        toRecordText.setOnClickListener(this);
        emptyDescText = (TextView) findViewById(R.id.empty_desc_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts the list over; onDataLoaded turns off the refresh spinner.
                presenter.reload();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 按日期分组的吸顶标题
        StickyDecoration decoration = StickyDecoration.Builder.init(new com.gavin.com.library.listener.GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Positions past the end of the list, such as an extra footer row, get an empty
                // group name instead of an index error.
                if (position>=presenter.getFootprints().size()){
                    return "";
                }
                // Consecutive records with the same date string share one sticky header.
                return presenter.getFootprints().get(position).getDate();
            }
        }).setGroupTextColor(Color.parseColor("#666666")).setGroupTextSize(ViewUtils.dpToPx(this, 12)).setTextSideMargin(ViewUtils.dpToPx
                (this, 15)).setGroupBackground(getResources().getColor(R.color.line_color)).build();
        recyclerView.addItemDecoration(decoration);
        historyAdapter = new FootHistoryAdapter(this, R.layout.item_foot_history, presenter.getFootprints());
        historyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // A status of 1 opens the recording screen; any other status opens the viewer and
                // waits for its result.
                if (presenter.getFootprints().get(position).status == 1) {
                    startActivity(new Intent(FootHistoryActivity.this, FootPrintActivity.class));
                } else {
                    Intent intent = new Intent(FootHistoryActivity.this, FootViewActivity.class);
                    // A locationId of 0 counts as absent, and the local id is sent as "id"
                    // instead, so the viewer receives exactly one of the two keys.
                    if (presenter.getFootprints().get(position).locationId == 0) {
                        intent.putExtra("id", presenter.getFootprints().get(position).localId);
                    } else {
                        intent.putExtra("locationId", presenter.getFootprints().get(position).locationId);
                    }
                    intent.putExtra("userId", presenter.getUserId());
                    startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        // An explicit userId extra makes the list show that user's records.
        if (getIntent().getStringExtra("userId") != null) {
            presenter.setUserId(getIntent().getStringExtra("userId"));
        }
        // A non-zero millis extra presets the date filter before the first load: the value is
        // formatted by DateUtils, used as the presenter's keyword and shown in the header.
        if (getIntent().getLongExtra("millis", 0) != 0) {
            String time = DateUtils.formatMillis("" + getIntent().getLongExtra("millis", 0));
            presenter.setKeyword(time);
            headerView.setRightSecondText(time);
        }
        recyclerView.setAdapter(historyAdapter);
        // The first load shows the loading dialog instead of the spinner; onDataLoaded dismisses
        // the dialog and clears the spinner.
        showLoadingDialog();
        presenter.reload();
    }

    private void showDatePicker() {
        // The dialog is built once, opened at the date held in calendar, and reused afterwards;
        // onDateSet re-initializes it so it reopens on the last chosen date.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar
                    .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.vibrate(false);
            datePickerDialog.setYearRange(2000, 2050);
        }
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.txt_header_right) {
            showDatePicker();
        } else if (view.getId() == R.id.to_record_tv) {
            startActivity(new Intent(this, FootPrintActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the viewer started with requestCode reloads, with the refresh
        // spinner shown while the data loads.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            presenter.reload();
        }
    }

    @Override
    public void onDataLoaded() {
        dismissLoadingDialog();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The load-more wrapper is built on the first load only and then kept; later loads only
        // enable or disable it. Its callback fetches the next page with loadFootprints, while
        // reload starts from the beginning.
        if (loadMoreAdapter == null) {
            loadMoreAdapter = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(historyAdapter)
                    .setFooterView(R.layout.view_footer_load_more)
                    .setShowNoMoreEnabled(false)
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                            presenter.loadFootprints();
                        }
                    })
                    .into(recyclerView);
        }
        loadMoreAdapter.setLoadMoreEnabled(presenter.hasMore());
        if (presenter.getFootprints().isEmpty()) {
            // The empty-state text depends on whose list this is: only for the signed-in user's
            // own list is the link to record a footprint shown.
            if (UserSession.getUserId().equals(presenter.getUserId())) {
                emptyDescText.setText("你去过哪？还没有记录呢~");
                toRecordText.setVisibility(View.VISIBLE);
            } else {
                emptyDescText.setText("没有记录呢~");
                toRecordText.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int y, int m, int d) {
        // Re-initializing the dialog keeps it on the chosen date the next time it opens.
        this.datePickerDialog.initialize(this, y, m, d);
        headerView.setRightSecondText(y + "-" + (m + 1) + "-" + d);
        // The picker's month is zero-based. m < 9 covers months 1 to 9, which get a leading zero.
        // Only the month is padded, so m = 2 and d = 5 give the keyword "y-03-5", while the header
        // shows "y-3-5".
        String mm = m < 9 ? "0" + (m + 1) : (m + 1) + "";
        presenter.setKeyword(y + "-" + mm + "-" + d);
        presenter.reload();
    }
}
