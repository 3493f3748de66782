/*
 * Builds a management menu of four icon grids: organisation members, organisation life, party
 * member management and score management. onCreate binds the header and grids first, then each
 * setup method fills its item list, attaches a ManageGridAdapter and sets a click listener. That
 * listener switches on the tapped item's code to open a native screen through PartyNavigator or a
 * web page through RouteNavigator. Two of the pages take their parameters from values stored in
 * AppPrefs rather than from this screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：党务管理
 */
@Route(path = "/commapp/partyaffairsmanager")
public class PartyAffairsManagerActivity extends BaseActivity {

    private HeaderView headerView;

    private HomeGridView orgGrid;             //组织成员管理
    private HomeGridView lifeOrgGrid;             //组织生活
    private HomeGridView partyGrid;       //党员管理
    private HomeGridView jifenGrid;       //积分彩管理管理

    /**
     * Each list backs one grid. Listeners look up the tapped item by position, so list order is
     * grid order, and the item code is the switch key.
     */
    private List<ItemBean> orgItems = new ArrayList<>();
    private List<ItemBean> lifeOrgItems = new ArrayList<>();
    private List<ItemBean> partyItems = new ArrayList<>();
    private List<ItemBean> jifenItems = new ArrayList<>();
    private List<ItemBean> extraItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_affairs_manager);
        // initHeaderAndGrids must run first, since each setup method uses the grid fields it
        // assigns.
        initHeaderAndGrids();

        setupOrgGrid();

        setupLifeOrgGrid();

        setupPartyGrid();

        setupJifenGrid();

    }

    private void initHeaderAndGrids() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("党务管理");
        headerView.setLeftIcon(com.lanvatia.nflib.R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orgGrid = (HomeGridView) findViewById(R.id.gv_org);
        lifeOrgGrid = (HomeGridView) findViewById(R.id.gv_life_org);
        partyGrid = (HomeGridView) findViewById(R.id.gv_party);
        jifenGrid = (HomeGridView) findViewById(R.id.gv_jifen);
    }

    private void setupLifeOrgGrid() {
        //组织管理
        lifeOrgItems.add(new ItemBean("主题党日", "party_zhutihuodong", R.mipmap.ic_ztdr));
        lifeOrgItems.add(new ItemBean("组织生活", "affairs_zuzhishenghuo", R.mipmap.icon_tthlt));

        // activity is inherited from BaseActivity; the same adapter setup is repeated for every
        // grid.
        ManageGridAdapter lifeAdapter = new ManageGridAdapter(activity, lifeOrgItems, true);
        lifeOrgGrid.setAdapter(lifeAdapter);

        lifeOrgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A code with no matching case falls through the switch and does nothing.
                switch (lifeOrgItems.get(position).getCode()) {
                    case "party_zhutihuodong":
                        //主题党日
                        String areaCode = AppPrefs.getInstance().getCreativeString("manager_party_area_code", "");
                        if (CommonUtils.isEmptyValue(areaCode)) {
                            areaCode = UserSession.getConvenientAreaCode();
                        }
                        if (!CommonUtils.isEmptyValue(areaCode)) {
                            RouteNavigator.openPartyWeb(PartyActivityUrls.partyAdminListUrl(areaCode),"主题党日");
                        } else {
                            ToastUtils.showToast(R.string.party_manager_mechanis);
                        }
                        break;
                    // Builds the org-life URL from the manager area code, passed twice, plus the
                    // branch id and name that PartyAuthenticationActivity.saveBranchInfo stores.
                    // There is no fallback here, so empty preference values are passed as they
                    // are, and the page title is empty.
                    case "affairs_zuzhishenghuo":
                        //组织生活
                        RouteNavigator.openPartyWeb(VillageUrls.getPartyOrgLifeUrl(AppPrefs.getInstance().getCreativeString("manager_party_area_code", "")
                                , AppPrefs.getInstance().getCreativeString("manager_party_area_code", "")

                                , AppPrefs.getInstance().getCreativeString("partyBranchid", "")
                                , AppPrefs.getInstance().getCreativeString("partyBranchname", "")), "");
                        break;
                }
            }
        });
    }

    /**
     * A single-item grid whose only entry opens the organisation member screen.
     */
    private void setupOrgGrid() {
        orgItems.add(new ItemBean("组织成员", "affairs_org_member", R.drawable.ic_zzcy));

        ManageGridAdapter orgAdapter = new ManageGridAdapter(activity, orgItems, true);
        orgGrid.setAdapter(orgAdapter);

        orgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (orgItems.get(position).getCode()) {
                    case "affairs_org_member":
                        //组织成员
                        PartyNavigator.openOrgMember(activity);

                        break;
                }
            }
        });
    }

    /**
     * Both items open the same verification screen and differ only in the int passed: 0 for the
     * authentication item and 1 for the removal item.
     */
    private void setupPartyGrid() {
        partyItems.add(new ItemBean("党员认证", "party_memeberauth", R.drawable.ic_dyrz));
        partyItems.add(new ItemBean("移除党员", "affairs_party_remover", R.drawable.ic_dyyc));

        ManageGridAdapter partyAdapter = new ManageGridAdapter(activity, partyItems, true);
        partyGrid.setAdapter(partyAdapter);

        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (partyItems.get(position).getCode()) {
                    case "party_memeberauth":
                        //党员认证
                        PartyNavigator.openPartyVerify(activity, 0);
                        break;
                    case "affairs_party_remover":
                        //移除党员
                        PartyNavigator.openPartyVerify(activity, 1);
                        break;
                }
            }
        });
    }

    /**
     * Four score items: input and review open native screens via PartyNavigator, while records and
     * ranking open web pages with fixed titles. The switch order differs from the list order,
     * which does not matter because matching is by code.
     */
    private void setupJifenGrid() {
        //积分彩
        jifenItems.add(new ItemBean("积分录入", "affairs_jifen_input", R.drawable.ic_jflr));
        jifenItems.add(new ItemBean("加分审核", "affairs_jifen_check", R.drawable.ic_jfsh));
        jifenItems.add(new ItemBean("积分排名", "affairs_jifen_rank", R.drawable.ic_jfpm));
        jifenItems.add(new ItemBean("查看积分记录", "affairs_jifen_record", R.drawable.ic_jfjl));

        ManageGridAdapter jifenAdapter = new ManageGridAdapter(activity, jifenItems, true);
        jifenGrid.setAdapter(jifenAdapter);

        jifenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (jifenItems.get(position).getCode()) {
                    case "affairs_jifen_input":
                        //积分录入
                        PartyNavigator.openScoreEntry(PartyAffairsManagerActivity.this);
                        break;
                    case "affairs_jifen_record":
                        //查看积分记录
                        RouteNavigator.openWebUrl(PartySchoolUrls.managedApplyUrl(), "查看积分记录");
                        break;
                    case "affairs_jifen_check":
                        //审核
                        PartyNavigator.openScoreCheck(PartyAffairsManagerActivity.this);
                        break;
                    case "affairs_jifen_rank":
                        // 积分排名
                        RouteNavigator.openWebUrl(PartySchoolUrls.managedRankUrl(), "积分排名");
                        break;
                }
            }
        });
    }

}
