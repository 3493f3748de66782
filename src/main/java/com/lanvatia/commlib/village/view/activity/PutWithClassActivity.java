/*
 * Composes and publishes a categorized post made of text from a topic-aware editor, up to nine
 * images or one video, or a link card, plus one label chosen from a tag flow. onCreate builds the
 * views and then restores a draft saved as JSON in preferences, while onActivityResult routes
 * picker and URL-input results into the upload grid or the link container. The header's right
 * button runs submit, which validates the text and calls publishPlanArticle. On success it may
 * share to the circle, posts refresh events, and either finishes or first runs addToTopic.
 * onDestroy then writes the draft back or clears it, depending on the isPutted flag that a
 * successful publish resets.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.model.eventbean.CommunityRecommendEvent;
import com.lanvatia.commlib.common.model.eventbean.TopicListRefreshEvent;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 有分类的发布
 */
@Route(path = "/comm/putclass")
public class PutWithClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this screen as a context; onBackPressed builds its confirmation dialog with it.
     */
    private Activity thisActivity;

    private UploadImageGridView imageGridView;

    private HeaderView headView;
    private TipsEditText contentEditText;
    private URLContainerView urlContainerView;
    private LinearLayout circleLayout;
    private CheckBox circleCheckBox;
    private TagFlowLayout typeFlowLayout;

    /**
     * Read from the "isAutoJump" intent extra, defaulting to true when the extra is absent.
     */
    private boolean autoJump;
    /**
     * Decides what onDestroy does with the draft: true saves the current text under key, false
     * clears it; a successful publish sets it to false.
     */
    private Boolean isPutted = true;
    /**
     * Label sent with the post; it starts as a fresh bean so submit can read its name and code
     * even when no tag was tapped, and a tag click replaces it.
     */
    private ZiDian.ResultBean selectLable = new ZiDian.ResultBean();
    private ZiDian choiceGoodsLable = new ZiDian();

    /**
     * Preference key for the draft JSON; onDestroy writes it and restoreActivity reads it back.
     */
    private static final String key = "PutBeautyactivitycotent";

    /**
     * When non-empty after a successful publish, these ids are sent with the new post id through
     * addToTopic before the screen closes; when empty, the screen finishes at once.
     */
    private List<String> needAddTopicIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_class);
        thisActivity = this;
        // initViews must run first, because restoreActivity writes into contentEditText, which is
        // only looked up there.
        initViews();

        restoreActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below reads the returned intent, so a picker or input closed without data
        // leaves the screen unchanged, including the 1002 grid refresh.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Image picker result; the loading dialog shown here is dismissed by the
            // upload-finished listener registered in initUploadGrid.
            case 101:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGridView.addMedia(selectList);
                }
                break;
            case 1002:
                if (imageGridView.adapter != null) {
                    imageGridView.adapter.refresh();
                }
                String contentText = data.getStringExtra("content");
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(contentText)) {
                    if (contentText.contains("http") || contentText.contains("nw:")) {
                        imageGridView.setVisibility(View.GONE);
                        urlContainerView.setVisibility(View.VISIBLE);
                        urlContainerView.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.showText(" 请输入以http开头正确的URL地址");
                    }
                }
                break;
            // Video picker result goes straight to the grid with no loading dialog.
            case 104: {
                List<LocalMedia> selectVideoList = PictureSelector.obtainMultipleResult(data);
                imageGridView.addVideo(selectVideoList);
                break;
            }
        }
    }

    private void initViews() {
        headView = (HeaderView) findViewById(R.id.put_village_headview);
        String title = getIntent().getStringExtra("title");
        autoJump = getIntent().getBooleanExtra("isAutoJump", true);
        // An extra title of "Foo" gives the header text "发布Foo"; without one it stays "发布".
        if (CommonUtils.isEmptyValue(title)) {
            headView.setTitle("发布");
        } else {
            headView.setTitle("发布" + title);
        }
        headView.setRightSecondText("发布");
        headView.setAllClickListeners(this);


        imageGridView = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        // The link entry's taps reach the listener below, which opens the input screen under
        // request code 1002 so onActivityResult can handle the entered URL.
        imageGridView.addLinkOption();//添加URL链接
        imageGridView.setOnInputURLListener(new UploadImageGridView.InputUrlListener() {
            /**展示添加连接内容的输入框*/
            @Override
            public void onInputUrl() {
                ItemRouter.openInputForResult(PutWithClassActivity.this, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });

        contentEditText = (TipsEditText) findViewById(R.id.put_village_content);
        urlContainerView = (URLContainerView) findViewById(R.id.url_container_view);
        headView.setLeftIcon(R.mipmap.title_back);
        // Must be assigned before initTypeLabels, which sets the adapter on it.
        typeFlowLayout = (TagFlowLayout) findViewById(R.id.put_type);
        //上传图片以及视频
        initUploadGrid();
        initCircleSwitch();
        initTypeLabels();

    }

    private void initCircleSwitch() {
        circleLayout = (LinearLayout) findViewById(R.id.ll_circle);
        circleLayout.setVisibility(View.VISIBLE);
        circleCheckBox = (CheckBox) findViewById(R.id.cb_circle);
        // The checkbox mirrors the "sync_circle" preference (default true), and its listener
        // writes every change back; shareToCircle reads the same preference after publishing.
        if (AppPrefs.getInstance().getCreativeBoolean("sync_circle", true)) {
            circleCheckBox.setChecked(true);
        } else {
            circleCheckBox.setChecked(false);
        }
        circleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppPrefs.getInstance().setCreativeBoolean("sync_circle", true);
                } else {
                    AppPrefs.getInstance().setCreativeBoolean("sync_circle", false);
                }
            }
        });
    }

    private void initUploadGrid() {
        // Allows at most nine items and enables video selection alongside images.
        imageGridView.setup(9, "发布", false);
        imageGridView.setCanSelectVedio(true);
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog opened when picked images were handed to the grid.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header back button: leaves at once when the grid holds nothing, otherwise asks for
        // confirmation first, the same rule onBackPressed applies.
        if (v.getId() == R.id.txt_header_left) {
            List<UploadImage> list = imageGridView.adapter.getImageList();
            if (list == null || list.size() == 0) {
                finish();
            } else {
                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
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
        } else if (v.getId() == R.id.txt_header_right) {
            // Ignores rapid repeat taps so a double tap cannot send the same post twice.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            submit();
        }
    }

    public void submit() {
        // A video attachment id is sent only when the grid has one and its first item's path ends
        // in ".mp4"; otherwise tmplist stays null. getPublishType repeats the same test.
        List<UploadImage> vedioIds = imageGridView.adapter.getImageList();
        ArrayList<String> tmplist = null;
        if (!CommonUtils.isEmptyValue(imageGridView.getVedioAttachid()) && vedioIds.size() > 0) {
            if (vedioIds.get(0).getPath().endsWith(".mp4")) {
                tmplist = new ArrayList<>();
                tmplist.add(imageGridView.getVedioAttachid());
            }
        }

        // Checks run in order and stop at the first failure: empty text, then an editor length
        // under six, then text for which hasLetterOrHan is false; each shows a toast and sends
        // nothing.
        String content = contentEditText.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }

        if (contentEditText.getLength() < 6) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }

        if (!CommonUtils.hasLetterOrHan(content)) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }

        // The attachment ids are copied into a new list before the request is built.
        final List<String> imgs = new ArrayList<>();
        imgs.addAll(imageGridView.adapter.getAttachIds());
        // This dialog stays up until finishWithResult or one of the failure branches dismisses it.
        showLoadingWithResId(R.string.text_putting);

        // Sends the label name and code, hometown code, text, user id, image ids, video id list,
        // type code, and the link card's title, url and image url.
        ServiceRequests.publishPlanArticle(selectLable.name, selectLable.code, "", UserSession.getHomeTownCode(), content, UserSession
                .getUserId(), imgs, tmplist, getPublishType(), urlContainerView.getTitle(), urlContainerView.getUrl(), "", urlContainerView.getImgUrl(), new CachedStringCallback() {
            @Override
            public void onResponse(int flag, JSONObject response, String msg, int errorNo) {
                // Flag 0 means success. With remark.recommondStatistics = 5 the toast reads
                // "发布成功，恭喜获得活跃值+5", while a score of 0 leaves just "发布成功".
                if (flag == 0) {
                    StringBuilder sb = new StringBuilder("发布成功");
                    if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int score = response.getJSONObject("remark").getIntValue("recommondStatistics");
                        if (score != 0) {
                            sb.append("，恭喜获得活跃值+" + score);
                        }
                    }
                    // Sharing is attempted only when the response carries content.id, since the
                    // share link is built from it.
                    if (response.containsKey("content")) {
                        JSONObject data = response.getJSONObject("content");
                        if (data.containsKey("id")) {
                            String id = data.getString("id");
                            shareToCircle(id);
                        }
                    }

                    EventBusUtils.post(new VillagePlaceholder());
                    ToastUtils.showText(sb.toString());

                    AppPrefs.getInstance().setCreativeInt("isput", 0);
                    EventBusUtils.post(new CommunityRecommendEvent());
                    EventBusUtils.post(new TopicListRefreshEvent());
                    // Stops onDestroy from saving the just-published text as a draft.
                    isPutted = false;

                    // 话题相关，添加到话题
                    if (needAddTopicIds.isEmpty()) {
                        finishWithResult();
                    } else {
                        // Reads content.id again, so this path relies on the response holding
                        // content with an id.
                        addToTopic(response.getJSONObject("content").getString("id"));
                    }

                } else if (flag == 41020) {
                    // On any non-zero flag the server message is shown and the dialog dismissed,
                    // leaving the screen open so the user can edit and retry.
                    ToastUtils.showText(msg);
                    dismissLoadingDialog();
                } else {
                    ToastUtils.showText(msg);
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 获取发布类型
     */
    public String getPublishType() {
        // Returns "2" for video, using the same test as submit; "3" when the grid is empty and a
        // link is set; otherwise "1". For example, no media with a link gives "3", while images
        // plus a link give "1".
        List<UploadImage> vedioIds = imageGridView.adapter.getImageList();
        boolean isVedio = false;
        if (!CommonUtils.isEmptyValue(imageGridView.getVedioAttachid()) && vedioIds.size() > 0) {
            if (vedioIds.get(0).getPath().endsWith(".mp4")) {
                isVedio = true;
            }
        }

        if (isVedio) {
            return "2";
        } else if (imageGridView.adapter.isEmpty() && !urlContainerView.isUrlEmpty()) {
            return "3";
        } else {
            return "1";
        }
    }

    /**
     * 添加到话题
     */
    private void addToTopic(String newsId) {
        // finishWithResult runs whatever flag comes back, so a failed topic call does not keep the
        // screen open.
        ApiClient.inviteUserIds(needAddTopicIds, newsId, new CachedStringCallback() {
            @Override
            public void onResponse(int flag, JSONObject response, String msg, int errorNo) {
                finishWithResult();
            }
        });
    }

    /**
     * 业务处理完成，设置返回结果并结束界面
     */
    private void finishWithResult() {
        dismissLoadingDialog();
        // Result code 13 tells the caller a post was published.
        setResult(13);

        finish();
        if (autoJump) {
        }
    }

    /**
     * 恢复活动状态
     */
    private void restoreActivity() {
        JSONObject object = JSON.parseObject(AppPrefs.getInstance().getCreativeString(key, ""));
        // A topic passed in the intent takes precedence over the saved draft. The draft is
        // restored only when its content is non-empty; its topic is applied when a topicId exists.
        if (getIntent() != null && getIntent().getSerializableExtra("topic") != null) {
            TopicModel model = (TopicModel) getIntent().getSerializableExtra("topic");
            contentEditText.setTopic(model);
        } else if (object != null) {
            String text = object.getString("content");
            String topicId = object.getString("topicId");
            if (!CommonUtils.isEmptyValue(text)) {
                contentEditText.setText(text);
                // 话题标识
                if (!CommonUtils.isEmptyValue(topicId) && text.indexOf("#") == 0 && text.lastIndexOf("#") != 0) {
                    // For text "#Cats#hello", substring(1) is "Cats#hello", its first "#" is at 4,
                    // so the end index is 5 and the title is text.substring(1, 5) = "Cats".
                    String topicTitle = text.substring(1, text.substring(1, text.length()).indexOf("#") + 1);
                    contentEditText.applyTopic(topicTitle, topicId);
                }
                // Keeps the restored draft flagged for saving again on destroy.
                isPutted = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the header back button: leave directly with an
        // empty grid, confirm otherwise.
        List<UploadImage> list = imageGridView.adapter.getImageList();
        if (list == null || list.size() == 0) {
            finish();
        } else {
            MessageDialog dialog = new MessageDialog(thisActivity, MessageDialog.STYLE_NF);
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
    }

    @Override
    protected void onDestroy() {

        // Saves the text with an optional topicId, e.g. {"content":"#Cats#hi","topicId":"7"};
        // empty text writes an empty string instead, so no draft is restored next time.
        if (isPutted) {
            String s = contentEditText.getContent();
            String topicId = contentEditText.getTopicId();
            JSONObject object = new JSONObject();
            object.put("content", s);
            if (!TextUtils.isEmpty(topicId)) {
                object.put("topicId", topicId);
            }

            if (CommonUtils.isEmptyValue(s)) {
                AppPrefs.getInstance().setCreativeString(key, "");
            } else {
                AppPrefs.getInstance().setCreativeString(key, object.toJSONString());
            }
        } else {
            AppPrefs.getInstance().setCreativeString(key, "");
        }

        // Removes the picker's cached files and resets the grid's upload state before the base
        // class tears down.
        PictureFileUtils.deleteCacheDirFile(this);
        imageGridView.resetUpload();
        super.onDestroy();
    }

    /**
     * 绑定标签
     */
    private void bindLabelView(View v, final ZiDian.ResultBean dictionary6, final FlowTagAdapter mTagAdapter, final List<ZiDian
            .ResultBean> dictionary) {
        // Paints the tag as selected or not, and installs the single-choice click handling.
        final TextView tagView = (TextView) v.findViewById(R.id.tv_label);
        tagView.setText(dictionary6.name);
        if (dictionary6.isSelect) {
            tagView.setBackgroundResource(R.drawable.nf_orange_bg);
            tagView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tagView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tagView.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every label is cleared first, so after the toggle at most this one tag is
                // selected; tapping an unselected tag selects it and stores it as selectLable,
                // while tapping the selected one leaves none selected.
                if (dictionary != null && dictionary.size() > 0) {
                    for (ZiDian.ResultBean bean : dictionary) {
                        bean.isSelect = false;
                    }
                }

                if (dictionary6.isSelect) {
                    tagView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    tagView.setTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    selectLable = dictionary6;
                    tagView.setBackgroundResource(R.drawable.nf_orange_bg);
                    tagView.setTextColor(activity.getResources().getColor(R.color.white));
                }
                dictionary6.isSelect = !dictionary6.isSelect;
                // Rebuilds the tag views so the previously selected tag repaints as unselected.
                mTagAdapter.notifyDataChanged();
            }
        });
    }

    private void initTypeLabels() {
        // Labels come from preferences; the same list goes to bindLabelView so a click can clear
        // every entry's selection.
        final List<ZiDian.ResultBean> dictionary = AppPrefs.getBeautyColumn();
        typeFlowLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(dictionary) {
            @Override
            public View getView(FlowLayout parent, int position, ZiDian.ResultBean o) {
                View v = View.inflate(activity, R.layout.item_car_label, null);
                bindLabelView(v, o, this, dictionary);
                return v;
            }
        });
    }

    private void shareToCircle(final String id) {
        // Skips sharing when the user has switched circle sync off.
        if (!AppPrefs.getInstance().getCreativeBoolean("sync_circle", true)) {
            return;
        }

        try {
            // The first uploaded image URL, when there is one, becomes the share thumbnail.
            List<String> images = imageGridView.adapter.getImageUrls();
            final String content = contentEditText.getContent();

            String imageUrl = "";
            if (images.size() > 0) {
                imageUrl = images.get(0);
            }

            // The link is the post's share URL plus app channel and city code, falling back to
            // UserSession.DEFAULT_CITY_CODE when no city is stored.
            String url = VillageUrls.getShareUrl(id) + "&app_source=" + BaseApplication.appChannel + "&rareacode=" + AppPrefs
                    .getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
            if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
                // The share user id is "u_" followed by userId * 3 + AppKeys.sentinelValue, so
                // user id 10 gives "u_" + (30 + sentinelValue); a non-numeric id throws and is
                // caught below.
                url = url + "&shareuserid=u_" + (Long.parseLong(UserSession.getUserId()) * 3 + AppKeys.sentinelValue);
            }

            UMImage umImage;
            if (CommonUtils.isEmptyValue(imageUrl)) {
                // With no image URL the thumbnail is built from AppKeys.counter instead.
                umImage = new UMImage(activity, AppKeys.counter);
            } else {
                umImage = new UMImage(activity, imageUrl);
            }
            umImage.compressStyle = UMImage.CompressStyle.SCALE;
            UMWeb web = new UMWeb(url);
            web.setTitle("【示例应用】" + content);
            web.setThumb(umImage);
            // Falls back to a single space when the text is empty, so the description is never
            // blank.
            web.setDescription(CommonUtils.isEmptyValue(content) ? " " : content);
            // Shares the link card to the WEIXIN_CIRCLE platform through ShareAction.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
        } catch (Exception ex) {
            // Any failure while building or sending the share is only printed, so the publish
            // success flow carries on.
            ex.printStackTrace();
        }
    }

}
