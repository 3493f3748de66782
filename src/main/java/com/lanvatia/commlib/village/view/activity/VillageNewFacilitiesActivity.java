/*
 * Sets up the form screen for adding an infrastructure facility. It titles the header, puts 完成 on
 * its right, and binds the type, name, person-in-charge, update-time, address, description and
 * image-upload widgets to fields.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

/**
 * 描述：新增基础设施
 */
public class VillageNewFacilitiesActivity extends BaseActivity implements  View.OnClickListener{
    private HeaderView headerView;//标题
    private MultiTextView typeView;//基础设施类型
    private InputView nameInput;//名称
    private MultiTextView userView;//负责人
    private MultiTextView timeView;//更新时间
    private MultiTextView addressView;//地址
    private TipsEditText contentEdit;//内容描述
    private UploadImageGridView imageGrid;//图片上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the widgets.
        setContentView(R.layout.act_villagenewbaseinfo);
        initViews();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        // headerView is looked up directly and also set up through the base class's
        // setupHeaderWithTitle with the same id, so both act on one header view.
        setupHeaderWithTitle(R.id.head_view, "新增基础设施");
        headerView.setRightSecondText("完成");
        typeView = (MultiTextView) findViewById(R.id.mtv_info_type);
        nameInput = (InputView) findViewById(R.id.ipv_info_name);
        userView = (MultiTextView) findViewById(R.id.mtv_info_user);
        timeView = (MultiTextView) findViewById(R.id.mtv_info_time);
        addressView = (MultiTextView) findViewById(R.id.mtv_info_address);
        contentEdit = (TipsEditText) findViewById(R.id.edit_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_put_image);

    }

    // 事件监听
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_right) {// 填写完成
        }

    }
}
