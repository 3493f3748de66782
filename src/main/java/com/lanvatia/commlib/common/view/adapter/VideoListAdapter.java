/*
 * Binds a vertical feed of short-video posts. Each row holds a list video player, author info,
 * praise, comment, share and follow controls, an advert image and an optional auto-scrolling
 * comment strip. onBindViewHolder drives everything: it looks up the advert through
 * findIconsByName against the dictionary given to setDictionary, sets up the first video through a
 * caching proxy, and wires click listeners that call ApiClient or RouteNavigator. Praise state is
 * shared between the FriendListBean items and the holder views, and praiseItem updates both after
 * a successful request. bindContact calls the select listener whenever an advert is found, so the
 * dictionary and listeners should be set before rows bind.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.github.clans.fab.FloatingActionMenu;
import com.luck.picture.lib.camare.TakeCamareActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemVideoComment;
import com.lanvatia.commlib.widget.AutoScrollRecyclerView;
import com.lanvatia.commlib.widget.CommodityPopView;
import com.lanvatia.commlib.widget.ScrollSpeedLinearLayoutManger;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DisplayUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFListVideoView;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放列表
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * 是否显示列表评论
     */
    private boolean showComments = false;
    /**
     * Consumed by the first bind that has a video: that row starts playing and the flag turns
     * false, so later rows wait for the user. Calling setAutoPlay(true) re-arms it for the next
     * bind.
     */
    boolean autoPlay = true;
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Holds every view of one feed row, plus the comment data and adapter of its comment strip, so
     * the love listener can prepend entries to them.
     */
    public static class ViewListVh extends RecyclerView.ViewHolder {
        public View rootView;
        public NFListVideoView videoPlayer;
        private LoveLayout loveLayout;

        public TextView nameText, addressText, contentText;
        public RoundedImageView avatar;
        public LinearLayout rightLayout;

        private FloatingActionMenu menu;

        private LinearLayout commentLayout;
        private TextView commentCount;
        private ImageView praiseIcon, followIcon;
        private TextView praiseCount;
        private ImageView shareIcon;
        /**
         * 评论列表
         */
        private AutoScrollRecyclerView commentList;
        private ImageView adImage;
        private CommodityPopView commodityView;

        /**
         * Assigned only when a row is bound with comments shown. Otherwise it keeps what an
         * earlier bind left, or null.
         */
        private List<ItemVideoComment> comments;
        private VideoItemCommentListAdapter commentAdapter;

        public List<ItemVideoComment> getComments() {
            return comments;
        }

        public ViewListVh(View itemView) {
            super(itemView);
            rootView = itemView;
            videoPlayer = (NFListVideoView) itemView.findViewById(R.id.videoplayer);
            // The list player hides its fullscreen button, time labels and bottom seek bar,
            // leaving a plain inline player.
            videoPlayer.findViewById(R.id.fullscreen).setVisibility(View.INVISIBLE);//列表视频不需要全屏
            videoPlayer.findViewById(R.id.current).setVisibility(View.GONE);
            videoPlayer.findViewById(R.id.bottom_seek_progress).setVisibility(View.GONE);
            videoPlayer.findViewById(R.id.total).setVisibility(View.GONE);

            loveLayout = (LoveLayout) itemView.findViewById(R.id.love_layout);
            loveLayout.setAnim_type(LoveLayout.ANIM_TYPE_ALT);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            avatar = (RoundedImageView) itemView.findViewById(R.id.riv_photo);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.ll_right);

            menu = (FloatingActionMenu) itemView.findViewById(R.id.menu_put);

            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            commentCount = (TextView) itemView.findViewById(R.id.tv_commentnum);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_plus);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praisenum);
            shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);
            commentList = (AutoScrollRecyclerView) itemView.findViewById(R.id.rv_comment_list);
            adImage = (ImageView) itemView.findViewById(R.id.ad_img);
            commodityView = (CommodityPopView) itemView.findViewById(R.id.commodity_view);
        }
    }

    Activity activity;
    ArrayList<FriendListBean> items;

    public VideoListAdapter(Activity activity, ArrayList<FriendListBean> items) {
        super();
        this.activity = activity;
        this.items = items;
        // These are static flags on Jzvd, so building this adapter changes them for every Jzvd
        // player in the app.
        Jzvd.ACTION_BAR_EXIST = false;
        Jzvd.TOOL_BAR_EXIST = false;
    }

    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 标签选择监听器
     */
    private OnTagSelectListener selectListener;

    /**
     * 回传 选择到的商品名称
     */
    public interface OnTagSelectListener {
        /**
         * 选中
         *
         * @param content
         */
        public void onTagSelected(String content);
    }

    public void setSelectListener(OnTagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 字典数据
     */
    private ZiDian dictionary;

    public void setDictionary(ZiDian dicttionary) {
        this.dictionary = dicttionary;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item_videolist, parent, false);
        return new ViewListVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FriendListBean item = items.get(position);
        // Videos play through a local HttpProxyCacheServer URL, so the stream is cached as it
        // plays.
        com.danikula.videocache.HttpProxyCacheServer proxy = BaseApplication.getImageLoader();

        final ViewListVh ViewListVh = (ViewListVh) holder;
        // 商品图
        bindContact(position, ViewListVh);

        // Only the first video of a post is used, and the first image, when there is one, becomes
        // its cover.
        if (item.content != null && item.content.videos != null && item.content.videos.size() > 0) {
            String proxyPath = proxy.getProxyUrl(item.content.videos.get(0));

            // setUp runs on every bind, replacing whatever the recycled player held.
            ViewListVh.videoPlayer.setUp(  proxyPath, "", 1);
            ViewListVh.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (autoPlay) {
                autoPlay = false;
                ViewListVh.videoPlayer.startVideo();
            }
            if (item.content.imgs != null && item.content.imgs.size() > 0) {
                ImageLoader2.loadFitUrl(item.content.imgs.get(0), activity, ViewListVh.videoPlayer.thumbImageView);
            } else {
                ViewListVh.videoPlayer.thumbImageView.setImageBitmap(null);
            }
        } else {
            // No video: the player and cover are reset so a recycled row does not keep the last item's.
            ViewListVh.videoPlayer.setUp("", "", 1);
            ViewListVh.videoPlayer.thumbImageView.setImageBitmap(null);
        }

        // 名字
        if (!CommonUtils.isEmptyValue(item.userNick)) {
            ViewListVh.nameText.setText("@" + item.userNick);
        } else {
            ViewListVh.nameText.setText("");
        }
        // 内容
        if (!CommonUtils.isEmptyValue(item.textField)) {
            ViewListVh.contentText.setText(item.textField);
        } else {
            ViewListVh.contentText.setText("");
        }
        ViewListVh.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openFriendInfo(item.id, item.themealias);
            }
        });
        //地址
        if (!CommonUtils.isEmptyValue(item.address)) {
            ViewListVh.addressText.setText(item.address);
        } else {
            ViewListVh.addressText.setText("");
        }
        //点赞数
        ViewListVh.praiseCount.setText(item.praisenum);
        //评论数
        ViewListVh.commentCount.setText(item.remarknum);

        // 图片
        if (!CommonUtils.isEmptyValue(item.userAvatar)) {
            ImageLoader2.loadAvatar(activity, item.userAvatar, ViewListVh.avatar);
        } else {
            ViewListVh.avatar.setImageResource(R.mipmap.default_face_man);
        }

        //添加双击爱心
        int width = (int) (120 * ScreenUtils2.getDensity(activity));
        int height = (int) (120 * ScreenUtils2.getDensity(activity));
        ViewListVh.loveLayout.setHeartSize(width, height);
        ViewListVh.videoPlayer.setLoveLayout(ViewListVh.loveLayout);

        //继续关注点击事件
        ViewListVh.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the item's ispraise becomes 1 and the follow icon is hidden. On
                // failure the server's error text is shown.
                ApiClient.followUser(item.userId, UserSession.getUserId(), new CachedGenericCallback<org.apache.commons.lang3.ObjectUtils.Null>() {
                    @Override
                    public void onResult(int code, org.apache.commons.lang3.ObjectUtils.Null result, String error, int isCache) {
                        if (code == 0) {
                            item.ispraise = 1;
                            ToastUtils.show("关注成功");
                            ViewListVh.followIcon.setVisibility(View.GONE);

                        } else {
                            ToastUtils.show(error);
                        }
                    }
                });
            }
        });

        //个人主页
        ViewListVh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isEmptyValue(item.userId)) {
                    RouteNavigator.openPersonHome(item.userId);
                }
            }
        });

        //分享事件
        ViewListVh.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share picture is the post's first image, or an empty string when it has
                // none. The post text is passed twice, once with a bracketed prefix.
                String url = ApiUrls.VillageUrls.getShareUrl(item.id);
                String pic = "";
                if (item.content != null && item.content.imgs != null && item.content.imgs.size() > 0) {
                    pic = item.content.imgs.get(0);
                } else {
                    pic = "";
                }
                ShareDialog dialog = new ShareDialog(activity, pic, url, "【乡村助手】" + item.textField, item.textField);
                dialog.show();
            }
        });

        //绑定双击点赞事件
        ViewListVh.loveLayout.setOnPaiseLoveLisnter(new LoveLayout.OnLoveListener() {
            @Override
            public void onLoveFinished() {
                // Only an unpraised item posts a praise. When the comment strip is shown, a local
                // praise entry is also put at its top without waiting for the request.
                if (CommonUtils.isEmptyValue(item.PariseID)) {
                    praiseItem(item, ViewListVh);
                    if (showComments) {
                        ItemVideoComment comment = new ItemVideoComment();
                        comment.setCommentType(2);
                        comment.setContent(UserSession.getNickname()+"给了一个大大的赞");
                        ViewListVh.comments.add(0,comment);
                        ViewListVh.commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The heart icon reflects whether the item already holds a praise id.
        if (CommonUtils.isEmptyValue(item.PariseID)) {
            ViewListVh.praiseIcon.setImageResource(R.mipmap.icon_heart_normal);
        } else {
            ViewListVh.praiseIcon.setImageResource(R.mipmap.icon_heart_press);
        }

        //点赞点击事件
        ViewListVh.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid taps are dropped. An accepted tap only spawns a heart at the icon's
                // position in loveLayout and posts nothing itself, since praiseItem is called only
                // from the love listener.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                ViewListVh.loveLayout.spawnHeart((int)v.getX(), (int)v.getY());

            }
        });

        //评论点击事件
        ViewListVh.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openRemarkList(item.id, item.themealias, item.userId, item.areacode);
            }
        });



        //相机点击事件
        ViewListVh.menu.setOnMenuButtonClickListener(view -> {

            // Login is checked only when the menu button is pressed, inside openCamera.
            openCamera(view);

        });

        //绑定评论列表
        if (showComments) {
            // A new comment adapter and layout manager are created on every bind. The holder keeps
            // the list and adapter so the love listener can add to them.
            List<ItemVideoComment> commentDatas = buildComments(item);
            ViewListVh.commentList.setVisibility(View.VISIBLE);
            VideoItemCommentListAdapter adapter = new VideoItemCommentListAdapter(activity, commentDatas);
            ViewListVh.commentList.setAdapter(adapter);
            ViewListVh.commentList.smoothScrollToPosition(0);

            LinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManger(activity);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);

            // Exactly one entry gets a 50 dp strip. Zero or several entries get 150 dp.
            if (commentDatas.size() ==1) {
                ViewListVh.commentList.getLayoutParams().height = DisplayUtils.dpToPx(activity, 50.0F);
            } else {
                ViewListVh.commentList.getLayoutParams().height = DisplayUtils.dpToPx(activity, 150.0F);
            }
            ViewListVh.commentList.setLayoutManager(layoutManager);
            ViewListVh.commentList.setHasFixedSize(true);
            ViewListVh.commentList.startAutoScrollAt(commentDatas.size());

            ViewListVh.comments=commentDatas;
            ViewListVh.commentAdapter=adapter;

        } else {
            // With comments off the strip is hidden, but the holder's comments and commentAdapter
            // keep whatever an earlier bind set.
            ViewListVh.commentList.setVisibility(View.GONE);

        }

    }

    /**
     * 打开发布视频界面
     *
     * @param v
     */
    private void openCamera(View v) {

        if (UserSession.isLoggedIn()) {
            // Logged-out users are sent to the login page instead of the camera page.
            TakeCamareActivity.toTakeCamareActivity(activity, 105, AppSessionUtils.getCameraOption());

        } else {
            RouteNavigator.openLogin();

        }
    }

    /**
     * 绑定广告图和商品名
     *
     * @param position
     * @param viewListVh
     */
    protected void bindContact(int position, final ViewListVh viewListVh) {
        // The advert is chosen by the post's tel field, looked up as a dictionary entry name.
        FriendListBean datas = items.get(position);
        // 按 tel 字段查找字典图标
        String[] contact = findIconsByName(datas.tel);
        // The shared click listener is attached before any check, so even rows whose advert is
        // hidden get it.
        viewListVh.adImage.setOnClickListener(clickListener);

        // 查不到不显示
        if (contact == null) {
            viewListVh.commodityView.setVisibility(View.GONE);
            viewListVh.adImage.setVisibility(View.GONE);
            return;
        }
        // An empty first slot covers three cases: an unmatched name, a match with parent id 0, and
        // a parent that is not found. In each case both advert views are hidden.
        if (TextUtils.isEmpty(contact[0])) {
            // 查不到值不显示
            viewListVh.adImage.setVisibility(View.GONE);
            viewListVh.commodityView.setVisibility(View.GONE);
            return;
        }

        viewListVh.adImage.setVisibility(View.VISIBLE);
        //加载广告图
        ImageLoader2.loadUrl(contact[1], activity, viewListVh.adImage);
        // 设置名字
        viewListVh.commodityView.showCommodity(contact[0]);

        // 回传
        selectListener.onTagSelected(contact[0]);
    }

    /**
     * 通过名字查找ICON集合
     *
     * @param name
     * @return
     */
    public String[] findIconsByName(String name) {
        // Returns null without a dictionary. Otherwise it always returns a two-slot array: slot 1
        // holds the matched entry's first icon and slot 0 its parent's first icon.
        if (dictionary == null) {
            return null;
        }
        String[] icons = new String[2];

        int pid = 0;
        // 遍历寻找名字Bean的ID
        for (ZiDian.ResultBean bean : dictionary.result) {
            if (bean.name.equals(name)) {
                icons[1] = bean.getFirstIcon();
                pid = bean.parentid;
                break;
            }
        }

        // 遍历寻找父ID的Icon
        if (pid != 0) {
            for (ZiDian.ResultBean bean : dictionary.result) {
                if (bean.id == pid) {
                    icons[0] = bean.getFirstIcon();
                }
            }
        }

        return icons;
    }

    /**
     * 点赞事件
     *
     * @param params
     */
    private void praiseItem(FriendListBean params, ViewListVh holder) {
        // An existing praise id skips the request and just shows the pressed heart.
        if (!CommonUtils.isEmptyValue(params.PariseID)) {
            // 已点赞过,不再请求接口
            holder.praiseIcon.setImageResource(R.mipmap.icon_heart_press);
            return;
        }
        ApiClient.postCommentByType("", UserSession.getUserId(), params.id, 0, params.themealias, new CachedStringCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String error, int isCache) {
                if (code == 0) {
                    holder.praiseIcon.setImageResource(R.mipmap.icon_heart_press);
                    try {
                        // The new praise id is taken from remark.id in the response, and the count
                        // is bumped locally: a null count becomes "0" and then "1", and "12"
                        // becomes "13". Any exception is caught and printed after whatever steps
                        // already ran, so the icon stays pressed even if the id or count is not
                        // updated.
                        String c = json.getJSONObject("remark").get("id") + "";
                        params.PariseID = c;
                        if (params.praisenum == null) {
                            params.praisenum = "0";
                        }
                        Integer l = Integer.valueOf(params.praisenum);
                        l = l + 1;
                        params.praisenum = l.toString();
                        holder.praiseCount.setText(params.praisenum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items is held by reference, so changes to it need notify calls from the caller.
        return items.size();
    }

    /**
     * Read only during binding, so rows already on screen keep their strip state until they are
     * rebound.
     */
    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    /**
     * 构建评论数据
     *
     * @param item
     * @return
     */
    @NonNull
    public List<ItemVideoComment> buildComments(FriendListBean item) {
        // Entries are built in three kinds: type 1 for replies (comments with a userB), type 0 for
        // plain comments prefixed with the commenter's nick, and type 2 for praises. Any entry
        // with a null nick is skipped.
        List<FriendListBean.CommentListBean> comments = item.commentList;
        List<FriendListBean.PraiseListBean> praises = item.praiseList;
        List<ItemVideoComment> commentList = new ArrayList<>();
        if (comments != null && comments.size() > 0) {
            // Comments are read from last to first, so the post's last comment comes first in the
            // strip, and every praise entry follows after all comments.
            for (int i = comments.size() - 1; i >= 0; i--) {
                FriendListBean.CommentListBean commentListBean = comments.get(i);
                ItemVideoComment comment = new ItemVideoComment();
                // Each comment entry carries the post's id, author, theme alias and area code
                // along with the comment's own id and user, for replying from the strip.
                comment.setId(item.id);
                comment.setUserId(item.userId);
                comment.setThemeAlias(item.themealias);
                comment.setAreacode(item.areacode);
                comment.setReplyMentionId(commentListBean.id);
                comment.setReplyUserId(commentListBean.userId);
                //回复数据
                if (commentListBean.userB != null) {
                    if (commentListBean.userNick != null) {
                        comment.setCommentType(1);
                        comment.setContent(shortContent(commentListBean));
                        comment.setTimestamp(Long.valueOf(commentListBean.timestamp));
                        comment.setUserA(commentListBean.userNick);
                        comment.setUserB(commentListBean.userB.userNick);
                        commentList.add(comment);
                    }

                } else {
                    //评论数据
                    if (commentListBean.userNick != null) {
                        comment.setCommentType(0);
                        comment.setContent(commentListBean.userNick + " : " + shortContent(commentListBean));
                        comment.setTimestamp(Long.valueOf(commentListBean.timestamp));
                        comment.setUserA(commentListBean.userNick);
                        commentList.add(comment);
                    }

                }


            }
        }
        //添加点赞数据
        if (praises != null && praises.size() > 0) {
            for (FriendListBean.PraiseListBean praiseListBean : praises) {
                if (praiseListBean.userNick != null) {
                    ItemVideoComment videoComment = new ItemVideoComment();
                    videoComment.setCommentType(2);
                    videoComment.setContent(praiseListBean.userNick + "给了一个大大的赞");
                    videoComment.setTimestamp(Long.valueOf(praiseListBean.timestamp));
                    commentList.add(videoComment);
                }
            }
        }
        return commentList;
    }

    private String shortContent(FriendListBean.CommentListBean commentListBean) {
        // Content longer than 15 characters is cut to its first 15 plus "...". A 20-character
        // comment becomes 18 characters, while one of exactly 15 is kept whole.
        if (commentListBean.content.length()>15) {
            return commentListBean.content.substring(0,15)+"...";
        }else {
            return commentListBean.content;
        }
    }

}
