/*
 * Screen for reviewing a village item: the reviewer toggles pass or fail, and a failure reveals a
 * reason grid filled from LabelHelper.buildExtraLabels. auditState drives refreshVisibility, which
 * shows the matching icon and the reason area. Choosing the "其它" label also shows a free-text box.
 * Submit reads that text only for a failed review with "其它" selected and then shows the loading
 * dialog.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.LabelHelper;
import com.lanvatia.commlib.yellowpage.model.LableBean;
import com.lanvatia.commlib.yellowpage.view.adapter.LabelAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.List;

/**
 * 行政村审核
 */

public class VillageAuditActivity extends BaseActivity implements View.OnClickListener {
    private View reasonLayout;
    private ImageView passIcon, noPassIcon;
    private NoScrollGridView labelGrid;
    private LabelAdapter labelAdapter;
    private EditText otherEdit;

    /**
     * Starts at 1, so the screen opens in the pass state with the reasons hidden.
     */
    private int auditState = 1;  //1:通过； 2：不通过

    private String selectedLabel;
    private String[] reasons = {"照片不符", "非实体商家", "其它"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_audit);
        initHeader();
        initViews();
    }

    private void initHeader() {
        setupHeaderWithTitle(R.id.headerview, "审核");
    }

    private void initViews() {
        labelGrid = (NoScrollGridView) findViewById(R.id.grid_lable);
        reasonLayout = findViewById(R.id.ll_reason);
        passIcon = (ImageView) findViewById(R.id.iv_pass);
        noPassIcon = (ImageView) findViewById(R.id.iv_nopass);
        otherEdit = (EditText) findViewById(R.id.et_other);

        findViewById(R.id.ll_pass).setOnClickListener(this);
        findViewById(R.id.ll_nopass).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);

        labelAdapter = new LabelAdapter(this, LabelHelper.buildExtraLabels());
        labelAdapter.setItemClickListener(VillageAuditActivity.this);
        labelGrid.setAdapter(labelAdapter);
        // Applies the initial state once the views exist.
        refreshVisibility(auditState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pass) {
            auditState = 1;
            refreshVisibility(auditState);
        } else if (id == R.id.ll_nopass) {
            auditState = 2;
            refreshVisibility(auditState);
        } else if (id == R.id.txt_light_name) {
            LableBean lableBean = (LableBean) v.getTag();
            selectedLabel = lableBean.lable;
            List<LableBean> labels = labelAdapter.getLabels();
            // Visibility is set inside the loop but depends only on the tapped label, so the
            // outcome is the same as setting it once.
            for (LableBean l : labels) {
                l.isSelect = lableBean.lable.equals(l.lable);
                if("其它".equals(lableBean.lable)){
                    otherEdit.setVisibility(View.VISIBLE);
                }else{
                    otherEdit.setVisibility(View.GONE);
                }
            }
            labelAdapter.notifyDataSetChanged();
        } else if (id == R.id.ll_submit) {
            String otherReason = "";
            // For a pass, or a failure with any other label, otherReason stays "".
            if(auditState == 2 && "其它".equals(selectedLabel)){
                otherReason = otherEdit.getText().toString();
            }
            showLoadingDialog();
        }
    }

    /**
     * The parameter shadows the field. A pass hides the reasons and the text box. A failure shows
     * the text box only if "其它" was chosen before, so switching back to fail restores it;
     * otherwise its visibility is left as it was.
     */
    private void refreshVisibility(int auditState) {
        if (auditState == 1) {
            passIcon.setVisibility(View.VISIBLE);
            noPassIcon.setVisibility(View.GONE);
            otherEdit.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        } else {
            passIcon.setVisibility(View.GONE);
            noPassIcon.setVisibility(View.VISIBLE);
            reasonLayout.setVisibility(View.VISIBLE);
            if("其它".equals(selectedLabel)){
                otherEdit.setVisibility(View.VISIBLE);
            }
        }
    }
}
