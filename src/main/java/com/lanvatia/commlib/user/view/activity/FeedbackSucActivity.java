/*
 * Shows the feedback confirmation screen. The middle back button and the header's left icon both
 * close it; "my feedback" opens the member home page with the user's nickname,
 * "suggestion_feedback" and user id, leaving this screen open underneath.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 反馈成功页面
 */

public class FeedbackSucActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback_suc);
        initViews();
    }

    private void initViews() {
        HeaderView headerView = findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks arrive in onClick, which tells them apart by view id.
        headerView.setAllClickListeners(this);
        headerView.setTitle("反馈成功");
        findViewById(R.id.tv_back_mid).setOnClickListener(this);
        findViewById(R.id.tv_my_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.tv_back_mid){
            finish();
        }else if (id==R.id.txt_header_left){
            finish();
        }
        else if (id==R.id.tv_my_feedback){
            // Uses the current session's nickname and user id, read at click time.
            RouteNavigator.openMemberHome(UserSession.getNickname(), "suggestion_feedback" ,
                    UserSession.getUserId());
        }
    }
}
