/*
 * Publishes a community notice: the screen collects a title, a body and images, works out which
 * area code to post under, and sends everything through ServiceRequests.publishTheme. The area
 * code comes from the "putareacode" extra. Failing that, initViews matches the user's area against
 * the first mechanism in UserSession. Failing that, submitNotice falls back to the home-town code.
 * Image uploading is handled by UploadImageGridView: onActivityResult passes picked media to it
 * and shows a loading dialog, which the grid's upload-finish listener later dismisses. Both back
 * paths ask for confirmation only when the grid already holds images.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.Iterator;
import java.util.List;

/**
 * 功能：村务-社区通知-发布
 */
@Route(path = "/comm/putcommunity")
public class PutCommunityNoticeActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private Button saveButton;

    /**
     * Area code the notice is published under. It can still be empty after initViews when nothing
     * matches, and submitNotice then fills it from the home-town code.
     */
    private String areaCode;
    private UploadImageGridView imageGridView;
    private TipsEditText contentEdit;
    private TipsSingleLineEditText titleEdit;
    private CheckBox syncCheckBox;
    /**
     * Context used by the confirmation dialog in onBackPressed.
     */
    private Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_communitynotice);
        currentActivity = this;
        // Read before initViews, because initViews only tries to derive a code when this extra is
        // empty.
        areaCode = getIntent().getStringExtra("putareacode");
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty picker selection goes to the grid for upload. The loading dialog shown here
        // stays up until the upload-finish listener set in setupImageGrid dismisses it.
        if (requestCode == 101) {
            List<LocalMedia> stringArrayList = PictureSelector.obtainMultipleResult(data);
            if (stringArrayList != null && stringArrayList.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGridView.addMedia(stringArrayList);
            }
        }
    }

    private void initViews() {
        syncCheckBox = findViewById(R.id.cb_circle);
        headerView = findViewById(R.id.put_village_headview);
        imageGridView = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        titleEdit = findViewById(R.id.put_village_title);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        String votetitle = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(votetitle)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle(votetitle);
        }
        headerView.setAllClickListeners(this);

        if (TextUtils.isEmpty(areaCode)) {
            String area = UserSession.getAreaId();
            //直接使用所在地code的判断，只比对第一个机构
            List<MechanismBean> list = UserSession.getMechanisms();
            if (list != null && list.size() > 0) {
                Iterator<MechanismBean> iterator = list.iterator();
                if (iterator.hasNext()) {
                    MechanismBean bean = iterator.next();
                    // Candidates are tried in order: the full area, then truncateRegionCode at
                    // levels 4, 3, 2 and 1. The first one equal to the mechanism's area code
                    // becomes areaCode. If none match, areaCode stays empty.
                    if (area.equals(bean.getAreacode())) {
                        areaCode = area;
                    } else if (CommonUtils.truncateRegionCode(area, 4).equals(bean.getAreacode())) {
                        areaCode = CommonUtils.truncateRegionCode(area, 4);
                    } else if (CommonUtils.truncateRegionCode(area, 3).equals(bean.getAreacode())) {
                        areaCode = CommonUtils.truncateRegionCode(area, 3);
                    } else if (CommonUtils.truncateRegionCode(area, 2).equals(bean.getAreacode())) {
                        areaCode = CommonUtils.truncateRegionCode(area, 2);
                    } else if (CommonUtils.truncateRegionCode(area, 1).equals(bean.getAreacode())) {
                        areaCode = CommonUtils.truncateRegionCode(area, 1);
                    }
                }
            }
        }
        setupImageGrid();
    }

    private void setupImageGrid() {
        imageGridView.setup(9, "发布", false);
        // Closes the loading dialog opened in onActivityResult once the grid reports that its
        // uploads have finished.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no images in the grid the screen closes at once. Otherwise the user confirms before
        // the images are discarded, the same as in onBackPressed.
        if (id == R.id.txt_header_left) {
            List<UploadImage> selectedImages = imageGridView.adapter.getUploadImages();
            if (selectedImages == null || selectedImages.size() == 0) {
                PutCommunityNoticeActivity.this.finish();
                return;
            }
            MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
            messageDialog.setTitleText("提示");
            messageDialog.setContentText("退出本次编辑?");
            messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    PutCommunityNoticeActivity.this.finish();
                }
            });
            messageDialog.show();
        } else if (id == R.id.btn_save) {
            // Rapid repeat taps are dropped so that one tap sequence does not post the notice
            // twice.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            submitNotice();
        }
    }

    /**
     * Checks run in order and each failure shows a toast and stops. The title must be non-empty
     * and at least 6 long by TipsEditText.getLength, so a 5-character title shows pyq_title_tip.
     * The content has the same limit: an empty body shows not_input and a short one shows
     * pyq_put_tip.
     */
    public void submitNotice() {
        //标题
        String title = titleEdit.getContent();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils.show(R.string.pyq_title_tip);
            return;
        } else if (titleEdit.getLength() < 6) {
            ToastUtils.show(R.string.pyq_title_tip);
            return;
        }
        String content = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show(R.string.not_input);
            return;
        } else if (contentEdit.getLength() < 6) {
            ToastUtils.show(R.string.pyq_put_tip);
            return;
        }
        // With no area code, the home-town code is used. If that is also empty, the city picker
        // opens and submission stops, so the user must tap save again after choosing.
        if (CommonUtils.isEmptyValue(areaCode)) {
            areaCode = UserSession.getHomeTownCode();
            if (CommonUtils.isEmptyValue(areaCode)) {
                RouteNavigator.openSelectCity(PutCommunityNoticeActivity.this, "HomeTown", "选择家乡");
                return;
            }
        }

        // Image URLs are read from the grid adapter as it stands when save is tapped.
        List<String> imageUrls = imageGridView.adapter.getImageUrls();
        showLoadingWithResId(R.string.text_putting);
        ServiceRequests.publishTheme("shequshouye", areaCode, title, content, UserSession.getUserId(), imageUrls, new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject data, String t, int page) {
                // Dismissed before branching so the dialog closes on every response, success or
                // error.
                dismissLoadingDialog();
                if (errcode == 0) {
                    ToastUtils.show(getResources().getString(R.string.put_suc));
                    // Both preference flags are reset to 0 after a successful post.
                    AppPrefs.getInstance().setCreativeInt("isputcommunitynotice", 0);
                    AppPrefs.getInstance().setCreativeInt("isputcommunitynoticelist", 0);
                    // Sharing uses the first local image path, or "" when there is none, and the
                    // new post's id from data.data.content.id, or "" when either object is
                    // missing.
                    if (syncCheckBox.isChecked()) {
                        String url = imageGridView.adapter.getImagePaths().size() > 0 ? imageGridView.adapter.getImagePaths().get(0) : "";
                        String id = data.getJSONObject("data") == null || data.getJSONObject("data").getJSONObject("content") == null ? "" : data.getJSONObject("data").getJSONObject("content").getString("id");
                        ViewUtils.shareToWeChatCircle(PutCommunityNoticeActivity.this, 2, url, id, content);
                    }

                    PutCommunityNoticeActivity.this.finish();
                } else if (errcode == 41020) {
                    ToastUtils.show(t);
                } else {
                    ToastUtils.show(t);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        List<UploadImage> selectedImages = imageGridView.adapter.getUploadImages();
        if (selectedImages == null || selectedImages.size() == 0) {
            PutCommunityNoticeActivity.this.finish();
            return;
        }
        MessageDialog messageDialog = new MessageDialog(currentActivity, MessageDialog.STYLE_NF);
        messageDialog.setTitleText("提示");
        messageDialog.setContentText("退出本次编辑?");
        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                PutCommunityNoticeActivity.this.finish();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Clears the picture selector's cache directory and the grid's upload state before the
        // activity is torn down.
        PictureFileUtils.deleteCacheDirFile(this);
        imageGridView.resetUpload();
        super.onDestroy();
    }
}
