/*
 * Shows poverty-help statistics for a chosen area and year: four summary counts and a paged list
 * of per-area rows. Requests go through PoorStatisticPresenter, and results come back through the
 * View2 callbacks showList, setTotalPage, showStatisticInfo, finishRefresh and finishLoadMore.
 * Each refresh resets pageNo to 1 and asks for both the summary and the first page. Load-more asks
 * for the next page only while pageNo stays within maxPage. cityCode and year are sent with every
 * request, and they change only through the area and year pickers, each of which then starts a new
 * refresh.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.StatisticContract;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;
import com.lanvatia.poverty.presenter.PoorStatisticPresenter;
import com.lanvatia.poverty.view.adapter.PoorVillageItemAdapter;
import com.lanvatia.poverty.view.popup.DatePickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 精准扶贫统计
 */

@Route(path = "/poverty/statisticmain")
public class PoorStatisticMainActivity extends BaseActivity implements View.OnClickListener, StatisticContract.View2 {
    Activity activity;

    private TextView addressText;
    private LinearLayout addressLayout;
    private TextView yearText;
    private LinearLayout yearLayout;

    private TextView helpPovertyCountText;
    private LinearLayout helpPovertyCountLayout;
    private TextView helpCountText;
    private LinearLayout helpCountLayout;
    private TextView poorVillageText;
    private TextView orgCountText;

