/*
 * Binds a list of community feed posts, each a FriendListBean, into recycled list rows and wires
 * each row's actions: images or video, likes, comments, sharing, deletion and a report menu.
 * getView fills a cached view holder and hands the comment block to bindComments and the row menu
 * to bindReportAction. The like, comment and share popup is built in showPraisePopup, and the
 * liker line is rebuilt by buildPraiseSpans. Likes, comment filtering and shielding all change the
 * shared friendList and its beans in place, then call notifyDataSetChanged so the list redraws
 * from that same data. The source string picks which feed-specific branches run.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyStatusEvent;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.callback.IntCallback;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.comment.CommentListAdapter;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 村民圈列表
 */
public class FriendListAdapter extends BaseAdapter implements ActionSheetDialog.OnActionItemClickListener {
    /**
     * Replaced by a new window on each call to showPraisePopup, so it only ever refers to the most
     * recently opened popup; the popup's click handlers dismiss through this field.
     */
    public PopupWindow popupWindow;
    /**
     * Shared with the caller and changed in place by likes, shielding, filtering and deletion
     * dialogs; every position used by the row handlers indexes into this list.
     */
    private List<FriendListBean> friendList;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Only written in onCommentClick from a stored preference, right before it is checked.
     */
    private int partyAuthLevel;// 党员认证，1是认证，其他是未认证
    /**
     * Read once when the adapter is built, so rows compare ownership against the user who was
     * signed in at that moment.
     */
    private String currentUserId;
    public final String marker = "haha";
    /**
     * Feed identifier compared against fixed strings throughout to enable feed-specific behaviour,
     * and passed on to routing and API calls.
     */
    private String source;

