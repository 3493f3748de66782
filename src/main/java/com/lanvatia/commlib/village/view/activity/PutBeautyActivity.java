/*
 * Screen for composing and publishing a post made of text plus either images, a video or a link
 * card, tagged with a location, an optional topic and optional reminder targets. onCreate builds
 * the views, shows a link passed in the intent or offers one from the clipboard, sets the session
 * location, then restores a saved draft; onResume asks the presenter to refresh topics for the
 * current locationId. The header's right button runs publish, which sends link posts pointing at
 * "cms_detail.html" through presenter.resolveUrl first and resumes in onColumnLoaded; every path
 * ends in publishContent, whose success callback shares, posts events and calls finishPublish
 * directly or after inviteUsers. Pickers report back through onActivityResult by request code, and
 * onDestroy saves or clears the draft according to needSaveDraft.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kcode.bottomlib.BottomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CommunityRecommendEvent;
import com.lanvatia.commlib.common.model.eventbean.TopicListRefreshEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.released.ReleasedActivity;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.village.contract.ListContract;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.commlib.village.presenter.VillageTopicPresenter;
import com.lanvatia.commlib.village.view.adapter.TopicFlowAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.UrlModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布
 */
@Route(path = "/comm/putbeauty")
public class PutBeautyActivity extends BaseActivity implements View.OnClickListener, ListContract.View2, TagFlowLayout.OnTagClickListener {
    /**
     * Request code 1001 for the friend picker; 0x03EB below is 1003 for topic creation. Both sit
     * beside the literal codes 1002 and 1004 in onActivityResult, so new codes must not collide
     * with them.
     */
    public static final int REQUEST_SELECT_USER = 0x03E9;
    public static final int REQUEST_SELECT_TOPIC = 0x03EB;

    /**
     * Preference key holding the draft JSON, with "content" and an optional "topicId". onDestroy
     * writes it and restoreDraft reads it.
     */
    private static final String DRAFT_CACHE_KEY = "PutBeautyactivitycontent";

    private HeaderView headerView;
    private UploadImageGridView imageGridView;
    private TipsEditText contentEditText;
    private ImageMultiTextView locationView;
    private ImageMultiTextView remindView;
    private URLContainerView urlContainerView;
    private VillageTopicPresenter presenter;
    private TopicFlowAdapter topicAdapter;
    private TopicFlowAdapter myTopicAdapter;

    private Activity thisActivity;
    private RelativeLayout pactLayout;
    private RelativeLayout urlContainerLayout;
    /**
     * Link passed in the launching intent as "urlModel". When it is non-null, fillUrlFromModel
     * shows it and the clipboard prompt is skipped.
     */
    private UrlModel urlModel;

