/*
 * Form for finishing a party task application: a text tied to a topic taken from the intent, plus
 * up to nine uploaded images. loadApplyInfo binds ApplyId and ApplyName to the TipsEditText.
 * onActivityResult passes picked images to the grid and shows a loading dialog, which the grid's
 * upload-finished callback dismisses. Save is throttled and needs non-empty text; it calls
 * PartyApi.submitTask with the topic id, text, name and image paths. On success it posts
 * PartyTaskApplyEvent and finishes.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.eventbean.PartyTaskApplyEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

/**
 * 发布申请完成
 */
public class PutApplyActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;

    private UploadImageGridView imageGrid;

    /**
     * Passed to the grid in setupImageGrid as the limit on how many images can be attached.
     */
    private int maxImages = 9;

    private TipsEditText contentEdit;

    private Button saveButton;

    private String applyId = "";
    private String applyName = "";
    /**
     * Assigned at the end of onCreate, after initViews. It is only read in click handlers, which
     * run later.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_apply);
        initViews();
        loadApplyInfo();
        mActivity = this;
    }

    private void setupImageGrid() {
        imageGrid.setup(maxImages, "申请公开", false);
    }

    /**
     * 加载申请信息
     */
    private void loadApplyInfo() {
        applyId = getIntent().getStringExtra("ApplyId");
        applyName = getIntent().getStringExtra("ApplyName");
        // The topic name and id are handed to the edit box. submitApply reads the id back through
        // getTopicId rather than from applyId.
        contentEdit.applyTopic(applyName, applyId);
    }

    /**
     * 选图回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: //选图回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        // The loading dialog opens before addMedia starts uploading.
                        // onUploadFinished closes it.
                        showLoadingWithMessage("正在上传图片");
                        //通知列表更新
                        imageGrid.addMedia(selectList);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("申请完成");
        headerView.setAllClickListeners(this);

        imageGrid = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        contentEdit = (TipsEditText) findViewById(R.id.put_village_content);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        setupImageGrid();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // A confirmation is shown only when images were added. Typed text alone does not stop
            // the back button from leaving.
            List<UploadImage> list = imageGrid.adapter.getImageList();
            if (null != list && list.size() != 0) {
                final MessageDialog dialog = new MessageDialog(mActivity, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("退出本次编辑?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.show();
            } else {
                finish();
            }

        } else if (id == R.id.btn_save) {
            // Drops rapid repeat taps so that one tap sends only one submission.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if(contentEdit.getEditInputText().length()==0){
                ToastUtils2.show(mActivity.getResources().getString(R.string.not_input));
                return;
            }
            submitApply();
        }
    }

    public void submitApply() {
        // The image paths are read from the grid adapter at the moment of submission.
        PartyApi.submitTask(UserSession.getUserId(), contentEdit.getTopicId(), contentEdit.getEditInputText()
                , applyName, imageGrid.adapter.getImagePaths(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int error, JSONObject result, String msg, int page) {
                        if (error == 0) {
                            ToastUtils2.show("申请成功");
                            // Posted before finish so that listening screens can refresh after a
                            // successful application.
                            EventBusUtils.post(new PartyTaskApplyEvent());
                            finish();
                        } else {
                            ToastUtils2.show(msg);
                        }
                    }
                });
    }

}
