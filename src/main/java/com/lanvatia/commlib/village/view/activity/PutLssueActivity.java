/*
 * Publishes or edits an issue, or submits a meeting resolution, with up to 5 images; the mode is
 * chosen by the "type" extra. Title and content drafts are restored on start and saved or cleared
 * in onDestroy, under keys suffixed with type and mqType. Picked images are uploaded one request
 * per path; each returned imageKey is collected into uploadedKeys. submitIssue later sends that
 * key list through ServiceRequests.putIssue, or submitResolution for type 2. selectedImages and
 * uploadedKeys are shared with IssueGridAdapter, so every change to them is followed by
 * notifyDataSetChanged. A successful submit clears keepDraft, and the draft is then wiped instead
 * of saved.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.view.adapter.IssueGridAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.nflib.widget.MessageDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Route(path = "/comm/putlssue")
public class PutLssueActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Issue being edited; loadIssueDetail sets it to "" when no id was passed, so putIssue then
     * receives an empty id.
     */
    private String issueId;
    /**
     * Filled only for type 2 from the detail response and passed on to submitResolution.
     */
    private String meetingId;
    private String resolutionId;
    private int issueType;
    private int mqType;
    /**
     * Local paths or loaded URLs shown in the grid, capped at maxImages when adding picks.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    /**
     * Server image keys, in the order upload responses arrive; this list is what gets submitted.
     */
    private ArrayList<String> uploadedKeys = new ArrayList<String>();
    private HeaderView headerView;
    private Button saveButton;
    private IssueGridAdapter imageAdapter;
    private NoScrollGridView imageGridView;
    private TipsEditText contentEdit;
    private TipsSingleLineEditText titleEdit;
    private Activity currentActivity;
    /**
     * Becomes false after any failed upload; while false, the save button skips the rapid-click
     * check.
     */
    private boolean uploadOk;

    final int requestCode = 100;
    /**
     * Counts picks that arrived after selectedImages was already full. It is reset only when an
     * upload fails, and while non-zero submitIssue trims the key list to 5.
     */
    private int overflowCount = 0;

    /**
     * Paths from the latest pick only; uploadImages sends exactly these.
     */
    ArrayList pickedPaths = new ArrayList<>();
    private int maxImages = 5;

    /**
     * How many more images the picker may return, recomputed before each open.
     */
    private int pickLimit = 5;

    private String contentDraftKey = "putlssueactivitycontent";
    private String titleDraftKey = "putlssueactivitytitle";
    /**
     * True means onDestroy saves the current text as a draft; false means it clears the draft.
     */
    private Boolean keepDraft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_lssue);
        currentActivity = this;
        issueId = getIntent().getStringExtra("id");
        issueType = getIntent().getIntExtra("type", 1);
        mqType = getIntent().getIntExtra("mqType", 1);
        // Views must be bound before restoreDraft writes into the edit fields.
        initViews();
        restoreDraft();
        headerView.setLeftIcon(R.mipmap.title_back);
        String votetitle = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(votetitle)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + votetitle);
        }
        headerView.setAllClickListeners(this);
        // GridView 添加图片
        imageAdapter = new IssueGridAdapter(this, selectedImages, uploadedKeys, maxImages);
        imageGridView.setAdapter(imageAdapter);
        uploadOk = true;
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //判断是否添加图片
                if (position == imageAdapter.getCount() - 1) {
                    // The last grid cell acts as the add button. For example, with 2 keys
                    // uploaded, pickLimit = 5 - 2 = 3.
                    pickLimit = maxImages - uploadedKeys.size();
                    RouteNavigator.openImagePicker(activity, pickLimit, requestCode);
                }
            }
        });
        // Runs after the adapter exists, because the type 1 response refreshes it.
        loadIssueDetail();
    }

    /**
     * Draft keys are the base key plus the type and mqType numbers appended as text. For example,
     * type 1 and mqType 1 give "putlssueactivitycontent11", so each mode keeps its own draft.
     */
    private void restoreDraft() {
        String contentDraft = AppPrefs.getInstance().getCreativeString(contentDraftKey + issueType + mqType, "");
        String titleDraft = AppPrefs.getInstance().getCreativeString(titleDraftKey + issueType + mqType, "");
        if (!CommonUtils.isEmptyValue(contentDraft)) {
            contentEdit.setText(contentDraft);
            keepDraft = true;
        }
        if (!CommonUtils.isEmptyValue(titleDraft)) {
            titleEdit.setText(titleDraft);
        }
    }

    /**
     * The request is asynchronous. For type 1 its title and content replace whatever draft
     * restoreDraft already put in the fields.
     */
    private void loadIssueDetail() {
        if (issueId != null) {
            try {
                ServiceRequests.getIssueDetail(issueId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errcode, JSONObject json, String t, int page) {
                        if (errcode == 0) {
                            if (issueType == 1) {
                                titleEdit.setText(json.getJSONObject("issue").getString("title"));
                                contentEdit.setText(json.getJSONObject("issue").getString("content"));
                                try {
                                    // Both arrays are parsed before either list is cleared. If
                                    // parsing throws, the lists keep their previous contents.
                                    List<String> loadedImages = JSON.parseArray(json.getJSONObject("issue").getJSONArray("attachid").toString(), String.class);
                                    List<String> loadedKeys = JSON.parseArray(json.getJSONObject("issue").getJSONArray("attachid_key").toString(), String.class);
                                    selectedImages.clear();
                                    selectedImages.addAll(loadedImages);
                                    uploadedKeys.clear();
                                    uploadedKeys.addAll(loadedKeys);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imageAdapter.notifyDataSetChanged();
                            } else if (issueType == 2) {
                                meetingId = json.getJSONObject("meeting").getString("id");
                                resolutionId = json.getJSONObject("resolution").getString("id");
                            }
                        } else {
                            ToastUtils.show(currentActivity, "获取信息失败");
                        }
                    }
                });
            } catch (AppException e) {
                e.printStackTrace();
            }
        } else {
            issueId = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's request code with RESULT_OK is handled.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            showLoadingWithMessage("正在上传图片");

            List<LocalMedia> stringArrayList = PictureSelector.obtainMultipleResult(data);
            if (stringArrayList == null || stringArrayList.size() <= 0) return;

            pickedPaths.clear();
            // Every picked path is queued for upload, but only paths that fit under maxImages are
            // shown. For example, with 4 shown and 3 picked, 1 is added, overflowCount becomes 2,
            // and all 3 are still uploaded.
            for (int i = 0; i < stringArrayList.size(); i++) {
                pickedPaths.add(stringArrayList.get(i).getPath());
                if (selectedImages.size() < maxImages) {
                    selectedImages.add(stringArrayList.get(i).getPath());
                } else {
                    overflowCount++;
                }
            }
            if (overflowCount != 0) {
                ToastUtils.show(this, "最大限制5张");
            }
            imageAdapter.notifyDataSetChanged();
            uploadImages();
            uploadOk = true;
        }
    }

    private void uploadImages() {
        // One-element array so the anonymous callbacks can count down remaining responses. The
        // dialog is dismissed when the count reaches 0.
        final int[] pending = {pickedPaths.size()};
        for (int i = 0; i < pickedPaths.size(); i++) {
            String path = "" + pickedPaths.get(i);
            ApiClient.uploadImageByPath(path, 1, getString(R.string.upload_put_lssue), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport error throws away every image and key, not just the failed one,
                    // and marks uploadOk false.
                    dismissLoadingDialog();
                    selectedImages.clear();
                    uploadedKeys.clear();
                    overflowCount = 0;
                    imageAdapter.notifyDataSetChanged();
                    uploadOk = false;
                    ToastUtils.show(PutLssueActivity.this, "图片上传失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    // Decremented once per response regardless of errcode.
                    if (--pending[0] <= 0) {
                        dismissLoadingDialog();
                    }
                    final JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getInteger("errcode").intValue() == 0) {
                        uploadedKeys.add(jsonObject.getJSONObject("data").getJSONObject("data").getString("imageKey"));
                    } else {// 上传失败
                        selectedImages.clear();
                        uploadedKeys.clear();
                        overflowCount = 0;
                        imageAdapter.notifyDataSetChanged();
                        uploadOk = false;
                        ToastUtils.show(PutLssueActivity.this, "图片上传失败");
                    }
                }
            });
        }
    }

    private void initViews() {
        headerView = findViewById(R.id.put_village_headview);
        imageGridView = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        titleEdit = findViewById(R.id.put_village_title);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            // Leaves without asking when no keys have been uploaded; otherwise it confirms first.
            if (selectedImages == null || uploadedKeys.size() == 0) {
                PutLssueActivity.this.finish();
                return;
            }
            MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
            messageDialog.setTitleText("提示");
            messageDialog.setContentText("退出本次编辑?");
            messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    PutLssueActivity.this.finish();
                }
            });
            messageDialog.show();
        } else if (v.getId() == R.id.btn_save) {

            // The rapid-click guard applies only while uploadOk is true, so after a failed upload
            // every tap reaches submitIssue.
            if (uploadOk) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
            }

            submitIssue();
        }
    }

    /**
     * Title and content must each be non-empty and free of emoji, as judged by
     * CommonUtils.containsEmoji. The first failed check shows a toast and stops before the loading
     * dialog appears.
     */
    public void submitIssue() {
        if (titleEdit.getContent().equals("")) {
            ToastUtils.show(currentActivity, "请输入标题");
            return;
        }

        if (CommonUtils.containsEmoji(titleEdit.getContent())) {
            ToastUtils.show("标题不能含有特殊字符");
            return;
        }

        if (contentEdit.getContent().equals("")) {
            ToastUtils.show(R.string.not_input);
            return;
        }

        if (CommonUtils.containsEmoji(contentEdit.getContent())) {
            ToastUtils.show("内容中不能含有特殊字符");
            return;
        }

        showLoadingWithResId(R.string.text_putting);

        // Trims the keys to the first 5 when extra picks were uploaded. For example, 7 keys leave
        // the first 5.
        if (overflowCount != 0) {
            ArrayList newImagekeys = new ArrayList();
            newImagekeys.addAll(uploadedKeys);
            uploadedKeys.clear();
            for (int i = 0; i < 5 && i < newImagekeys.size(); i++) {
                uploadedKeys.add("" + newImagekeys.get(i));
            }
        }
        try {
            String unitid = "";
            String unitname = "";
            String lssuecategory = "";
            // Type 0 sends fixed unit values and type 1 sends empty ones. Type 2 goes through
            // submitResolution and returns. Type 3 only closes the dialog and sends nothing. Any
            // other type falls through to putIssue with empty unit fields.
            if (issueType == 0) {
                unitid = "10";
                unitname = "review";
                lssuecategory = "1";
            } else if (issueType == 1) {
                unitid = "";
                unitname = "";
                lssuecategory = "";
            } else if (issueType == 2) {
                ServiceRequests.submitResolution(UserSession.getNickname(), titleEdit.getContent(), contentEdit.getContent(), issueId, UserSession.getUserId(), meetingId, resolutionId, uploadedKeys, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errcode, JSONObject data, String t, int page) {
                        dismissLoadingDialog();
                        if (errcode == 0) {
                            Toast.makeText(PutLssueActivity.this, "成功", Toast.LENGTH_SHORT).show();
                            // A successful resolution stops onDestroy from keeping the draft.
                            keepDraft = false;
                            finish();
                        } else {
                            ToastUtils.show(t);
                        }
                    }
                });
                return;
            } else if (issueType == 3) {
                dismissLoadingDialog();
                return;
            }
            ServiceRequests.putIssue(issueId, titleEdit.getContent(), contentEdit.getContent(), uploadedKeys, UserSession.getAreaId(), unitid, UserSession.getUserId(), unitname, lssuecategory, new CachedStringCallback() {
                @Override
                public void onResponse(int errcode, JSONObject data, String t, int page) {
                    // Both outcomes set result 0 and close the screen. Only success clears
                    // keepDraft, so after an error the text is saved as a draft again.
                    if (errcode == 0) {
                        Toast.makeText(PutLssueActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        setResult(0);
                        keepDraft = false;
                        finish();
                    } else {
                        ToastUtils.show(PutLssueActivity.this, t);
                        setResult(0);
                        finish();
                    }
                    dismissLoadingDialog();
                }
            });

        } catch (AppException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // System back looks at selectedImages, whereas the header button looks at uploadedKeys.
        if (selectedImages == null || selectedImages.size() == 0) {
            PutLssueActivity.this.finish();
            return;
        }
        MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        messageDialog.setTitleText("提示");
        messageDialog.setContentText("退出本次编辑?");
        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                PutLssueActivity.this.finish();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Empty fields are stored as "" so a stale draft is not restored next time.
        if (keepDraft) {//保存草稿
            String draftContent = contentEdit.getContent();
            String draftTitle = titleEdit.getContent();
            if (CommonUtils.isEmptyValue(draftContent)) {
                AppPrefs.getInstance().setCreativeString(contentDraftKey + issueType + mqType, "");
            } else {
                AppPrefs.getInstance().setCreativeString(contentDraftKey + issueType + mqType, draftContent);
            }
            if (CommonUtils.isEmptyValue(draftTitle)) {
                AppPrefs.getInstance().setCreativeString(titleDraftKey + issueType + mqType, "");
            } else {
                AppPrefs.getInstance().setCreativeString(titleDraftKey + issueType + mqType, draftTitle);
            }
        } else {
            //清空草稿
            AppPrefs.getInstance().setCreativeString(contentDraftKey + issueType + mqType, "");
            AppPrefs.getInstance().setCreativeString(titleDraftKey + issueType + mqType, "");
        }
        super.onDestroy();
    }
}
