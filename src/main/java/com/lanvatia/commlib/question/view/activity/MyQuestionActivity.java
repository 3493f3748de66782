/*
 * Hosts the signed-in user's own answers, questions and collections as three swipeable pages, each
 * a fragment, under a tab strip. The header's second button opens the question posting screen. An
 * intent extra picks the page shown first. The tab strip is tied to the pager, so tapping a tab
 * and swiping stay in step.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.view.fragment.AnswerListFragment;
import com.lanvatia.commlib.question.view.fragment.CollectionListFragment;
import com.lanvatia.commlib.question.view.fragment.QuestionListFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的问答
 **/

public class MyQuestionActivity extends BaseActivity {

    /**
     * These indexes match the order in which the fragments are added to the pager list, and
     * callers can pass them as the "tab" extra.
     */
    public static final int TAB_ANSWER = 0;
    public static final int TAB_QUESTION = 1;
    public static final int TAB_COLLECTION = 2;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_question);
        initView();
    }

    private void initView() {

        // The click listener uses the outer activity field, because inside the anonymous class
        // this would be the listener.
        setupHeaderWithSecondText(R.id.head_view, "我的问答", "提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openPutXiangZhiQuestion(activity);
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pager);


        List<String> tabnamelist = new ArrayList<>();
        tabnamelist.add("回答");
        tabnamelist.add("提问");
        tabnamelist.add("收藏");

        for (String tabname : tabnamelist) {
            tabLayout.addTab(tabLayout.newTab().setText(tabname));
        }
        // With no "tab" extra this falls back to 0, the answers page.
        int tab = getIntent().getIntExtra("tab", 0);
        List<Fragment> list = new ArrayList<>();
        list.add(AnswerListFragment.newInstanceForUser(UserSession.getUserId()));

        list.add(QuestionListFragment.newInstance(UserSession.getUserId(), ""));
        list.add(new CollectionListFragment());

        // The limit equals the page count, so with three pages all three fragments stay alive once
        // created instead of being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(list.size());
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), list, tabnamelist);
        viewPager.setAdapter(mAdapter);
        // The current item is set before the tabs are bound, so the tab strip opens on the chosen
        // page.
        viewPager.setCurrentItem(tab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);

    }
}
