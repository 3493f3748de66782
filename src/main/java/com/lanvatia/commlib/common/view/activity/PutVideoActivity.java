/*
 * Publishes a video post. onCreate reads a local video path from the "videourl" extra, shows one
 * frame of it as a preview and loads topic tags into a shared list that backs the tag layout.
 * Tapping publish starts a VideoUploader when no upload key is held yet; its onStart callback
 * stores the key and calls publish, and onResult stores the cover image URL. publish checks the
 * text and location, then sends the post through ServiceRequests.publishPlanArticle. After
 * success, it either finishes at once or first sends invitations to the chosen remind ids. The
 * location and friend pickers report back through onActivityResult, and upload requests tagged
 * "videoupload" are cancelled before a new upload and in onDestroy.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.village.event.PublishSuccessEvent;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.commlib.village.view.adapter.TopicFlowAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.RequestCanceler;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.callback.TextCallback;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的视频发布
 */


public class PutVideoActivity extends BaseActivity implements TagFlowLayout.OnTagClickListener {
    /**
     * Matches the branch in onActivityResult that reads "name" and "id" back into the location
     * view and locationId.
     */
    private static final int REQUEST_CODE_LOCATION = 10;
    /**
     * Used both from onClick and from the action sheet; the friend list returns in
     * onActivityResult under "userIds".
     */
    private static final int REQUEST_CODE_MY_FRIENDS = 1001;
    /**
     * Read from the "videourl" extra and used for the frame preview, the player and the upload.
     */
    String videoUrl;//视频地址
    /**
     * Upload key from uploader.getVideoKey(); while it is empty, a publish tap uploads first
     * instead of publishing.
     */
    String videoPath;
    /**
     * Filled by the uploader's onResult and sent as the only element of the image list.
     */
    String imageUrl;//封面图地址
    private HeaderView headerView;
    private TipsEditText contentEdit;
    private RelativeLayout imageLayout;
    private ImageView frameView;//第一帧
    private VideoUploader uploader;
    private ImageMultiTextView locationView;//发布位置
    private String locationId;
    private ImageMultiTextView remindView;//谁可以看
    /**
     * This same instance is given to topicAdapter, so loadTopics changes it in place and then
     * calls refresh.
     */
    private List<TopicModel> topicList = new ArrayList<>();
    private TagFlowLayout topicLayout;//话题列表
    private TopicFlowAdapter topicAdapter;
    private ImageView playIcon;
    /**
     * Holds either the single id "0" set from the sheet or the user ids from the friend picker;
     * when it is empty, publish finishes without sending invitations.
     */
    private List<String> remindIds = new ArrayList<>();//提醒列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_video);
        initViews();
        initVideo();
        loadTopics(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2));
    }

    private void initVideo() {
        videoUrl = getIntent().getStringExtra("videourl");
        // Without the extra, the preview and play icon stay hidden, but the uploader and the
        // default location are still set up.
        if (videoUrl != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoUrl);
            // With no time argument the retriever picks a representative frame; that bitmap
            // becomes the preview.
            Bitmap bitmap = retriever.getFrameAtTime();
            try {
                // Release sits in its own try so that a failure there does not stop the frame from
                // being shown.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoader2.loadBitmap(activity, bitmap, frameView);
            playIcon.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.VISIBLE);
        }

        uploader = new VideoUploader();
        uploader.setListener(new TextCallback() {
            @Override
            public void onMessage(String text) {

            }

            @Override
            public void onStart() {
                // Publishing is chained to onStart: the key is read, the upload dialog is dropped
                // and publish runs right away with whatever imageUrl is held at that moment.
                videoPath = uploader.getVideoKey();
                dismissLoadingDialog();
                publish();
            }

            @Override
            public void onResult(String url, String callbackData) {
                imageUrl = callbackData;
            }

            @Override
            public void onToggle(String message, boolean succ) {
                // Only dismisses the dialog; videoPath is left unchanged, so the next publish tap
                // tries the upload again.
                dismissLoadingDialog();
            }

            @Override
            public void onDetail(String message, String key, String detail) {

            }

            @Override
            public void onFinish() {

            }
        });
        // The session's address and area are the default location until the picker returns another
        // one.
        locationView.setContent(UserSession.getAddress());
        locationId = UserSession.getAreaId();
    }

    private void initViews() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("视频发布");
        headerView.setRightSecondText("发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        contentEdit = findViewById(R.id.tip_edit_text);//内容
        frameView = findViewById(R.id.img_village_image);
        playIcon = findViewById(R.id.iv_video);
        imageLayout = findViewById(R.id.rl_img);
        imageLayout.setOnClickListener(this);
        locationView = findViewById(R.id.location_tv);//发布位置
        remindView = findViewById(R.id.remind_tv);//谁可以看
        remindView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        topicLayout = findViewById(R.id.topic_fl);//话题列表
        topicAdapter = new TopicFlowAdapter(topicList, this);
        topicLayout.setAdapter(topicAdapter);
        topicLayout.setOnTagClickListener(this);//话题列表点击

    }

    @Override
    public void onClick(View v) {
        // The preview opens the player only when a video path exists.
        if (v.getId() == R.id.rl_img) {
            if (!CommonUtils.isEmptyValue(videoUrl)) {
                ActivityLauncher.openVideo(activity, videoUrl);
            }
        } else if (v.getId() == R.id.txt_header_right) {//发布
            // Drops rapid repeat taps so that two uploads or two posts are not started.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // With no key yet, any running "videoupload" calls are cancelled before a fresh upload
            // starts; publish then follows from the uploader's onStart callback.
            if (CommonUtils.isEmptyValue(videoPath)) {
                RequestCanceler.cancelCalls(OkHttpUtils.getInstance().getOkHttpClient(), "videoupload");
                showLoadingWithMessage("上传视频中");
                uploader.processVideo(videoUrl);
            } else {
                publish();
            }
        } else if (v.getId() == R.id.location_tv) {//发布位置
            RouteNavigator.openSelectCity(this, "put_beauty", "选择地址");
        } else if (v.getId() == R.id.remind_tv) {//谁可以看
            // Users with mechanisms choose between everyone and friends; all others go straight to
            // the friend picker.
            if (UserSession.getMechanisms().size() > 0) {
                showRemindSheet();
            } else {
                UserNavigator.openMyFriendsForResult(this, REQUEST_CODE_MY_FRIENDS, "remind_look");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tagged upload requests once the screen is gone.
        RequestCanceler.cancelCalls(OkHttpUtils.getInstance().getOkHttpClient(), "videoupload");
    }

    /**
     * The video check only warns and goes on with a null video list. The content checks
     * (non-empty, length of at least 6, contains a letter or a Han character) and the location
     * check each return early.
     */
    public void publish() {
        List<String> videoList;
        if (!CommonUtils.isEmptyValue(videoPath)) {
            videoList = new ArrayList<>();
            videoList.add(videoPath);
        } else {
            ToastUtils2.showToast("视频上传失败，请重新拍摄或者发送。");
            videoList = null;
        }
        String content = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.showToast(R.string.not_input);
            return;
        }

        // A five-character text is rejected here, while six characters pass to the next check.
        if (contentEdit.getLength() < 6) {
            ToastUtils.showToast(R.string.pyq_put_tip);
            return;
        }
        if (!CommonUtils.hasLetterOrHan(content)) {
            ToastUtils.showToast(R.string.pyq_put_tip);
            return;
        }
        // A missing area reopens the city picker instead of showing a toast.
        if (CommonUtils.isEmptyValue(locationId)) {
            RouteNavigator.openSelectCity(this, "put_beauty", "选择地址");
            return;
        }
        List<String> imageList = new ArrayList<>();
        imageList.add(imageUrl);
        showLoadingWithMessage("正在发布");
        ServiceRequests.publishPlanArticle("", "", "",
                locationId, content, UserSession.getUserId(), imageList, videoList, "2", "", "",
                contentEdit.getTopicId(), "", new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int extra) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            // The success text gets a bonus suffix when remark.recommondStatistics
                            // is non-zero; for example, 5 yields "发布成功，恭喜获得活跃值+5".
                            StringBuilder sb = new StringBuilder("发布成功");
                            if (result.containsKey("remark")) {
                                JSONObject obj = result.getJSONObject("remark");
                                if (obj.containsKey("recommondStatistics")) {
                                    int number = obj.getIntValue("recommondStatistics");
                                    if (number != 0) {
                                        String n_m = "，恭喜获得活跃值+" + number;
                                        sb.append(n_m);
                                    }
                                }
                            }
                            EventBusUtils.post(new PublishSuccessEvent());
                            ToastUtils.showToast(sb.toString());
                            // Sets the "isput" preference back to 0 after a successful post.
                            AppPrefs.getInstance().setCreativeInt("isput", 0);
                            // With reminders chosen, the screen stays open until sendRemind's
                            // callback finishes it, using the new post's content.id.
                            if (remindIds.isEmpty()) finish();
                            else {
                                //发送提醒
                                sendRemind(result.getJSONObject("content").getString("id"));
                            }
                        } else if (code == 41020) {
                            ToastUtils.showToast(msg);
                            dismissLoadingDialog();
                        } else {
                            ToastUtils.showToast(msg);
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /*
        提醒他人查看帖子
     */
    private void sendRemind(String topicid) {
        // Finishes in the callback whatever the response code is, so a failed invitation still
        // closes the screen.
        ApiClient.inviteUserIds(remindIds, topicid, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int extra) {
                finish();
            }
        });
    }

    //谁可以看
    public void showRemindSheet() {
        // The sheet style is applied to the activity theme before the sheet is built.
        activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
        ActionSheet.createBuilder(this, this.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("负责区域的所有人", "好友列表")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                        switch (i) {
                            case 0://所有人可见
                                // Replaces any earlier friend selection with the single id "0" and
                                // labels it "所有人".
                                remindIds.clear();
                                remindIds.add("0");
                                remindView.setContent("所有人");
                                break;
                            case 1://好友列表
                                // The chosen friends replace remindIds in onActivityResult.
                                UserNavigator.openMyFriendsForResult(activity, REQUEST_CODE_MY_FRIENDS, "remind_look");
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean b) {

                    }
                }).show();

    }

    /*
        加载话题
     */
    public void loadTopics(String areacode) {
        // Requests page 1 with 20 items for the given area code under the fixed key shown.
        ApiClient.loadTopicsByPage(CommonUtils.truncateRegionCode(areacode, 2), 1, 20, "cunzhuangguihua", new CachedGenericCallback<TopicListModel>() {
            @Override
            public void onResult(int code, TopicListModel result, String msg, int extra) {
                // Success replaces the list, and a null result list leaves it empty; on failure
                // the old topics stay. The adapter is refreshed in both cases.
                if (code == 0) {
                    topicList.clear();
                    if (null != result.list) {
                        topicList.addAll(result.list);
                    }

                } else {
                    ToastUtils.showToast(msg);
                }
                topicAdapter.refresh();
            }
        });
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Records the tap as an analytics event before the topic is applied.
        AnalyticsEvents.onEventWithName("topic_click", "最美家乡视频发布");
        TopicModel model = topicList.get(position);
        // The topic set here is read back through getTopicId when publish builds the request.
        contentEdit.setTopic(model);
        return false;
    }

    /**
     * 处理选择地址和选择好友返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored for both request codes; the location branch does not
        // check resultCode.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:// 发布位置
                locationView.setContent(data.getStringExtra("name"));
                locationId = data.getStringExtra("id");
                break;
            case REQUEST_CODE_MY_FRIENDS:// 提醒好友

                // Only a confirmed friend pick replaces remindIds; for example, three returned
                // users give the label "已选择3人", and a null or empty list gives 0.
                if (RESULT_OK == resultCode) {
                    ArrayList<InviteBean> list = data.getParcelableArrayListExtra("userIds");
                    remindIds.clear();
                    if (list != null && list.size() > 0) {
                        for (InviteBean p : list) {
                            remindIds.add(p.userid);
                        }
                    }
                    remindView.setContent("已选择" + remindIds.size() + "人");
                }
                break;
        }
    }
}
