/*
 * Shows one applicant's details for review and lets the reviewer approve or reject them. All data
 * arrives as string extras, which loadIntentExtras reads before initViews binds the views and
 * onCreate fills them. The approve and reject buttons are made visible only when the "isshowbut"
 * extra is "1". Either button calls verify, which sends the decision with the user, record and
 * branch ids, and on success posts message 10024 and closes the screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class PartyCheckActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView nameText, phoneText, idNumberText, partyNameText;
    private Button yesButton, noButton;

    String phone, userName, partyName, userId, recordId, partyBranchId, showButtons, idCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partycheck);
        // Extras must be loaded before initViews, since initViews reads showButtons to decide
        // button visibility.
        loadIntentExtras();
        // Views are bound here, so the setText calls below must follow it.
        initViews();
        nameText.setText(userName);
        phoneText.setText(phone);
        partyNameText.setText(partyName);
        idNumberText.setText(idCard);
    }

    private void loadIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        userName = getIntent().getStringExtra("name");
        partyName = getIntent().getStringExtra("partyname");
        userId = getIntent().getStringExtra("userid");
        showButtons = getIntent().getStringExtra("isshowbut");
        recordId = getIntent().getStringExtra("id");
        partyBranchId = getIntent().getStringExtra("partyBranchid");
        idCard = getIntent().getStringExtra("idcard");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Header clicks arrive here too, because initHeader registers this activity through
        // setAllClickListeners.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_Yes) {
            verify("1");
        } else if (id == R.id.btn_No) {
            verify("2");
        }
    }

    /**
     * status is "1" for approve and "2" for reject, matching the two buttons in onClick; the toast
     * shown on success is chosen from the same value.
     */
    public void verify(final String status) {
        PartyApi.reviewMember(status, userId, recordId, partyBranchId,  new CachedStringCallback() {
            @Override
            public void onResponse(int retCode, JSONObject jsonObjectData, String retMsg, int flag) {
                if (retCode == 0) {
                    if (status.equals("1")) {
                        ToastUtils.show("认证成功");
                    } else {
                        ToastUtils.show("认证失败");
                    }
                    // Posted through MessageDispatcher only after a successful review, just before
                    // the screen closes; a failure keeps the screen open and shows the server
                    // message.
                    MessageDispatcher.getInstance().send(10024);
                    finish();
                } else {
                    ToastUtils.show(retMsg);
                }

            }
        });
    }

    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党员详情");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        // headerView must be assigned before initHeader, which uses it without looking it up.
        initHeader();
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        idNumberText = (TextView) findViewById(R.id.tv_idnumber);
        partyNameText = (TextView) findViewById(R.id.tv_partyname);
        yesButton = (Button) findViewById(R.id.btn_Yes);
        noButton = (Button) findViewById(R.id.btn_No);
        // The buttons are only ever made visible here; any other value keeps the layout's own
        // visibility, while the listeners are attached either way.
        if (showButtons.equals("1")) {
            yesButton.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
        }
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
