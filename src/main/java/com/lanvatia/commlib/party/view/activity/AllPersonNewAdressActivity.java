/*
 * Shows the members of one party organisation in a four-column grid with paged pull-to-refresh.
 * The party code comes from stored preferences ("manager_party_code", or "partyCode" when that is
 * empty), and onCreate starts a refresh straight away. A refresh resets pageNo to 1, while
 * load-more raises it first; both go through loadMembers to handleMembersResponse. The handler
 * closes the matching indicator, adds each page to memberData.list, rebinds a new adapter, updates
 * the empty view and the total, and enables load-more while pages remain. A city picker popup is
 * wired to the site row, which is hidden at start.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.view.adapter.RecyclerZhibuAdapter;
import com.lanvatia.commlib.widget.AddressPopup;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

/**
 * 全部人员
 */


@Route(path = "/party/allpartyperson")
public class AllPersonNewAdressActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private RecyclerView recyclerView;
    private String partyCode = "";
    /**
     * The only type loadMembers acts on; any other type sends no request.
     */
    public static final String TYPE_MEMBERS = "2";
    Activity activity;
    RecyclerZhibuAdapter adapter;
    /**
     * Shared by the refresh listener and the response handler, which uses it to choose between
     * clearing and appending, so it must match the request in flight.
     */
    private int pageNo = 1;
    Partymember member;
    Partymember memberData;
    TextView emptyView;
    TextView totalText;
   GridLayoutManager layoutManager;
    TwinklingRefreshLayout refreshLayout;
    private AddressPopup addressPopup;
    RelativeLayout siteLayout;
    TextView siteText;
    LinearLayout heightLayout;
    /**
     * 0 means not measured yet; it is set once, from the first nonzero height.
     */
    int listHeight=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_group_person);
        activity = this;
        initHeader();
        initViews();
        // partyCode must be read before initRefresh and startRefresh, because the first request
        // uses it.
        partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        if (CommonUtils.isEmptyValue(partyCode)) {
            partyCode = AppPrefs.getInstance().getCreativeString("partyCode", "");
        }
        // Holds the pages loaded so far; it must exist before the first refresh, since the handler
        // clears and fills its list.
        memberData=new Partymember();
        memberData.list=new ArrayList<>();
        initRefresh();
        refreshLayout.startRefresh();
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.allperson_party_recycler);
        totalText=(TextView)findViewById(R.id.tvall_people);
        siteText=(TextView)findViewById(R.id.tv_site1);
        heightLayout=(LinearLayout)findViewById(R.id.llyout_height) ;
       emptyView=(TextView)findViewById(R.id.empty_all);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenUtils2.dpToPx(activity, 70.0F);
        layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        siteLayout = (RelativeLayout) findViewById(R.id.rl_site);
        siteLayout.setVisibility(View.GONE);
        siteLayout.setOnClickListener(this);
        addressPopup = new AddressPopup(this);
        totalText.setText("全部人员:"+0);
    }

    private void initHeader() {
        header = (HeaderView) findViewById(R.id.head_View);
        header.setAllClickListeners(this);
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);

        header.setTitle(AppPrefs.getInstance().getCreativeString("manager_party_name",""));
    }



    private void loadMembers(final TwinklingRefreshLayout layout, final String type) {
        if (type.equals(TYPE_MEMBERS)) {
            // Requests page pageNo, 20 rows, for the stored partyCode; every response goes to
            // handleMembersResponse.
            PartyApi.listMembers("1,3", partyCode, "" + pageNo, "20", null, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject data, String msg, int cached) {
                    handleMembersResponse(code, data, layout);
                }
            });
        }


    }

    private void handleMembersResponse(int code, JSONObject data, final TwinklingRefreshLayout layout) {
        // Page 1 clears the old rows before the result is checked, so a failed refresh leaves an
        // empty grid with the empty view shown.
        if (pageNo == 1) {
            memberData.list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            layout.finishRefreshing();
        } else {
            layout.finishLoadmore();
        }
        if (code == 0) {
            try {
                Partymember members = data.toJavaObject(Partymember.class);
                memberData.list.addAll(members.list);

                // A new adapter is built for every page over the whole list gathered so far.
                adapter = new RecyclerZhibuAdapter(activity, memberData.list);
               recyclerView.setAdapter(adapter);
                updateListHeight();
                // The total text is updated only when there are rows; an empty result keeps the
                // previous text.
                if (memberData.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    totalText.setText("全部人员: "+ members.total);
                }
                // For example, pageNo 2 with totalpage 3 keeps load-more on; pageNo 3 turns it
                // off.
                layout.setEnableLoadmore(pageNo < members.totalpage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * getHeight is 0 before layout, so the value is kept only once it becomes nonzero.
     */
    private void updateListHeight(){
        if (listHeight == 0) {
           listHeight = heightLayout.getHeight();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.rl_site) {
            // Provinces are loaded only the first time the popup is opened.
            if (addressPopup.isProvinceEmpty()) {
                addressPopup.loadProvinces();
            }
            addressPopup.showBelow(siteLayout);
            // The listener is set again on each open. Picking a city puts its name in the title
            // and site text, closes the popup and starts a refresh from page 1.
            addressPopup.setOnCityChangeListener(new AddressPopup.OnCityChangeListener() {
                @Override
                public void onCityChanged(String name, String code) {
                    header.setTitle(name);
                    siteText.setText(name);
                    addressPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }

    }


    private void initRefresh() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(activity);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);



        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadMembers(refreshLayout, TYPE_MEMBERS);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageNo++;
                loadMembers(refreshLayout, TYPE_MEMBERS);
            }
        });
    }
}
