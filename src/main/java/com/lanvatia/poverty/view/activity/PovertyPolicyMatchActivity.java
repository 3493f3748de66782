/*
 * Hosts the policy matching screen as a ViewPager of fragments with a hidden tab strip, titled
 * from the "title" extra or a default. onCreate must call initViews before initData, because
 * initData notifies the adapter that initViews creates over the titles and fragments lists. A
 * picker result returned with request code 114 is forwarded to the policy matching fragment.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.PolicyMatchFragment;
import com.lanvatia.poverty.fragment.PolicyMatchHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:政策匹配
 */

public class PovertyPolicyMatchActivity extends BaseActivity implements View.OnClickListener {

    List<String> titles = new ArrayList<>();//标题
    List<Fragment> fragments = new ArrayList<>();//tab页面
    private TabLayout tabLayout;
    private ViewPager viewPager;
    FragmentAdapter adapter;//viewpage适配器

    PolicyMatchFragment policyMatchFragment; //政策匹配
    PolicyMatchHistoryFragment policyMatchHistoryFragment; //政策匹配历史

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_povertymandetails);
        String title = getIntent().getStringExtra("title");
        // A title that isEmptyValue treats as empty falls back to 政策匹配.
        if (CommonUtils.isEmptyValue(title)) {
            title = "政策匹配";
        }
        setupHeaderWithTitle(R.id.head_view, title);
        initViews();
        initData();
    }

    private void initData() {
        // Clearing first keeps titles and fragments matched one-to-one if initData runs again.
        // Only the matching fragment is added, so the pager holds a single page.
        fragments.clear();
        titles.clear();
        titles.add("政策匹配");
        policyMatchFragment = new PolicyMatchFragment();
        policyMatchHistoryFragment = new PolicyMatchHistoryFragment();
        fragments.add(policyMatchFragment);
        // The adapter was built with these same list objects, so it is told about the change after
        // they are filled.
        adapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(1);
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The tab strip is still linked to the pager but stays hidden, since there is only one
        // page to switch to.
        tabLayout.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 114 is used. It carries the chosen person's id,
        // name and ID card number, and the ID card number goes to the fragment as its match
        // feature.
        if (requestCode == 114 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String idCard = data.getStringExtra("idCard");
            if (policyMatchFragment != null) {
                policyMatchFragment.setPoorId(id);
                policyMatchFragment.setMatchFeature(idCard);
                policyMatchFragment.setPoorName(name);
            }
        }
    }
}
