/*
 * Lets the user write and publish a duty summary, with up to nine images, for a subject passed in
 * the intent. On start it shows the theme, theme text and duty name from intent extras, sets up
 * the image grid, and loads any report already saved for the subject to prefill the text and
 * images. Publishing validates the text, copies the text and image paths into reportDetail and
 * submits it. On success it opens the duty detail page in a web view and closes, and if no earlier
 * summary text had been loaded it also posts an information item titled after the theme text.
 * Picked images come back through onActivityResult and go to the grid, whose upload-finished
 * callback hides the loading dialog.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ZXReportSummaryActivity extends BaseActivity implements View.OnClickListener {

    private EditText summaryEdit;
    private UploadImageGridView imageGrid;
    private static final int maxImages = 9;
    /**
     * All four come from the intent extras "subjectid", "theme", "themeContent" and "dutyName",
     * and each is null when the caller leaves it out.
     */
    private String subjectId, theme, themeDetail, dutyName;
    private TextView themeLabel, themeContentView, nameView;
    /**
     * Reused across publish attempts; validateInput overwrites its id, content and image paths
     * each time.
     */
    private DetailActivities reportDetail = new DetailActivities();
    /**
     * Set only when an existing report with non-empty text is shown, and it stops a second
     * information post when the summary is published again.
     */
    private boolean contentLoaded = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zx_report_summary);
        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeDetail = getIntent().getStringExtra("themeContent");
        dutyName = getIntent().getStringExtra("dutyName");
        initViews();
    }

    private void initViews() {
        initHeader();

        themeLabel = (TextView) findViewById(R.id.txt_theme_lable);
        themeContentView = (TextView) findViewById(R.id.tv_theme_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        // With no theme the label is hidden rather than shown empty.
        if (CommonUtils.isEmptyValue(theme)) {
            themeLabel.setVisibility(View.GONE);
        } else {
            themeLabel.setText(theme);
        }
        nameView.setText(dutyName);
        themeContentView.setText(themeDetail);
        summaryEdit = (EditText) findViewById(R.id.et_summary_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        initUploadGrid();
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("汇报总结");
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
    }

    /**
     * The subject id is passed as the report id, so the summary already saved for that subject is
     * fetched. On an error the server's description is shown as a toast.
     */
    private void loadSummary(String reportId) {
        ZoneApi.loadReportDetail(reportId, new CachedGenericCallback<DetailActivities>() {
            @Override public void onResult(int errCode, DetailActivities data, String desc,
                                           int fromCache) {
                if (errCode == 0) {
                    showSummary(data);
                } else {
                    ToastUtils.show(desc);
                }
            }
        });
    }

    private void showSummary(DetailActivities detail) {
        if (detail == null) {
            return;
        }
        if (!CommonUtils.isEmptyValue(detail.reportContent)) {
            contentLoaded = true;
            summaryEdit.setText(detail.reportContent);
        }
        // Each returned path becomes an UploadImage marked at progress 100, so the grid treats it
        // as already uploaded.
        if (detail.reportAttachid != null && detail.reportAttachid.size() > 0) {
            List<UploadImage> images = new ArrayList<>();
            for (String path : detail.reportAttachid) {
                UploadImage image = new UploadImage();
                image.setPath(path);
                image.setProgress(100);
                images.add(image);
            }
            // Images reach the grid only when keys came back too; if there are paths but no keys,
            // nothing is shown.
            if (detail.reportAttachkey != null && detail.reportAttachkey.size() > 0) {
                imageGrid.setUploadedData(images, detail.reportAttachkey);
            }
        }
    }

    private void initUploadGrid() {
        // maxImages caps the grid at nine pictures.
        imageGrid.setup(maxImages, "汇报总结", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // Loading runs after the grid is set up because showSummary may fill it.
        loadSummary(subjectId);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                hideSoftInput();
                finish();
                break;
            case R.id.txt_header_right:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false with a toast when the text is empty or contains emoji. Only a passing check
     * writes into reportDetail, so a failed check leaves the earlier values in place.
     */
    private boolean validateInput() {
        String content = summaryEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show("请填写1000字以内的值班总结");
            return false;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.show("值班总结不能包含表情字符");
            return false;
        }
        List<String> images = imageGrid.adapter.getPaths();
        reportDetail.id = subjectId;
        reportDetail.reportAttachid = images;
        reportDetail.reportContent = content;
        return true;
    }


    private void publish() {
        if (validateInput()) {
            // The loading dialog is dismissed in the callback on both success and failure.
            showLoadingWithResId(R.string.text_putting);
            ZoneApi.submitReport(reportDetail, new CachedGenericCallback<ObjectUtils.Null>() {
                @Override public void onResult(int errCode, ObjectUtils.Null data, String desc, int fromCache) {
                    dismissLoadingDialog();
                    if (errCode == 0) {
                        ToastUtils.show("发布成功");
                        //发资讯，已有总结时不再重复发
                        if (!contentLoaded) {
                            // A themeDetail of "X" gives the title "X的活动总结". The post's result is
                            // ignored because its callback body is empty.
                            String areaCode = UserSession.getAreaId();
                            String title = themeDetail + "的活动总结";
                            String abstr = reportDetail.reportContent;
                            ApiClient.submitInfo("", title, abstr, null, reportDetail.reportAttachid,
                                    "", areaCode, "homepage", "zhengxiezixun", UserSession.getUserId(),
                                    new CachedStringCallback() {
                                        @Override public void onResponse(int errCode, JSONObject jsonObject,
                                                                         String desc, int fromCache) {
                                        }
                                    });
                        }
                        // The detail link is the civic detail URL built for "zhengxieyun" with the
                        // subject and user ids, with "&showBtn=true" appended.
                        String url = PartyActivityUrls.civicDetailUrl("zhengxieyun",
                                subjectId, UserSession.getUserId()) + "&showBtn=true";
                        ZhengXieNavigator.openWebUrl(activity, url, "值班详情");
                        finish();
                    } else {
                        ToastUtils.show(desc);
                    }
                }
            });
        }
    }

    /**
     * Only an OK result with request code 101 is handled. The selected media go to the grid, and
     * the loading message stays until the grid reports that uploading has finished.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 101: {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            showLoadingWithMessage("正在上传图片");
                            imageGrid.addMedia(selectList);
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the screen is torn down, just as the back button does before
        // finishing.
        hideSoftInput();
    }
}
