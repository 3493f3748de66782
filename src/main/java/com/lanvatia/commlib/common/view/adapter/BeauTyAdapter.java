/*
 * Feeds a RecyclerView with a mixed list made of a few header rows followed by friend posts, all
 * taken from one list of BeautyItemModel. The element at index friendSectionPos - 1 holds the
 * friend posts, and the first friendSectionPos - 2 elements are the header rows. getItemViewType,
 * getItem2 and getItemCount all use this split to map an adapter position to either a header model
 * or a FriendListBean. Post rows are bound with their author info, media, likes and comments.
 * Like, comment, delete and menu actions call the server through callbacks and then change the
 * shared beans in place, so the next bind shows the new state. Menu choices come back through
 * onActionItemClick, which finds the post again through the clickPos saved when the menu button
 * was pressed.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.model.BeautyItemModel;
import com.lanvatia.commlib.village.view.adapter.TopicFlowAdapter;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.callback.IntCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.SelectionListener;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.CommentMenu;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.comment.CommentListAdapter;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the ActionSheetDialog listener for the per-post menu opened by
 * FriendMenus.showFriendMenu, so every menu action in that sheet ends up in onActionItemClick.
 */
public class BeauTyAdapter extends RecyclerView.Adapter implements ActionSheetDialog.OnActionItemClickListener {
    /**
     * View types 0 and 1 come from the header models' own getItemType; types 2, 3 and 4 appear
     * only as literals in the switch statements below.
     */
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_RANGE = 1;

    /**
     * 好友部分索引，从1开始
     */
    public int friendSectionPos = 4;

    /**
     * Holds the popup most recently opened by showLikePopup; the popup's click handlers dismiss it
     * through this field, so opening another popup replaces the one they will dismiss.
     */
    public PopupWindow popupWindow;
    private Activity activity;
    /**
     * Read once in each constructor and refreshed only when a post's action button is tapped, so a
     * login after construction is not seen by the delete-button and menu-button checks until that
     * tap.
     */
    private String currentUserId;
    /**
     * The same list object the caller passed in; posts are removed from it in place and the
     * caller's list changes with it.
     */
    private List<BeautyItemModel> items;
    private SelectionListener rangeListener;
    private OnTopicClickListener topicClickListener;

    private int rangeLevel = 2;//范围级别，默认为2，市级

    private boolean showThemeTag; //为true表示在个性化内容前加上分类标签

    private int emptyType = -1;//默认NFEmptyView 默认空页面

    private NFEmptyView.OnEmptyClickListener emptyClickListener;

    /**
     * Applied to the empty view only when it is not empty per CommonUtils.isEmptyValue, so the
     * empty default keeps NFEmptyView's own text.
     */
    public String emptyAddText = "";
    public String emptyButtonText = "";


