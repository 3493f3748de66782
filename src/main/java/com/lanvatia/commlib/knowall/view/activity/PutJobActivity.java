/*
 * Hosts a PutFindJobFragment and a PutFindPersonFragment, swapped into R.id.frame by two tab
 * buttons. The header's publish button posts a PutFindJobEvent, 1 for the job tab or 2 for the
 * person tab, instead of submitting anything itself. Activity results are forwarded by hand to the
 * fragment of the current tab.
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
import com.lanvatia.commlib.knowall.view.fragment.PutFindJobFragment;
import com.lanvatia.commlib.knowall.view.fragment.PutFindPersonFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;

public class PutJobActivity extends BaseActivity implements View.OnClickListener {


    //找人才
    TextView findPersonTab;

    //找工作
    TextView findJobTab;
    //切换布局
    FragmentTransaction transaction;
    //当前
    int currentTab;
    /**
     * Created once in initViews and reused on each tab switch, so the same instances are shown
     * each time.
     */
    PutFindJobFragment jobFragment;
    PutFindPersonFragment personFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_job);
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
                    // Values 1 and 2 here; PutCraftsmanActivity uses 3 and 4 with the same event
                    // class.
                    EventBusUtils.post(new PutFindJobEvent(1));
                } else {
                    EventBusUtils.post(new PutFindJobEvent(2));
                }
            }
        });

        findJobTab = (TextView) findViewById(R.id.tv_find_job);
        findPersonTab = (TextView) findViewById(R.id.tv_find_person);

        findJobTab.setOnClickListener(this);
        findPersonTab.setOnClickListener(this);

        // Unlike PutCraftsmanActivity's fragments, these are created without arguments.
        jobFragment = new PutFindJobFragment();
        personFragment = new PutFindPersonFragment();

        // The job tab is shown first, matching currentTab 0.
        selectTab(0);
    }

    /**
     * 切换找工作或者找人才
     *
     * @param selJob 0代表找工作1代表找人才
     */
    private void selectTab(int selJob) {
        // Set before the swap so the publish button and result forwarding follow the new tab at
        // once.
        currentTab = selJob;
        //选中找的工作
        if (selJob == 0) {
            findJobTab.setTextColor(activity.getResources().getColor(R.color.white));
            findJobTab.setBackgroundResource(R.drawable.nf_orange_bg);
            findPersonTab.setTextColor(activity.getResources().getColor(R.color.black59));
            findPersonTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            switchFragment(jobFragment);
            //选中找人才
        } else if (selJob == 1) {
            findJobTab.setTextColor(activity.getResources().getColor(R.color.black59));
            findJobTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            findPersonTab.setTextColor(activity.getResources().getColor(R.color.white));
            findPersonTab.setBackgroundResource(R.drawable.nf_orange_bg);
            switchFragment(personFragment);
        }
    }


    /**
     * @param targetFragment fragment
     */
    private void switchFragment(Fragment targetFragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragment already in the container; commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.frame, targetFragment);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        // Here tv_find_job is tab 0 and tv_find_person is tab 1.
        if (v.getId() == R.id.tv_find_job) {
            selectTab(0);
        } else if (v.getId() == R.id.tv_find_person) {
            selectTab(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the current tab receives the result.
        if (currentTab == 0) {
            jobFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            personFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
