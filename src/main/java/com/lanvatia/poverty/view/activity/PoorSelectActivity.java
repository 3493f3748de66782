/*
 * Looks up poverty records by region code and free-text search and shows them, a page at a time,
 * in a pull-to-refresh list. A refresh, started by pulling down or by the search button, resets
 * pageNo to 1 and replaces the list. A load-more advances pageNo first and appends the rows,
 * stepping pageNo back when the request fails. Two region pickers feed the filter: choosing a
 * district stores its id and clears regionCode, and choosing a town under that district sets
 * regionCode. Each response ends with updateEmptyView, which swaps between the list and the empty
 * message.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PoorSelectAdapter;
import com.lanvatia.poverty.view.popup.AddressPickerPopup;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class PoorSelectActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView districtText;
    private TextView townText;
    private TextView selectText;
    private EditText searchEdit;
    private Button addButton;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;
    private PoorSelectAdapter adapter;
    private TextView emptyText;
    /**
     * Id of the chosen district, used as the parent when towns are listed. refreshData overwrites
     * it with regionCode after a town lookup returned no result.
     */
    String districtId = "";
    /**
     * Region filter sent with every record request. It starts from the stored city code, is
     * cleared when a new district is picked and is set to the town's orgAreacode when a town is
     * picked.
     */
    String regionCode = "";
    Activity activity;
    /**
     * Page shown last, 1-based. totalPages is taken from the server's totalpage field and caps
     * load-more.
     */
    int pageNo = 1;
    int pageSize = 10;
    int totalPages = 1;
    NfAddress selectedAddress;
    /**
     * Set when a town lookup returned no result, and cleared at the start of every lookup.
     */
    boolean addressMissing;
    List<PoorRecome> recomeList;
    AddressPickerPopup addressDialog;
    /**
     * Value of the from intent extra. It decides the header title and is passed on to the adapter.
     */
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poorselect);
        activity = this;
        initHeader();
        bindViews();
        emptyLayout.setVisibility(View.GONE);
        initRecyclerView();
        initRefreshLayout();
        recyclerView.setVisibility(View.GONE);
        // Nothing here starts a request; rows first load when the user pulls down or taps the
        // search button.
        regionCode = AppPrefs.getInstance().getCreativeString("citycode",
                UserSession.DEFAULT_CITY_CODE);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    private void initRecyclerView() {
        recomeList = new ArrayList<>();
        adapter = new PoorSelectAdapter(activity, recomeList);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        source = getIntent().getStringExtra("from");
        // A missing extra gives null, which fails the equals test and takes the else branch.
        if ("zhengcepipei".equals(source)) {
            headerView.setTitle("选择贫困户");
        } else {
            headerView.setTitle("新增结对");
        }
        adapter.setSource(source);
    }

    private void bindViews() {
        districtText = (TextView) findViewById(R.id.tv_address_qu);
        townText = (TextView) findViewById(R.id.tv_address_zhen);
        selectText = (TextView) findViewById(R.id.tv_select);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        searchEdit = (EditText) findViewById(R.id.et_select);
        addButton = (Button) findViewById(R.id.btn_add);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_layout);

        selectText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        townText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_right) {
            return;
        }
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_select) {
            // startRefresh drives the refresh listener, so the search runs through refreshData
            // with the current text and regionCode.
            hideSoftInput();
            refreshLayout.startRefresh();
        } else if (id == R.id.tv_address_qu) {
            chooseDistrict();
        } else if (id == R.id.tv_address_zhen) {
            chooseTown();
        } else if (id == R.id.btn_add) {
            PovertyNavigator.openPoorPageOne(activity, false);
        }
    }

    @Override
    protected void hideKeyboard(View v) {
        // Hides the soft keyboard attached to the window that holds v.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void refreshData(final TwinklingRefreshLayout layout) {
        // A refresh always starts over at page 1. The list is cleared only when a successful
        // response arrives, so a failed refresh keeps the old rows.
        pageNo = 1;
        // After a town lookup found nothing, districtId takes the current regionCode, and later
        // town lookups use that as their parent.
        if (addressMissing) districtId = regionCode;
        PovertyApi.fetchPovertyRecordsByParam(regionCode, searchEdit.getText().toString(), pageNo, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int id, JSONObject jsobj, String s, int i) {
                // The pull-down spinner stops on every response, whether it succeeded or not.
                layout.finishRefreshing();
                // An id of 0 marks success. Any other id leaves recomeList untouched, and only the
                // empty view is recomputed below.
                if (id == 0) {
                    recomeList.clear();
                    JSONArray json;
                    // The totalpage field is optional; when it is absent, the previous totalPages
                    // is kept.
                    if (jsobj.containsKey("totalpage")) {
                        totalPages = jsobj.getIntValue("totalpage");
                    }
                    json = jsobj.getJSONArray("poverty");
                    if (json.size() > 0) {
                        for (int j = 0; j < json.size(); j++) {
                            JSONObject jsobjj = json.getJSONObject(j);
                            PoorRecome recome = jsobjj.toJavaObject(PoorRecome.class);
                            recomeList.add(recome);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                }
                updateEmptyView();
            }
        });
    }

    private void loadMoreData(final TwinklingRefreshLayout layout) {
        // onLoadMore has already incremented pageNo, so this requests the next page. A non-zero id
        // or an exception while parsing steps pageNo back, so the same page is asked for again
        // next time. Example: with pages 1 and 2 loaded, pageNo becomes 3; if the response fails,
        // pageNo returns to 2.
        PovertyApi.fetchPovertyRecordsByParam(regionCode, searchEdit.getText().toString(), pageNo, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int id, JSONObject jsobj, String s, int i) {
                if (id == 0) {
                    try {
                        JSONArray json;
                        if (jsobj.containsKey("totalpage")) {
                            totalPages = jsobj.getIntValue("totalpage");
                        }
                        json = jsobj.getJSONArray("poverty");
                        if (json.size() > 0) {
                            for (int j = 0; j < json.size(); j++) {
                                JSONObject jsobjj = json.getJSONObject(j);
                                PoorRecome recome = jsobjj.toJavaObject(PoorRecome.class);
                                recomeList.add(recome);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            layout.finishLoadmore();
                        }
                        updateEmptyView();
                    } catch (Exception e) {
                        pageNo -= 1;
                        layout.finishLoadmore();
                        e.printStackTrace();
                    }

                    updateEmptyView();
                } else {
                    pageNo -= 1;
                }

                // finishLoadmore is reached on every path, so the footer spinner stops even where
                // an earlier call already stopped it.
                layout.finishLoadmore();
            }
        });
    }

    private void chooseDistrict() {
        // Districts are listed under the stored cityid, falling back to 2, and shown at picker
        // level 3.
        queryAddress(AppPrefs.getInstance().getCreativeString("cityid", "2"), 3);
    }

    private void chooseTown() {
        // Towns are listed under districtId. Until a district is chosen, districtId is still the
        // empty string it was initialised with.
        queryAddress(districtId, 4);
    }

    /**
     * 更新空布局
     */
    public void updateEmptyView() {
        // Each call sets the header's right text again. An empty recomeList shows the empty layout
        // with its message and hides the list; any rows do the reverse.
        headerView.setTvRightText("添加");
        if (recomeList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("暂未查到贫困户信息！");
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 区域查询
     */
    public void queryAddress(String cityId, final int level) {
        // The flag is cleared before each lookup and set again only when the response holds no
        // result.
        addressMissing = false;
        RegionApi.queryRegionCode(cityId, (StringCallback) new CachedStringCallback(true) {
            @Override
            public void onResponse(int id, JSONObject jsobj, String info, int i) {
                if (id == 0) {
                    // A picker already on screen is left as it is, so repeated taps don't stack a
                    // second popup over it.
                    if (addressDialog != null && addressDialog.isShowing()) return;
                    selectedAddress = jsobj.toJavaObject(NfAddress.class);
                    if (selectedAddress != null && selectedAddress.result != null) {
                        showAddressPicker(level);
                    } else {
                        // With no towns returned, the town label shows 无 and the next refresh
                        // copies regionCode into districtId.
                        addressMissing = true;
                        townText.setText("无");
                    }
                }
            }
        });
    }

    private void showAddressPicker(final int level) {
        // Level 3 picks a district. It records the id for the town lookup, shows the name, and
        // clears both the town label and regionCode. A search made right after this therefore
        // sends an empty region code until a town is chosen.
        if (level == 3) {//3级
            addressDialog =
                    new AddressPickerPopup(activity, "区/县", selectedAddress, 3);
            addressDialog.setOnAddressSelectedListener(new AddressPickerPopup.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(NfAddress.Address address) {
                    if (address != null) {
                        districtId = address.id;//区县
                        districtText.setText(address.area); //区县
                        townText.setText("");
                        regionCode = "";
                    }
                }
            });
            addressDialog.show(headerView);
        }
        // Level 4 picks a town and sets regionCode to its orgAreacode, which is the value searches
        // filter on. A level other than 3 or 4 shows no picker.
        if (level == 4) {//4级
            addressDialog =
                    new AddressPickerPopup(activity, "乡/镇", selectedAddress, 4);
            addressDialog.setOnAddressSelectedListener(new AddressPickerPopup.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(NfAddress.Address address) {
                    if (address != null) {
                        regionCode = address.orgAreacode;
                        townText.setText(address.country);
                    }
                }
            });
            addressDialog.show(headerView);
        }
    }

    /**
     * 初始化刷新Layout
     */
    private void initRefreshLayout() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                refreshData(layout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // pageNo is advanced before the check and is not restored when it passes
                // totalPages; only refreshData resets it to 1. Example: with totalPages 3 and
                // pageNo 3, pageNo becomes 4, which shows the no-more-data toast and stops the
                // footer.
                pageNo += 1;
                if (pageNo > totalPages) {
                    ToastUtils2.show("没有更多数据了哦");
                    layout.finishLoadmore();
                } else {
                    loadMoreData(layout);
                }
            }
        });
    }
}