    private RecyclerView recyclerView;
    NFRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter. showList changes it in place and then notifies the
     * adapter.
     */
    List<PoorStatisticList> statisticList;
    PoorVillageItemAdapter adapter;
    /**
     * pageNo is 1-based. maxPage starts at 1 and is replaced through setTotalPage.
     */
    Integer pageNo = 1;
    /**
     * Rows per page requested by loadStatistics.
     */
    Integer pageSize = 20;
    Integer maxPage = 1;
    private HeaderView headerView;
    private View emptyView;
    PoorStatisticPresenter statisticPresenter;
    /**
     * cityCode and year are passed with every presenter call; initData sets their starting values.
     */
    String cityCode;
    String year;
    DatePickerPopup yearPicker;
    AddressPickerPopup addressPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews comes first because initAdapter attaches to the recycler view it finds.
        // initData creates the presenter before startRefresh, whose listener calls that presenter.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_poverty_statistics);
        bindViews();
        initAdapter();
        initRefreshLayout();
        initData();
        refreshLayout.startRefresh();
    }

    private void initAdapter() {
        statisticList = new ArrayList<>();
        adapter = new PoorVillageItemAdapter(activity, statisticList, PoorVillageItemAdapter.GroupType.VILLAGE);
        adapter.setItemClickListener(new PoorVillageItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PoorStatisticList item = statisticList.get(position);
                // Rows without an area name or code do not open anything. Other rows open the
                // village breakdown for the same year.
                if (CommonUtils.isEmptyValue(item.areaName) || CommonUtils.isEmptyValue(item.areaCode))
                    return;
                PovertyNavigator.openPoorStatisticVillage(activity, item.areaName, item.areaCode, year);
            }
        });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showList(List<PoorStatisticList> statistcs) {
        // On page 1 the old rows are dropped first, so a refresh replaces the list while later
        // pages append to it.
        if (pageNo == 1) {
            statisticList.clear();
        }
        statisticList.addAll(statistcs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTotalPage(Integer maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void showStatisticInfo(PoorStatisticInfo statisticInfo) {
        // Each of the four counts is shown as given, or as 0 when CommonUtils.isEmptyValue reports
        // it empty.
        if (!CommonUtils.isEmptyValue(statisticInfo.helpPovertyCount)) {
            helpPovertyCountText.setText(statisticInfo.helpPovertyCount);
        } else {
            helpPovertyCountText.setText("0");
        }

        if (!CommonUtils.isEmptyValue(statisticInfo.helpCount)) {
            helpCountText.setText(statisticInfo.helpCount);
        } else {
            helpCountText.setText("0");
        }

        if (!CommonUtils.isEmptyValue(statisticInfo.helpOrgCount)) {
            orgCountText.setText(statisticInfo.helpOrgCount);
        } else {
            orgCountText.setText("0");
        }

        if (!CommonUtils.isEmptyValue(statisticInfo.contactVillageCount)) {
            poorVillageText.setText(statisticInfo.contactVillageCount);
        } else {
            poorVillageText.setText("0");
        }
    }

    @Override
    public void finishRefresh() {//加载完成
        refreshLayout.finishRefreshing();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadmore();
    }

    public void initData() {
        cityCode = AppPrefs.getInstance().getCreativeString("citycode",
                "");
        // Without a stored city code, the default city is used and the address label keeps its
        // layout text. With one, the stored city name is shown, falling back to 全市.
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = UserSession.DEFAULT_CITY_CODE;
        } else {
            addressText.setText(AppPrefs.getInstance().getCreativeString("cityname",
                    "全市"));
        }

        // year starts as the current calendar year in string form, matching the text bindViews
        // puts in yearText.
        year = String.valueOf(CalendarDay.from(Calendar.getInstance()).getYear());

        yearPicker = new DatePickerPopup(activity, DatePickerPopup.TYPE_ONLY_YEAR);
        addressPicker = new AddressPickerPopup(activity);
        addressPicker.setMaxLevel(1);

        // The presenter receives the starting cityCode and year. Later summary and page requests
        // pass the current values explicitly.
        statisticPresenter = new PoorStatisticPresenter(this, cityCode, year);
    }

    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(activity.getResources().getString(R.string.fupin));
        headerView.setAllClickListeners(this);

        addressText = (TextView) findViewById(R.id.txt_address);
        addressLayout = (LinearLayout) findViewById(R.id.view_address);
        yearText = (TextView) findViewById(R.id.txt_year);

        try {
            yearText.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        yearLayout = (LinearLayout) findViewById(R.id.view_year);
        emptyView = findViewById(R.id.empty_view);
        addressLayout.setOnClickListener(this);
        yearText.setOnClickListener(this);
        yearLayout.setOnClickListener(this);

        helpPovertyCountText = (TextView) findViewById(R.id.tv_helpPovertyCount);
        helpPovertyCountLayout = (LinearLayout) findViewById(R.id.ll_helpPovertyCount);
        helpCountText = (TextView) findViewById(R.id.tv_helpCount);
        helpCountLayout = (LinearLayout) findViewById(R.id.ll_helpCount);
        poorVillageText = (TextView) findViewById(R.id.tv_poor_village);
        orgCountText = (TextView) findViewById(R.id.tv_orgCount);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.view_address) {
            // Provinces are loaded only when the picker reports it has none, so normally only on
            // its first opening.
            if (addressPicker.isProvincesEmpty())
                addressPicker.loadProvinces(null, null, null);
            addressPicker.showAt(addressLayout);
            dismissLoadingDialog();
            // The listener is set again on every opening. A selection stores the area code as
            // cityCode, reloads the summary and starts a refresh, whose onRefresh resets pageNo
            // and loads the summary and the first page.
            addressPicker.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String areaName, String areaCode) {
                    try {
                        cityCode = "" + areaCode;
                        addressText.setText(areaName);
                        statisticPresenter.loadStatisticSummary(cityCode, year, "org");
                        refreshLayout.startRefresh();
                        addressPicker.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (id == R.id.view_year || id == R.id.txt_year) {
            yearPicker.setYearMonth(2017, Calendar.getInstance().get(Calendar.YEAR));
            yearPicker.showDropDown(yearLayout);
            // A chosen year replaces year and triggers the same summary reload and refresh as an
            // area change. The month and day arguments are not used.
            yearPicker.setOnDateSelectedListener(new DatePickerPopup.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int year1, int month, int day) {
                    try {
                        year = String.valueOf(year1);
                        yearText.setText(year);
                        statisticPresenter.loadStatisticSummary(cityCode, year, "org");
                        refreshLayout.startRefresh();
                        yearPicker.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);

        // A progress header in nf_orange replaces the pull-down header. This local variable
        // shadows the headerView field.
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                // When a refresh finishes, the empty view is shown only if statisticList holds no
                // rows.
                if (statisticList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // Resetting pageNo before loading makes showList clear the old rows when page 1
                // arrives.
                pageNo = 1;
                statisticPresenter.loadStatisticSummary(cityCode, year, "org");
                loadStatistics();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // pageNo is put back when the next page would pass maxPage. Example: with maxPage
                // 2 and pageNo 2, pageNo becomes 3, so the toast shows, pageNo returns to 2 and
                // the footer stops. Otherwise the incremented pageNo is requested.
                int oldNo = pageNo;
                pageNo++;
                if (pageNo > maxPage) {
                    ToastUtils2.show("没有更多数据了哦");
                    pageNo = oldNo;
                    layout.finishLoadmore();
                    return;
                }
                loadStatistics();
            }
        });
    }

    /**
     * Requests page pageNo for the current city and year. Results arrive through showList
     * and setTotalPage.
     */
    private void loadStatistics() {
        statisticPresenter.loadStatisticPage(cityCode, year, pageNo, pageSize);
    }
}
