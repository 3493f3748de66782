/*
 * Shows one post with its comments or likes and lets the user comment, like, unlike, share or
 * delete it. onCreate reads the post id and optional preset text from the intent, then loadDetails
 * fetches the post and rebuilds detailsBean and a new adapter on every call. A like, an unlike or
 * a comment screen returning result 10 each call loadDetails again to repaint. hasMyComment both
 * answers whether the current user has liked the post and stores that like's id in myCommentId,
 * which cancelPraise and onDestroy read. On close the activity posts the post id on EventBus, plus
 * a comment count when it is nonzero.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.BSTDetailsBean;
import com.lanvatia.commlib.knowall.model.event.BstDelEvent;
import com.lanvatia.commlib.knowall.model.event.CommentEvent;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.adapter.BstDetailsAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BSTDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Activity mActivity;
    private HeaderView headerView;
    private ListView listView;
    private BSTDetailsBean detailsBean;


    private TextView commentText, praiseText, shareText;
    private ImageView commentIcon, praiseIcon, shareIcon;
    private LinearLayout commentLayout, praiseLayout, shareLayout,bottomLayout;

    /**
     * articleId is the post id from the intent extra "id"; a non-null content extra replaces the
     * text that loadDetails would otherwise build from the response.
     */
    private String articleId, content;
    private String text = "";//分享的内容

    /**
     * These pick which list loadDetails shows and which bottom control setActionState paints;
     * TYPE_SHARE is used only inside setActionState.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_PRAISE = 2;
    private static final int TYPE_SHARE = 3;

    /**
     * Id of the current user's like. It stays null until hasMyComment finds a match and is not
     * cleared when a later check finds none.
     */
    private String myCommentId;
    /**
     * Counts the comments posted from this screen; onActivityResult adds to it and onDestroy sends
     * it in a CommentEvent.
     */
    private int commentCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_details);
        mActivity = this;
        articleId = getIntent().getStringExtra("id");
        content  = getIntent().getStringExtra("content");
        initHeader();
        initViews();
        loadDetails(TYPE_COMMENT);
    }

    private void loadDetails(final int type) { //请求详情数据
        showLoadingDialog();
        // A non-zero code only hides the loading dialog, so the list keeps whatever it showed
        // before.
        ServiceRequests.loadByCode(articleId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        // A missing key or an unparsable number from here on lands in the catch
                        // below, which prints the trace and skips setAdapter.
                        JSONObject data = json.getJSONObject("friend");
                        JSONArray data_comment = data.getJSONArray("commentList");
                        JSONArray data_praise = data.getJSONArray("praiseList");
                        detailsBean = new BSTDetailsBean();
                        detailsBean.name = data.getString("userNick");
                        if (data.getString("classify")!= null){
                            detailsBean.typ = data.getString("classify");
                        }
                        // ispartner "1" gives Vname the region name plus a partner suffix and sets
                        // isV; any other value gives the bare region name.
                        if (data.getString("ispartner").equals("1")){//1的时候那就是具有百事通称号
                            String ss = data.getString("partnerRegionName") + "百事通合伙人";
                            detailsBean.Vname = ss;
                            detailsBean.isV = true;
                        }else{
                            String sss = data.getString("partnerRegionName");
                            detailsBean.Vname = sss;
                            detailsBean.isV = false;
                        }
                        // The timestamp is treated as seconds and multiplied by 1000 before
                        // formatting, e.g. 1600000000 becomes 1600000000000.
                        detailsBean.time = DateUtils.formatTime(Long.parseLong(data.getString("timestamp"))*1000);
                        // Without preset content, the text is the classify label passed through
                        // CommonUtils.indent, followed by textField.
                        if (content == null){
                            String sssss = CommonUtils.indent(detailsBean.typ);
                            detailsBean.content = sssss + data.getString("textField");
                        }else {
                            detailsBean.content = content;
                        }
                        // text keeps textField without the label, and share uses it for both the
                        // title and the body.
                        text = data.getString("textField");
                        detailsBean.headimg = data.getString("userAvatar");
                        detailsBean.userid = data.getString("userId");
                        detailsBean.brow = data.getString("readnum");
                        detailsBean.tel = data.getString("tel");
                        // The counts come from the sizes of the returned lists, not from a
                        // separate count field.
                        detailsBean.comment = data_comment.size() + "";
                        detailsBean.fabulous = data_praise.size() + "";
                        JSONObject dataContent = data.getJSONObject("content");
                        JSONArray data_imgs = dataContent.getJSONArray("imgs");
                        // The imgs array is turned back into JSON text and reparsed so that
                        // imgContent holds plain strings.
                        String imgs = data_imgs.toString();
                        detailsBean.imgContent = (ArrayList<String>) JSON.parseArray(imgs,String.class);
                        //imgs的数据转化为String的集合
                        for (int i = 0; i < data_comment.size(); i++) {
                            BSTDetailsBean.Item item = new BSTDetailsBean.Item();
                            item.itemName = data_comment.getJSONObject(i).getString("userNick");
                            item.itemContent = data_comment.getJSONObject(i).getString("content");
                            // Comment timestamps get the same seconds-to-milliseconds conversion
                            // as the post time.
                            long time = Long.parseLong(data_comment.getJSONObject(i).getString("timestamp"))*1000;
                            String s1 = DateUtils.formatTime(time);
                            item.itemTime = s1;
                            item.itemHeadimg = data_comment.getJSONObject(i).getString("userAvatar");
                            detailsBean.item.add(item);
                        }
                        for (int i = 0; i < data_praise.size(); i++) {
                            BSTDetailsBean.Item1 item = new BSTDetailsBean.Item1();
                            // Name and avatar stay null when absent, while userId and id are
                            // copied even when null; hasMyComment stops its search at a null
                            // userId.
                            if (data_praise.getJSONObject(i).getString("userNick") != null){
                                item.itemName = data_praise.getJSONObject(i).getString("userNick");
                            }
                            if (data_praise.getJSONObject(i).getString("userAvatar") != null){
                                item.itemHeadimg = data_praise.getJSONObject(i).getString("userAvatar");
                            }
                            item.userid = data_praise.getJSONObject(i).getString("userId");
                            //删除点赞的时候取到的点赞id
                            item.id = data_praise.getJSONObject(i).getString("id");
                            detailsBean.item1.add(item);
                        }

                        // A fresh adapter is built from the new bean on each load and replaces the
                        // previous one.
                        BstDetailsAdapter adapter = new BstDetailsAdapter(BSTDetailsActivity.this, detailsBean);

                        // num is the chosen list's size plus one, e.g. 3 comments give 4;
                        // showPraiseList is set true for the comment list and false for the like
                        // list.
                        if (type == TYPE_COMMENT) {
                            detailsBean.num = detailsBean.item.size() + 1;
                            adapter.showPraiseList = true;
                        } else if (type == TYPE_PRAISE) {
                            detailsBean.num = detailsBean.item1.size() + 1;
                            adapter.showPraiseList = false;
                        }
                        listView.setAdapter(adapter);
                        // The like button is painted from hasMyComment, which also refreshes
                        // myCommentId for a later unlike.
                        setActionState(TYPE_PRAISE, hasMyComment());
                        // Only the post's author gets the right header text, which onClick routes
                        // to confirmDelete.
                        if (UserSession.getUserId().equals(detailsBean.userid)){
                            headerView.setRightSecondText("删除");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header taps come back to onClick, which matches on txt_header_left and txt_header_right.
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        commentIcon = (ImageView) findViewById(R.id.img_comment);
        commentText = (TextView) findViewById(R.id.txt_commemt);
        commentLayout = (LinearLayout) findViewById(R.id.view_comment);
        commentLayout.setOnClickListener(this);
        praiseIcon = (ImageView) findViewById(R.id.img_fabulous);
        praiseText = (TextView) findViewById(R.id.txt_fabulous);
        praiseLayout = (LinearLayout) findViewById(R.id.view_fabulous);
        praiseLayout.setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.img_fenxiang);
        shareText = (TextView) findViewById(R.id.txt_fenxiang);
        shareLayout = (LinearLayout) findViewById(R.id.view_fenxiang);
        shareLayout.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.view_bottom);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts "articleId,likeId" as a String event when the user has liked the post, e.g.
        // "12,34", and the bare articleId otherwise; this call to hasMyComment is what refreshes
        // myCommentId.
        if (hasMyComment()) {
            EventBus.getDefault().post(articleId + "," + myCommentId);
        } else {
            EventBus.getDefault().post(articleId);
        }
        // The CommentEvent is posted only when at least one comment was added from this screen.
        if (commentCount != 0) {
            CommentEvent event = new CommentEvent();
            event.commentCount = commentCount;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            confirmDelete();
        } else if (id == R.id.view_comment) {
            if (!ensureLoggedIn())
                return;
            KnowAllNavigator.startDetailsComment(mActivity, articleId);
        } else if (id == R.id.view_fabulous) {
            // Like and unlike need a login, and ClickThrottle then drops rapid repeat taps; the
            // loading dialog shown here is dismissed in the callback of praise or cancelPraise.
            if (!ensureLoggedIn())
                return;
            if (ClickThrottle.isRapidClick())
                return;
            showLoadingDialog();
            // hasMyComment chooses between unlike and like and, when it returns true, sets the
            // myCommentId that cancelPraise sends.
            if (hasMyComment()) {
                cancelPraise();
            } else {
                praise();
            }
        } else if (id == R.id.view_fenxiang) {
            share();
        }
    }

    /**
     * A logged-out user is sent to login; a logged-in user must also pass the area and nickname
     * checks in isLoginAndAreaSet.
     */
    private boolean ensureLoggedIn() {
        if(UserSession.isLoggedIn()){
            return isLoginAndAreaSet();
        }else {
            RouteNavigator.openLogin();
            return false;
        }
    }
    /**
     * Returns true only when both the area id and the nickname are non-empty; a missing area opens
     * city selection and a missing nickname opens login, and each returns false so the caller
     * stops.
     */
    public boolean isLoginAndAreaSet() {
        String areaId = UserSession.getAreaId();
        String nickName = UserSession.getNickname();
        if (areaId == null || areaId.equals("")) {
            RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
            return false;
        } else {
            if (nickName == null || nickName.equals("")) {
                RouteNavigator.openLogin();
                return false;
            } else {
                return true;
            }
        }
    }

    private void confirmDelete() {
        // Only the author of the loaded post can reach the confirmation dialog.
        if (!UserSession.getUserId().equals(detailsBean.userid)){
            return;
        }
        final MessageDialog dialog = new MessageDialog(mActivity, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setMessage("确定要删除这篇信息?");
        dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                showLoadingDialog();
                // On success, result 11 tells the calling list screen to reload, a BstDelEvent is
                // posted and this screen closes; on failure the screen stays open.
                ServiceRequests.loadByCircle(articleId, UserSession.getUserId(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            ToastUtils2.show("删除成功");
                            setResult(11);
                            EventBus.getDefault().post(new BstDelEvent());
                            finish();
                        } else {
                            ToastUtils2.show("删除失败");
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 根据type设置状态
     */
    private void setActionState(int type, boolean state) {
        // true paints the control with its active icon and the nf_orange color; false paints it
        // with the default icon and resume_text9B.
        switch (type) {
            case TYPE_COMMENT:
                if (state) {
                    ImageLoader2.loadResId(R.mipmap._icon_comment_2, mActivity, commentIcon);
                    commentText.setTextColor(mActivity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader2.loadResId(R.mipmap._icon_comment_1, mActivity, commentIcon);
                    commentText.setTextColor(mActivity.getResources().getColor(R.color.resume_text9B));
                }
                break;
            case TYPE_PRAISE:
                if (state) {
                    ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, mActivity, praiseIcon);
                    praiseText.setTextColor(mActivity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, mActivity, praiseIcon);
                    praiseText.setTextColor(mActivity.getResources().getColor(R.color.resume_text9B));
                }
                break;
            case TYPE_SHARE:
                if (state) {
                    ImageLoader2.loadResId(R.mipmap.icon_fenxiang2, mActivity, shareIcon);
                    shareText.setTextColor(mActivity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader2.loadResId(R.mipmap.icon_fenxiang1, mActivity, shareIcon);
                    shareText.setTextColor(mActivity.getResources().getColor(R.color.resume_text9B));
                }
                break;
        }
    }

    /**
     * 当前用户是否已点赞，是则记下点赞id
     */
    private boolean hasMyComment() {
        // Walks item1 in order: the first entry whose userId matches the session user sets
        // myCommentId and returns true, and a null entry or a null userId stops the walk with
        // false.
        if (detailsBean != null) {
            for (BSTDetailsBean.Item1 u : detailsBean.item1) {
                if (u != null && u.userid != null) {
                    if (u.userid.equals(UserSession.getUserId())) {
                        myCommentId = u.id;
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private void praise() {
        try {
            // Type 0 with empty content is sent as a like, while BSTDetailsCommentActivity sends
            // type 1 with text for a comment.
            ApiClient.postCommentByType("", UserSession.getUserId(),articleId,0,"cunli", new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        StringBuilder stringBuilder = new StringBuilder("点赞成功");
                        // The toast gets a bonus suffix only when remark.recommondStatistics
                        // exists and is non-zero, e.g. 5 appends "+5".
                        if (json.containsKey("remark") && json.getJSONObject("remark").containsKey("recommondStatistics")) {
                            int i = json.getJSONObject("remark").getIntValue("recommondStatistics");
                            if (i != 0) {
                                stringBuilder.append("，恭喜获得活跃值+" + i);
                            }
                        }
                        ToastUtils2.show(stringBuilder.toString());
                        // Reloading rebuilds both lists and the like button state from the server.
                        loadDetails(TYPE_COMMENT);
                    } else {
                        ToastUtils2.show("点赞失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelPraise() {
                    // Sends the like id that hasMyComment stored during onClick; on success, the
                    // reload repaints the button as not liked.
                    ServiceRequests.loadCommentsByUser(UserSession.getUserId(), myCommentId, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                            try {
                                dismissLoadingDialog();
                                if (code == 0) {
                                    ToastUtils2.show("取消成功");
                                    loadDetails(TYPE_COMMENT);
                                } else {
                                    ToastUtils2.show("取消失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BSTDetailsCommentActivity sets result 10 after a comment is posted, so the list reloads
        // and the count sent on destroy grows by one.
        if (resultCode == 10) {
            loadDetails(TYPE_COMMENT);
            commentCount++;
        }
    }
    ShareDialog shareDialog;
    public void share() {
        // The icon is the first post image if there is one, otherwise the author's avatar, and
        // stays empty when neither exists.
        String icon = "";
        if (this.detailsBean != null) {
            if (detailsBean.imgContent != null && detailsBean.imgContent.size() > 0) {
                icon = detailsBean.imgContent.get(0);
            }
        }
        if (CommonUtils.isEmptyValue(icon) && this.detailsBean != null) {
            icon = detailsBean.headimg != null ? detailsBean.headimg : icon;
        }
        // detailsBean.typ starts as an empty string, so the bst_name fallback applies only while
        // details are not loaded; the title wraps typ in 【】 before text, e.g. typ "news" and text
        // "hi" give "【news】hi".
        String typ = mActivity.getResources().getString(R.string.bst_name);
        if (detailsBean != null &&  detailsBean.typ != null) {
            typ = detailsBean.typ;
        }
        shareDialog = new ShareDialog(mActivity, icon, VillageUrls.getShareUrl(articleId), "【"+typ+"】" + text, text,detailsBean != null ? detailsBean.typ : null,articleId);
        shareDialog.show();
    }

}
