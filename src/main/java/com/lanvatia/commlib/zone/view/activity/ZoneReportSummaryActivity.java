/*
 * Lets the user write or edit the summary report for one activity, whose id, theme and theme text
 * arrive as intent extras. On start it loads any existing report through ZoneApi.getActivityDetail
 * and prefills the text and attachments. On publish, collectReport validates the text and writes
 * it into the shared report object, and submitReport sends that object with ZoneApi.saveReport.
 * After a successful save it dispatches message 10029, opens the activity detail page and
 * finishes. The loading dialog opened for picked images is closed by the grid's upload-finished
 * listener.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 汇报总结页面
 */
public class ZoneReportSummaryActivity extends BaseActivity implements View.OnClickListener {
    private TextView themeLabel;//主题标签
    private TextView themeContentView;//主题内容
    private EditText summaryEdit;//总结
    private UploadImageGridView imageGrid;//图片网格

    private String subjectId;//活动id
    private String theme; //活动主题
    private String themeContent;//活动主题内容
    private static final int maxImageCount = 9; //最多可以选择的图片数量

    /**
     * One object reused for every submit attempt; collectReport overwrites its id, attachment ids
     * and content each time before saving.
     */
    private DetailActivities report = new DetailActivities();
    private boolean hasContent = false;//是否曾经发表过汇报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zone_report_summary);
        // Missing extras come back as null; a null or empty theme hides the theme label in
        // initViews.
        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeContent = getIntent().getStringExtra("themeContent");
        initViews();
    }

    private void initViews() {
        initHeader();
        themeLabel = (TextView) findViewById(R.id.txt_theme_lable);
        themeContentView = (TextView) findViewById(R.id.tv_theme_content);

        // An empty theme hides the label rather than showing a blank line.
        if (CommonUtils.isEmptyValue(theme)) {
            themeLabel.setVisibility(View.GONE);
        } else {
            themeLabel.setText(theme);
        }
        themeContentView.setText(themeContent);

        summaryEdit = (EditText) findViewById(R.id.et_summary_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        // initImageGrid also starts loadReport, so the grid is set up before any prefill data
        // arrives.
        initImageGrid();
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("汇报总结");
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
    }

    private void loadReport(String id) {
        ZoneApi.getActivityDetail(id, new CachedGenericCallback<DetailActivities>() {
            @Override
            public void onResult(int i, DetailActivities detail, String errMsg, int s) {
                // A nonzero code leaves the form empty and only shows the server message.
                if (i == 0) {
                    fillReport(detail);//填充汇报总结
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    //请求到汇报内容后，填充到上传后的界面上
    private void fillReport(DetailActivities detail) {
        // A null detail leaves the form unchanged.
        if (detail == null) {
            return;
        }
        if (!CommonUtils.isEmptyValue(detail.reportContent)) {
            // Only a non-empty stored report sets hasContent and replaces the edit text.
            hasContent = true;
            summaryEdit.setText(detail.reportContent);
        }

        // Each stored attachment path becomes an UploadImage with progress 100, so it shows as
        // already uploaded. The list reaches the grid only when the key list is also non-empty;
        // ids without keys leave the grid empty.
        if (detail.reportAttachid != null && detail.reportAttachid.size() > 0) {
            List<UploadImage> data = new ArrayList<>();
            for (String rpath : detail.reportAttachid) {
                UploadImage un = new UploadImage();
                un.setPath(rpath);
                un.setProgress(100);
                data.add(un);
            }
            if (detail.reportAttachkey != null && detail.reportAttachkey.size() > 0)
                imageGrid.setUploadedData(data, detail.reportAttachkey);
        }
    }

    private void initImageGrid() {
        // Caps the grid at maxImageCount pictures and closes the upload dialog from
        // onActivityResult once uploads finish.
        imageGrid.setup(maxImageCount, "汇报总结", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        loadReport(subjectId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {//返回
            // Hides the keyboard before finishing so it does not stay on screen over the previous
            // page.
            hideSoftInput();
            finish();
        } else if (id == R.id.txt_header_right) {//发送
            submitReport();
        }
    }

    /**
     * 对用户填写的内容进行校验并写入汇报对象
     */
    private boolean collectReport() {
        // Stops at the first failed check, emptiness then emoji, and returns false after a toast
        // without touching report.
        String content = summaryEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show("请输入1000字以内的活动总结");
            return false;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.show("活动总结不能包含表情字符");
            return false;
        }

        // Attachment ids are read from the grid adapter at submit time, not cached.
        List<String> pictureIds = imageGrid.adapter.getAttachIds();
        report.id = subjectId;
        report.reportAttachid = pictureIds;
        report.reportContent = content;
        return true;
    }

    private void submitReport() {
        if (collectReport()) {
            showLoadingWithMessage("正在发布");
            // On success, message 10029 is sent through MessageDispatcher, the operation detail
            // page for this subject opens with showBtn=true, and this screen finishes. The dialog
            // is dismissed first in both outcomes.
            ZoneApi.saveReport(report, new CachedGenericCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int i, ObjectUtils.Null result, String errMsg, int from) {
                    dismissLoadingDialog();
                    if (i == 0) {//发布成功
                        ToastUtils.show("发布成功");
                        MessageDispatcher.getInstance().send(10029);
                        String url = PartyActivityUrls.operationDetailUrl("operating_activities", subjectId, UserSession.getUserId()) + "&showBtn=true";
                        ActivityNavigator.openDetailWeb(activity,url,"活动详情");
                        finish();
                    } else {//发布失败
                        ToastUtils.show(errMsg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:// 相册选择回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // A null or empty selection opens no dialog, since no upload would run to
                    // close it.
                    if (images != null && images.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(images);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard once more as the screen is destroyed.
        hideSoftInput();
    }
}
