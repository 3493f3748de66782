/*
 * Lets a reviewer approve or reject one points application. The record comes from the intent, and
 * its item name and score are shown. The requested state, 1 for pass and 2 for not pass, selects
 * one of two panels. The pass and not-pass buttons switch the state through updateStatusView, and
 * submit sends the decision with PartyApi.updateRuleStatus.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 界面功能: 党员积分审核
 */

public class PartyIntegralAuditActivity extends BaseActivity implements View.OnClickListener {
    private TextView passButton;
    private TextView noPassButton;
    private TextView sourceText;
    private TextView scoreText;
    private EditText noPassReasonEdit;
    /**
     * The initial 1 is replaced in loadData by the intent's "status" value before anything is
     * shown.
     */
    private int status = 1;//1:通过 2不通过
    /**
     * Never null after loadData, because a missing extra is replaced by an empty bean.
     */
    private IntegralsBean.IntegralBean integralBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_audit);
        initHeader();
        initViews();
        loadData();
    }

    private void initViews() {
        noPassButton = (TextView) findViewById(R.id.txt_nopass);
        scoreText = (TextView) findViewById(R.id.tv_score);
        passButton = (TextView) findViewById(R.id.txt_pass);
        sourceText = (TextView) findViewById(R.id.tv_source);
        noPassReasonEdit = (EditText) findViewById(R.id.et_nopass_reason);
        passButton.setOnClickListener(this);
        noPassButton.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("审核");
        headerView.setHeaderClickListener(this);
    }

    private void loadData() {
        integralBean = (IntegralsBean.IntegralBean) getIntent().getSerializableExtra("detail_integral");
        if(integralBean == null){
            integralBean = new IntegralsBean.IntegralBean();
        }
        // With no "status" extra this is 0, and updateStatusView treats every value other than 1
        // as not pass, so the rejection panel shows.
        status = getIntent().getIntExtra("status",0);
        if(integralBean!=null){
            if(!CommonUtils.isEmptyValue(integralBean.ruleName)){
                sourceText.setText(integralBean.ruleName);
            }
            if(!CommonUtils.isEmptyValue(integralBean.doublescore)){
                scoreText.setText(integralBean.doublescore);
            }
        }
        // Must follow the text setup so the panel and button styles match the state read from the
        // intent.
        updateStatusView(status);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_pass) {//通过
            status = 1;
            updateStatusView(status);
        } else if (id == R.id.txt_nopass) {//不通过
            status = 2;
            updateStatusView(status);
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_submit) {//提交
            String noPassReason = "";//不通过时原因
            // Passing needs an item name on the record. Any other state, including 0, reads the
            // rejection reason, which must be free of emoji and may be empty.
            if(status == 1){
                if(CommonUtils.isEmptyValue(integralBean.ruleName)){
                    ToastUtils.show("事项为空,请联系管理员处理。");
                    return;
                }
            }else{
                noPassReason = noPassReasonEdit.getText().toString();
                if(CommonUtils.containsEmoji(noPassReason)){
                    ToastUtils.show("不通过原因说明中不能含有特殊字符");
                    return;
                }
            }

            // Sends the record id, the score exactly as displayed, an empty third argument, the
            // reason ("" when passing) and the state as text, such as "2".
            PartyApi.updateRuleStatus(integralBean.id, scoreText.getText().toString(), "", noPassReason, String.valueOf(status), new CachedGenericCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int errCode, ObjectUtils.Null result, String errMsg, int totoal) {
                    if (errCode == 0){
                        ToastUtils.show("提交成功");
                        finish();
                        // finish() only schedules closing, so this send still runs after it;
                        // listeners for code 10025 hear of the change.
                        MessageDispatcher.getInstance().send(10025);
                    }else{
                        ToastUtils.show(errMsg);
                    }
                }
            });
        }
    }

    /**
     * 更新通过状态
     */
    private void updateStatusView(int status){
        // Exactly one panel is visible at a time, and the chosen button gets the orange border and
        // text while the other is greyed.
        if (status == 1) {
            findViewById(R.id.ll_nopass).setVisibility(View.GONE);
            findViewById(R.id.ll_pass).setVisibility(View.VISIBLE);
            passButton.setBackgroundResource(R.drawable.nf_white_bg_orange_border);
            passButton.setTextColor(ContextCompat.getColor(this, R.color.nf_orange));
            noPassButton.setBackgroundResource(R.drawable.nf_white_bg);
            noPassButton.setTextColor(ContextCompat.getColor(this, R.color.text9B9E));
        } else {
            findViewById(R.id.ll_pass).setVisibility(View.GONE);
            findViewById(R.id.ll_nopass).setVisibility(View.VISIBLE);
            noPassButton.setBackgroundResource(R.drawable.nf_white_bg_orange_border);
            noPassButton.setTextColor(ContextCompat.getColor(this, R.color.nf_orange));
            passButton.setBackgroundResource(R.drawable.nf_white_bg);
            passButton.setTextColor(ContextCompat.getColor(this, R.color.text9B9E));
        }
    }
}
