/*
 * Shows a user's friends as tabbed FriendsFragment lists in a ViewPager. When the intent gives no
 * user id, or gives the current user's id, the own view shows three tabs including invitations.
 * Any other id shows two. Every fragment is created with the same user id, message type and
 * question id, and reports back through this activity's Callback. onComplete gathers the invitees
 * selected in all fragments and returns them to the caller as the activity result.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.Callback;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.view.fragment.FriendsFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/myfriends")
public class MyFriendsActivity extends BaseActivity  implements Callback {

    /**
     * One fragment instance per tab; invitationFragment stays null unless the own view is shown.
     */
    private FriendsFragment followingFragment;
    private FriendsFragment followersFragment;
    private FriendsFragment invitationFragment;

    /**
     * Stores the latest count reported by followersFragment's listener and is exposed through
     * getCurrentTab.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_my_friends);
        initViews();
    }

    private void initViews() {
        String userid = getIntent().getStringExtra("userid");
        // A missing or empty "userid" extra falls back to the session user, so the own view is
        // chosen.
        if (CommonUtils.isEmptyValue(userid)){
            //空就当自己
            userid = UserSession.getUserId();
        }

        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        List<String> tabs = new ArrayList<>();
        // The tab titles built here also decide whether the invitation fragment exists and serve
        // as the adapter's page titles.
        if (userid.equals(UserSession.getUserId())){
            //自己
            headerView.setTitle("我的好友");
            headerView.setRightText("添加");
            headerView.setRightSecondText("添加");
            tabs.add("我的关注");
            tabs.add("关注我的");
            tabs.add("我的邀请");
        }else {
            //他的
            headerView.setTitle("他的好友");
            tabs.add("他的关注");
            tabs.add("关注他的");
        }
        headerView.setAllClickListeners(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        ViewPager vp = (ViewPager) findViewById(R.id.vp);

        tabLayout.removeAllTabs();
        for (String tab : tabs){
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }

        // Both extras are passed unchanged into every fragment's arguments; either may be null.
        String msgType = getIntent().getStringExtra("msgType");
        String questionid = getIntent().getStringExtra("questionid");
        List<Fragment> fragments = new ArrayList<Fragment>();
        //关注的列表
        Bundle bundleFollowing = new Bundle();
        // The type values 2, 3 and 4 distinguish the three FriendsFragment instances, in the same
        // order as the tabs.
        bundleFollowing.putInt("type",2);
        bundleFollowing.putString("userid", userid);
        bundleFollowing.putString("msgType", msgType);
        bundleFollowing.putString("questionid", questionid);
        followingFragment = new FriendsFragment();
        followingFragment.setInviteCallback(this);
        followingFragment.setArguments(bundleFollowing);
        fragments.add(followingFragment);
        //粉丝列表
        Bundle bundleFollowed = new Bundle();
        bundleFollowed.putInt("type",3);
        bundleFollowed.putString("userid", userid);
        bundleFollowed.putString("msgType", msgType);
        bundleFollowed.putString("questionid", questionid);
        followersFragment = new FriendsFragment();
        followersFragment.setInviteCallback(this);
        followersFragment.setArguments(bundleFollowed);
        fragments.add(followersFragment);
        //我的邀请
        if (tabs.contains("我的邀请")){
            Bundle bundleInvited = new Bundle();
            bundleInvited.putInt("type",4);
            bundleInvited.putString("userid", userid);
            bundleInvited.putString("msgType", msgType);
            bundleInvited.putString("questionid", questionid);
            invitationFragment = new FriendsFragment();
            invitationFragment.setInviteCallback(this);
            invitationFragment.setArguments(bundleInvited);
            fragments.add(invitationFragment);
        }

        // A limit equal to the page count keeps every fragment alive, so selections made on one
        // tab are still there when onComplete reads them.
        vp.setOffscreenPageLimit(fragments.size());
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tabs);
        vp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(vp);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);

        // The "index" extra picks the starting page and defaults to the first tab.
        int index = getIntent().getIntExtra("index",0);
        vp.setCurrentItem(index);

        followersFragment.setCountListener(new FriendsFragment.SelectCountListener() {
            @Override
            public void onCountChanged(int count) {
                currentTab = count;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right header text opens the add-friend screen with an empty title argument.
        if (v.getId() == R.id.txt_header_right){
            //添加好友
            UserNavigator.openAddFriendWithTitle(this, "");
        }
    }

    @Override
    public void onComplete() {
        // Selections are merged in tab order (following, followers, invitations), and null lists
        // are skipped. The same user selected in two lists appears twice. The list goes back under
        // "userIds" with RESULT_OK before the screen closes.
        ArrayList selectedInvites = new ArrayList<>();
        if (followingFragment.getSelectedInvites() != null) {
            selectedInvites.addAll(followingFragment.getSelectedInvites());
        }
        if (followersFragment.getSelectedInvites() != null) {
            selectedInvites.addAll(followersFragment.getSelectedInvites());
        }
        if (invitationFragment != null && invitationFragment.getSelectedInvites() != null) {
            selectedInvites.addAll(invitationFragment.getSelectedInvites());
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("userIds", selectedInvites);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