    public FriendListAdapter(Activity context, List<FriendListBean> friendList, String source) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the field unset, so getCount needs a non-null list to work.
        if (friendList != null) this.friendList = friendList;
        currentUserId = UserSession.getUserId();// 当前的用户id
        this.source = source;
    }

    @Override
    public int getCount() {
        // Row count comes straight from the shared list, so removals followed by
        // notifyDataSetChanged shrink the list right away.
        return friendList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Rows are recycled: a new row is inflated once and its holder is stored as the view tag,
        // and later calls reuse that holder. Every branch below therefore has to set visibility
        // and listeners both ways so that nothing carries over from the item the row showed
        // before.
        View view;
        final NFViewHolder.FriendVh vh;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_index_list_friend, null);
            vh = new NFViewHolder.FriendVh(view);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (NFViewHolder.FriendVh) view.getTag();
        }
        final FriendListBean item = friendList.get(position);

        // 图片
        if (friendList.get(position).content.imgs.size() >= 1) {// 多于等于1张
            if (friendList.get(position).content.imgs.size() == 1) { //单张
                vh.singleImage.setVisibility(View.VISIBLE);
                vh.nineGridLayout.setVisibility(View.GONE);
                ImageLoader2.loadScaledUrl(item.content.imgs.get(0), activity, vh.singleImage);

                // The play badge needs both infoType "2" and at least one video URL, while the
                // click handler below only checks for videos.
                if (item.getInfoType().equals("2") && item.content != null && item.content.videos != null && item.content.videos.size() > 0) {
                    vh.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.videoIcon.setVisibility(View.GONE);
                }
                // With a video present, the first video plays and its cover comes from the item's
                // top-level imgs list, not content.imgs; otherwise the gallery opens at index 0.
                // Any exception here is only printed.
                vh.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (item.content != null && item.content.videos != null && item.content.videos.size() > 0) {
                                String videoCover = "";
                                if (item.imgs != null && item.imgs.size() > 0) {
                                    videoCover = item.imgs.get(0);
                                }
                                ActivityLauncher.openVideoPlayer(activity, item.content.videos.get(0), item.textField, item.id, 2, VideoShareModel.build(item.getShareTitle(), item.getShareContent(), item.getShareUrl(), item.getShareImgUrl()), videoCover);
                            } else {
                                RouteNavigator.openImageGallery(0, (ArrayList<String>) friendList.get(position).content.imgs);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            if (friendList.get(position).content.imgs.size() > 1) {// 超过1张
                vh.singleImage.setVisibility(View.GONE);
                vh.nineGridLayout.setVisibility(View.VISIBLE);// 直接显示九宫格布局
                NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(activity, item.content.imgs);
                vh.nineGridLayout.setAdapter(imageAdapter);
                // position1 is the tapped cell's index inside the grid, so the gallery opens at
                // that same image.
                vh.nineGridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        RouteNavigator.openImageGallery(position1, (ArrayList<String>) item.content.imgs);
                    }
                });
            }

        } else {
            vh.singleImage.setVisibility(View.GONE);
            vh.nineGridLayout.setVisibility(View.GONE);
            vh.videoIcon.setVisibility(View.GONE);
        }
        //点赞
        if (!CommonUtils.isEmptyValue(UserSession.getUserId()) && CommonUtils.isEmptyValue(item.PariseID)) {
            vh.loveLayout.setOnPaiseLoveLisnter(new LoveLayout.OnLoveListener() {
                @Override
                public void onLoveFinished() {
                    // Sends the like with the item's themealias, whereas the popup like button
                    // sends source; the empty first argument and the 0 are passed as the call
                    // expects for a like.
                    ApiClient.postCommentByType("", UserSession.getUserId(), item.id, 0, item.themealias, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject response, String remark, int totalCount) {
                        if (errorCode == 0) {
                            try {
                                // Checks again after the network round trip, so a like recorded in
                                // the meantime, for example from the popup, is not added a second
                                // time.
                                if (!CommonUtils.isEmptyValue(item.PariseID)) {
                                    return;
                                }
                                StringBuilder s = new StringBuilder("点赞成功");
                                // The toast only appears when the response carries a non-zero
                                // bonus under remark.recommondStatistics; for a bonus of 5 it
                                // reads the success text followed by "+5".
                                if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                                    int activeStatistics = response.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (activeStatistics != 0) {
                                        s.append("，恭喜获得活跃值+" + activeStatistics);
                                        ToastUtils2.show(s.toString());
                                    }
                                }
                                FriendListBean.PraiseListBean bean = new FriendListBean.PraiseListBean();
                                bean.userId = currentUserId;
                                bean.userNick = UserSession.getNickname();
                                // For these two feeds the displayed liker name comes from the
                                // stored "verifyname" preference when it is set, and falls back to
                                // the session nickname otherwise.
                                if (source.equals("xianfengluntan") || source.equals("jianyanxiance")) {
                                    if (CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("verifyname", ""))) {
                                        bean.userNick = UserSession.getNickname();
                                    } else {
                                        bean.userNick = AppPrefs.getInstance().getCreativeString("verifyname", "");
                                    }
                                }
                                // The server's like id is stored on the item, which switches later
                                // rebinds and popups to the already-liked state, and on the new
                                // list entry.
                                String PariseID = response.getJSONObject("remark").get("id") + "";
                                item.PariseID = PariseID;
                                bean.id = PariseID;
                                friendList.get(position).praiseList.add(bean);
                                notifyDataSetChanged();
                            } catch (Exception e) {
                            }

                        }
                        // Runs for any error code, so the liker line is redrawn from the current
                        // list even when the like failed.
                        SimplifySpanBuilder builder = new SimplifySpanBuilder(activity, vh.praiseText);
                        vh.praiseText.setText(buildPraiseSpans(
                                builder,
                                position));
                        vh.praiseLayout.setVisibility(View.VISIBLE);
                        vh.praiseText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } else {
            vh.loveLayout.setOnPaiseLoveLisnter(null);
        }
        //Url分享
        if (!CommonUtils.isEmptyValue(item.getUrl())) {
            vh.linkView.setVisibility(View.VISIBLE);
            vh.linkView.setData(item.getUrl(), item.getThumbnail(), item.title);
        } else {
            vh.linkView.setVisibility(View.GONE);
        }
        // 姓名
        if (CommonUtils.isEmptyValue(item.username)) { // 使用用户名, 为空时显示 使用昵称
            if (CommonUtils.isEmptyValue(item.userNick)) {
                vh.nameText.setText("无名");
            } else {
                vh.nameText.setText(item.userNick);
            }
        } else {
            vh.nameText.setText(item.username);
        }
        // 村民圈：【标签】
        if (CommonUtils.isEmptyValue(item.villageJob)) {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout stays the same
            // whether or not a job label is present.
            vh.jobLabel.setVisibility(View.INVISIBLE);
        } else {
            vh.jobLabel.setVisibility(View.VISIBLE);
            vh.jobLabel.setText(item.villageJob);
            vh.jobLabel.setBackgroundResource(R.drawable.cunzhuren_bg);
        }
        // 进入分享人主页
        vh.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isEmptyValue(item.username)) {
                    // Opens the poster's member page, passing the same name the row displays.
                    RouteNavigator.openMemberHome(item.userNick, source, item.userId);
                } else {
                    RouteNavigator.openMemberHome(item.username, source, item.userId);
                }
            }
        });
        // 动态内容
        if (CommonUtils.isEmptyValue(item.textField)) {
            vh.contentText.setVisibility(View.GONE);
        } else {
            vh.contentText.setVisibility(View.VISIBLE);
            // Clears any click handler left over from a recycled row; only the tagged-activity
            // branch below installs a new one.
            vh.contentText.setOnClickListener(null);
            if ("zhiyuanzhe".equals(source) || "xianfengluntan".equals(source) || "zhexieweiyuanminqing".equals(source)) {
                // An activity tag needs text starting with "#" and a non-empty fid other than "0".
                // For "#Trees#plant today", split gives ["", "Trees", "plant today"], so split[1]
                // is the tag, and the text is drawn as a colored "#Trees#" followed by the rest.
                if (item.textField.startsWith("#") && !CommonUtils.isEmptyValue(item.fid) && !"0".equals(item.fid)) {// 活动
                    String[] split = item.textField.split("#");
                    // Fewer than three parts, as with "#Trees" and no closing "#", means there is
                    // no complete tag, so the plain text is shown.
                    if (split.length >= 3) {
                        StringBuffer sb = new StringBuffer("");
                        sb.append("<font color='#ff5d3b'>" + "#" + "</font>")
                                .append("<font color='#ff5d3b'>" + split[1] + "</font>")
                                .append("<font color='#ff5d3b'>" + "#" + "</font>")
                                .append(item.textField.replace("#" + split[1] + "#", ""));
                        vh.contentText.setText(Html.fromHtml(sb.toString()));

                        vh.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CommonUtils.isEmptyValue(item.fid) && !"0".equals(item.fid)) {// 活动
                                    // This feed opens the civic detail page with showBtn=true
                                    // appended; the other two open the volunteer activity page.
                                    if ("zhexieweiyuanminqing".equals(source)) {
                                        RouteNavigator.openZhengxieWeb(ApiUrls.PartyActivityUrls.civicDetailUrl("zhengxieyun", item.fid, UserSession.getUserId()) + "&showBtn=true", "");
                                    } else {
                                        RouteNavigator.openPartyWeb(ApiUrls.PartyActivityUrls.volunteerDetailUrl(item.fid), "活动详情");
                                    }
                                }
                            }
                        });
                    } else {
                        vh.contentText.setText(item.textField);
                    }
                } else {
                    vh.contentText.setText(item.textField);
                }

            } else {
                vh.contentText.setText(item.textField);
            }
            // Built from the text as it is displayed, so an HTML-styled tag appears here as plain
            // characters; the long press then shows this dialog for the post id.
            CollectionDialog collectionDialog = new CollectionDialog(activity, item.id, vh.contentText.getText().toString(), "2");
            vh.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    collectionDialog.show();
                    return false;
                }
            });
        }

        // timestamp is in seconds and formatDateTime takes milliseconds, so "120" becomes 120000;
        // a missing or non-numeric value throws here.
        vh.timeText.setText(DateUtils.formatDateTime(Long.parseLong(item.timestamp) * 1000));
        bindComments(position, vh, item);
        // 点赞列表
        int praisInsertionIndex = item.praiseList.size();
        List<FriendListBean.PraiseListBean> praiseList = item.praiseList;
        if (praisInsertionIndex >= 0) {
            Iterator<FriendListBean.PraiseListBean> iterator = praiseList.iterator();
            while (iterator.hasNext()) {
                FriendListBean.PraiseListBean next = iterator.next();
                if (CommonUtils.isEmptyValue(next.userId)) {
                    iterator.remove();
                }
            }
        }
        // The liker area is shown only when at least one valid liker remains after filtering.
        if (item.praiseList.size() != 0) {
            vh.praiseLayout.setVisibility(View.VISIBLE);
            vh.praiseText.setVisibility(View.VISIBLE);
            SimplifySpanBuilder builder = new SimplifySpanBuilder(activity, vh.praiseText);
            vh.praiseText.setText(buildPraiseSpans(
                    builder,
                    position));

        } else {
            vh.praiseLayout.setVisibility(View.GONE);
            vh.praiseText.setVisibility(View.GONE);
        }
        // 点击头像
        if (item.userAvatar != null && item.userAvatar.length() >= 8) {
            ImageLoader2.loadAvatar(activity, item.userAvatar, vh.avatarImage);
        } else {
            vh.avatarImage.setImageResource(R.mipmap.default_face_man);
        }
        vh.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userId = item.userId;
                // Tapping the avatar first looks up the member record and opens the person's home
                // page only on a successful response; any other error code or a parsing exception
                // leaves the tap without a visible result.
                PartyApi.loadMemberList(userId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject response, String remark, int totalCount) {
                        if (errorCode == 0) {
                            try {
                                String name = response.getJSONObject("partyMember").getString("name");
                                if (CommonUtils.isEmptyValue(name)) {
                                    RouteNavigator.openPersonHome(userId);
                                } else {
                                    RouteNavigator.openPersonHome(userId);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        // 赞
        vh.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-out users are sent to login instead of seeing the popup.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                } else {
                    showPraisePopup(vh.actionButton, vh, position);
                }
            }
        });

        // 删除 自己的说说
        if (item.userId.equals(currentUserId)) {
            vh.deleteText.setVisibility(View.VISIBLE);
            vh.deleteText.setText("删除");
        } else {
            vh.deleteText.setVisibility(View.GONE);
        }
        vh.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除自己的说说
                CollectionDialog collectionDialog = new CollectionDialog(activity, position, currentUserId, friendList, FriendListAdapter.this);
                collectionDialog.show();
            }
        });
        // 地址
        if (CommonUtils.isEmptyValue(item.address)) {
            vh.addressText.setVisibility(View.GONE);
        } else {
            vh.addressText.setVisibility(View.VISIBLE);
            // The party branch name, when present, is joined to the address with "-", for example
            // "Town-Branch".
            if (CommonUtils.isEmptyValue(item.partyBranchname)) {
                vh.addressText.setText(item.address);
            } else {
                vh.addressText.setText(item.address + "-" + item.partyBranchname);
            }
        }
        //分类显示
        if (!CommonUtils.isEmptyValue(item.classify)) {
            vh.classifyText.setText(item.classify);
            vh.classifyText.setVisibility(View.VISIBLE);
        } else {
            vh.classifyText.setVisibility(View.GONE);
        }

        // Set on every bind, so the menu button's visibility matches the current item.
        bindReportAction(vh.menuButton, item, position);
        //党员标识
        if ("1".equals(item.isPartyMember)) {
            vh.partyMemberBadge.setVisibility(View.VISIBLE);
        } else {
            vh.partyMemberBadge.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Own posts never get a report menu. Other posts get one only in the two feeds named below,
     * and the chosen action later comes back through onActionItemClick.
     */
    private void bindReportAction(ImageView reportButton, final FriendListBean item, final int position) {
        if (UserSession.getUserId().equals(item.userId)) {
            reportButton.setVisibility(View.GONE);
            return;
        }
        if ("jianyanxiance".equals(source) || "xianfengluntan".equals(source)) {
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the row index on the bean so that action 105 can later remove that
                    // exact entry from friendList.
                    item.clickPos = position;
                    FriendMenus.showFriendMenu(activity, item, FriendListAdapter.this);
                }
            });
        } else
            reportButton.setVisibility(View.GONE);
    }

    @Override
    public void onActionItemClick(int id, Object data) {
        final FriendListBean item = (FriendListBean) data;
        switch (id) {
            case 101:
                MobclickAgent.onEvent(activity, "action_tip_off");
                FriendMenus.reportMessage(item);
                break;
            case 102:
                MobclickAgent.onEvent(activity, "action_focus");
                FriendMenus.follow(item);
                break;
            case 103:
                MobclickAgent.onEvent(activity, "action_cancel_focus");
                FriendMenus.unfollow(item);
                break;
            case 104:
                // Once confirmed, the user is added to the shielded list and every post by that
                // user is removed from this list, not just the tapped one.
                FriendMenus.confirmShieldUser(activity, new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        MobclickAgent.onEvent(activity, "action_shielding");
                        ShieldUserUtils.addShieldedUser(item.userId, item.userNick, item.headimg);
                        removeFriendsByUser(item.userId);
                    }
                });
                break;
            case 105:
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                } else {
                    FriendMenus.confirmShieldMessage(activity, item, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject response, String remark, int totalCount) {
                            if (errorCode == 0) {
                                // A stored position of -1 skips the removal, so only an entry
                                // whose index was recorded by the menu click is removed.
                                if (item.clickPos != -1) {
                                    ToastUtils.show("屏蔽成功");
                                    // Removes by the index saved when the menu opened, so it
                                    // relies on the list not having shifted since then.
                                    friendList.remove(item.clickPos);
                                    notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.show(remark);
                            }
                        }
                    });
                }
                break;
            case 108:
                FriendMenus.showTipOffDialog(activity, item);
                break;
        }
    }

    /**
     * Removes through the iterator so that deleting while iterating does not throw
     * ConcurrentModificationException; a post whose userId is null would throw on equals.
     */
    private void removeFriendsByUser(String userId) {
        Iterator<FriendListBean> iterator = friendList.iterator();
        while (iterator.hasNext()) {
            FriendListBean next = iterator.next();
            if (next.userId.equals(userId))
                iterator.remove();
        }
        notifyDataSetChanged();
    }

    /**
     * Filters the post's comments in place, sets up the "more comments" link from remarknum, and
     * binds a fresh CommentListAdapter whose row taps are routed to onCommentClick.
     */
    private void bindComments(int position, NFViewHolder.FriendVh vh, FriendListBean item) {
        // 评价列表
        final List<FriendListBean.CommentListBean> commentList = friendList.get(position).commentList;
        if (commentList.size() > 0) {
            for (int i = 0; i < commentList.size(); i++) {
                // Drops any comment that lacks either a userId or a nickname; the single |
                // evaluates both checks every time.
                if (CommonUtils.isEmptyValue(commentList.get(i).userId) | CommonUtils.isEmptyValue(commentList.get(i).userNick)) {
                    commentList.remove(i);
                    // Stepping back after a removal makes the loop re-check the same index, which
                    // now holds the next element. For [empty, B], removing index 0 moves B to 0, i
                    // goes to -1, and the loop increment brings it back to 0.
                    i--;
                }
            }
        }
        final CommentListAdapter adapter = new CommentListAdapter(activity, commentList, source);
        if (CommonUtils.isEmptyValue(item.remarknum)) {
            vh.moreCommentsText.setVisibility(View.GONE);
        } else {
            try {
                // The link only appears above 10 comments, e.g. remarknum "25". A non-numeric
                // count is caught and leaves the link's visibility as it was.
                if (Long.valueOf(item.remarknum) > 10) {
                    vh.moreCommentsText.setText("查看更多" + item.remarknum + "条评论");
                    vh.moreCommentsText.setVisibility(View.VISIBLE);
                    vh.moreCommentsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteNavigator.openRemarkList(item.id, source, item.userId, item.areacode);
                        }
                    });
                } else {
                    vh.moreCommentsText.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        vh.commentListView.setAdapter(adapter);
        adapter.setCommentActionListener(new IntCallback() {
            @Override
            public void onSelected(int clickPos) {
                onCommentClick(clickPos, commentList, adapter, position);
            }
        });
    }

    /**
     * Routes a tap on one comment: sign-in first, then the party-auth gate in two feeds, then
     * either deletion for the current user's own comment or a reply popup aimed at that comment.
     */
    private void onCommentClick(int clickPos, List<FriendListBean.CommentListBean> commentList, CommentListAdapter adapter, int position) {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
        } else {
            if (source.equals("xianfengluntan") || source.equals("jianyanxiance")) {
                // A missing preference defaults to 3, which counts as not authenticated; any value
                // other than 1 posts a PartyStatusEvent carrying the activity and stops there.
                partyAuthLevel = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
                if (partyAuthLevel != 1) {//非党员
                    PartyStatusEvent event = new PartyStatusEvent();
                    event.activity = activity;
                    EventBusUtils.post(event);
                    return;
                }
            }

            // Prefixing "" turns a null userId into "null", so the comparison cannot throw.
            if (("" + commentList.get(clickPos).userId).equals(currentUserId)) {
                // 删除自己的评论
                new CollectionDialog(activity, "" + commentList.get(clickPos).id, adapter, clickPos, friendList, position, commentList.get(clickPos).content).show();
            } else {
                // The post is published as a sticky event before the comment popup opens, so the
                // popup can read it after it starts.
                EventBusUtils.postSticky(friendList.get(position));
                ItemRouter.openCommentPopupAtComment(activity, position, clickPos, commentList.get(clickPos).id + "", this.source);
            }
        }
    }

    /**
     * 显示赞
     */
    private void showPraisePopup(final View anchor, final NFViewHolder.FriendVh vh, final int position) {
        // Builds a new focusable popup holding share, comment and like actions for one post. It is
        // shown only once the like state is known, from the bean or after a server check.
        final FriendListBean item = friendList.get(position);// 当前一条数据
        final View popupView = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        // A background drawable lets a touch outside the focusable popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击额外区域关闭
        final TextView tv_comment = popupView.findViewById(R.id.clicktxt_village_comment);
        TextView tv_like = popupView.findViewById(R.id.txt_village_like);
        popupView.findViewById(R.id.clicktxt_village_ban).setVisibility(View.VISIBLE);
        popupView.findViewById(R.id.clicktxt_village_ban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                String coverUrl = "";
                // The share cover is the post's first content image, or an empty string when there
                // is none; the share title is the post text with a fixed prefix.
                if (item != null && item.content != null && item.content.imgs != null && item.content.imgs.size() > 0) {
                    coverUrl = item.content.imgs.get(0);
                }
                String url = ApiUrls.VillageUrls.getShareUrl(item.id);
                ShareDialog shareDialog = new ShareDialog(activity, coverUrl, url, "【示例应用】" + item.textField, item.textField);
                shareDialog.show();
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//评论
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                popupWindow.dismiss();
                // Commenting requires a non-empty session nickname; otherwise only a prompt is
                // shown and no comment popup opens.
                if (UserSession.getNickname().equals("")) {
                    ToastUtils.showForActivity(activity, "请完善名称");
                } else {
                    EventBusUtils.postSticky(item);
                    ItemRouter.openCommentPopupAtPosition(activity, position, source);
                }
            }
        });
        //回显是否已点过赞
        if (CommonUtils.isEmptyValue(item.PariseID)) {
            ApiClient.loadByTypeDefault(item.id, UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject response, String remark, int totalCount) {
                    if (errorCode == 0) {
                        Integer ispraise = response.getInteger("ispraise");
                        // Stores any returned like id, but a not-liked answer clears it again, so
                        // a stale id cannot leave the post marked as liked.
                        if (response.containsKey("id"))
                            item.PariseID = response.getString("id");
                        // Unboxing this value throws if the response has no "ispraise" key.
                        if (ispraise == 1) {
                            tv_like.setText("已点赞");
                        } else {
                            tv_like.setText("点赞");
                            item.PariseID = "";
                        }
                        showPopupAt(anchor, popupView, tv_comment);
                    }
                }
            });
        } else {
            // A cached like id is trusted without a server check, and the popup opens right away.
            tv_like.setText("已点赞");
            showPopupAt(anchor, popupView, tv_comment);
        }
        tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点赞
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }

                // An existing like id only shows the already-liked message; there is no unlike
                // path here.
                if (!CommonUtils.isEmptyValue(item.PariseID)) {
                    ToastUtils.show(activity.getResources().getString(R.string.like_is_true));
                    popupWindow.dismiss();
                } else {//沒有点赞
                    // Unlike the double-tap gesture, this like sends source as the last argument.
                    // The popup is dismissed on any response, and on success the like id and liker
                    // entry are recorded the same way as the gesture does.
                    ApiClient.postCommentByType("", currentUserId, item.id, 0, source, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject response, String remark, int totalCount) {
                            popupWindow.dismiss();
                            if (errorCode == 0) {
                                try {
                                    StringBuilder s = new StringBuilder("点赞成功");
                                    if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                                        int activeStatistics = response.getJSONObject("remark").getIntValue("recommondStatistics");
                                        if (activeStatistics != 0) {
                                            s.append("，恭喜获得活跃值+" + activeStatistics);
                                            ToastUtils2.show(s.toString());
                                        }
                                    }
                                    FriendListBean.PraiseListBean bean = new FriendListBean.PraiseListBean();
                                    bean.userId = currentUserId;
                                    bean.userNick = UserSession.getNickname();
                                    if (source.equals("xianfengluntan") || source.equals("jianyanxiance")) {
                                        if (CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("verifyname", ""))) {
                                            bean.userNick = UserSession.getNickname();
                                        } else {
                                            bean.userNick = AppPrefs.getInstance().getCreativeString("verifyname", "");
                                        }
                                    }
                                    String PariseID = response.getJSONObject("remark").get("id") + "";
                                    item.PariseID = PariseID;
                                    bean.id = PariseID;
                                    friendList.get(position).praiseList.add(bean);
                                    notifyDataSetChanged();
                                    // Plays the floating heart at the anchor's position inside its
                                    // parent, truncated to whole pixels.
                                    vh.loveLayout.spawnHeart((int) anchor.getX(), (int) anchor.getY());

                                } catch (Exception e) {
                                }
                            }
                            SimplifySpanBuilder builder = new SimplifySpanBuilder(activity, vh.praiseText);
                            vh.praiseText.setText(buildPraiseSpans(
                                    builder,
                                    position));
                            vh.praiseLayout.setVisibility(View.VISIBLE);
                            vh.praiseText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

    }

    /**
     * Measuring with UNSPECIFIED gives the popup's natural size before it is shown, and that size
     * is used as negative offsets. showAsDropDown starts from the anchor's bottom-left, so a 300
     * by 120 popup offset by (-300, -120) ends up with its right edge at the anchor's left and its
     * bottom level with the anchor's bottom.
     */
    private void showPopupAt(View view, View popupView, TextView tv_comment) {
        tv_comment.setVisibility(View.VISIBLE);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int window_pos = -popupView.getMeasuredWidth();
        int survey_pos = -popupView.getMeasuredHeight();
        popupWindow.showAsDropDown(view, window_pos, survey_pos);
    }

    /**
     * 姓前显示委员
     */
    private SpannableStringBuilder buildPraiseSpans(SimplifySpanBuilder builder, final int position) {
        // Builds a comma-separated line of clickable liker names, adding a "see more" link when
        // praisenum is over 10. For likers A, B and C the result is "A,B,C".
        int praisInsertionIndex = friendList.get(position).praiseList.size();
        for (int i = 0; i < praisInsertionIndex; i++) {
            // Copies username over userNick on the bean itself, so that name also appears anywhere
            // else userNick is read later.
            if (!CommonUtils.isEmptyValue(friendList.get(position).praiseList.get(i).username)) {
                friendList.get(position).praiseList.get(i).userNick = friendList.get(position).praiseList.get(i).username;
            }

            // Fixed colour values; flagged likers switch to the second one and get a prefix in
            // front of their name.
            int color = -11179116;
            final int index = i;
            String sourceName = friendList.get(position).praiseList.get(i).userNick;
            if ("1".equals(friendList.get(position).praiseList.get(i).isStudiouser)) {
                sourceName = "委员" + sourceName;
                color = -41669;
            }
            ClickableSpanText sp = new ClickableSpanText(sourceName)
                    .setOnClick(false, -1644826, new SpanClickListener() {
                        @Override
                        public void onSpanClick(TextView tv, String content) {
                            try {
                                FriendListBean data = new FriendListBean();
                                // The list and the liker are looked up when the span is tapped,
                                // not when it is built, using the captured position and index; any
                                // lookup failure is only printed.
                                if (friendList.size() > 0) {
                                    data = friendList.get(position);
                                }
                                if (data != null) {

                                    FriendListBean.PraiseListBean entity = data.praiseList.get(index);
                                    if (CommonUtils.isEmptyValue(entity.username)) {
                                        RouteNavigator.openMemberHome(entity.userNick, source, entity.userId);
                                    } else {
                                        RouteNavigator.openMemberHome(entity.username, source, entity.userId);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            SimplifySpanBuilder spanBuilder = builder.appendSpan(sp.setTextColor(color));
            // No comma is added after the last name.
            if (i != praisInsertionIndex - 1)
                spanBuilder.appendText(",");
        }
        try {
            String praisenum = friendList.get(position).praisenum;
            // praisenum counts all likes, while praiseList may hold only some of them, so above 10
            // a link opens the full like list for the post; a non-numeric value is caught and the
            // link is omitted.
            if (praisenum != null && Long.valueOf(praisenum) > 10) {
                builder.appendSpan(new ClickableSpanText("...查看更多")
                        .setOnClick(false, -1644826, new SpanClickListener() {
                            @Override
                            public void onSpanClick(TextView tv, String content) {
                                ItemRouter.openPraiseList(activity, friendList.get(position).id);//点赞列表
                            }
                        }).setTextColor(-11179116));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the styled text; callers set it on praiseText.
        SpannableStringBuilder info = builder
                .build();
        return info;
    }

}
