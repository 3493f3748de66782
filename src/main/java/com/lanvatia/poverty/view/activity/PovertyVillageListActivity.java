/*
 * Lists poverty villages a page at a time, filtered by an expected exit year and a search keyword.
 * On start it builds the adapter with villages cached in preferences under "pv_record", then
 * fetches year options for the user's city. That callback picks a default year, triggers the first
 * page load, and puts a "全部" (all) entry at the front of the options the year popup offers.
 * Choosing a year, pressing search or the adapter's own action callback each reset to page 1 and
 * reload, while scrolling to the end fetches the next page of 20 until totalPages is reached.
 * Results go into the villages list shared with the adapter, and a static viewMode on the adapter
 * is switched between a list state and a message state.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.FocusVillageChange;
import com.lanvatia.poverty.model.PovertyVillageList;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyListRecyclerAdapter;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;
import com.lanvatia.poverty.view.popup.YearPickerPopup;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/poverty/villagelist")
public class PovertyVillageListActivity extends BaseActivity implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    private PovertyListRecyclerAdapter adapter;
    private TextView yearText;
    private EditText searchEdit;

    /**
     * The same instance is handed to the adapter, so loadVillages changes it in place with clear
     * and addAll instead of reassigning it.
     */
    private List<PovertyVillageList.Village> villages = new ArrayList<>();//显示的村
    private List<PovertyVillageList.Village> cachedVillages = new ArrayList<>();//缓存的村

    /**
     * Sent as a string, so page 1 goes out as "1"; each reload path sets it back to 1 before
     * loading.
     */
    private Integer pageNum = 1;
    /**
     * Taken from each response and compared against pageNum in onLoadMore.
     */
    private long totalPages = 1;

    private YearPickerPopup yearWindow;
    /**
     * Stays empty until loadYearOptions succeeds, and onClick ignores taps on the year selector
     * until then.
     */
    private List<ZiDian.ResultBean> yearItems = new ArrayList<>();

    private String keyword = "";
    /**
     * An empty year sends no year filter; it is set by the year options callback, the popup or the
     * adapter action.
     */
    private String year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poverty_village_list);
        initViews();
        loadCachedRecords();
        loadYearOptions();
    }

    private void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setTitle("贫困村");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        recyclerView = (NFRcyclerView) findViewById(R.id.lv_country);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The loading footer is cleared first, then either marked as finished or used for
                // the next page: with totalPages 3, page 3 sets no-more instead of asking for page
                // 4.
                recyclerView.loadMoreComplete();
                if (pageNum >= totalPages) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNum++;
                    loadVillages();
                }
            }
        });

        yearText = (TextView) findViewById(R.id.tv_year);
        LinearLayout yearLayout = (LinearLayout) findViewById(R.id.ll_year);
        searchEdit = (EditText) findViewById(R.id.et_search);
        TextView searchView = (TextView) findViewById(R.id.tv_search);
        yearLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    /**
     * 本地缓存
     */
    private void loadCachedRecords() {
        // An empty or missing value keeps the empty list made at field declaration; otherwise the
        // stored JSON array is parsed into Village objects.
        String cached = AppPrefs.getInstance().getCreativeString("pv_record", "");
        if (!CommonUtils.isEmptyValue(cached)) {
            cachedVillages = JSONArray.parseArray(cached, PovertyVillageList.Village.class);
        }

        // The adapter gets both the displayed list and the cached list.
        adapter = new PovertyListRecyclerAdapter(activity, villages, cachedVillages);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(new PovertyListRecyclerAdapter.OnItemActionListener() {
            @Override
            public void onVillageAction(String pYear, String keyword) {
                // A reload driven by the adapter uses the year and keyword it supplies instead of
                // the popup and search box.
                pageNum = 1;
                recyclerView.setLoadingMoreEnabled(true);
                year = pYear;
                PovertyVillageListActivity.this.keyword = keyword;
                loadVillages();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_year) {
            if (yearItems.size() == 0) {
                return;
            }
            // Built once, with whatever yearItems list exists at the first tap.
            if (yearWindow == null) {
                yearWindow = new YearPickerPopup(activity, yearItems);
            }
            yearWindow.showAsDropDown(yearText);
            // Replaced on each open, so only the newest listener runs.
            yearWindow.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
                @Override
                public void onYearSelected(String name) {
                    yearWindow.dismiss();
                    // "全部" clears the year filter; any other name is sent as the year and shown
                    // with the exit-year suffix.
                    if ("全部".equals(name)) {
                        year = "";
                        yearText.setText(name);
                    } else {
                        year = name;
                        yearText.setText(name + "预脱贫");
                    }
                    pageNum = 1;
                    // The current search box text is also applied, so changing the year keeps the
                    // typed keyword.
                    keyword = searchEdit.getText().toString();
                    // Clears the no-more state left by an earlier list that reached its last page.
                    recyclerView.setNoMore(false);
                    recyclerView.setLoadingMoreEnabled(true);
                    loadVillages();
                }
            });

        } else if (id == R.id.tv_search) {
            hideSoftInput();
            pageNum = 1;
            keyword = searchEdit.getText().toString();
            recyclerView.setNoMore(false);
            recyclerView.setLoadingMoreEnabled(true);
            loadVillages();
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted only when the adapter reports a change to its data.
        if (adapter != null && adapter.isModified()) {
            EventBusUtils.post(new FocusVillageChange());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="根据条件显示贫困村列表">
    private void loadVillages() {
        // Requests the current page with a page size of 20 for the current year and keyword.
        PovertyApi.fetchPovertyListByYearName(year, keyword, pageNum + "", "20", new CachedGenericCallback<PovertyVillageList>() {
            @Override
            public void onResult(int errorType, PovertyVillageList villageList, String msg, int statusCode) {
                // The loading footer is cleared for both success and failure.
                recyclerView.loadMoreComplete();
                if (errorType == 0) {
                    try {
                        totalPages = villageList.totalpage;
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageNum == 1) {
                            villages.clear();
                        }
                        if (villageList.list != null) {
                            villages.addAll(villageList.list);
                        }
                        // The static viewMode is 3 when any rows are present and 4 otherwise; the
                        // empty case also shows a message and stops further paging.
                        if (villages.size() > 0) {
                            PovertyListRecyclerAdapter.viewMode = 3;
                        } else {
                            adapter.setLoadingText("没有查询到贫困村。");
                            recyclerView.setLoadingMoreEnabled(false);
                            PovertyListRecyclerAdapter.viewMode = 4;
                        }
                        adapter.notifyItemRangeChanged(2, adapter.getItemCount());
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server message is shown both inside the list and as a toast,
                    // and paging is turned off.
                    recyclerView.setLoadingMoreEnabled(false);
                    PovertyListRecyclerAdapter.viewMode = 4;
                    adapter.setLoadingText(msg);
                    adapter.notifyItemRangeChanged(2, adapter.getItemCount());
                    adapter.notifyDataSetChanged();
                    ToastUtils2.show(msg);
                }
            }
        });
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="加载预脱贫年份">
    private void loadYearOptions() {
        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        // Only the first four characters of the city code are used to build the year-options name,
        // so the stored code must be at least four characters long.
        cityCode = cityCode.substring(0, 4);
        ApiClient.loadCircleByName(cityCode + "_pre_poverty", new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errorType, ZiDian ziDian, String msg, int statusCode) {
                if (errorType == 0) {
                    try {
                        if (ziDian == null || ziDian.result == null || ziDian.result.size() <= 0) {
                            // The first page load is started here, after the year options are
                            // known, so the initial list uses the default year.
                            loadVillages();
                        } else {
                            if (!CommonUtils.isEmptyValue(ziDian.result.get(0).name)) {
                                // The first returned entry becomes the default year when its name
                                // is non-empty.
                                year = ziDian.result.get(0).name;
                                yearText.setText(year + "预脱贫");
                            }
                            loadVillages();
                        }

                        ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
                        resultBean.name = "全部";
                        resultBean.code = "";
                        resultBean.isSelect = true;
                        if (ziDian == null) {
                            ziDian = new ZiDian();
                        }
                        // The "全部" entry, with an empty code and marked selected, goes first in
                        // the list; yearItems takes this list, which makes the popup available
                        // from now on.
                        ziDian.result.add(0, resultBean);
                        yearItems = ziDian.result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // If the year options cannot be loaded, the first page is still fetched, with
                    // no year filter.
                    year = "";
                    loadVillages();
                }
            }
        });
    }
    // </editor-fold>

}
