/*
 * Lets the user write a post with text plus up to nine images or a video, and publishes it through
 * ServiceRequests.publishArticle. initViews sets up the upload grid before readIntentData prefills
 * the editor with the activity name as a hashtag. Picked media goes from onActivityResult into the
 * grid. The loading dialog opened for picked images is closed by the grid's upload-finished
 * listener. submitDynamic reads the text, attachment ids and media type from the editor and grid
 * at send time. Leaving with uploaded media asks for confirmation, both from the header back
 * button and the system back key.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

public class PutDynamicActivity extends BaseActivity implements View.OnClickListener{

    private HeaderView headView;
    private UploadImageGridView imageGrid;
    private TipsEditText contentEdit;
    private Button saveButton;

    /**
     * Sent as the publish type to publishArticle and also used as part of the grid's upload label.
     */
    private String activityType="operating_activities";   //活动类型
    private int maxImageCount = 9;
    private String activityId = "";
    private String activityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_dynamic);
        initViews();
        readIntentData();
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("发布");

        headView.setAllClickListeners(this);
    }

    private void initImageGrid(){
        imageGrid.setup(maxImageCount, activityType+"发布",false);
        imageGrid.setCanSelectVedio(true);
        // The "uploading" dialog opened in onActivityResult for picked images is dismissed only
        // here, when the grid reports that its uploads have finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void readIntentData(){
        // getStringExtra returns null when an extra is absent, so both fields can become null here
        // despite their empty-string initial values.
        activityId=getIntent().getStringExtra("huoDongId");
        activityName=getIntent().getStringExtra("huoDongName");

        if (!CommonUtils.isEmptyValue(activityName)){
            // The prefilled "#name#" tag is wrapped in a colored font tag, and the cursor is moved
            // to the end so typing continues after the tag.
            contentEdit.setText(Html.fromHtml("<font color='#ff5d3b'>#"+activityName+"#</font>"));
            contentEdit.setSelection(contentEdit.getContent().length());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled picker, leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:// 视频选择
                    List<LocalMedia> vedios = PictureSelector.obtainMultipleResult(data);
                    // Videos go straight to the grid without opening the loading dialog, unlike
                    // images.
                    imageGrid.addVideo(vedios);
                    break;
                case 101:// 相册选择回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // A null or empty selection opens no dialog, because no upload would ever run
                    // to close it.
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

    private void initViews(){
        headView = (HeaderView) findViewById(R.id.put_village_headview);
        imageGrid = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        contentEdit = (TipsEditText) findViewById(R.id.put_village_content);
        saveButton= (Button) findViewById(R.id.btn_save);

        saveButton.setOnClickListener(this);
        initImageGrid();
    }
    

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {//关闭
            // Closes at once when nothing has been uploaded; otherwise asks for confirmation and
            // finishes only on "yes", the same flow as onBackPressed.
            List<UploadImage> images = imageGrid.adapter.getUploadedImages();
            if(images == null||images.size() == 0){
                finish();
                return;
            }
            final MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
            dialog.setTitle("提示");
            dialog.setMessage("退出本次编辑?");
            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            dialog.show();
        } else if (id == R.id.btn_save) {//保存
            // Rapid repeated taps are ignored so one press of save does not publish twice.
            if(ClickThrottle.isRapidClick())return;
            submitDynamic();
        }
    }

    public void submitDynamic(){
        String province_code = UserSession.getHomeTownCode();
        List<String> imageList = imageGrid.adapter.getAttachIds();
        String content = contentEdit.getContent();
        // Rejects text that is only the prefilled tag: with activityName "Walk", content "#Walk#"
        // shows the prompt and nothing is sent.
        if(content.equals("#"+activityName+"#")){
            ToastUtils.show("请输入内容");
            return;
        }

        List<String> vedioAttachIds = null;
        List<UploadImage> ims = imageGrid.adapter.getUploadedImages();
        // A video id is attached only when the grid holds a video attach id and the first uploaded
        // item's path ends in ".mp4". getMediaType uses the same test, so the id list and the
        // media type agree.
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())&&ims.size()>0&&ims.get(0).getPath().endsWith(".mp4")){
            vedioAttachIds = new ArrayList<>();
            vedioAttachIds.add(imageGrid.getVedioAttachid());
        }
        showLoadingWithMessage("正在发布");
        ServiceRequests.publishArticle(activityId, "", province_code, content, UserSession.getUserId(), imageList, activityType, vedioAttachIds,getMediaType(),"","","", new CachedStringCallback() {
            @Override
            public void onResponse(int error, JSONObject data, String errMsg, int from) {
                // The dialog is closed before the branch, so it closes on failure as well as on
                // success.
                dismissLoadingDialog();
                if (error == 0) {
                    ToastUtils.show("发布成功");
                    finish();
                    if (!CommonUtils.isEmptyValue(activityId)){
                        String url = PartyActivityUrls.civicDetailUrl("zhengxieyun",activityId,UserSession.getUserId()) + "&showBtn=true";
                    }
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        List<UploadImage> images = imageGrid.adapter.getUploadedImages();
        if(images == null||images.size() == 0){
            finish();
            return;
        }
        final MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setMessage("退出本次编辑?");
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     *@return mediatype  1 全为图片 2 视频
     */
    public String getMediaType(){
        // Returns "2" only under the same video test used in submitDynamic. Otherwise it returns
        // "1", which includes the case of no media at all.
        List<UploadImage> ims = imageGrid.adapter.getUploadedImages();
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())&&ims.size()>0&&ims.get(0).getPath().endsWith(".mp4")){
            return "2";
        }
        return "1";
    }

}
