/*
 * Publishes a text post with optional images and a tag, under a theme alias passed in the intent.
 * onCreate reads the themealias, title and dictcode extras; initViews then builds the header, a
 * tag grid loaded from the dictcode, and an image grid fed by picture-selector results. submit
 * checks the text and tag choice, picks an area code by theme, and posts through ServiceRequests.
 * On success it triggers a theme-specific follow-up and finishes. Leaving through the header back
 * or system back asks for confirmation only when images have been added.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class PutFriendsActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private UploadImageGridView imageGridView;
    private TipsEditText contentEditText;
    private Button saveButton;
    /**
     * onCreate replaces this default with the "themealias" extra, even when that extra is absent.
     */
    private String themeAlias = "suggestion_feedback";
    private int maxImageCount = 9;
    private String title;
    private String dictCode;
    private NoScrollGridView tagGrid;
    /**
     * Starts empty, so when there is no dictcode or the tag load fails, submit skips the tag
     * requirement.
     */
    private List<ZiDian.ResultBean> tagList = new ArrayList<>();
    private LightItemAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_put_feedback);
        themeAlias = getIntent().getStringExtra("themealias");
        title = getIntent().getStringExtra("title");
        dictCode = getIntent().getStringExtra("dictcode");
        initViews();
    }

    private void initImageGrid() {
        // Limits the grid to maxImageCount images and labels uploads with the theme alias.
        imageGridView.setup(maxImageCount, themeAlias + "发布", false);
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading message that onActivityResult shows when picked images start
                // uploading.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only successful results for request code 101 with at least one picked item are
            // handled; they show a loading message and hand the media to the grid for upload.
            if (requestCode == 101) {
                List<LocalMedia> messageList = PictureSelector.obtainMultipleResult(data);
                if (messageList != null && messageList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGridView.addMedia(messageList);
                }
            }
        }
    }

    private void initViews() {

        headerView = (HeaderView) this.findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        if (!CommonUtils.isEmptyValue(title))
            headerView.setTitle("发布" + title);
        else
            headerView.setTitle("发布");
        imageGridView = (UploadImageGridView) this.findViewById(R.id.put_village_noscrollgridview);
        contentEditText = (TipsEditText) this.findViewById(R.id.put_village_content);

        saveButton = (Button) this.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        tagGrid = findViewById(R.id.grid_tag);
        loadTags();
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTag(position);
            }
        });
        initImageGrid();
    }

    public void loadTags() {
        // Without a dictcode no tags are requested and the tag grid stays empty.
        if (CommonUtils.isEmptyValue(dictCode)) return;
        ApiClient.loadCircleByName(dictCode, (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String text, int totalCount) {
                if (code == 0) {
                    // On success the loaded list replaces tagList and gets a new adapter; on
                    // failure the empty list is kept.
                    tagList = result.result;
                    tagAdapter = new LightItemAdapter(activity, tagList);
                    tagGrid.setAdapter(tagAdapter);
                }
            }
        });
    }

    private void selectTag(int position) {
        // Single selection: every tag is cleared, then the tapped one is toggled, which always
        // leaves it selected, so tapping it again does not deselect it.
        for (ZiDian.ResultBean resultBean : tagList) {
            resultBean.isSelect = false;
        }
        tagList.get(position).isSelect = !tagList.get(position).isSelect;
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // Only added images trigger the exit confirmation; typed text alone lets the page
            // close at once.
            List<UploadImage> images = imageGridView.adapter.getImages();
            if (images != null && images.size() != 0) {
                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("确定退出本次编辑?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        PutFriendsActivity.this.finish();
                    }
                });
                dialog.show();
            } else {
                this.finish();
            }
        } else if (id == R.id.btn_save) {
            // Rapid repeated taps are dropped so one post is not submitted twice.
            if (ClickThrottle.isRapidClick())
                return;
            submit();
        }
    }

    public void submit() {
        // Area defaults to the hometown code; the "masses_voice" and "my_promise" themes use the
        // session area id instead.
        String area = UserSession.getHomeTownCode(); // 村庄代码
        if ("masses_voice".equals(themeAlias))
            area = UserSession.getAreaId();
        else if ("my_promise".equals(themeAlias))
            area = UserSession.getAreaId();
        String specialTopicname = "";
        String specialTopiccode = "";
        List<String> mediapaths = imageGridView.adapter.getImagePaths(); // 图片地址
        String content = contentEditText.getContent(); // 内容
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show(R.string.not_input);
            return;
        }
        // Text must be at least 6 characters; 5 characters are rejected with a hint.
        if (content.length() < 6) {
            ToastUtils.show("您的输入内容太简单了，请输入6个以上的文字");
            return;
        }
        // A tag is required only when tags were loaded; the selected tag's name and code go into
        // the request.
        if (tagList != null && tagList.size() > 0) {
            for (ZiDian.ResultBean resultBean : tagList) {
                if (resultBean.isSelect) {
                    specialTopicname = resultBean.name;
                    specialTopiccode = resultBean.code;
                }
            }
            if (CommonUtils.isEmptyValue(specialTopicname)) {
                ToastUtils2.show("请选择一个标签");
                return;
            }
        }
        showLoadingWithResId(R.string.text_putting);

        ServiceRequests.publishLocalPost(specialTopicname, specialTopiccode, area, content,
                UserSession.getUserId(), mediapaths, themeAlias, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String text, int totalCount) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            // A successful post resets the "isput" preference to 0.
                            AppPrefs.getInstance().setCreativeInt("isput", 0);
                            // The follow-up depends on the theme: a success screen for feedback, a
                            // dispatcher message whose code depends on the theme for the listed
                            // aliases, and a toast for any other alias.
                            if ("suggestion_feedback".equals(themeAlias)) {
                                UserNavigator.openFeedbackSuccess(activity);
                            } else if ("masses_voice".equals(themeAlias)) {
                                MessageDispatcher.getInstance().send(10032);
                            } else if ("my_promise".equals(themeAlias)) {
                                MessageDispatcher.getInstance().send(10034);
                            } else if ("weijiluntan".equals(themeAlias) || "toutiaohao".equals(themeAlias)) {
                                MessageDispatcher.getInstance().send(10035);
                            } else {
                                ToastUtils.show("发布成功");
                            }
                            // Every successful branch closes the page; on failure the server's
                            // message is shown and the draft stays.
                            finish();
                        } else {
                            ToastUtils.show(text);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same check as the header back button, so the system back key also confirms before
        // dropping added images.
        List<UploadImage> images = imageGridView.adapter.getImages();
        if (images != null && images.size() != 0) {
            MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
            dialog.setTitle("提示");
            dialog.setMessage("退出本次编辑?");
            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    PutFriendsActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            this.finish();
        }
    }
}
