/*
 * Hosts two PutFindCraftsmanFragment instances, one for 找工匠 and one for 找工程, swapped into
 * R.id.frame by two tab buttons. The header's publish button submits nothing itself. It posts a
 * PutFindJobEvent on the event bus, 3 or 4, naming the tab on show. Activity results are forwarded
 * by hand to the fragment of the current tab.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.PutFindJobEvent;
import com.lanvatia.commlib.knowall.view.fragment.PutFindCraftsmanFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;

public class PutCraftsmanActivity extends BaseActivity implements View.OnClickListener {


    //找人才
    TextView findPersonTab;

    //找工程
    TextView findJobTab;
    //切换布局
    FragmentTransaction transaction;
    //当前
    int currentTab;
    /**
     * Both fragments are created once in initViews and reused on each tab switch, so the same
     * instances are shown each time.
     */
    PutFindCraftsmanFragment craftsmanFragment;
    PutFindCraftsmanFragment projectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_craftsman);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        String title = getIntent().getStringExtra("title");
        // With a title extra the header reads "发布" plus that title; otherwise it reads just "发布".
        final String headerTitle = CommonUtils.isEmptyValue(title) ? "发布" : "发布" + title;
        setupHeaderWithSecondText(R.id.headerview, headerTitle, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab == 0) {
                    // This activity posts 3 and 4, while PutJobActivity posts 1 and 2, so each of
                    // the four values marks a different form.
                    EventBusUtils.post(new PutFindJobEvent(3));
                } else {
                    EventBusUtils.post(new PutFindJobEvent(4));
                }
            }
        });

        findPersonTab = (TextView) findViewById(R.id.tv_find_person);
        findJobTab = (TextView) findViewById(R.id.tv_find_job);

        findPersonTab.setOnClickListener(this);
        findJobTab.setOnClickListener(this);

        // Same fragment class for both tabs; only the label and theme alias passed to newInstance
        // differ.
        craftsmanFragment = PutFindCraftsmanFragment.newInstance("找工匠", "zhaogongjiang");
        projectFragment = PutFindCraftsmanFragment.newInstance("找工程", "zhaogongcheng");
        selectTab(0);
    }

    /**
     * 获取找工匠或者找工程(0工匠1工程)
     *
     * @param selCraft craft
     */
    private void selectTab(int selCraft) {
        // currentTab is updated before the deferred fragment swap, so the header button and
        // onActivityResult follow the new tab at once.
        currentTab = selCraft;
        // A value other than 0 or 1 changes currentTab but leaves the tab styles and the fragment
        // as they were.
        if (selCraft == 0) {
            findJobTab.setTextColor(activity.getResources().getColor(R.color.black59));
            findJobTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            findPersonTab.setTextColor(activity.getResources().getColor(R.color.white));
            findPersonTab.setBackgroundResource(R.drawable.nf_orange_bg);
            switchFragment(craftsmanFragment);
            //选中找工程
        } else if (selCraft == 1) {
            findJobTab.setTextColor(activity.getResources().getColor(R.color.white));
            findJobTab.setBackgroundResource(R.drawable.nf_orange_bg);
            findPersonTab.setTextColor(activity.getResources().getColor(R.color.black59));
            findPersonTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            switchFragment(projectFragment);
        }
    }


    /**
     * @param targetFragment fragment
     */
    private void switchFragment(Fragment targetFragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container before adding the target, and
        // commit schedules the change rather than running it at once.
        transaction.replace(R.id.frame, targetFragment);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_find_job) {
            selectTab(1);
        } else if (v.getId() == R.id.tv_find_person) {
            selectTab(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment of the current tab; a result that arrives after a tab
        // switch reaches the newly shown fragment.
        if (currentTab == 0) {
            craftsmanFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            projectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
