/*
 * Lets a user pick a party branch and then submit a member registration for that branch. The
 * launching intent carries the applicant's name and ID and a reSelect flag, and the flag changes
 * the header title and the button label. Tapping the branch text opens the branch selector, whose
 * result fills selectedPartyName and selectedPartyId in onActivityResult. The submit button sends
 * those values with the session user id and mobile, and on success opens the authentication status
 * screen and closes this one.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class PartyAuthenticationSelectActivity extends BaseActivity {
    private HeaderView headerView;
    private Activity activity;

    private TextView partySelectText;
    private Button errorButton;

    private String selectedPartyName;
    private String selectedPartyId;
    private Intent intent;
    boolean isReSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_select);
        // Read before initHeader and initViews because both choose their texts from this flag.
        isReSelect = getIntent().getBooleanExtra("reSelect", false);
        initHeader();
        initViews();
    }

    private void initViews() {
        intent = getIntent();
        activity = this;
        partySelectText = (TextView) findViewById(R.id.txt_party_select);
        errorButton = (Button) findViewById(R.id.btn_party_error);
        if (isReSelect) errorButton.setText("重新提交认证");
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and ID come from the launching intent, and the branch name and id come from
                // the last accepted selector result; both branch fields stay null until
                // onActivityResult stores a non-empty choice.
                PartyApi.submitMemberRegistration(UserSession.getUserId(), UserSession.getMobile(), intent.getStringExtra("Name"), intent.getStringExtra("ID"), selectedPartyName, selectedPartyId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int retCode, JSONObject jsonObjectData, String retMsg, int flag) {
                        if (retCode != 0) {
                            ToastUtils.show(retMsg);
                        } else {
                            // A retCode of 0 passes the chosen branch name and status "1" to the
                            // status screen, then finishes so Back does not return here; any other
                            // code only shows the server message.
                            PartyNavigator.openAuthenticationStatus(activity, intent.getStringExtra("Name"), intent.getStringExtra("ID"), selectedPartyName, "1");
                            finish();
                        }
                    }
                });
            }
        });
        partySelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PartyNavigator.openBranchSelect(activity);
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_party_err);
        // Set first and then overwritten when reSelect is true, so the re-submit flow shows the
        // in-progress title.
        headerView.setTitle("选择支部");
        if (isReSelect) headerView.setTitle("正在认证中");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 is handled; a missing intent or a null or empty "chosename" leaves
        // the previous choice untouched and shows a toast.
        if (resultCode == 0) {
            if (data == null) {
                ToastUtils.showWithContext(activity, "未选择组织");
                return;
            }
            String chosenName = data.getStringExtra("chosename");
            if (chosenName != null && !chosenName.equals("")) {
                selectedPartyName = chosenName;
                // Storing the choice and enabling the button here is what lets the submit handler
                // send a branch.
                selectedPartyId = data.getStringExtra("choiceID");
                partySelectText.setText(selectedPartyName);
                errorButton.setBackgroundResource(R.drawable.party_bk_name);
                errorButton.setEnabled(true);
            } else {
                ToastUtils.showWithContext(activity, "未选择组织");
            }
        }
    }
}