    public void setRangeListener(SelectionListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public void setRangeLevel(int level) {
        this.rangeLevel = level;
    }

    public void setTopicClickListener(OnTopicClickListener topicClickListener) {
        this.topicClickListener = topicClickListener;
    }

    /**
     * Keeps the default friendSectionPos of 4, which gives two header rows, and leaves
     * showThemeTag false.
     */
    public BeauTyAdapter(List<BeautyItemModel> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        currentUserId = UserSession.getUserId();
    }

    /**
     * friendSectionPos must be at least 2, because getHeaderCount subtracts 2, and items must have
     * at least friendSectionPos elements, or every position lookup fails.
     */
    public BeauTyAdapter(List<BeautyItemModel> items, Activity activity, int friendSectionPos, boolean showThemeTag) {
        this.items = items;
        this.activity = activity;
        currentUserId = UserSession.getUserId();
        this.friendSectionPos = friendSectionPos;
        this.showThemeTag = showThemeTag;
    }

    /**
     * Types 0 to 4 each inflate their own layout, and any other type falls back to the friend-post
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_TOPIC:
                // Inflating with a null root means the XML root's layout_* attributes are not
                // applied to the row; type 3 passes parent with attach false, so its layout params
                // are kept.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_view, null, false);
                return new TopicVH(view);
            case TYPE_RANGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_area_view, null, false);
                return new RangeVH(view, rangeLevel);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_list_friend, null, false);
                return new NFViewHolder.FriendVh(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_introduction, parent, false);
                return new TopicIntroductionVH(view);
            case 4:
                // The empty row is built in code instead of inflated, so it takes no layout params
                // from XML.
                NFEmptyView nfEmptyView = new NFEmptyView(this.activity);
                return new NFViewHolder.NfEmptyRvVholder(nfEmptyView);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_list_friend, null, false);
                return new NFViewHolder.FriendVh(view);
        }
    }

    /**
     * With the default friendSectionPos of 4 and five posts, positions 0 and 1 return the types of
     * items[0] and items[1], and positions 2 to 6 return 2.
     */
    @Override
    public int getItemViewType(int position) {
        // An empty post list switches every position to the item's own type, so the row at
        // position getHeaderCount() takes items[getHeaderCount()]'s type, such as the type 4 empty
        // view.
        if (this.items.get(this.friendSectionPos - 1).getFriendListBeans().size() == 0) {
            return this.items.get(position).getItemType();//空页面
        }
        if (position < getHeaderCount()) {
            return this.items.get(position).getItemType();//Header Items
        } else {
            return 2;//好友动态
        }
    }

    /**
     * Casts depend on getItemViewType and onCreateViewHolder agreeing on the type; a type outside
     * 0 to 4 is created as a friend row but left unbound here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TOPIC:
                bindTopicView((TopicVH) holder, (BeautyItemModel) getItem2(position));
                break;
            case TYPE_RANGE:
                bindRangeView((RangeVH) holder, (BeautyItemModel) getItem2(position));
                break;
            case 2:
                bindFriendView((NFViewHolder.FriendVh) holder, position);
                break;
            case 3:
                bindTopicIntroduction((TopicIntroductionVH) holder, (BeautyItemModel) getItem2(position));
                break;
            case 4:
                bindEmptyView((NFViewHolder.NfEmptyRvVholder) holder, position);
                break;
        }
    }

    /**
     * 部分位置的对象不是BeautyItemModel
     */
    private Object getItem2(int position) {
        // Follows the same two cases as getItemViewType, so the object returned here always
        // matches the view type chosen for that position.
        if (this.items.get(this.friendSectionPos - 1).getFriendListBeans().size() == 0) {
            return this.items.get(position);//空页面
        }

        if (position < getHeaderCount()) {
            return this.items.get(position);//Header Items
        } else {
            // Turns the adapter position into a post index by subtracting the header rows, so
            // position 2 with two headers is post 0.
            return this.items.get(friendSectionPos - 1).getFriendListBeans().get(position - getHeaderCount());
        }
    }

    /**
     * An empty items list counts as type 0 here.
     */
    private int getFirstItemType() {
        if (this.items.size() == 0) {
            return 0;
        }
        return this.items.get(0).getItemType();
    }

    /**
     * Fills the topic header row from the model's TopicDetailModel; the title is wrapped in #
     * signs, so a title "abc" shows as "#abc#".
     */
    private void bindTopicIntroduction(TopicIntroductionVH vh, BeautyItemModel bean) {
        TopicDetailModel detailModel = bean.getDetailModel();
        vh.titleView.setText("#" + detailModel.getTitle() + "#");
        vh.introView.setText(detailModel.getIntroduction());
        // With no attachment id the cover gets a solid orange background instead of an image load.
        if (TextUtils.isEmpty(bean.getDetailModel().getFirstAttachId())) {
            vh.coverImage.setBackgroundColor(activity.getResources().getColor(R.color.nf_orange));
        } else {
            ImageLoader2.loadThumb600WithHolder(activity, bean.getDetailModel().getFirstAttachId(), vh.coverImage);
        }

        // The host-name line is set only when a nickname exists; otherwise the view keeps whatever
        // text it already had.
        if (!TextUtils.isEmpty(detailModel.getNickname())) {
            vh.nickView.setText("主持人：" + detailModel.getNickname());
        }

        // The publish count is concatenated as is, so a count of 7 shows "7条动态".
        vh.publishCountView.setText(detailModel.getPublishcount() + "条动态");

    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener onEmptyClickListener) {
        emptyClickListener = onEmptyClickListener;
    }

    public void setEmptyButtonText(String buttonText) {
        emptyButtonText = buttonText;
    }

    /**
     * Each bind makes the empty view visible and reapplies the configured texts, state and click
     * listener.
     */
    private void bindEmptyView(NFViewHolder.NfEmptyRvVholder vholder, int position) {
        vholder.emptyView.setVisibility(View.VISIBLE);
        // Each override is applied only when it is not empty, so the empty view keeps its default
        // text unless the field was set.
        if (!CommonUtils.isEmptyValue(emptyAddText)) {
            vholder.emptyView.setEmptyAddText(emptyAddText);
        }
        if (!CommonUtils.isEmptyValue(emptyButtonText)) {
            vholder.emptyView.setButtonText(emptyButtonText);
        }
        vholder.emptyView.setState(emptyType);
        if (emptyClickListener != null) {
            vholder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }
    }

    /**
     * Builds a new TopicFlowAdapter from this model's topics on every bind.
     */
    private void bindTopicView(TopicVH vh, BeautyItemModel model) {
        TopicFlowAdapter topicAdapter = new TopicFlowAdapter(model.getTopicModels(), activity);
        vh.tagLayout.setAdapter(topicAdapter);
        vh.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (topicClickListener != null) {
                    // The topic list for the click is read again from position 0, not from the
                    // model bound here, so the tag index indexes the first item's topics.
                    BeautyItemModel beautyItemModel = (BeautyItemModel) getItem2(0);
                    topicClickListener.onTopicSelected(beautyItemModel.getTopicModels().get(position));
                }
                // Returning false leaves the tag click unconsumed, so TagFlowLayout's own handling
                // still runs.
                return false;
            }
        });

        vh.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openTopicList(activity);
            }
        });
    }

    /**
     * The area row and the two tabs both report to the same rangeListener, once with the area name
     * view and once with the tab index.
     */
    private void bindRangeView(RangeVH holder, BeautyItemModel model) {
        holder.areaLayout.setVisibility(View.VISIBLE);
        holder.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rangeListener != null) {
                    rangeListener.onSelect(holder.areaNameView);
                }
            }
        });
        // Clearing first keeps a recycled holder from collecting one listener per bind and firing
        // the callback several times.
        holder.tabLayout.clearOnTabSelectedListeners();
        holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (rangeListener != null) {
                    // The position follows the tab order added in RangeVH: 0 for "最新动态" and 1 for
                    // "只看好友".
                    rangeListener.onSelect(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Binds one post row. The like animation, delete button, media area, comments, likes, menu and
     * time line are each set on every bind, because the holder is reused for other posts.
     */
    private void bindFriendView(final NFViewHolder.FriendVh vh, final int position) {
        final FriendListBean friend = (FriendListBean) getItem2(position);
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        bindUserInfo(vh, friend);

        // The heart gesture sends a like only when a user id exists and this post has no known
        // praise id; otherwise the listener is cleared, so a recycled row does not keep an earlier
        // post's handler.
        if (!CommonUtils.isEmptyValue(UserSession.getUserId()) && CommonUtils.isEmptyValue(friend.PariseID)) {
            vh.loveLayout.setOnPaiseLoveLisnter(new LoveLayout.OnLoveListener() {
                @Override
                public void onLoveFinished() {
                    ApiClient.postCommentByType("", UserSession.getUserId(), friend.id, 0, friend.themealias, new CachedStringCallback() {
                        @Override
                        public void onResponse(int statusCode, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                            if (statusCode == 0) {//success
                                try {
                                    // Stops when a praise id arrived while the request was in
                                    // flight, and in that case addPraise is not called, so the
                                    // like is not added locally a second time.
                                    if (!CommonUtils.isEmptyValue(friend.PariseID)) {
                                        return;
                                    }
                                    String praiseId = result.getJSONObject("remark").get("id") + "";
                                    int acitivyScore = result.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (acitivyScore != 0) {
                                        ToastUtils.show("点赞成功，恭喜获得活跃值+" + acitivyScore);
                                    }
                                    friend.PariseID = praiseId;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs even when reading the praise id or score above threw,
                                // because that exception is caught first.
                                addPraise(result, position, vh);
                            }

                        }
                    });

                }
            });
        } else {
            vh.loveLayout.setOnPaiseLoveLisnter(null);
        }
        // Only the poster's own rows show the delete text; every other row hides it so a recycled
        // view does not keep it.
        if (currentUserId.equals(friend.userId)) {
            vh.deleteText.setVisibility(View.VISIBLE);
            vh.deleteText.setText("删除");
            vh.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                    messageDialog.setTitle("提示");
                    messageDialog.setMessage("确定要删除这条记录?");
                    messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            // The request sent on confirmation; a status code of 0 removes the
                            // post locally, and any other status shows the server's message.
                            ServiceRequests.loadByCircle(friend.id, currentUserId, new CachedStringCallback() {
                                @Override
                                public void onResponse(int statusCode, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                                    if (statusCode == 0) {//success
                                        // Removes this post object from the friend list of the
                                        // last model in items, signals removal at the position
                                        // captured when the row was bound, then redraws all rows.
                                        items.get(items.size() - 1).getFriendListBeans().remove(friend);
                                        notifyItemRemoved(position);
                                        notifyDataSetChanged();
                                    } else {
                                        //数据请求失败
                                        ToastUtils.show(msg);
                                    }
                                }
                            });

                        }
                    });
                    messageDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            });
        } else {
            vh.deleteText.setVisibility(View.GONE);
        }

        //地址
        if (CommonUtils.isEmptyValue(friend.address)) {
            // Visibility depends on friend.address, but the text shown is friend.areaname.
            vh.addressText.setVisibility(View.GONE);
        } else {
            vh.addressText.setVisibility(View.VISIBLE);
            // The area name is shown only when an address is present.
            vh.addressText.setText(friend.areaname);
        }


        //点赞和评论
        vh.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the cached user id before the popup is built, since the popup's like
                // request sends this id.
                currentUserId = UserSession.getUserId();
                if (UserSession.isLoggedIn()) {
                    showLikePopup(vh.actionButton, vh, position);
                } else {
                    RouteNavigator.openLogin();
                }
            }
        });

        // Without images only a link preview can appear, and only for info type "3"; the single
        // image, grid and video icon are hidden.
        if (!friend.hasImgs()) {
            vh.singleImage.setVisibility(View.GONE);
            vh.nineGridLayout.setVisibility(View.GONE);
            vh.videoIcon.setVisibility(View.GONE);
            if (friend.getInfoType().equals("3")) {
                vh.linkView.setVisibility(View.VISIBLE);
                vh.linkView.setData(friend.getUrl(), friend.getThumbnail(), friend.title);
            } else {
                vh.linkView.setVisibility(View.GONE);
            }

        } else {//有封面
            // Two or more images always use the nine-grid, whatever the info type.
            if (friend.content.imgs.size() > 1) {//多图模式
                bindImageGrid(vh, friend);
                vh.videoIcon.setVisibility(View.GONE);
                vh.linkView.setVisibility(View.GONE);
                vh.singleImage.setVisibility(View.GONE);
            } else {//单图模式
                vh.nineGridLayout.setVisibility(View.GONE);
                // With one image, type "2" that has videos shows the play icon over the cover;
                // type "3" shows the link preview instead of the image; other types show the image
                // as a plain cover.
                if (friend.getInfoType().equals("2") && friend.content != null && friend.content.videos != null
                        && friend.content.videos.size() > 0) {//视频直接在其中播放
                    vh.videoIcon.setVisibility(View.VISIBLE);
                    vh.linkView.setVisibility(View.GONE);
                    bindVideoCover(vh, friend);
                } else if (friend.getInfoType().equals("3")) {//视频分享模式
                    vh.videoIcon.setVisibility(View.GONE);
                    vh.linkView.setVisibility(View.VISIBLE);
                    vh.singleImage.setVisibility(View.GONE);
                    vh.linkView.setData(friend.getUrl(), friend.getThumbnail(), friend.title);
                } else {
                    vh.videoIcon.setVisibility(View.GONE);
                    vh.linkView.setVisibility(View.GONE);
                    bindVideoCover(vh, friend);
                }
            }
        }
        //评论和点赞
        int praiselen = friend.praiseList != null ? friend.praiseList.size() : 0;
        // Comments are cleaned and bound before the praise list is cleaned below.
        bindCommentList(position, vh, friend);
        //处理一下userId为null的脏数据
        List<FriendListBean.PraiseListBean> praiseList = friend.praiseList;
        // Praise entries with an empty userId are dropped in place before the text is built, so
        // they are never shown or counted as names; praiselen was taken before this loop.
        if (praiselen > 0) {
            Iterator<FriendListBean.PraiseListBean> it = praiseList.iterator();
            while (it.hasNext()) {
                FriendListBean.PraiseListBean subbean = it.next();
                if (CommonUtils.isEmptyValue(subbean.userId)) {
                    it.remove();
                }
            }
        }
        //点赞
        if (praiseList != null && praiseList.size() != 0) {
            // Shown only when at least one valid praise entry remains after the cleanup.
            vh.praiseLayout.setVisibility(View.VISIBLE);
            SimplifySpanBuilder builder = new SimplifySpanBuilder(this.activity, vh.praiseText);
            vh.praiseText.setText(buildPraiseText(builder, position));
        } else {
            vh.praiseLayout.setVisibility(View.GONE);
        }
        //操作菜单
        if (!friend.userId.equals(currentUserId)) {//他人帖子
            // The menu is offered only on other users' posts; the position is saved on the bean so
            // onActionItemClick can find the row again.
            vh.menuButton.setVisibility(View.VISIBLE);
            vh.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickPos is an adapter position, header rows included; case 105 subtracts
                    // getHeaderCount to get back to the list index.
                    friend.clickPos = position;
                    FriendMenus.showFriendMenu(BeauTyAdapter.this.activity, friend, BeauTyAdapter.this);
                }
            });
        } else {//我自己的帖子
            vh.menuButton.setVisibility(View.GONE);
        }
        //时间
        String currentTime = DateUtils.formatDateTime(Long.parseLong(friend.timestamp) * 1000L);
        // timestamp is parsed as whole seconds and multiplied by 1000 for the date formatter, so
        // "60" becomes 60000 ms; text that is not a number throws from Long.parseLong.
        String catetitle = "";
        if (!CommonUtils.isEmptyValue(friend.themealias)) {
            catetitle = AppConfig.getColumnTitle(friend.themealias);
        }
        // The column title is shown only when showThemeTag is true. It goes in front of the
        // classify label if one exists, otherwise in front of the time, with two spaces between.
        if (!CommonUtils.isEmptyValue(friend.classify)) {
            if (!CommonUtils.isEmptyValue(catetitle) && showThemeTag) {
                vh.classifyText.setText(catetitle + "  " + friend.classify);
            } else {
                vh.classifyText.setText(friend.classify);
            }

            vh.classifyText.setVisibility(View.VISIBLE);
            vh.timeText.setText(currentTime);
        } else {
            vh.classifyText.setVisibility(View.GONE);
            if (!CommonUtils.isEmptyValue(catetitle) && showThemeTag) {
                vh.timeText.setText(catetitle + "  " + currentTime);
            } else {
                vh.timeText.setText(currentTime);
            }
        }
    }


    /**
     * Opens the share/like/comment popup next to the action button. When this post's praise state
     * is unknown it is fetched first, and the popup appears only once that request succeeds.
     */
    private void showLikePopup(View arrow, NFViewHolder.FriendVh vh, int position) {
        FriendListBean friend = (FriendListBean) getItem2(position);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        // The final true makes the popup focusable, so it takes key and touch focus while open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // A background drawable is set on the popup; PopupWindow uses its background to dismiss on
        // outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView clicktxt_village_like = (TextView) contentView.findViewById(R.id.txt_village_like);
        TextView clicktxt_village_comment = (TextView) contentView.findViewById(R.id.clicktxt_village_comment);
        //分享
        contentView.findViewById(R.id.clicktxt_village_ban).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.clicktxt_village_ban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                String shareImg = "";
                if (null != friend && friend.content != null && friend.content.imgs != null && friend.content.imgs.size() > 0) {
                    shareImg = friend.content.imgs.get(0);
                }
                // Sharing always uses the first image as the picture, or an empty string when
                // there are no images, and the post text as both title suffix and body.
                String shareUrl = ApiUrls.getShareUrl(friend.id);
                new ShareDialog(activity, shareImg, shareUrl, "【示例应用】" + friend.textField, friend.textField, friend.themealias, friend.id).show();
            }
        });


        //是否点赞
        contentView.measure(0, 0);
        // measure(0, 0) passes an UNSPECIFIED spec for both axes, which gives the popup's natural
        // size. Negative offsets move it left by its full width and up by its full height from the
        // drop-down spot, e.g. 300 by 120 pixels gives offsets of -300 and -120.
        int xoff = -contentView.getMeasuredWidth();
        int yoff = -contentView.getMeasuredHeight();

        // Without a cached praise id the server is asked whether the user already liked the post.
        // If the request fails, statusCode is not 0 and the popup is never shown.
        if (CommonUtils.isEmptyValue(friend.PariseID)) {
            ApiClient.loadByTypeDefault(friend.id, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int statusCode, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                    if (statusCode == 0) {//success
                        // When the response has an "id" it is cached as the praise id; an ispraise
                        // value other than 1 resets the id to empty so the like button stays
                        // active.
                        Integer ispraise = result.getInteger("ispraise");
                        if (result.containsKey("id")) {
                            friend.PariseID = result.getString("id");
                        }
                        if (ispraise == 1) {
                            clicktxt_village_like.setText("已点赞");
                        } else {
                            clicktxt_village_like.setText("点赞");
                            friend.PariseID = "";
                        }
                        // The popup is shown from inside the callback, so it appears only after
                        // the praise state is known.
                        popupWindow.showAsDropDown(arrow, xoff, yoff);
                    }
                }
            });
        } else {
            clicktxt_village_like.setText("已点赞");
            popupWindow.showAsDropDown(arrow, xoff, yoff);
        }


        clicktxt_village_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                } else {
                    // Commenting needs a nickname; an empty one stops here with a toast.
                    if (UserSession.getNickname().equals("")) {//还没设置昵称
                        ToastUtils.show(activity, "请完善名称");
                        return;
                    }

                    EventBusUtils.post(friend);
                    // The bean is posted on the event bus and the comment popup gets the post's
                    // index in the friend list, the adapter position minus the header rows.
                    ItemRouter.openCommentPopupAtPosition(activity, position - getHeaderCount(), friend.themealias);
                }
            }
        });

        clicktxt_village_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!UserSession.isLoggedIn()) {//未登录
                        RouteNavigator.openLogin();
                        return;
                    }
                    final LoadingDialog2 dialog = new LoadingDialog2(activity);
                    popupWindow.dismiss();
                    // A cached praise id means the post is already liked, so only a toast is shown
                    // and no request is sent.
                    if (!CommonUtils.isEmptyValue(friend.PariseID)) {
                        ToastUtils.show(activity.getResources().getString(R.string.like_is_true));
                        popupWindow.dismiss();
                    } else {
                        dialog.show();
                        // Unlike the heart-gesture path, which sends friend.themealias, this
                        // request always sends the fixed column alias.
                        ApiClient.postCommentByType("", currentUserId, friend.id, 0, "cunzhuangguihua", new CachedStringCallback() {
                            @Override
                            public void onResponse(int statusCode, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                                dialog.dismiss();
                                if (statusCode == 0) {//success
                                    try {
                                        StringBuilder m_sb = new StringBuilder();
                                        m_sb.append("点赞成功");
                                        // The praise id is read from the "remark" object of the
                                        // response; a toast appears only when the activity score
                                        // is not zero.
                                        String praiseId = result.getJSONObject("remark").get("id") + "";
                                        int acitivyScore = result.getJSONObject("remark").getIntValue("recommondStatistics");
                                        if (acitivyScore != 0) {
                                            m_sb.append("，恭喜获得活跃值+" + acitivyScore);
                                            ToastUtils.show(m_sb.toString());
                                        }
                                        friend.PariseID = praiseId;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // addPraise runs even if parsing above threw, so the local
                                    // praise list still gets the current user.
                                    addPraise(result, position, vh);
                                    // The heart is spawned at the action button's coordinates
                                    // within its parent.
                                    vh.loveLayout.spawnHeart((int) arrow.getX(), (int) arrow.getY());
                                    popupWindow.dismiss();
                                }

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 成功点赞后要做的事情
     *
     * @param result   点赞请求返回结果
     */
    private void addPraise(com.alibaba.fastjson.JSONObject result, int position, NFViewHolder.FriendVh vh) {
        try {
            FriendListBean.PraiseListBean praiseListBean = new FriendListBean.PraiseListBean();
            praiseListBean.userId = currentUserId;
            praiseListBean.userNick = UserSession.getNickname();
            praiseListBean.id = result.getJSONObject("remark").get("id") + "";
            // The bean is fetched again by position, so the position must still point to the same
            // post when the response arrives.
            FriendListBean of = (FriendListBean) getItem2(position);
            of.praiseList.add(praiseListBean);
            of.addPraiseNum();
        } catch (Exception e) {
        }
        //刷新点赞
        SimplifySpanBuilder builder = new SimplifySpanBuilder(this.activity, vh.praiseText);
        // The praise text is rebuilt from the updated list and made visible, even if adding the
        // entry failed and was swallowed above.
        vh.praiseText.setText(buildPraiseText(builder, position));
        vh.praiseLayout.setVisibility(View.VISIBLE);
        vh.praiseText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置评论列表
     */
    private void bindCommentList(final int position, final NFViewHolder.FriendVh vh, final FriendListBean friend) {
        // commentList is the same list object as friend.commentList, so the cleanup and the
        // deletions below change the bean itself.
        final List<FriendListBean.CommentListBean> commentList = friend.commentList;
        // A null list returns before any view is touched, so a recycled row keeps the comment
        // views of the post it showed before.
        if (commentList == null) {
            return;
        }
        //处理一下评论列表
        if (commentList.size() > 0) {
            // Removes comments that lack a userId or a nickname. i is stepped back after each
            // removal so the element shifted into slot i is checked too; for example [bad, good]
            // removes index 0, and the loop then checks "good" at index 0.
            for (int i = 0; i < commentList.size(); i++) {
                // The single | evaluates both checks every time; the comment is dropped when
                // either one is empty.
                if (CommonUtils.isEmptyValue(commentList.get(i).userId) | CommonUtils.isEmptyValue(commentList.get(i).userNick)) {//若userId为空则不显示该评论
                    commentList.remove(i);
                    i--;
                }
            }
        }
        final CommentListAdapter commentListAdapter = new CommentListAdapter(activity, commentList, "cunzhuangguihua");
        if (commentList.size() > 0) {
            vh.commentListView.setVisibility(View.VISIBLE);
        } else {
            vh.commentListView.setVisibility(View.GONE);
        }
        // The "more" link appears only when remarknum parses to more than 10; "12" shows
        // "查看更多12条评论" and opens the full remark list.
        if (!CommonUtils.isEmptyValue(friend.remarknum)) {
            try {
                if (Long.valueOf(friend.remarknum) > 10L) {//评论超过10条
                    vh.moreCommentsText.setText("查看更多" + friend.remarknum + "条评论");
                    vh.moreCommentsText.setVisibility(View.VISIBLE);
                    vh.moreCommentsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouteNavigator.openRemarkList(friend.id, "cunzhuangguihua", friend.userId, friend.areacode);
                        }
                    });
                } else {//评论不超过10条
                    vh.moreCommentsText.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                // Unparseable text leaves the link's visibility as it was from an earlier bind.
                e.printStackTrace();
            }
        } else {//评论数为空
            vh.moreCommentsText.setVisibility(View.GONE);
        }
        vh.commentListView.setAdapter(commentListAdapter);
        commentListAdapter.setCommentActionListener(new IntCallback() {
            @Override
            public void onSelected(final int pos) {
                if (!UserSession.isLoggedIn()) {//未登录跳转登录页面
                    RouteNavigator.openLogin();
                } else {
                    // Tapping your own comment opens a menu whose delete option calls the server;
                    // tapping anyone else's comment opens a reply aimed at that comment.
                    if (("" + commentList.get(pos).userId).equals(currentUserId)) {
                        final CommentMenu commentMenu = new CommentMenu(activity, true, false, true);
                        commentMenu.setContent(friend.commentList.get(pos).content);
                        commentMenu.setMenuCallback(new CommentMenu.MenuCallback() {
                            @Override
                            public void onDeleteClick() {
                                if (!CommonUtils.isEmptyValue(currentUserId)) {
                                    // The comment id is read when delete is pressed; the local
                                    // entry at pos is removed only after a status code of 0.
                                    ServiceRequests.loadCommentsByUser(currentUserId, friend.commentList.get(pos).id, new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int statusCode, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                                            try {
                                                if (statusCode == 0) {
                                                    ToastUtils.show("删除成功");
                                                    // Removing by index assumes the list still has the
                                                    // same order as when the menu was opened.
                                                    friend.commentList.remove(pos);
                                                    commentListAdapter.notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.show("删除失败");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    commentMenu.dismiss();
                                }
                            }
                        });
                        commentMenu.show();
                        commentMenu.setCanceledOnTouchOutside(true);
                    } else {
                        EventBusUtils.post(friend);
                        // Uses the same index conversion as the comment button: the adapter
                        // position minus the header rows, plus the comment index and its id as a
                        // string.
                        ItemRouter.openCommentPopupAtComment(activity, position - getHeaderCount(), pos, "" + commentList.get(pos).id, friend.themealias);
                    }
                }
            }
        });

    }

    /**
     * 构造点赞列表，显示点赞人名和点赞总数
     */
    private SpannableStringBuilder buildPraiseText(SimplifySpanBuilder builder, final int position) {

        // Fetches the post by position again, so the names shown come from the bean's current
        // praise list.
        try {
            final FriendListBean friend = (FriendListBean) getItem2(position);
            final List<FriendListBean.PraiseListBean> praiseList = friend.praiseList;
            int praiselen = praiseList.size();
            // Each name becomes a clickable span that opens that user's home page, with a comma
            // between names but not after the last.
            for (int i = 0; i < praiselen; i++) {
                if (!CommonUtils.isEmptyValue(praiseList.get(i).userNick)) {//userNick值不为空
                    praiseList.get(i).userNick = praiseList.get(i).userNick;
                }
                ClickableSpanText clickableSpanText;
                final int pos = i;
                // pos is captured for each name so every span's click opens its own user.
                clickableSpanText = new ClickableSpanText(praiseList.get(i).userNick)
                        .setOnClick(false, 0xffe6e6e6, new SpanClickListener() {
                            @Override
                            public void onClick(TextView tv, String spanedText) {
                                RouteNavigator.openPersonHome(friend.praiseList.get(pos).userId);
                            }
                        })
                        .setTextColor(0xff556b94);
                builder.appendSpan(clickableSpanText);
                //最后一个没有逗号
                if (i != praiselen - 1) {
                    builder.appendText(",");
                }
            }
            // praisenum is parsed separately from the list, so the count shown can differ from the
            // number of names; a value that is not a number throws, which is caught below and
            // keeps the names built so far.
            Long num = Long.valueOf(friend.praisenum);
            if (num > 0L) {
                // Above 10 the count is shown as "  ..." plus the number, and the "人点赞" label
                // opens the full praise list; e.g. 15 gives "A,B  ...15人点赞".
                if (num > 10L) {
                    builder.appendSpan(new ClickableSpanText("  ..." + num).setOnClick(false, 0xff3074d3, null).setTextColor(0xff3074d3)).appendSpan(new ClickableSpanText("人点赞").setOnClick(false, 0xffe6e6e6, new SpanClickListener() {
                        @Override
                        public void onClick(TextView tv, String spanedText) {
                            ItemRouter.openPraiseList(activity, friend.id);
                        }
                    }).setTextColor(0xff556b94));
                } else {
                    // From 1 to 10 the count follows the names with two spaces and is not
                    // clickable; e.g. 3 gives "A,B,C  3人点赞". A count of 0 adds nothing.
                    builder.appendSpan(new ClickableSpanText("  " + num).setOnClick(false, 0xff3074d3, null).setTextColor(0xff3074d3)).appendSpan(new ClickableSpanText("人点赞").setOnClick(false, 0xffe6e6e6, null).setTextColor(0xff556b94));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * 设置姓名、职务、正文、头像等用户信息
     */
    private void bindUserInfo(final NFViewHolder.FriendVh vh, final FriendListBean friend) {
        // Any exception in here is printed and swallowed, so the fields after the failing step
        // keep their recycled content.
        try {
            // The name shown is the nickname, or "无名" when the nickname is empty.
            if (CommonUtils.isEmptyValue(friend.userNick)) {
                if (CommonUtils.isEmptyValue(friend.userNick)) {
                    vh.nameText.setText("无名");
                } else {
                    vh.nameText.setText(friend.userNick);
                }
            } else {
                vh.nameText.setText(friend.userNick);
            }
            vh.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openPersonHome(friend.userId);
                }
            });
            // The job label appears only when villageJob is set, and uses a fixed background
            // drawable.
            if (CommonUtils.isEmptyValue(friend.villageJob)) {
                vh.jobLabel.setVisibility(View.GONE);
            } else {
                vh.jobLabel.setVisibility(View.VISIBLE);
                vh.jobLabel.setText(friend.villageJob);
                vh.jobLabel.setBackgroundResource(R.drawable.cunzhuren_bg);
            }
            if (CommonUtils.isEmptyValue(friend.textField)) {
                vh.contentText.setVisibility(View.GONE);
            } else {
                vh.contentText.setVisibility(View.VISIBLE);
                // textSrategy.State is stored on the bean so that fold state survives recycling.
                // -1 means not yet measured, 1 means six lines or fewer, 2 means folded to six
                // lines, and 3 means expanded.
                if (friend.textSrategy.State == -1) {// 初始状态
                    // The line count is only known after layout, so it is checked in the first
                    // pre-draw pass; the listener removes itself right away so the check runs
                    // once.
                    vh.contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Over six lines folds the text to six and shows "全文"; six or fewer
                            // records state 1 and hides the toggle.
                            vh.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (vh.contentText.getLineCount() > 6) {
                                vh.contentText.setMaxLines(6);
                                vh.contentText.setVisibility(View.VISIBLE);
                                vh.expandText.setText("全文");
                                vh.expandText.setVisibility(View.VISIBLE);
                                friend.textSrategy.State = 2;
                            } else {
                                vh.expandText.setVisibility(View.GONE);
                                friend.textSrategy.State = 1;
                            }
                            return true;
                        }
                    });
                    // The line limit is lifted before that pre-draw check so getLineCount measures
                    // the full text and not a limit left by a recycled row.
                    vh.contentText.setMaxLines(Integer.MAX_VALUE);
                } else {
                    // For a post already measured, the stored state is applied directly without
                    // waiting for layout.
                    switch (friend.textSrategy.State) {
                        case 1:
                            vh.expandText.setVisibility(View.GONE);
                            break;
                        case 2:
                            vh.contentText.setMaxLines(6);
                            vh.contentText.setVisibility(View.VISIBLE);
                            vh.expandText.setVisibility(View.VISIBLE);
                            vh.expandText.setText("全文");
                            break;
                        case 3:
                            vh.contentText.setMaxLines(Integer.MAX_VALUE);
                            vh.expandText.setVisibility(View.VISIBLE);
                            vh.expandText.setText("收起");
                            break;
                        default:
                            break;
                    }
                }
                // The toggle flips only between 2 and 3, expanding to no line limit or folding
                // back to six; in states 1 and -1 it does nothing.
                vh.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (friend.textSrategy.State == 2) {
                            vh.contentText.setMaxLines(Integer.MAX_VALUE);
                            vh.expandText.setText("收起");
                            friend.textSrategy.State = 3;
                        } else if (friend.textSrategy.State == 3) {
                            vh.contentText.setMaxLines(6);
                            vh.expandText.setText("全文");
                            friend.textSrategy.State = 2;
                        }
                    }
                });
                // Posts that belong to a topic get their text highlighted in a fixed green.
                if (CommonUtils.isEmptyValue(friend.topicId)) {
                    vh.contentText.setText(friend.textField);
                } else {
                    vh.contentText.setHighlightText(friend.textField, "#50CA95");
                }
                // The dialog gets the text that is in the view at bind time.
                final CollectionDialog collectionDialog = new CollectionDialog(activity, friend.id, vh.contentText.getText().toString(), "1");
                vh.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        collectionDialog.show();
                        // Returning false does not consume the long press, so the click listener
                        // can still fire when the touch is released.
                        return false;
                    }
                });
                vh.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(friend.topicId)) {
                            return;
                        }

                        // Topic posts do not open the topic page when the first item is type 3,
                        // the topic introduction header built in onCreateViewHolder.
                        if (getFirstItemType() == 3) {
                            return;
                        }

                        RouteNavigator.openTopicDetail(friend.topicId, friend.areacode, friend.areaname);
                    }
                });

            }
            // An empty avatar falls back to a bundled default face image.
            if (CommonUtils.isEmptyValue(friend.userAvatar)) {
                vh.avatarImage.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(this.activity, friend.userAvatar, vh.avatarImage);
            }
            vh.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openPersonHome(friend.userId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示视频的封面，添加跳转到视频播放界面
     *
     * @param vh 视频封面的view
     */
    private void bindVideoCover(NFViewHolder.FriendVh vh, final FriendListBean friend) {
        // Shows the first image as a single cover and hides the grid.
        vh.singleImage.setVisibility(View.VISIBLE);
        vh.nineGridLayout.setVisibility(View.GONE);
        // imgs must have at least one entry here, because get(0) is called without a check.
        final String coverUrl = friend.content.imgs.get(0);
        ImageLoader2.loadScaledUrl(coverUrl, this.activity, vh.singleImage);//文件关联的一张图片
        vh.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A post that has videos opens the first video in the player, with the share
                // fields and the cover as its share image; a post without videos opens the cover
                // in the image viewer.
                if (friend.content != null && friend.content.videos != null && friend.content.videos.size() > 0) {//视频
                    String shareImg = "";
                    if (friend.content != null && friend.content.imgs.size() > 0) {
                        shareImg = friend.content.imgs.get(0);
                    }

                    ActivityLauncher.openVideoPlayer(activity, friend.content.videos.get(0),
                            friend.textField, friend.id, 2, VideoShareModel.build(friend.getShareTitle(), friend.getShareContent(), friend.getShareUrl(), friend.getShareImgUrl()), shareImg);

                } else {
                    if (!CommonUtils.isEmptyValue(coverUrl)) {
                        RouteNavigator.openSingleImage(coverUrl);
                    }
                }
            }
        });
        // A long press opens a CollectionDialog and returns true, so it consumes the event and the
        // click does not also fire.
        vh.singleImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CollectionDialog collectionDialog = new CollectionDialog(activity, 55);
                collectionDialog.show();
                return true;
            }
        });

    }

    /**
     * 大于1张显示图片网格布局
     */
    private void bindImageGrid(NFViewHolder.FriendVh vh, final FriendListBean friend) {
        // Grid mode hides the single image; a tap opens the gallery at the tapped index.
        vh.singleImage.setVisibility(View.GONE);
        vh.nineGridLayout.setVisibility(View.VISIBLE);
        NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(this.activity, friend.content.imgs);
        vh.nineGridLayout.setAdapter(imageAdapter);
        vh.nineGridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // imgs is cast to ArrayList, so the bean's list must be an ArrayList at runtime.
                RouteNavigator.openImageGallery(pos, (ArrayList<String>) friend.content.imgs);
            }
        });
    }


    /**
     * Needs items to have at least friendSectionPos elements, since it reads the post list at
     * friendSectionPos - 1.
     */
    @Override
    public int getItemCount() {
        if (this.items.get(friendSectionPos - 1).getFriendListBeans().size() == 0) {
            // With no posts one extra row is counted, for items[getHeaderCount()]; with the
            // default of two headers this gives 3 rows.
            return getHeaderCount() + 1;
        }
        // With posts, the count is headers plus posts; e.g. two headers and five posts give 7.
        return this.items.get(friendSectionPos - 1).getFriendListBeans().size() + getHeaderCount();
    }

    /**
     * 头部的item数量
     */
    public int getHeaderCount() {
        // With friendSectionPos = 4 this is 2; friendSectionPos below 2 would make it negative.
        return friendSectionPos - 2;
    }

    /**
     * object is always a FriendListBean here, as passed to FriendMenus.showFriendMenu in
     * bindFriendView. Cases 101 to 104 log an analytics event before acting.
     */
    @Override
    public void onActionItemClick(int action, Object object) {
        final FriendListBean mbean = (FriendListBean) object;
        switch (action) {
            case 108:
                FriendMenus.confirmReport(activity, mbean);
                break;
            case 101://举报动态
                MobclickAgent.onEvent(activity, "action_tip_off");
                YellowPageNavigator.openReport(activity, "beautyvillage_tip_off", mbean.id, "3");
                break;
            case 102:
                MobclickAgent.onEvent(activity, "action_focus");
                FriendMenus.follow(mbean);
                break;
            case 103:
                MobclickAgent.onEvent(activity, "action_cancel_focus");
                FriendMenus.unfollow(mbean);
                break;
            case 104:
                FriendMenus.confirmShieldUser(this.activity, new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        MobclickAgent.onEvent(activity, "action_shielding");
                        ShieldUserUtils.addShieldedUser(mbean.userId, mbean.userNick, mbean.headimg);
                        removeUserPosts(mbean.userId);
                    }
                });
                break;
            case 105:
                if (!UserSession.isLoggedIn()) {//未登录跳转登录页面
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmShieldMessage(this.activity, mbean, new CachedStringCallback() {
                    @Override
                    public void onResponse(int statusCode, com.alibaba.fastjson.JSONObject result, String msg, int id) {
                        if (statusCode == 0) {
                            // A clickPos of -1 means no row was recorded, so the success toast and
                            // the local removal are skipped.
                            if (mbean.clickPos != -1) {
                                ToastUtils.show("屏蔽成功");
                                // clickPos is an adapter position, so the header rows are subtracted to get the friend-list index.
                                items.get(friendSectionPos - 1).getFriendListBeans().remove(mbean.clickPos - getHeaderCount());
                                // The whole list is redrawn, so positions captured in earlier
                                // binds are refreshed.
                                notifyDataSetChanged();
                            }
                        } else {
                            //数据请求失败
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Removes every post by the given user from the post list and redraws.
     */
    private void removeUserPosts(String userId) {
        BeautyItemModel friendModel = null;
        for (BeautyItemModel item : this.items) {
            // The loop keeps overwriting, so the last model whose type is 2 is the one cleaned.
            if (item.getItemType() == 2) {
                friendModel = item;
            }
        }

        if (friendModel == null) {
            return;
        }

        Iterator<FriendListBean> beanIterator = friendModel.getFriendListBeans().iterator();
        while (beanIterator.hasNext()) {
            FriendListBean b = beanIterator.next();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from a list during a for-each loop would throw.
            if (b.userId.equals(userId)) {
                beanIterator.remove();
            }
        }
        // A full refresh is used because any number of rows can disappear at once.
        notifyDataSetChanged();
    }


    /**
     * Holds the topic tag cloud row and its "all" link, which bindTopicView wires.
     */
    public static class TopicVH extends RecyclerView.ViewHolder {

        public TagFlowLayout tagLayout;//话题列表

        private LinearLayout allLayout;

        public TopicVH(View itemView) {
            super(itemView);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.topic_fl);
            allLayout = (LinearLayout) itemView.findViewById(R.id.all_ll);
        }
    }

    /**
     * The tabs are added once, when the holder is created, so rebinding does not add more; the
     * area label is fixed from the rangeLevel given at creation.
     */
    public static class RangeVH extends RecyclerView.ViewHolder {
        public TabLayout tabLayout;
        public LinearLayout areaLayout;

        public TextView areaNameView;

        public RangeVH(View itemView, int rangeLevel) {
            super(itemView);
            areaLayout = (LinearLayout) itemView.findViewById(R.id.area_ll);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tablayout);
            // Tab order matters: bindRangeView reports the selected tab's index, 0 for the first
            // and 1 for the second.
            tabLayout.addTab(tabLayout.newTab().setText("最新动态"));
            tabLayout.addTab(tabLayout.newTab().setText("只看好友"));
            areaNameView = (TextView) itemView.findViewById(R.id.area_name_tv);

            // Levels 0 to 3 each get their own area label; any other value leaves the text from
            // the layout.
            switch (rangeLevel) {
                case 0:
                    areaNameView.setText("全国");
                    break;
                case 1:
                    areaNameView.setText("全省");
                    break;
                case 2:
                    areaNameView.setText("本市(本州)");
                    break;
                case 3:
                    areaNameView.setText("本县(区)");
                    break;
            }
        }
    }

    /**
     * Holds the views of the topic introduction header, filled by bindTopicIntroduction.
     */
    public static class TopicIntroductionVH extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView introView;
        private ImageView coverImage;
        private TextView nickView;
        private TextView publishCountView;

        public TopicIntroductionVH(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            introView = (TextView) itemView.findViewById(R.id.introduction_tv);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            nickView = (TextView) itemView.findViewById(R.id.nick_name_tv);
            publishCountView = (TextView) itemView.findViewById(R.id.publis_count_tv);
        }
    }

    /**
     * Called with the TopicModel behind a tapped tag in the topic row.
     */
    public interface OnTopicClickListener {
        void onTopicSelected(TopicModel topicModel);
    }
}
