/*
 * Shows the top-level scoring items for a party type and lets the user narrow them by a source
 * category picked in a popup; tapping an item opens the child picker for it. selectedType switches
 * between two loaders: "-1" means no category and uses loadParties, and any other value is a
 * parent id passed to loadFiltered. Both loaders share items, pageNo and totalPage and feed one
 * adapter. onCreate must run initViews before initPopup, and initPopup before startRefresh,
 * because the refresh listener reads selectedType and the loaders need items and areaCode, which
 * initPopup sets. When the child picker returns result code 200, this screen closes too.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.view.adapter.IntegralSourceAdapter;
import com.lanvatia.commlib.party.view.popup.IntegralSourcePopup;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择积分来源
 */
public class PartySourceSelectParentActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;

    NFRefreshLayout refreshLayout;

    IntegralSourceAdapter adapter;

    private Activity context;

    private LinearLayout typeLayout;
    private TextView typeText;
    private ImageView arrowImage;
    IntegralSourcePopup typePopup;
    private List<IntegralSourceBean.ListBean> items;

    private LinearLayout emptyLayout;

    private String areaCode;
    private String partyType;
    private TextView emptyText;

    /**
     * Popup category id, or "-1" when no category is chosen.
     */
    private String selectedType;

    private int pageNo = 1;

    /**
     * loadParties resets this to 1, so unfiltered mode never loads past page 1; loadFiltered sets
     * it from the server's totalpage.
     */
    private int totalPage = 1;

    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_source_parent_select);
        context = this;
        partyType = getIntent().getStringExtra("partyType");
        initHeader();
        initViews();
        initPopup();
        refreshLayout.startRefresh();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择积分事项");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        arrowImage = (ImageView) findViewById(R.id.iv_more_classfy);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText("暂无积分选项，请联系党组织管理员后台添加。");
        typeText = (TextView) findViewById(R.id.tv_type);
        typeLayout.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                // A pull refresh always restarts at page 1, using the loader that matches the
                // current category.
                if ("-1".equals(selectedType)) {
                    loadParties();
                } else {
                    loadFiltered();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // In unfiltered mode totalPage is 1, so pageNo 1 >= 1 ends here with a toast; only
                // filtered mode reaches the paging step below.
                if (pageNo >= totalPage) {
                    ToastUtils.show("没有更多数据了");
                    PartySourceSelectParentActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                if (!"-1".equals(selectedType)) {
                    pageNo++;
                    loadFiltered();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                IntegralSourceBean.ListBean item = items.get(position);
                // Items without an id are ignored; otherwise the child picker opens with this
                // item's id and name, which become that screen's parent id and name prefix.
                if (item != null && !CommonUtils.isEmptyValue(item.id)) {
                    PartyNavigator.openChildSourceSelect(activity, item.id, item.name, partyType);
                }
            }
        });

    }

    // 选择子集
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child picker sets result code 200 after posting its choice, so this screen closes
        // with it instead of staying underneath.
        if (resultCode == 200) {
            finish();
        }
    }

    private void initPopup() {
        items = new ArrayList<>();
        adapter = new IntegralSourceAdapter(items, context);
        listView.setAdapter(adapter);
        // The stored preference supplies the area code, falling back to the session's region code.
        // truncateRegionCode cuts it to 3 for the android_xiangxi, android_yueyang and
        // android_xiangtan channels, and other channels leave it unchanged.
        areaCode = AppPrefs.getInstance().getCreativeString("partyAreacode", UserSession.getRegionCode());
        if (BaseApplication.appChannel.equals("android_xiangxi")) {
            areaCode = CommonUtils.truncateRegionCode(areaCode, 3);
        } else if (BaseApplication.appChannel.equals("android_yueyang")) {
            areaCode = CommonUtils.truncateRegionCode(areaCode, 3);
        } else if (BaseApplication.appChannel.equals("android_xiangtan")) {
            areaCode = CommonUtils.truncateRegionCode(areaCode, 3);
        }
        typePopup = new IntegralSourcePopup(activity);
        // The popup loads its category list with the same party type and area code as the item
        // list.
        typePopup.loadSources(partyType, areaCode);
        // Set before the first refresh, so the initial load goes through loadParties.
        selectedType = "-1";
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.mipmap.icon_more_arrow);
            }
        });
        typePopup.setOnSourceSelectedListener(new IntegralSourcePopup.OnSourceSelectedListener() {
            @Override
            public void onSelected(String name, String id) {
                // A new category replaces selectedType and restarts from page 1 through the
                // refresh listener.
                selectedType = id;
                if (typeText != null) {
                    typeText.setText(name);
                }
                refreshLayout.startRefresh();
            }
        });
    }

    private void loadParties() {
        // Fixing totalPage at 1 before the request limits this loader to a single page.
        totalPage = 1;
        PartyApi.listPartyOrgsByType(partyType, areaCode, pageNo, pageSize, new CachedGenericCallback<IntegralSourceBean>() {
            @Override
            public void onResult(int code, IntegralSourceBean data, String desc, int cacheCode) {
                if (pageNo == 1) {
                    // Page 1 clears old rows first, so a failed refresh leaves the list empty and
                    // the empty hint shown.
                    items.clear();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (code == 0) {
                    if (data != null && data.list != null) {
                        for (IntegralSourceBean.ListBean item : data.list) {
                            // Both loaders flag their items as parents, unlike the child picker,
                            // which flags them false.
                            item.isParent = true;
                        }
                        items.addAll(data.list);
                    } else {
                        // A success without a list still shows the server message.
                        ToastUtils.show(desc);
                    }
                } else {
                    ToastUtils.show(desc);
                }
                adapter.notifyDataSetChanged();

                if (items.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * 获取积分列表
     */
    public void loadFiltered() {
        PartyApi.listPartyOrgsByArea(partyType, selectedType, pageNo, pageSize, areaCode, new CachedGenericCallback<IntegralSourceBean>() {
            @Override
            public void onResult(int code, IntegralSourceBean data, String desc, int cacheCode) {
                if (pageNo == 1) {
                    items.clear();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (code == 0) {
                    if (data != null && data.list != null) {
                        totalPage = data.totalpage;
                        for (IntegralSourceBean.ListBean item : data.list) {
                            item.isParent = true;
                        }
                        items.addAll(data.list);
                    }
                } else {
                    // A failed load-more steps back one page so the next attempt requests it
                    // again; failing on page 2 leaves pageNo at 1.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    ToastUtils.show(desc);
                }
                adapter.notifyDataSetChanged();

                if (items.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_type) {
            // The arrow points up while the popup is shown, and the dismiss listener set in
            // initPopup turns it back.
            arrowImage.setImageResource(R.mipmap.icon_arrow_top);
            typePopup.showBelow(typeLayout);
        }
    }
}
