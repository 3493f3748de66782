/*
 * Collects a name and an ID number to authenticate the current user as a party member. Text
 * watchers on both fields call updateSubmitState to enable or grey out the submit button, and the
 * shared focus listener colours each underline and shows a hint or a missing-value error.
 * Submitting shows a loading dialog and sends the session user id and mobile with the typed
 * values. A success opens the result screen, stores the returned branch id and name in AppPrefs
 * and finishes. Code 40008 only shows a toast, and any other error opens the retry screen and
 * finishes.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 类描述：党务认证
 */
public class PartyAuthenticationActivity extends BaseActivity implements View.OnFocusChangeListener {
    private HeaderView headerView;// 头部控件
    private EditText nameEdit, numEdit;// 姓名,身份证号码
    private View nameLine, numLine;// 姓名,身份证号码下划线
    private TextView nameError, numError;// 错误信息提示
    private TextView backText;

    private Button submitButton;// 提交
    private Activity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authentication_push);
        thisActivity = this;
        initHeader();
        initViews();
        // The submit button and the watchers use fields assigned in initViews, so these calls must
        // come after it.
        setupSubmitButton();
        setupNameWatcher();
        setupNumWatcher();
    }

    /**
     * 提交按钮点击事件
     */
    private void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The dialog shown here is dismissed first thing in the response callback,
                // whatever the result.
                showLoadingDialog();
                //准备数据
                submitAuthentication();
            }
        });
    }

    /**
     * Every edit of either field re-evaluates the submit button through updateSubmitState.
     */
    private void setupNumWatcher() {
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupNameWatcher() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateSubmitState() {
        // A number shorter than 15 characters always greys out and disables the button and hides
        // the number error, whatever the name holds.
        if (numEdit.getText().length() < 15) {
            submitButton.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.ccgray));
            submitButton.setEnabled(false);
            numError.setVisibility(View.GONE);
            return;
        }
        // Otherwise the button is enabled only for a name of 2 to 4 characters, e.g. an
        // 18-character number with a 3-character name. Outside that range the button keeps
        // whatever state it already had.
        if (nameEdit.getText().length() < 5 && nameEdit.getText().length() > 1) {
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.party_bk_name));
            submitButton.setEnabled(true);
        }
    }


    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.edit_party_authentication_name);
        numEdit = (EditText) findViewById(R.id.edit_party_authentication_num);
        nameLine = findViewById(R.id.view_party_name);
        numLine = findViewById(R.id.view_party_num);
        nameError = (TextView) findViewById(R.id.txt_party_error_name);
        numError = (TextView) findViewById(R.id.txt_party_error_num);

        submitButton = (Button) findViewById(R.id.btn_party_push);

        // Both fields share this activity as focus listener; onFocusChange tells them apart by
        // view id.
        nameEdit.setOnFocusChangeListener(this);
        numEdit.setOnFocusChangeListener(this);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerview_party);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党员认证");
        backText = (TextView) findViewById(R.id.txt_header_left);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 类描述：编辑框监听事件
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == R.id.edit_party_authentication_name) {

            // Gaining focus marks the underline red, shows the expected format as hint and clears
            // any earlier error.
            if (hasFocus) {// 姓名
                nameLine.setBackgroundColor(getResources().getColor(R.color.red));
                nameEdit.setHint("请填写真实姓名，2-4个汉字");
                nameError.setVisibility(View.GONE);
            } else {
                // Losing focus turns the underline grey and shows "forgot" only when the name is
                // empty.
                nameLine.setBackgroundColor(getResources().getColor(R.color.cegray));
                if (nameEdit.getText().length() == 0 || nameEdit.getText().toString().equals("")) {
                    nameError.setVisibility(View.VISIBLE);
                    nameError.setText("忘记填写姓名");
                } else {
                    nameError.setVisibility(View.GONE);
                }
            }
        }
        if (v.getId() == R.id.edit_party_authentication_num) {

            if (hasFocus) {// 身份证号码
                numLine.setBackgroundColor(getResources().getColor(R.color.red));
                numEdit.setHint("请填写18位的真实身份证号码");
                numError.setVisibility(View.GONE);
            } else {

                // On losing focus, an empty number shows its error, and a non-empty number whose
                // length is not 18 hides it. An 18-character number leaves the error as it was.
                numLine.setBackgroundColor(getResources().getColor(R.color.cegray));
                if (numEdit.getText().length() == 0 || numEdit.getText().toString().equals("")) {
                    numError.setVisibility(View.VISIBLE);
                    numError.setText("忘记填写身份证");
                } else if (numEdit.getText().length() != 18) {
                    numError.setVisibility(View.GONE);
                }
            }
        }
    }

    private void submitAuthentication() {
        // Sends the session user id and mobile, the typed name and number, and two empty strings
        // as the remaining arguments.
        PartyApi.submitMemberRegistration(
                UserSession.getUserId(),
                UserSession.getMobile(),
                nameEdit.getText().toString(),
                numEdit.getText().toString(),
                "",
                "",
                new CachedStringCallback() {

                    @Override
                    public void onResponse(int errorNo, JSONObject object, String msg, int id) {
                        dismissLoadingDialog();
                        if (errorNo == 0) { //成功
                            // A success reads partyBranchid, idnumber and partyBranchname from
                            // "result". The result screen gets the typed name, the server's
                            // idnumber, the branch name and "0" as its error argument.
                            JSONObject result = object.getJSONObject("result");
                            String name = nameEdit.getText().toString();
                            String partyId = result.getString("partyBranchid");
                            String error = "0";

                            PartyNavigator.openAuthResult(PartyAuthenticationActivity.this, name, result.getString("idnumber")
                                    , result.getString("partyBranchname"), error);

                            // Branch info is saved before finishing so later screens, such as the
                            // org-life item in PartyAffairsManagerActivity, can read it from
                            // AppPrefs.
                            saveBranchInfo(partyId, result.getString("partyBranchname"));//保存当前所属支部ID
                            finish();
                        } else {
                            // Code 40008 returns early with only a toast, so this screen stays
                            // open with the typed values.
                            if (errorNo == 40008) {
                                //认证信息已被使用
                                ToastUtils.showToast(getBaseContext(), "党员认证信息已被使用");
                                return;
                            }

                            // Any other failure hands the typed name and number to the retry
                            // screen with false, then closes this one.
                            PartyNavigator.openAuthRetry(PartyAuthenticationActivity.this, nameEdit.getText().toString(), numEdit.getText().toString(), false);


                            finish();
                        }
                    }
                });
    }

    /**
     * Overwrites both preference keys on each successful authentication; the affairs manager
     * screen reads them when building the org-life URL.
     */
    private void saveBranchInfo(String bid, String bname) {
        AppPrefs.getInstance().setCreativeString("partyBranchid", bid);
        AppPrefs.getInstance().setCreativeString("partyBranchname", bname);
    }

}
