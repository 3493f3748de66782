/*
 * Shows the outcome of a member's identity check. The intent supplies the result flag, name,
 * branch and ID number, and onCreate binds the views and reads those extras before it picks a
 * layout variant from the flag. Each variant sets the status icon and text on one TextView and
 * configures the single result button. The button is either removed, or it navigates through
 * PartyNavigator and then finishes this screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.widget.HeaderView;

public class PartyDetailsActivity extends Activity {
    private TextView idView;                //身份证号
    private TextView nameView;              //真名
    private TextView branchView;            //支部名称
    private TextView imageTextView;         //状态图标
    private TextView resultTextView;        //结果说明
    private Button resultButton;            //结果按钮
    private HeaderView headerView;
    private Activity activity;

    private Intent intent;
    /**
     * Holds the raw "flag" extra. Only the strings "0", "1" and "2" change the layout; null or any
     * other value leaves the layout as inflated.
     */
    private String flag;                    //认证结果标记
    private String userId;
    private String userName;
    private String partyBranchName;
    //认证结果标识 0 成功 1 正在认证 2失败  显示不同的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_resulst);
        // Used as the context passed to PartyNavigator from inside the anonymous click listeners
        // below.
        activity = this;
        // Must run before showResultByFlag, because it loads flag and the user fields from the
        // intent that the result variants read.
        bindViews();
        initHeader();
        showResultByFlag();
    }

    //根据 flag 决定页布局显示
    private void showResultByFlag() {
        if (flag != null) {
            if (flag.equals("0")) {
                showSuccess();
            } else if (flag.equals("1")) {
                showPendingState();
            } else if (flag.equals("2")) {
                showMatchFailed();
            }
        }
    }

    private void showPendingState() {
        Drawable drawable = getResources().getDrawable(R.mipmap.party_authentication);
        // setCompoundDrawables draws the drawable with its current bounds, so the bounds are set
        // to its minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        imageTextView.setCompoundDrawables(null, drawable, null, null);
        imageTextView.setTextColor(getResources().getColor(R.color.black59));
        imageTextView.setText("正在认证中");

        resultButton = findViewById(R.id.btn_party_resulst);
        resultButton.setText("重新提交认证");
        resultButton.setBackgroundResource(R.color.nf_orange);
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the stored name and ID back into the submission flow. finish then removes
                // this result screen so Back does not return to it.
                PartyNavigator.resubmitAuthentication(activity, userName, userId, true);
                finish();
            }
        });
    }

    private void showMatchFailed() {

        Drawable drawable = getResources().getDrawable(R.mipmap.party_manual_error);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        imageTextView.setCompoundDrawables(null, drawable, null, null);
        imageTextView.setText("匹配失败");
        imageTextView.setTextColor(getResources().getColor(R.color.nf_orange));
        // Only the failure variant reveals the explanation text; the other variants leave its
        // visibility as the layout defines it.
        resultTextView.setVisibility(View.VISIBLE);

        resultButton = findViewById(R.id.btn_party_resulst);
        resultButton.setText("重新认证");
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartyNavigator.restartAuthentication(activity);
                finish();
            }
        });
    }

    private void showSuccess() {
        Drawable drawable = getResources().getDrawable(R.mipmap.party_emblem);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        imageTextView.setCompoundDrawables(null, drawable, null, null);
        imageTextView.setText("认证成功");

        resultButton = findViewById(R.id.btn_party_resulst);
        // Success offers no follow-up action, so the button is removed from the layout entirely.
        resultButton.setVisibility(View.GONE);
    }

    private void bindViews() {
        idView = findViewById(R.id.txt_party_result_id);
        nameView = findViewById(R.id.txt_party_result_name);
        imageTextView = findViewById(R.id.txt_party_result_image);
        resultTextView = findViewById(R.id.txt_party_result_txt);
        branchView = findViewById(R.id.txt_party_result_branch);

        intent = getIntent();
        flag = intent.getStringExtra("flag");
        partyBranchName = intent.getStringExtra("partyBranch");
        userId = intent.getStringExtra("ID");
        userName = intent.getStringExtra("Name");

        // Name and branch are set before the masking line, so they still show if masking throws.
        // Masking keeps characters 0–1 and everything from index 17, so an 18-character ID becomes
        // 2 + 15 asterisks + 1 = 18 characters. A null ID, or one shorter than 17 characters,
        // throws; the exception is caught and the ID view stays unchanged.
        try {
            nameView.setText(userName);
            branchView.setText(partyBranchName);
            idView.setText(userId.substring(0, 2) + "***************" + userId.substring(17));
        } catch (Exception e) {
        }
    }

    private void initHeader() {
        headerView = findViewById(R.id.header_party);
        headerView.setTitle("认证详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener receives clicks from every header element, and only the left back
                // icon reacts.
                if (view.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });
    }
}
