/*
 * Hosts two PutFindFriendFragment instances, one with type zhaonanpengyou and one with type
 * zhaonvpengyou, swapped into R.id.frame by two tab buttons. Header and tab clicks all land in
 * onClick. The header publish button posts a FindFriendEvent, 0 or 1, naming the tab on show,
 * instead of submitting anything itself. Activity results are forwarded by hand to the fragment of
 * the current tab.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.FindFriendEvent;
import com.lanvatia.commlib.knowall.view.fragment.PutFindFriendFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

/*发布招对象*/
public class PutFindObjectActivity extends BaseActivity {

    //找帅哥
    TextView boyFriendTab;

    //找美女
    TextView girlFriendTab;
    //切换布局
    FragmentTransaction transaction;
    //当前
    int currentTab;
    /**
     * Both fragments are created once and reused on each tab switch, so the same instances are
     * shown each time.
     */
    PutFindFriendFragment boyFriendFragment;
    PutFindFriendFragment girlFriendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_find_object);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        initHeader();
        boyFriendFragment = new PutFindFriendFragment();
        Bundle boy = new Bundle();
        // The "type" argument is the only difference between the two fragments and must be set
        // before they are first attached.
        boy.putString("type", "zhaonanpengyou");
        boyFriendFragment.setArguments(boy);
        girlFriendFragment = new PutFindFriendFragment();
        Bundle girl = new Bundle();
        girl.putString("type", "zhaonvpengyou");
        girlFriendFragment.setArguments(girl);
        boyFriendTab = (TextView) findViewById(R.id.tv_find_boy_friend);
        girlFriendTab = (TextView) findViewById(R.id.tv_find_gril_friend);
        // The first tab is shown before the tab listeners are attached; the order does not matter,
        // since selectTab does not depend on them.
        selectTab(0);
        boyFriendTab.setOnClickListener(this);
        girlFriendTab.setOnClickListener(this);
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header);
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setRightSecondText("发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Back and publish clicks from the header go to this activity's onClick.
        headerView.setAllClickListeners(this);
    }

    /**
     * 切换找男朋友或找女朋友(0男1女)
     *
     * @param selFriend 0男1女
     */
    private void selectTab(int selFriend) {
        // currentTab is set first, so the publish event and result forwarding follow the new tab
        // before the deferred swap runs.
        currentTab = selFriend;
        if (selFriend == 0) {
            boyFriendTab.setTextColor(activity.getResources().getColor(R.color.white));
            boyFriendTab.setBackgroundResource(R.drawable.nf_orange_bg);
            girlFriendTab.setTextColor(activity.getResources().getColor(R.color.black59));
            girlFriendTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            switchFragment(boyFriendFragment);
        } else if (selFriend == 1) {
            boyFriendTab.setTextColor(activity.getResources().getColor(R.color.black59));
            boyFriendTab.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            girlFriendTab.setTextColor(activity.getResources().getColor(R.color.white));
            girlFriendTab.setBackgroundResource(R.drawable.nf_orange_bg);
            switchFragment(girlFriendFragment);
        }
    }


    /**
     * @param targetFragment fragment
     */
    private void switchFragment(Fragment targetFragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, targetFragment);
        // The commit is scheduled rather than run at once; replace removes the previous fragment
        // from the container.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {//返回
            finish();
        } else if (v.getId() == R.id.txt_header_right) {//发布
            // The event value equals the tab index: 0 for the boy-friend form, 1 for the
            // girl-friend form.
            if (currentTab == 0) {
                EventBusUtils.post(new FindFriendEvent(0));
            } else {
                EventBusUtils.post(new FindFriendEvent(1));
            }
        } else if (v.getId() == R.id.tv_find_boy_friend) {/*找帅哥*/
            selectTab(0);
        } else if (v.getId() == R.id.tv_find_gril_friend) {/*找美女*/
            selectTab(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the current tab receives the result; the other one never sees it.
        if (currentTab == 0) {
            boyFriendFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            girlFriendFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