    /**
     * Starts true, so leaving the screen saves a draft. The success callback in publishContent
     * sets it false, so onDestroy wipes the draft instead. restoreDraft also sets it true.
     */
    private Boolean needSaveDraft = true;
    /**
     * Area id sent with the post and used to refresh topics. It comes from the session first and
     * is replaced by the location picker result (request 10). While it is empty, publishContent
     * opens the picker instead of publishing.
     */
    private String locationId;
    /**
     * Read from the "isAutoJump" extra, defaulting to true. When true, finishPublish opens the
     * list for the chosen location after closing this screen.
     */
    private boolean autoJump;
    /**
     * Reminder targets: either friend user ids from the picker, or the single marker "0" chosen as
     * "everyone in the area" in the remind dialog. The invite call runs only when this list is
     * non-empty.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    private LinearLayout circleLayout;
    private CheckBox syncCircleCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before restoreDraft, because restoreDraft writes into
        // contentEditText, which initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_beauty);
        thisActivity = this;
        initViews();
        restoreDraft();
    }

    @Override
    protected void onResume() {
        // Runs after every return to the screen. onActivityResult is delivered before onResume, so
        // a location chosen in the picker is already in locationId when the topics are refreshed.
        super.onResume();
        presenter.refreshTopics(locationId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that arrives without an Intent is dropped here, whatever its request code or
        // result code.
        super.onActivityResult(requestCode, resultCode, data);
        //没有返回数据
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_USER:
                // Only RESULT_OK replaces the selection. The list is rebuilt from the picker, so
                // an earlier "0" marker or earlier ids are discarded. For example, 3 friends give
                // the label "已选择3人", and a null list gives 0.
                if(resultCode == RESULT_OK) {
                    ArrayList<InviteBean> userNames = data.getParcelableArrayListExtra("userIds");
                    selectedUserIds.clear();
                    if(userNames != null && userNames.size() > 0) {
                        for(InviteBean user : userNames) {
                            selectedUserIds.add(user.userid);
                        }
                    }
                    remindView.setContent("已选择" + (userNames == null ? 0 : userNames.size()) + "人");
                }
                break;
            // Video picker result, added to the grid without a resultCode check.
            case 104:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                imageGridView.addVideo(selectList);
                break;
            case 101:
                //选择
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list != null && list.size() > 0) {
                    // The loading dialog opened here is closed by the upload-finish listener set
                    // in initUploadGrid, once the grid finishes uploading.
                    showLoadingWithMessage("正在上传图片");
                    imageGridView.addMedia(list);
                }
                break;
            case 10:
                // Location picker result: the name is shown and the id is kept for publishing and
                // the next topic refresh.
                locationView.setContent(data.getStringExtra("name"));
                locationId = data.getStringExtra("id");
                break;
            case 1002:
                //输入URL
                if(imageGridView.adapter != null) {
                    imageGridView.adapter.clear();
                }
                String url = data.getStringExtra("content");
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(url)) {
                    // The text is accepted when it contains "http" or "nw:" anywhere, not only at
                    // the start. Otherwise a toast is shown and the preview stays hidden.
                    if (!url.contains("http") && !url.contains("nw:")) {
                        ToastUtils.show(" 请输入以http开头正确的URL地址");
                        break;
                    }
                    // Hiding the grid and filling the URL container makes getPublishType return
                    // "3", as long as the grid is also empty.
                    imageGridView.setVisibility(View.GONE);
                    urlContainerLayout.setVisibility(View.VISIBLE);
                    urlContainerView.setURLReload(data.getStringExtra("content"));
                }
                break;
            case REQUEST_SELECT_TOPIC:
                if (resultCode == RESULT_OK) {
                    // Topic created in the create-topic screen is inserted into the editor.
                    TopicModel topic = (TopicModel) data.getSerializableExtra("topic");
                    contentEditText.setTopic(topic);
                }
                break;
            // Result from ReleasedActivity, launched by the grid's product option. Its url, title
            // and image_url are shown as a link card via setData, not reloaded from the URL.
            case 1004:
                if(imageGridView.adapter != null) {
                    imageGridView.adapter.clear();
                }

                String link = data.getStringExtra("url");
                String title = data.getStringExtra("title");
                String imgUrl = data.getStringExtra("image_url");

                if (resultCode == RESULT_OK && !TextUtils.isEmpty(link)) {
                    imageGridView.setVisibility(View.GONE);
                    urlContainerLayout.setVisibility(View.VISIBLE);
                    urlContainerView.setData(link, imgUrl, title);
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The presenter is created first, because the topic adapters below take its lists and
        // isHomeTown is queried further down.
        initPresenter();
        headerView = findViewById(R.id.put_village_headview);
        // A non-empty "title" extra is appended to the header title, for example "发布" + type. An
        // empty one leaves the plain "发布".
        String type = getIntent().getStringExtra("title");
        urlModel = (UrlModel) getIntent().getParcelableExtra("urlModel");
        autoJump = getIntent().getBooleanExtra("isAutoJump", true);

        if (CommonUtils.isEmptyValue(type)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + type);
        }
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
        imageGridView = findViewById(R.id.put_village_noscrollgridview);
        imageGridView.addLinkOption();
        imageGridView.setOnInputURLListener(new UploadImageGridView.InputUrlListener() {
            @Override
            public void onInputUrl() {
                // Opens the URL input with request 1002. The prefixes "http" and "nw:" are passed
                // here as well, and onActivityResult checks the returned text against the same two
                // strings.
                ItemRouter.openInputForResult(PutBeautyActivity.this, 1002, "请输入URL", "请输入URL", "完成",
                        true, "http", "nw:");
            }
        });
        imageGridView.addProductOption();
        imageGridView.setOnReleasedListener(new UploadImageGridView.ReleasedListener() {
            @Override
            public void onReleased() {
                Intent intent = new Intent(PutBeautyActivity.this, ReleasedActivity.class);
                startActivityForResult(intent, 1004);
            }
        });
        contentEditText = findViewById(R.id.put_village_content);
        TextView createTopicView = findViewById(R.id.create_topic_tv);
        createTopicView.setOnClickListener(this);
        urlContainerView = findViewById(R.id.url_container_view);
        locationView = findViewById(R.id.location_tv);
        locationView.setOnClickListener(this);
        remindView = findViewById(R.id.remind_tv);
        remindView.setOnClickListener(this);

        headerView.setLeftIcon(R.mipmap.title_back);
        pactLayout = findViewById(R.id.pact_rl);
        pactLayout.setOnClickListener(this);
        findViewById(R.id.delete_url_img).setOnClickListener(this);

        TagFlowLayout topicFlowLayout = findViewById(R.id.topic_fl);
        TagFlowLayout myTopicFlowLayout = findViewById(R.id.fl_my_topic);
        // Each adapter wraps the presenter's list object directly, and onListLoaded and
        // showLoading only notify the adapters. The presenter must therefore fill these same list
        // instances. onTagClick picks the list from the layout's integer tag: 1 means the hot
        // list, anything else the recommended list.
        topicAdapter = new TopicFlowAdapter(presenter.getRecommendTopics(), this, 0);
        topicFlowLayout.setAdapter(topicAdapter);
        topicFlowLayout.setOnTagClickListener(this);

        myTopicAdapter = new TopicFlowAdapter(presenter.getHotTopics(), this, 1);
        myTopicFlowLayout.setAdapter(myTopicAdapter);
        myTopicFlowLayout.setOnTagClickListener(this);

        findViewById(R.id.pact_close_img).setOnClickListener(this);
        urlContainerLayout = findViewById(R.id.url_container_rl);
        // Must follow the imageGridView lookup, since it configures that view.
        initUploadGrid();

        // The agreement banner is shown only when the presenter reports the hometown state.
        // Closing it in onClick also calls clearHomeTown.
        if (presenter.isHomeTown()) {
            pactLayout.setVisibility(View.VISIBLE);
        } else {
            pactLayout.setVisibility(View.GONE);
        }

        // The create-topic entry appears only for users whose session has at least one mechanism.
        // onClick uses the same check to choose between the remind dialog and the friend picker.
        if (UserSession.getMechanisms().size() > 0) {
            createTopicView.setVisibility(View.VISIBLE);
        } else {
            createTopicView.setVisibility(View.GONE);
        }

        // These run last because the clipboard check may show urlContainerLayout, and the default
        // location needs locationView, both looked up above.
        checkClipboardUrl();
        initSyncCircle();
        initDefaultLocation();
    }

    /**
     * Returns true after showing the intent's link card, which tells checkClipboardUrl not to
     * offer the clipboard URL. It returns false when no urlModel was passed.
     */
    private boolean fillUrlFromModel() {
        if (urlModel != null) {
            if(imageGridView.adapter != null) {
                imageGridView.adapter.clear();
            }
            imageGridView.setVisibility(View.GONE);
            urlContainerLayout.setVisibility(View.VISIBLE);
            urlContainerView.setData(urlModel.getUrl(), urlModel.getImgUrl(), urlModel.getTitle());
            return true;
        }
        return false;
    }

