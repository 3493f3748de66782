/*
 * Lets the user pick an organisation from a paged, searchable list filtered by area, then hands
 * the chosen PoorOrgBean to another screen through EventBus and closes. The refresh layout drives
 * loading. A pull or startRefresh() resets page to 1 and calls loadData(); a load-more increments
 * page first. loadData() reports back by finishing whichever of the two is running. orgList is
 * shared by the adapter, the click handler and the empty-view check, and is only changed in place.
 * cityCode starts from preferences and is replaced when an area is chosen in the address popup.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastHelper;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorOrgBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.OrgSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 干部单位选择
 */
public class OrgSelectActivity extends BaseActivity implements View.OnClickListener {
    Activity currentActivity;
    private HeaderView headerView;
    private TextView addressView;
    private EditText searchEdit;
    private TextView selectView;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private NFRefreshLayout refreshLayout;
    /**
     * page is 1-based; page 1 means the response replaces orgList instead of appending to it.
     * totalPage is overwritten by each successful response and caps load-more.
     */
    Integer page = 1;
    Integer pageSize = 20;
    Integer totalPage = 1;
    //dialog
    AddressPickerPopup addressPicker;
    /**
     * cityCode is the area sent with each request; keyword is re-read from the search box at the
     * start of each loadData().
     */
    String cityCode;
    String keyword;
    OrgSelectAdapter adapter;
    List<PoorOrgBean> orgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters. initViews() finds recyclerView before initList() attaches the
        // adapter, and the refresh listener, which reads orgList, is set only after the list
        // exists. startRefresh() then runs the first load through onRefresh().
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.act_orgselect);
        initHeader();
        initViews();
        initList();
        initRefresh();
        refreshLayout.startRefresh();
    }

    private void initList() {
        orgList = new ArrayList<>();
        // The adapter holds this same list, so loadData() mutates orgList and then calls
        // notifyDataSetChanged() rather than building a new adapter.
        adapter = new OrgSelectAdapter(currentActivity, orgList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(currentActivity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnOrgClickListener(new OrgSelectAdapter.OnOrgClickListener() {
            @Override
            public void onOrgClick(int pos) {
                // The tapped bean is posted and the screen closes at once; pos indexes orgList
                // directly, so it must come from the adapter built on this list.
                EventBusUtils.post(orgList.get(pos));
                finish();
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("干部单位选择");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        // With no stored value cityCode is empty, and the search button then refuses to load until
        // an area is picked.
        cityCode = AppPrefs.getInstance().getCreativeString("citycode", "");
        addressView = (TextView) findViewById(R.id.tv_address);
        searchEdit = (EditText) findViewById(R.id.et_select);
        selectView = (TextView) findViewById(R.id.tv_select);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_layout);
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        emptyLayout.setVisibility(View.GONE);
        addressPicker = new AddressPickerPopup(currentActivity);
        selectView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                // Runs when the refresh animation ends and shows the empty layout only when no
                // rows were loaded.
                if (orgList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with totalPage 3, page 2 advances to 3 and loads; at page 3 the toast
                // is shown and load-more is ended without a request.
                if (page >= totalPage) {
                    //没有数据了
                    ToastHelper.show("没有更多数据了哦");
                    refreshLayout.finishLoadmore();
                    return;
                }
                page++;
                loadData();
            }
        });
    }

    public void loadData() {
        keyword = searchEdit.getText().toString();
        // Keywords over 20 characters are rejected before any request. On load-more, page was
        // already incremented by onLoadMore(), so page-- restores it. For example, page 3 goes
        // back to 2, and the next load-more asks for 3 again.
        if (!CommonUtils.isEmptyValue(keyword) && keyword.length() > 20) {
            ToastHelper.show("请不要输入过长参数。");
            if (page == 1) {
                refreshLayout.finishRefreshing();
            } else {
                page--;
                refreshLayout.finishLoadmore();
            }
            return;
        }
        // Page and page size are sent as strings, along with a fixed category string and the
        // current keyword, which may be empty.
        PovertyApi.fetchPovertyListByName(cityCode, "fupin", page + "", pageSize + "", keyword, new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject data, String msg, int cache) {
                // The list is cleared on page 1 before ret is checked, so a failed refresh leaves
                // the list empty and onFinishRefresh shows the empty layout.
                if (page == 1) {
                    orgList.clear();
                }
                if (ret == 0) {
                    try {
                        // totalpage sets the load-more limit; each element of list is converted to
                        // PoorOrgBean with fastjson and appended in the order received.
                        totalPage = data.getInteger("totalpage");
                        JSONArray jsonArr = data.getJSONArray("list");
                        if (jsonArr != null && jsonArr.size() > 0) {
                            int size = jsonArr.size();
                            for (int i = 0; i < size; i++) {
                                PoorOrgBean item = jsonArr.getJSONObject(i).toJavaObject(PoorOrgBean.class);
                                orgList.add(item);
                            }
                        }
                        // Each branch notifies the adapter and then ends the refresh on page 1 or
                        // the load-more otherwise, so the layout's spinner is stopped whatever the
                        // outcome.
                        adapter.notifyDataSetChanged();
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    } catch (Exception e) {
                        // A parse failure still ends the spinner and shows whatever rows were
                        // appended before the exception.
                        adapter.notifyDataSetChanged();
                        if (page == 1) {
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }

                        e.printStackTrace();
                    }
                } else {
                    ToastHelper.show(msg);
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_address) {
            hideSoftInput();
            // Provinces are loaded only when the popup has none, so later taps reuse the loaded
            // data.
            if (addressPicker.isProvincesEmpty()) {
                addressPicker.loadProvinces(null, null, null);
            }
            addressPicker.showAt(addressView);
            // The listener is set again on each tap. Picking an area updates cityCode and its
            // label, clears the search text and restarts from page 1 through startRefresh().
            addressPicker.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String fullName, String areaCode) {
                    cityCode = areaCode + "";
                    addressView.setText(fullName);
                    addressPicker.dismiss();
                    searchEdit.setText("");
                    refreshLayout.startRefresh();
                }
            });
        } else if (id == R.id.tv_select) {
            // Searching needs an area code; without one only a toast is shown.
            if (CommonUtils.isEmptyValue(cityCode)) {
                ToastHelper.show("请选择干部所在地区。");
                return;
            }
            refreshLayout.startRefresh();
        }
    }

}
