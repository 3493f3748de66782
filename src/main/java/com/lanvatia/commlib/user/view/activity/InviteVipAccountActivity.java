/*
 * Shows two tabs, each a VipAccountFragment, and loads a count of the user's fans into vipTotal.
 * initTabs gives both fragments question id, area code and group code arguments, pages them in a
 * ViewPager bound to the TabLayout, and opens on the tab named by the "index" extra, or 0 when it
 * is absent. loadVipTotal reuses the count cached in UserSession when it is non-zero and otherwise
 * requests it, so getVipTotal returns 0 until that request answers.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.fragment.VipAccountFragment;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class InviteVipAccountActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseFragment villageFragment;
    private BaseFragment officialFragment;//官方账号
    /**
     * Both titles are empty strings, and FragmentAdapter receives this list as its page titles.
     */
    List<String> tabTitles = new ArrayList<>(2);

    private int vipTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_friends);
        initTabs();
        loadVipTotal();
    }

    private void initTabs() {
        setupHeaderWithTitle(R.id.headerview, "");

        tabTitles.clear();
        tabTitles.add("");
        tabTitles.add("");

        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout.removeAllTabs();
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        String questionId = getIntent().getStringExtra("questionid");

        Bundle bundle = new Bundle();
        // UserSession's area id goes through CommonUtils.truncateRegionCode with 1, and both
        // fragments receive that same value.
        String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
        bundle.putString("questionid", questionId);
        bundle.putString("areacode", areaCode);

        // The first tab's groupcode list holds "cundangzuzhi" and three empty strings. The second
        // tab's list holds only "guanfangzhanghao".
        ArrayList<String> vList = new ArrayList<>(4);
        vList.add("cundangzuzhi");
        vList.add("");
        vList.add("");
        vList.add("");
        bundle.putStringArrayList("groupcode", vList);

        villageFragment = new VipAccountFragment();
        villageFragment.setArguments(bundle);

        //官方账号
        Bundle bundle1 = new Bundle();
        bundle1.putString("questionid", questionId);
        ArrayList<String> stringList = new ArrayList<>(1);
        stringList.add("guanfangzhanghao");
        bundle1.putStringArrayList("groupcode", stringList);
        officialFragment = new VipAccountFragment();
        officialFragment.setArguments(bundle1);

        bundle1.putString("areacode", CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1));

        List<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(villageFragment);
        mFragments.add(officialFragment);
        // A limit equal to the page count, 2, keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(mFragments.size());

        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, tabTitles);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }

    public int getVipTotal() {
        return vipTotal;
    }

    public void loadVipTotal() {
        // A cached count of 0 is treated as unknown, so a user whose real count is 0 causes a
        // request on every call. The reply is used only when errorNo is 0 and the payload is
        // non-empty, and the total is also cached back into UserSession.
        if (UserSession.getFansNumber() == 0) {
            ApiClient.loadPagedDataByType(UserSession.getUserId(), 1, 1, new CachedStringCallback(true) {
                @Override
                public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject datas, String errorMsg, int id) {
                    if (errorNo == 0 && !datas.isEmpty()) {
                        vipTotal = datas.getInteger("total");
                        UserSession.setFansNumber(vipTotal);
                    }
                }
            });
        } else {
            vipTotal = UserSession.getFansNumber();
        }

    }
}