    /**
     * The checkbox starts from the "sync_circle" preference (default true), and every change
     * writes it back. shareToCircle reads the preference rather than the checkbox.
     */
    private void initSyncCircle() {
        circleLayout = findViewById(R.id.ll_circle);
        circleLayout.setVisibility(View.VISIBLE);
        syncCircleCheckBox = findViewById(R.id.cb_circle);
        if(AppPrefs.getInstance().getCreativeBoolean("sync_circle", true)) {
            syncCircleCheckBox.setChecked(true);
        } else {
            syncCircleCheckBox.setChecked(false);
        }
        syncCircleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    AppPrefs.getInstance().setCreativeBoolean("sync_circle", true);
                } else {
                    AppPrefs.getInstance().setCreativeBoolean("sync_circle", false);
                }
            }
        });
    }

    private void initDefaultLocation() {
        // The session address and area id are the starting location. If the area id is empty,
        // publishContent sends the user to the city picker.
        locationView.setContent(UserSession.getAddress());
        locationId = UserSession.getAreaId();
    }

    private void initUploadGrid() {
        imageGridView.setup(9, "发布", false);
        imageGridView.setCanSelectVedio(true);
        // Closes the loading dialog opened in onActivityResult when picked images are added.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id. The publish and agreement taps are dropped when
        // ClickThrottle reports a rapid repeat click, which keeps one tap from sending the request
        // twice.
        if (v.getId() == R.id.txt_header_left) {
            confirmExit();
        } else if (v.getId() == R.id.txt_header_right) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            publish();
        } else if (v.getId() == R.id.location_tv) {
            chooseLocation();
        } else if (v.getId() == R.id.remind_tv) {
            // Users with mechanisms choose between everyone in the area and friends; all other
            // users go straight to the friend picker.
            if (UserSession.getMechanisms().size() > 0) {
                showRemindDialog();
            } else {
                UserNavigator.openMyFriendsForResult(this, REQUEST_SELECT_USER, "remind_look");
            }
        } else if (v.getId() == R.id.pact_close_img) {
            pactLayout.setVisibility(View.GONE);
            presenter.clearHomeTown();
        } else if (v.getId() == R.id.pact_rl) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // The presenter's answer arrives in onActionResult, which opens the returned address
            // as the service agreement page.
            presenter.loadList();
        } else if (v.getId() == R.id.create_topic_tv) {
            AnalyticsEvents.onEventWithName("curete_topic", "最美家乡发布");
            ItemRouter.openCreateTopic(this, REQUEST_SELECT_TOPIC);
        } else if (v.getId() == R.id.delete_url_img) {
            // Switches back from the link preview to an emptied media grid.
            imageGridView.adapter.clear();
            imageGridView.setVisibility(View.VISIBLE);
            urlContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Link posts of type "3" whose URL contains "cms_detail.html" are validated first, so the
     * server round trip is skipped for invalid text. All other posts go straight to
     * publishContent.
     */
    public void publish() {
        if(getPublishType().equals("3") && urlContainerView.getUrl().contains("cms_detail.html")) {
            if (!validateContent()) {
                return;
            }
            showLoadingWithResId(R.string.text_putting);
            // Publishing continues in onColumnLoaded, which calls publishContent; publishContent
            // validates the content again.
            presenter.resolveUrl(contentEditText.getContent(), urlContainerView.getUrl());
        } else {
            publishContent();
        }
    }

    @Override
    public void onColumnLoaded() {
        // Closes the loading dialog opened in publish before publishContent opens its own.
        dismissLoadingDialog();
        publishContent();
    }

    private void chooseLocation() {
        RouteNavigator.openSelectCity(this, "put_beauty", "选择地址");
    }

    public void showRemindDialog() {
        // Option 0 replaces any chosen friends with the single marker "0" and labels the view
        // "所有人". Option 1 opens the friend picker, whose result rebuilds the list in
        // onActivityResult.
        BottomDialog dialog = BottomDialog.newInstance("提醒给谁看", new String[]{"负责区域的所有人", "好友列表"});
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0:
                        selectedUserIds.clear();
                        selectedUserIds.add("0");
                        remindView.setContent("所有人");
                        break;
                    case 1:
                        UserNavigator.openMyFriendsForResult(PutBeautyActivity.this, REQUEST_SELECT_USER, "remind_look");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A link passed in the intent wins. Otherwise, if the first clip item's trimmed text starts
     * with "http", the user is asked whether to post it. A clip item without text makes toString
     * throw, and the catch below absorbs that along with any other failure.
     */
    protected void checkClipboardUrl() {
        try {
            if(fillUrlFromModel()) {
                return;
            }
            String clipUrl = "";//剪切板内容
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard == null || clipboard.getPrimaryClip() == null || clipboard.getPrimaryClip().getItemCount() == 0 || clipboard.getPrimaryClip().getItemAt(0) == null) {
                return;
            }
            if (clipboard.hasPrimaryClip()) {
                clipUrl = clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim();
            }
            if (clipUrl.startsWith("http")) {
                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("检测到剪切板内有内容，是否发布链接？");
                // Anonymous listeners can only capture effectively final locals, hence this copy
                // of clipUrl.
                String finalClipUrl = clipUrl;
                dialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        imageGridView.setVisibility(View.GONE);
                        urlContainerLayout.setVisibility(View.VISIBLE);
                        urlContainerView.setURLReload(finalClipUrl);
                    }
                });
                dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects empty content, a length under 6 as counted by getLength, or content failing
     * CommonUtils.hasLetterOrHan, showing a toast each time. For example, "好" stops at the length
     * check with pyq_put_tip.
     */
    protected boolean validateContent() {
        String content = contentEditText.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show(R.string.not_input);
            return false;
        }
        if (contentEditText.getLength() < 6) {
            ToastUtils.show(R.string.pyq_put_tip);
            return false;
        }
        if (!CommonUtils.hasLetterOrHan(content)) {
            ToastUtils.show(R.string.pyq_put_tip);
            return false;
        }
        return true;
    }

    /**
     * A video id list is built only when the grid has a video attach id and the first item's path
     * ends in ".mp4", the same test that makes getPublishType return "2"; otherwise null is sent.
     * Validation comes before the location check. A missing location opens the picker and aborts,
     * so the user must tap publish again.
     */
    public void publishContent() {
        List<UploadImage> pictureList = imageGridView.adapter.getImages();
        List<String> vedioIds = null;
        if(!CommonUtils.isEmptyValue((imageGridView.getVedioAttachid())) && pictureList.size() > 0 && pictureList.get(0).getPath().endsWith(".mp4")) {
            vedioIds = new ArrayList<>();
            vedioIds.add(imageGridView.getVedioAttachid());
        }

        if (!validateContent()) {
            return;
        }

        if(CommonUtils.isEmptyValue(locationId)) {
            chooseLocation();
            return;
        }

        List<String> imgs = new ArrayList<>();
        imgs.addAll(imageGridView.adapter.getAttachIds());
        showLoadingWithResId(R.string.text_putting);
        // The three leading empty strings and the values from the URL container are sent as they
        // are, even for image or video posts.
        ServiceRequests.publishPlanArticle("", "", "", locationId, contentEditText.getContent(), UserSession.getUserId()
                , imgs, vedioIds, getPublishType(), urlContainerView.getTitle(), urlContainerView.getUrl(),
                contentEditText.getTopicId(), urlContainerView.getImgUrl(), new CachedStringCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject result, String errorMsg, int errorCode) {
                if (resultCode == 0) {    // 0:请求服务数据成功
                    // The success message grows with the reward. For example, recommondStatistics
                    // 5 gives "发布成功，恭喜获得活跃值+5", while 0 leaves "发布成功".
                    StringBuilder msg = new StringBuilder("发布成功");
                    if (result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int value = result.getJSONObject("remark").getIntValue("recommondStatistics");
                        if(value != 0) {
                            msg.append("，恭喜获得活跃值+" + value);
                        }
                    }
                    // Sharing to the circle needs the new post's id, so it runs only when the
                    // response carries content with an id.
                    if(result.containsKey("content")) {
                        JSONObject jsonObject = result.getJSONObject("content");
                        if(jsonObject.containsKey("id")) {
                            String topicId = jsonObject.getString("id");
                            shareToCircle(topicId);
                        }
                    }
                    EventBusUtils.post(new VillagePlaceholder());
                    ToastUtils.show(msg.toString());
                    // Resets the "isput" preference to 0 after each successful publish.
                    AppPrefs.getInstance().setCreativeInt("isput", 0);
                    EventBusUtils.post(new CommunityRecommendEvent());
                    EventBusUtils.post(new TopicListRefreshEvent());
                    // Set false so that onDestroy, triggered by the finish that follows, wipes the
                    // saved draft.
                    needSaveDraft = false;
                    // With no reminder targets, or no content in the response, the screen closes at
                    // once. Otherwise it closes only after the invite call returns.
                    if(selectedUserIds.isEmpty() || result.getJSONObject("content") == null) {
                        finishPublish();
                    } else {
                        inviteUsers(result.getJSONObject("content").getString("id"));
                    }
                } else if(resultCode == 41020) {
                    ToastUtils.show(errorMsg);
                    dismissLoadingDialog();
                } else {
                    ToastUtils.show(errorMsg);
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Returns "2" for a video post, "3" when the grid is empty and a URL is present, and "1"
     * otherwise. For example, an emptied grid with a link card shown gives "3".
     */
    public String getPublishType() {
        List<UploadImage> pictureList = imageGridView.adapter.getImages();
        if(!CommonUtils.isEmptyValue((imageGridView.getVedioAttachid())) && pictureList.size() > 0 && pictureList.get(0).getPath().endsWith(".mp4")) {
            return "2";
        } else if(imageGridView.adapter.isEmpty() && !urlContainerView.isUrlEmpty()) {
            return "3";
        }
        return "1";
    }

    private void inviteUsers(String articleId){
        // The callback ignores resultCode, so the screen closes whether the invite succeeded or
        // not.
        ApiClient.inviteUserIds(selectedUserIds, articleId, new CachedStringCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject result, String errorMsg, int errorCode) {
                finishPublish();
            }
        });
    }

    private void finishPublish(){
        // Passes result code 13 to the caller before closing. With autoJump, it then opens the
        // list for locationId, using the trimmed location name and the title "最美" plus the name.
        dismissLoadingDialog();
        setResult(13);
        finish();
        if(autoJump) {
            RouteNavigator.openBeautyList(locationId, locationView.getContent().trim(), "最美" + locationView.getContent());
        }
    }

    private void restoreDraft() {
        // A "topic" extra in the intent takes precedence over the draft. A draft is restored only
        // when it has both content and topicId; since onDestroy omits topicId when it is empty, a
        // draft saved without a topic is not restored.
        String json = AppPrefs.getInstance().getCreativeString(DRAFT_CACHE_KEY, "");
        JSONObject jsonObject = JSON.parseObject(json);
        if (getIntent() != null && getIntent().getSerializableExtra("topic") != null) {
            TopicModel topic = (TopicModel) getIntent().getSerializableExtra("topic");
            contentEditText.setTopic(topic);
        } else {
            if (jsonObject != null) {
                String content = jsonObject.getString("content");
                String topicId = jsonObject.getString("topicId");
                if (!CommonUtils.isEmptyValue(content) && !CommonUtils.isEmptyValue(topicId)) {
                    contentEditText.setText(content);
                    if (content.indexOf("#") == 0 && content.lastIndexOf("#") != 0) {
                        // Takes the name between the first two '#'. For example, "#家乡#美景" gives
                        // substring(1) = "家乡#美景", whose '#' is at 2; the end is 3, so the name is
                        // "家乡".
                        String topicName = content.substring(1, content.substring(1, content.length()).indexOf("#") + 1);
                        // The topic is reapplied only when the "showTopic" extra is true, which is
                        // also its default.
                        if (getIntent().getBooleanExtra("showTopic", true)) {
                            contentEditText.applyTopic(topicName, topicId);
                        }
                    }
                    needSaveDraft = true;
                }
            }
        }
    }


    /**
     * 退出编辑
     */
    public void confirmExit() {
        // The screen exits without asking only when the grid holds no images and the text is
        // empty. Either way finish triggers onDestroy, which saves the draft because needSaveDraft
        // is still true.
        if (imageGridView.adapter.getImages().isEmpty() && TextUtils.isEmpty(contentEditText.getContent())) {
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
            dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                @Override
                public void onNoClick() {
                    dismissDialog(dialog);
                }
            });
            dialog.show();
        }
    }

    private static void dismissDialog(final MessageDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        // A draft is written only when the content is non-empty. Empty content, or a completed
        // publish, stores "" under the key instead. The picker cache and upload state are reset
        // before super.onDestroy.
        if (needSaveDraft) {
            //保存草稿
            String content = contentEditText.getContent();
            String topicId = contentEditText.getTopicId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            if (!TextUtils.isEmpty(topicId)) {
                jsonObject.put("topicId", topicId);
            }

            if (CommonUtils.isEmptyValue(content)) {
                AppPrefs.getInstance().setCreativeString(DRAFT_CACHE_KEY, "");
            } else {
                AppPrefs.getInstance().setCreativeString(DRAFT_CACHE_KEY, jsonObject.toJSONString());
            }
        } else {
            AppPrefs.getInstance().setCreativeString(DRAFT_CACHE_KEY, "");
        }
        PictureFileUtils.deleteCacheDirFile(this);
        imageGridView.resetUpload();
        super.onDestroy();
    }

    private void shareToCircle(String id){
        // Controlled by the "sync_circle" preference. The first image URL, or "" when there are
        // none, is passed as the cover. Failures are caught and printed so the rest of the success
        // callback still runs.
        if(AppPrefs.getInstance().getCreativeBoolean("sync_circle", true)) {
            try {
                List<String> images = imageGridView.adapter.getImageUrls();
                ViewUtils.shareToWeChatCircle(this, 2, images.size() > 0 ? images.get(0) : "", id, contentEditText.getContent());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActionResult(boolean isSuccess, String mess) {
        if (isSuccess) {
            Intent intent = new Intent(this, WebThridUrlActivity.class);
            intent.putExtra("url", mess);
            intent.putExtra("title", "用户服务协议");
            startActivity(intent);
        } else {
            ToastUtils.show(mess);
        }
    }

    @Override
    public void onListLoaded() {
        // Called by the presenter once the recommended topics are filled, redrawing their tags.
        topicAdapter.notifyDataChanged();
    }

    @Override
    public void showLoading() {
        myTopicAdapter.notifyDataChanged();
    }

    public void initPresenter() {
        presenter = new VillageTopicPresenter(this);
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The layout's integer tag chooses the list, 1 for hot topics and anything else for
        // recommended ones. The position then indexes that list, and the chosen topic is set into
        // the editor.
        int type = (int) parent.getTag();
        AnalyticsEvents.onEventWithName("topic_click", "最美家乡发布");
        TopicModel topicModel;
        if (type == 1) {
            topicModel = presenter.getHotTopics().get(position);
        } else {
            topicModel = presenter.getRecommendTopics().get(position);
        }
        contentEditText.setTopic(topicModel);
        return false;
    }
}
