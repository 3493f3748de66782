/*
 * Shows the detail screen for one circle post: it loads the post named by the "id" intent extra,
 * then fills in the author, text, media, praise list and comments. It also lets the signed-in user
 * praise or un-praise, comment, open the dialog for their own post, and share. onCreate registers
 * with the event bus, looks up the views, starts the load request and wires the comment input. The
 * load response fills bean and finalEntity and calls bindData, which ends in refreshComments.
 * Praise and comment actions then change finalEntity's lists in place and notify the adapters, and
 * getPageList appends comments delivered over the event bus.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.DataChangeEventBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.CommentAdapter2;
import com.lanvatia.commlib.village.view.adapter.PraiseFlowAdapter;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.ApiUrls.VillageUrls;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/comm/friendinfo")
public class VIllageInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same object as this; anonymous listeners use it as their Context, where a bare this would
     * name the listener.
     */
    Activity activity;
    private TextView emptyText;
    private NoScrollListView commentListView;
    private NineGridLayout nineGridLayout;
    private CommentAdapter2 commentAdapter;
    private PraiseFlowAdapter adapter;
    /**
     * Set in bindData to the very list object finalEntity.praiseList, so the praise adapter built
     * on it sees later add and remove calls made through finalEntity.
     */
    List<FriendListBean.PraiseListBean> praiseDatas;
    /**
     * Rebuilt on every showPopupMenu call; the async praise callbacks dismiss whichever window
     * this holds when they return.
     */
    public PopupWindow popupWindow;
    private String currentUserId;
    /**
     * Assigned from bean in bindData, so both fields refer to the same post object and its lists.
     */
    FriendListBean finalEntity;
    private View emptyLayout;

    private EditText commentEdit;

    private TextView sendButton;
    private RelativeLayout touchLayout;
    private FrameLayout contentFrame;
    /**
     * Replaced by the parsed post only when the load request returns flag 0.
     */
    private FriendListBean bean = new FriendListBean();

    private HeaderView headerView;
    private ImageView photoImage;
    private TextView nameText;
    private HeightLightTextView contentText;
    private TextView timeText;
    private TextView locationText;
    private ImageView moreImage;
    private ImageView coverImage;
    private ImageView videoIcon;
    private URLContainerView urlContainerView;
    private TextView deleteText;
    private LinearLayout likeLayout;
    /**
     * friendId, areaCode and themeAlias come from intent extras in loadData and are reused by the
     * praise, comment and list requests.
     */
    private String friendId;
    private String areaCode;
    private String themeAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_info);
        activity = this;
        // The matching unregister is in onDestroy; until then getPageList receives CommentListBean
        // events.
        EventBusUtils.register(this);
        bindViews();
        loadData();
        setEventListener();

    }

    /**
     * Reads the current user id and puts the send button into its disabled state: it has no click
     * listener until the text watcher below attaches one.
     */
    private void setEventListener() {
        currentUserId = UserSession.getUserId();
        sendButton.setBackgroundResource(R.drawable.button_headview_right);
        sendButton.setTextColor(getResources().getColor(R.color.textgray));
        sendButton.setOnClickListener(null);
        commentEdit.setHint("评论");
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means whitespace-only input such as "   " keeps the button disabled,
                // while " hi" enables it and routes clicks to this activity's onClick.
                if (s.toString().trim().equals("")) {
                    sendButton.setTextColor(getResources().getColor(R.color.mygray));
                    sendButton.setOnClickListener(null);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.nf_orange));
                    sendButton.setOnClickListener(VIllageInfoActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any touch on this layout hides the keyboard; returning false leaves the event unconsumed
        // so children and scrolling still receive it.
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(commentEdit);
                return false;
            }
        });

    }

    /**
     * All three extras are read before the request because the callbacks below also use them.
     */
    private void loadData() {
        themeAlias = getIntent().getStringExtra("themealias");
        friendId = getIntent().getStringExtra("id");
        areaCode = getIntent().getStringExtra("circleAreaCode");
        showLoadingDialog();
        // The callback hides the loading dialog first. On flag 0 it parses the "friend" object
        // into bean, hides contentFrame and binds the post. On any other flag it shows emptyLayout
        // with the server message. An exception anywhere inside is only printed, so the screen
        // keeps whatever it showed at that point.
        ServiceRequests.loadCircleMessages(friendId, UserSession.getUserId(), themeAlias, areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int flag, JSONObject remark, String errMsg, int source) {
                try {
                    dismissLoadingDialog();
                    if (flag == 0) {
                        bean = remark.getJSONObject("friend").toJavaObject(FriendListBean.class);
                        contentFrame.setVisibility(View.GONE);
                        bindData();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Replaces null comment and praise lists with empty ones, so the loops, adapters and later add
     * calls below can use them directly. It returns early only when bean is null.
     */
    private void bindData() {
        String uid = UserSession.getUserId();
        if (bean != null) {
            if (bean.commentList == null) {
                bean.commentList = new ArrayList<>();
            }
            if (bean.praiseList == null) {
                bean.praiseList = new ArrayList<>();
            }
        } else return;
        finalEntity = bean;
        if (finalEntity == null) return;
        praiseDatas = finalEntity.praiseList;
        // The delete text is visible only when the logged-in user wrote the post; its click opens
        // CollectionDialog with the post and theme.
        if (uid.equals(bean.userId)) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CollectionDialog(activity, currentUserId, bean, themeAlias).show();
            }
        });
        if (finalEntity != null && !CommonUtils.isEmptyValue(finalEntity.userAvatar)) {
            ImageLoader2.loadUrl(bean.userAvatar, this, photoImage);
        }
        // The location line is the address alone, or the address and branch joined by a dash, e.g.
        // "North St" and "Branch 3" give "North St-Branch 3". With no address the line is hidden.
        if (CommonUtils.isEmptyValue(finalEntity.address)) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            if (CommonUtils.isEmptyValue(finalEntity.partyBranchname)) {
                locationText.setText(finalEntity.address);
            } else {
                locationText.setText(finalEntity.address + "-" + finalEntity.partyBranchname);
            }
        }
        // A non-empty username overwrites userNick on the entity itself, so the nickname shown
        // below prefers username.
        if (!CommonUtils.isEmptyValue(finalEntity.username)) {
            finalEntity.userNick = finalEntity.username;
        }
        //昵称
        if (!CommonUtils.isEmptyValue(finalEntity.userNick)) {
            nameText.setText(finalEntity.userNick);
        }
        //内容
        if (finalEntity.textField != null && !finalEntity.textField.equals("")) {
            // Posts with a topicId go through setHighlightText with the green "#50CA95"; posts
            // without one are set as plain text.
            if (CommonUtils.isEmptyValue(finalEntity.topicId)) {
                contentText.setText(finalEntity.textField);
            } else {
                contentText.setHighlightText(finalEntity.textField, "#50CA95");
            }
        } else {
            contentText.setVisibility(View.GONE);
        }
        //时间
        timeText.setText(DateUtils.formatTime(Long.valueOf(finalEntity.timestamp) * 1000));
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(moreImage, VIllageInfoActivity.this);
            }
        });


        // 点赞
        for (int i = 0; i < praiseDatas.size(); i++) {
            if (praiseDatas.get(i).userId == null || praiseDatas.get(i).userId.equals("") || praiseDatas.get(i).id == null || praiseDatas.get(i).id.equals("")) {
                praiseDatas.remove(i);
                i--;
            }
        }
        TagFlowLayout flowLayout = findViewById(R.id.praise_fl);
        // A blank PraiseListBean is appended after the filter, so the filter does not remove it
        // and the adapter receives one extra trailing item. New praises are later inserted at
        // index 0, ahead of it.
        praiseDatas.add(new FriendListBean.PraiseListBean());
        adapter = new PraiseFlowAdapter(praiseDatas, activity,friendId);
        flowLayout.setAdapter(adapter);
        //判断是否有赞
        if (praiseDatas.size() == 0) {
            likeLayout.setVisibility(View.GONE);
        }
        //赋值
        if (!finalEntity.hasImgs()) {
            coverImage.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
            nineGridLayout.setVisibility(View.GONE);
        } else if (bean.content.imgs.size() > 1) {
            NineGridLayout.ImageAdapter gridAdapter = new NineGridLayout.ImageAdapter(activity, bean.content.imgs);
            nineGridLayout.setAdapter(gridAdapter);
            nineGridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    //点击跳转
                    RouteNavigator.openImageGallery(position, (ArrayList<String>) bean.content.imgs);
                }
            });
            videoIcon.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            //判断是否是视频
            if (finalEntity.getInfoType().equals("2") && finalEntity.content != null && finalEntity.content.videos != null && finalEntity.content.videos.size() > 0) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
            ImageLoader2.loadUrl(finalEntity.content.imgs.get(0), this, coverImage);
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a video post, a tap opens the player with the first video, the post
                    // text, id and share model. The first image is passed as a poster, or "" when
                    // there are no images. Any other post opens the gallery at image 0.
                    if (finalEntity.infotype.equals("2") && finalEntity.content.videos != null && finalEntity.content.videos.size() > 0) {
                        String firstImgUrl = finalEntity.content.imgs == null || finalEntity.content.imgs.size() <= 0 ? "" : finalEntity.content.imgs.get(0);
                        ActivityLauncher.openVideoPlayer(activity, finalEntity.content.videos.get(0), finalEntity.textField, finalEntity.id, 2, VideoShareModel.build(finalEntity.getShareTitle(), finalEntity.getShareContent(), finalEntity.getShareUrl(), finalEntity.getShareImgUrl()), firstImgUrl);
                    } else
                        RouteNavigator.openImageGallery(0, (ArrayList<String>) finalEntity.content.imgs);
                }
            });
            nineGridLayout.setVisibility(View.GONE);
        }
        //外连接
        if (finalEntity.getInfoType().equals("3")) {
            urlContainerView.setVisibility(View.VISIBLE);
            urlContainerView.setData(finalEntity.getUrl(), finalEntity.getThumbnail(), finalEntity.title);
        } else {
            urlContainerView.setVisibility(View.GONE);
        }
        refreshComments();
    }

    /**
     * Rebinds the comment list. When comments are present, it first removes every comment missing
     * a nickname or user id. The single | evaluates both checks, but the outcome matches ||.
     */
    private void refreshComments() {
        if (finalEntity.commentList == null) return;
        if (finalEntity.commentList.size() == 0) {
            commentListView.setVisibility(View.GONE);
        } else {
            commentListView.setVisibility(View.VISIBLE);
            Iterator<FriendListBean.CommentListBean> iterator = finalEntity.commentList.iterator();
            while (iterator.hasNext()) {
                FriendListBean.CommentListBean item = iterator.next();
                if (CommonUtils.isEmptyValue(item.userNick) | CommonUtils.isEmptyValue(item.userId)) iterator.remove();
            }
            // The adapter is created once, on the same list object; later calls only notify it,
            // which is enough because additions go straight into that list.
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            } else {
                commentAdapter = new CommentAdapter2(this, finalEntity.commentList, themeAlias, finalEntity);
                commentListView.setAdapter(commentAdapter);
            }
        }
        // The item listener is set again on every refresh. The click position is used directly as
        // an index into commentList.
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Anonymous users are sent to login. A tap on one of the user's own comments opens
                // CollectionDialog with the list and adapter. A tap on anyone else's opens the
                // comment popup aimed at that comment and posts finalEntity as a sticky event, so
                // the screen opened after this call can still pick it up.
                if (!UserSession.isLogin()) {
                    RouteNavigator.toLogin();
                } else {
                    //是自己评论的
                    if (finalEntity.commentList.get(position).userId.equals(currentUserId)) {
                        new CollectionDialog(activity, "" + bean.commentList.get(position).id,
                                position, bean.commentList, finalEntity.areacode, commentAdapter).show();
                    } else {
                        ItemRouter.openCommentPopupAtComment(activity, 0, position, "" + finalEntity.commentList.get(position).id, themeAlias);
                        EventBusUtils.postSticky(finalEntity);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh, focusable popup with a comment entry and a praise toggle, anchored next to
     * the "more" icon.
     */
    private void showPopupMenu(View v, VIllageInfoActivity activity) {
        final View menuView = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(menuView);

        // 设置背景让popupwindow里的点击事件有效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView comment = (TextView) menuView.findViewById(R.id.clicktxt_village_comment);

        TextView likeText = menuView.findViewById(R.id.txt_village_like);
        // When no praise id is cached, the label is filled in after a server check. An ispraise of
        // 1 shows "取消" and keeps the returned id; anything else shows "点赞" and clears the id. A
        // cached id shows "取消" at once.
        if (CommonUtils.isEmptyValue(finalEntity.PariseID)) {
            ApiClient.checkPraise(finalEntity.id, areaCode, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int flag, JSONObject remark, String errMsg, int source) {
                    if (flag == 0) {
                        Integer isPraise = remark.getInteger("ispraise");
                        if (remark.containsKey("id"))
                            finalEntity.PariseID = remark.getString("id");
                        if (isPraise == 1) {
                            likeText.setText("取消");
                        } else {
                            likeText.setText("点赞");
                            finalEntity.PariseID  ="";
                        }
                    }
                }
            });

        } else {
            likeText.setText("取消");
        }
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    RouteNavigator.toLogin();
                    return;
                }
                // A cached praise id means the user has already praised, so the tap deletes that
                // praise. The popup closes immediately, without waiting for the reply.
                if (!CommonUtils.isEmptyValue(finalEntity.PariseID)) {
                    // On success the cached id is cleared and the user's praise is removed from
                    // the list. The label returns to "点赞" whether the delete succeeded or not; on
                    // failure the error is toasted.
                    ServiceRequests.deleteRemark(UserSession.getUserId(), finalEntity.PariseID, finalEntity.areacode, new CachedStringCallback() {
                        @Override
                        public void onResponse(int flag, JSONObject remark, String errMsg, int source) {
                            if (flag == 0) {
                                finalEntity.PariseID = "";
                                removeCurrentUserPraise();
                            } else {
                                ToastUtils.show(errMsg);
                            }
                            likeText.setText("点赞");
                        }
                    });
                    popupWindow.dismiss();
                } else {
                    // Otherwise the tap sends a praise through the same addComment call the send
                    // button uses, but with empty text and 0 where send passes 1.
                    ApiClient.addComment("", currentUserId, bean.id, areaCode, 0, themeAlias, new CachedStringCallback() {
                        @Override
                        public void onResponse(int flag, JSONObject remark, String errMsg, int source) {

                            popupWindow.dismiss();
                            if (flag == 0) {
                                try {
                                    StringBuilder stringBuilder = new StringBuilder("点赞成功");
                                    // The toast appears only for a non-zero recommondStatistics,
                                    // e.g. 5 gives "点赞成功，恭喜获得活跃值+5"; a zero score shows no toast.
                                    if (remark.containsKey("remark")) {
                                        if (remark.getJSONObject("remark").containsKey("recommondStatistics")) {
                                            int sore = remark.getJSONObject("remark").getIntValue("recommondStatistics");
                                            if (sore != 0) {
                                                ToastUtils2.show(stringBuilder.append("，恭喜获得活跃值+" + sore).toString());
                                            }
                                        }
                                    }
                                    // The returned remark id becomes the cached praise id, so the
                                    // next tap deletes this praise. A local praise built from the
                                    // session user is inserted at the front of the list. If
                                    // "remark" is absent, fastjson's getJSONObject returns null
                                    // and the resulting exception is swallowed, leaving neither
                                    // the id nor the local praise set.
                                    String id = "" + remark.getJSONObject("remark").get("id");
                                    finalEntity.PariseID = id;
                                    FriendListBean.PraiseListBean mPraiseListBean = new FriendListBean.PraiseListBean();
                                    mPraiseListBean.userId = UserSession.getUserId();
                                    mPraiseListBean.userAvatar = UserSession.getUserAvatar();
                                    mPraiseListBean.id = id;
                                    mPraiseListBean.userNick = UserSession.getUserNick();
                                    finalEntity.praiseList.add(0, mPraiseListBean);
                                } catch (Exception e) {

                                }
                            }
                            // The praise row is shown and the adapter is refreshed whatever the
                            // flag was.
                            likeLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataChanged();
                        }
                    });
                }
            }
        });
        // The comment entry closes the popup, then either sends the user to login or opens the
        // comment popup and posts finalEntity as a sticky event.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!UserSession.isLogin()) {
                    RouteNavigator.toLogin();
                } else {
                    ItemRouter.openCommentPopupAtPosition(activity, 0, themeAlias);
                    EventBusUtils.postSticky(finalEntity);
                }

            }
        });
        // Shifts the popup 170dp to the left and up by the anchor's height, so it sits to the left
        // of the "more" icon, level with its top.
        popupWindow.showAsDropDown(v, -ScreenUtils2.dip2px(activity, 170f), -v.getHeight());
        comment.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the current user's praise from the shared list, so the praise adapter and
     * findPraiseByUser no longer see it. The praise row is hidden only when the list becomes
     * completely empty. Nothing changes if the user has no praise in the list.
     */
    public void removeCurrentUserPraise() {
        FriendListBean.PraiseListBean bean1 = findPraiseByUser(UserSession.getUserId());
        if (bean1 == null) return;
        finalEntity.praiseList.remove(bean1);
        if (finalEntity.praiseList.isEmpty()) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataChanged();
    }

    /**
     * Linear search returning the first praise whose userId matches. Entries with a null userId,
     * such as the trailing blank one from bindData, are skipped; the method returns null when
     * nothing matches.
     */
    public FriendListBean.PraiseListBean findPraiseByUser(String userId) {
        for (FriendListBean.PraiseListBean item : finalEntity.praiseList) {
            if (item.userId != null && item.userId.equals(userId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Looks up the views and configures the header. The back icon, title and "分享" share text all
     * route clicks to this activity's onClick, which separates them by view id.
     */
    private void bindViews() {
        headerView = findViewById(R.id.head_uservillageinfo);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("详情");
        headerView.setRightSecondText("分享");
        headerView.setAllClickListeners(this);
        locationText = findViewById(R.id.txt_location);
        photoImage = findViewById(R.id.img_village_photo);
        nameText = findViewById(R.id.txt_village_name);
        contentText = findViewById(R.id.txt_village_content);
        timeText = findViewById(R.id.txt_village_time);
        moreImage = findViewById(R.id.img_village_more);
        commentListView = findViewById(R.id.village_list);
        nineGridLayout = findViewById(R.id.village_grid);
        coverImage = findViewById(R.id.img_village_image);
        videoIcon = findViewById(R.id.iv_video);
        deleteText = findViewById(R.id.txt_village_delet);
        likeLayout = findViewById(R.id.linear_like);

        commentEdit = findViewById(R.id.village_linear_edit);

        sendButton = findViewById(R.id.clicktxt_village_send);
        touchLayout = findViewById(R.id.touch);
        contentFrame = findViewById(R.id.ff_content);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty_text);
        // The retry button is hidden and a loading message is shown until loadData's callback
        // replaces it with content or with the server error.
        emptyLayout.findViewById(R.id.btn_empty).setVisibility(View.GONE);
        emptyText.setText("正在加载中");
        urlContainerView = findViewById(R.id.url_container_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Receives comments created elsewhere and appends one only when its circleid equals this
     * post's id. bean.commentList is the same list finalEntity and the comment adapter use, so
     * refreshComments displays the new comment.
     */
    @Subscribe
    public void getPageList(FriendListBean.CommentListBean commentSth) {
        if (commentSth != null && null != bean && bean.id.equals(commentSth.circleid)) {
            bean.commentList.add(commentSth);
            refreshComments();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the header's left item closes the screen, the send button posts a
        // comment, and the header's right item shares.
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.clicktxt_village_send) {
            if (!UserSession.isLogin()) {
                RouteNavigator.toLogin();
            } else {
                showLoadingWithMessage("正在评论");

                // Sends the typed text as a comment; the whole remaining flow runs in the callback
                // after the loading dialog closes.
                ApiClient.addComment(commentEdit.getText().toString(), UserSession.getUserId(), bean.id, areaCode, 1, themeAlias, new
                        CachedStringCallback() {


                            @Override
                            public void onResponse(int flag, JSONObject remark, String errMsg, int source) {
                                dismissLoadingDialog();
                                if (flag == 0) {
                                    StringBuilder stringBuilder = new StringBuilder("评论成功");
                                    if (remark.containsKey("remark")) {
                                        if (remark.getJSONObject("remark").containsKey("recommondStatistics")) {
                                            int sore = remark.getJSONObject("remark").getIntValue("recommondStatistics");
                                            if (sore != 0) {
                                                ToastUtils2.show(stringBuilder.append("，恭喜获得活跃值+" + sore).toString());
                                            }
                                        }
                                    }
                                    // On success, builds the local comment from the session nick
                                    // and id, the "userface" avatar preference, the typed text and
                                    // the server's remark id. The timestamp is in seconds, e.g.
                                    // 12345678 ms gives "12345".
                                    FriendListBean.CommentListBean commentSth = new FriendListBean.CommentListBean();
                                    commentSth.userNick = UserSession.getUserNick();
                                    commentSth.userId = UserSession.getUserId();
                                    commentSth.userAvatar = AppPrefs.getInstance().getString("userface", "");
                                    commentSth.content = commentEdit.getText().toString();
                                    //这里需要返回之后才能初始化
                                    String id = "" + remark.getJSONObject("remark").get("id");
                                    commentSth.id = id;
                                    commentSth.timestamp = System.currentTimeMillis() / 1000 + "";
                                    finalEntity.commentList.add(commentSth);

                                    FriendListBean.CommentListBean commentSth1 = new FriendListBean.CommentListBean();
                                    commentSth1.userNick = UserSession.getUserNick();
                                    commentSth1.userId = UserSession.getUserId();
                                    commentSth1.userAvatar = AppPrefs.getInstance().getString("userface", "");
                                    commentSth1.content = commentEdit.getText().toString();
                                    //这里需要返回之后才能初始化
                                    commentSth1.id = id;
                                    commentSth1.timestamp = System.currentTimeMillis() / 1000 + "";
                                    // The list is refreshed before the input is cleared. Clearing
                                    // fires the text watcher, which disables the send button
                                    // again.
                                    refreshComments();
                                    commentEdit.setText("");
                                    hideKeyboard(commentEdit);
                                    // 刷新动态
                                    EventBusUtils.post(new DataChangeEventBean());
                                } else {
                                    ToastUtils.show(errMsg);
                                }

                            }
                        });
            }
        } else if (viewId == R.id.txt_header_right) {
            //分享
            if (finalEntity == null) return;
            // The share link is built from the post id. The title is the app label plus the post
            // text, and the first image serves as the share picture.
            String url = VillageUrls.getFriendShareUrl(finalEntity.id);
            ShareDialog dialog = new ShareDialog(this, finalEntity.getFirstImgUrl(), url, "【示例应用】" + finalEntity.textField, finalEntity.textField);
            dialog.show();
        }

    }

}
