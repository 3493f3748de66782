/*
 * Shows three ManagerInfoFragment pages under tabs titled 注册, 关注 and 粉丝. Each page gets the same
 * "areacode" extra and a "type" of register, focus or fans. The header is set up and the tab and
 * pager views are looked up first. initPager then builds the fragments, wraps them in a
 * FragmentPageAdapter with the titles, and links the TabLayout to the ViewPager.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.fragment.ManagerInfoFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class ManagerInfoUserActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_user);
        initHeaderAndTabs();
        // initPager uses viewPager and tabLayout, so it must run after initHeaderAndTabs has found
        // them.
        initPager();
    }

    private void initHeaderAndTabs() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle("用户管理");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView = (HeaderView) findViewById(R.id.headerView);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initPager() {
        String areaCode = getIntent().getStringExtra("areacode");
        // Titles and fragments are matched by position (index 0 register, 1 focus, 2 fans); a new
        // tab has to be added to both lists in the same order.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("注册");
        tabTitles.add("关注");
        tabTitles.add("粉丝");
        List<Fragment> fragments = new ArrayList<>();
        Bundle bd1 = new Bundle();
        bd1.putString("type", "register");
        bd1.putString("areacode",areaCode);

        Bundle bd2 = new Bundle();
        bd2.putString("type", "focus");
        bd2.putString("areacode",areaCode);

        Bundle bd3 = new Bundle();
        bd3.putString("type", "fans");
        bd3.putString("areacode",areaCode);
        ManagerInfoFragment fragment1 = new ManagerInfoFragment();
        fragment1.setArguments(bd1);

        ManagerInfoFragment fragment2 = new ManagerInfoFragment();
        fragment2.setArguments(bd2);

        ManagerInfoFragment fragment3 = new ManagerInfoFragment();
        fragment3.setArguments(bd3);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter already attached to the
        // pager.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View view) {
        // Only the header's back control is handled; it closes the screen.
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
