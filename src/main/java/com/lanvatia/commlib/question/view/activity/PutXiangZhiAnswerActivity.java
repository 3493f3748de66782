/*
 * Composes and posts an answer to one question: text, plus up to nine images or a video picked
 * through the upload grid, or a single link entered on a separate input screen. Picker and link
 * results return through onActivityResult by request code and are added to the grid or the URL
 * view. Submitting first checks the hometown, the text and the question id. It then sends the
 * video attachment id, the picture paths, an answer type, the hometown code and the link fields.
 * On success it broadcasts AnswerRefreshEvent, returns RESULT_OK and closes.
 */
package com.lanvatia.commlib.question.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发布回答
 */
public class PutXiangZhiAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to imageGrid.setup as the selection limit.
     */
    private static int MAX_IMAGE_COUNT = 9;    //  最多选取9张图片。
    private HeaderView headerView;
    private TipsEditText contentEdit;
    private UploadImageGridView imageGrid;
    private Button saveButton;
    /**
     * Held so that anonymous listeners and callbacks can reach the activity.
     */
    private Activity thisActivity;
    private URLContainerView urlContainer;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.act_put_answer);
        initViews();
        initHeader();
        loadIntentData();
    }

    private void loadIntentData() {
        // The question id comes from the "fid" extra. If it is empty, submitAnswer refuses to
        // post.
        questionId = getIntent().getStringExtra("fid");
        String replyTitle = getIntent().getStringExtra("replyTitle");
        ((TextView) findViewById(R.id.tv_relay_title)).setText("#" + replyTitle + "#");
    }


    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("回答");
        // Header clicks go to onClick, which dispatches by view id.
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("发布");
    }


    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        contentEdit = (TipsEditText) findViewById(R.id.edit_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_put_image);
        imageGrid.addLinkOption();
        imageGrid.setOnInputURLListener(new UploadImageGridView.InputUrlListener() {
            @Override
            public void onInputUrl() {
                // Request code 1002 is handled in onActivityResult, which turns the returned text
                // into a link preview.
                ItemRouter.openInputForResult(thisActivity, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });
        urlContainer = (URLContainerView) findViewById(R.id.url_container_view);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        imageGrid.setup(MAX_IMAGE_COUNT, "回答", false);
        imageGrid.setCanSelectVedio(true);//可设置是否选择视频
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the dialog that onActivityResult opened for request 101 when media were
                // added.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            // The header's right text and the save button both lead to the same submit path.
            submitAnswer();
        } else if (viewId == R.id.btn_save) {
            submitAnswer();
        }

    }

    private void submitAnswer() {

        String hometownCode = UserSession.getHomeTownCode();
        // Without a hometown code the city picker opens and the submit stops. The user has to
        // submit again afterwards.
        if (CommonUtils.isEmptyValue(hometownCode)) { // 如果家乡未设置，需要先设置家乡。
            RouteNavigator.openSelectCity(this, "HomeTown", "选择家乡");
            return;
        }

        if (TextUtils.isEmpty(contentEdit.getContent())) {
            Toast.makeText(this, "回答不能为空。", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CommonUtils.isEmptyValue(questionId)) {

            ToastUtils2.showToast("重新选择问题。");
            return;
        }

        String content = contentEdit.getContent();

        List<String> videoList = new ArrayList<>();


        List<UploadImage> selVedioes = imageGrid.adapter.getSelectedMedia();
        // A video counts only if the grid holds an attachment id and the first selected media path
        // ends in ".mp4". getAnswerType uses the same test to return "2", so the list holds at
        // most one id.
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())) {
            if (selVedioes.size() > 0 && selVedioes.get(0).getPath().endsWith(".mp4")) {
                videoList.add(imageGrid.getVedioAttachid());

            }
        }

        List<String> pictureUrls = imageGrid.adapter.getSelectedPaths();


        showLoadingDialog();

        // The link title, URL and image come from urlContainer whether or not a link was entered.
        QuestionApi.publishQuestion(questionId, content,
                pictureUrls, videoList, getAnswerType(), hometownCode, urlContainer.getTitle(), urlContainer.getUrl(), urlContainer.getImgUrl() ,new CachedStringCallback() {

                    @Override
                    public void onResponse(int resultCode, JSONObject response, String message, int reportFlag) {
                        dismissLoadingDialog();
                        if (resultCode == 0) {
                            MobclickAgent.onEvent(thisActivity, "answer_put");
                            ToastUtils2.showToast("回答成功");
                            // The question detail screen opens only when the reply's content
                            // object carries a non-empty id. The refresh event, the result and
                            // finish run either way.
                            JSONObject json = response.getJSONObject("content");
                            if (json != null && !CommonUtils.isEmptyValue(json.getString("id"))) {
                                ItemRouter.openQuestionDetails(thisActivity, questionId);
                            }
                            EventBusUtils.post(new AnswerRefreshEvent());
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils2.showToast(message);

                        }
                    }

                });

    }


    /**
     * The first rule that matches wins. A qualifying .mp4 video gives "2". An empty grid with a
     * URL set gives "3". Everything else gives "1". For example, images together with a link give
     * "1", and a link alone gives "3".
     */
    public String getAnswerType() {

        List<UploadImage> selVedioes = imageGrid.adapter.getSelectedMedia();
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())) {
            if (selVedioes.size() > 0 && selVedioes.get(0).getPath().endsWith(".mp4")) {
                return "2";
            }
        }

        if (imageGrid.adapter.isEmpty()) {
            if (!urlContainer.isUrlEmpty()) {
                return "3";
            }
        }
        return "1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns here, so none of the cases below run.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 101:
                // 选择结果回调
                List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                if (selectList1 != null && selectList1.size() > 0) {
                    // The dialog stays open until the grid reports that the upload has finished.
                    showLoadingWithMessage("正在上传图片");
                    imageGrid.addMedia(selectList1);
                }
                break;
            case 104:
                // 选择结果回调
                List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                // Unlike case 101, this result is handed on without an empty check or a loading
                // dialog.
                imageGrid.addVideo(selectList2);
                break;
            case 1002:
                if (imageGrid.adapter != null) {
                    // The grid selection is cleared before the result code or the text is checked,
                    // so any returned data discards the picked media.
                    imageGrid.adapter.clearSelection();
                }
                String result = data.getStringExtra("content");
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(result)) {
                    // Accepted text hides the grid and shows the link preview. With the grid
                    // emptied, getAnswerType then returns "3".
                    if (result.contains("http") || result.contains("nw:")) {
                        imageGrid.setVisibility(View.GONE);
                        urlContainer.setVisibility(View.VISIBLE);
                        urlContainer.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.showToast(" 请输入以http开头正确的URL地址");
                    }
                }
                break;


        }
    }
}
