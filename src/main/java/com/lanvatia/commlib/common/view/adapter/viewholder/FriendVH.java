/*
 * Renders one feed post in a RecyclerView row and wires its clicks to navigation and server
 * requests. The row shows the author header, the text with a six-line fold, and one media area: a
 * nine-image grid, a single image or video cover, or a link card. Below that come the location,
 * the names of users who praised the post and its comment list. create inflates the layout and
 * injects the Activity and ActionListener, the constructor caches child views, and bind is the
 * per-item entry that drives bindText, bindComments and the media helpers. Like and fold state
 * live on the FriendListBean itself (PariseID, praiseList, praisenum, textSrategy.State), so
 * server callbacks change the bean and redraw likeNameView in place, while row removal and loading
 * indicators go through ActionListener.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.callback.IntCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.CommentMenu;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.comment.CommentListAdapter;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 村圈好友关系动态
 */

public class FriendVH extends RecyclerView.ViewHolder implements ActionSheetDialog.OnActionItemClickListener {

    /**
     * Set only by create, not by the constructor; dialogs, image loading and navigation in bind
     * and its helpers all need it, so holders should be built through create.
     */
    public Activity activity;
    public ImageView avatar;
    public TextView nameView;
    public TextView jobView;
    public HeightLightTextView contentView;
    public LoveLayout loveLayout;
    public NineGridLayout gridLayout;
    public ImageView singleImage;
    public TextView locationView;
    public TextView timeView;
    public TextView deleteView;
    public TextView fullTextView;
    public ImageView moreView;
    public TextView likeNameView;
    public LinearLayout bottomLayout;
    public NoScrollListView commentList;
    public TextView moreCommentView;
    public LoveLayout praiseLayout;
    public TextView emptyText;
    public LinearLayout emptyLayout;
    public ImageView videoView;
    public ImageView menuView;
    public TextView classifyView;
    public ImageView partyView;
    /**
     * Replaced by a new PopupWindow on every showPopup call; the share, reply and like handlers
     * dismiss through this field, so they always act on the most recently created popup.
     */
    public PopupWindow popup;
    public URLContainerView urlView;
    /**
     * Receives whole-row removals, user blocks and loading show/hide; like this holder's other
     * closures it is read when a callback fires, not when bind runs.
     */
    public FriendVH.ActionListener listener;


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself, then fills in
     * the activity and listener that the constructor cannot receive.
     */
    public static FriendVH create(Activity activity, ViewGroup parent, FriendVH.ActionListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_list_friend, parent, false);
        FriendVH villageVH = new FriendVH(view);
        villageVH.activity = activity;
        villageVH.listener = listener;
        return villageVH;
    }

    /**
     * Looks up every child view once, so each later bind of a recycled holder only updates content
     * and visibility.
     */
    public FriendVH(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.img_village_photo);
        nameView = itemView.findViewById(R.id.txt_village_name);
        jobView = itemView.findViewById(R.id.txt_village_job);
        contentView = itemView.findViewById(R.id.txt_village_content);
        loveLayout = itemView.findViewById(R.id.love_layout);
        gridLayout = itemView.findViewById(R.id.village_grid);
        singleImage = itemView.findViewById(R.id.img_village_image);
        locationView = itemView.findViewById(R.id.txt_location);
        timeView = itemView.findViewById(R.id.txt_village_time);
        deleteView = itemView.findViewById(R.id.txt_village_delet);
        fullTextView = itemView.findViewById(R.id.tv_maxline);
        moreView = itemView.findViewById(R.id.img_village_more);
        likeNameView = itemView.findViewById(R.id.txt_village_likename);
        bottomLayout = itemView.findViewById(R.id.linear_bottom);
        commentList = itemView.findViewById(R.id.conment_listview);
        moreCommentView = itemView.findViewById(R.id.tv_more_comment);
        praiseLayout = itemView.findViewById(R.id.linear_click);
        emptyText = itemView.findViewById(R.id.empty_text);
        emptyLayout = itemView.findViewById(R.id.empty_layout);
        videoView = itemView.findViewById(R.id.iv_video);
        menuView = itemView.findViewById(R.id.img_more);
        classifyView = itemView.findViewById(R.id.txt_classify);
        partyView = itemView.findViewById(R.id.iv_party);
        urlView = itemView.findViewById(R.id.url_container_view);
    }

    /**
     * Called again for every item a recycled holder shows, so each branch sets the visibility of
     * every media view explicitly to hide leftovers from the previous post. The position passed
     * here is captured by the delete, comment and like closures, so they use the adapter position
     * as of this bind.
     */
    public void bind(final FriendListBean item, final int position, boolean showVillageName) {
        if (item.hasImgs()) {
            // More than one image selects the grid; exactly one image selects a video cover, a
            // link card or a plain single image. For example, three images show the grid, while
            // one image with one video shows the play icon over singleImage.
            if (item.content.imgs.size() > 1) {
                bindGrid(item);
                videoView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
                singleImage.setVisibility(View.GONE);
            } else {
                gridLayout.setVisibility(View.GONE);
                // The video icon only overlays singleImage; bindSingleImage decides at click time
                // whether a tap plays the first video or enlarges the image.
                if (item.content.videos != null && item.content.videos.size() > 0) {
                    videoView.setVisibility(View.VISIBLE);
                    urlView.setVisibility(View.GONE);
                    bindSingleImage(item);
                } else {
                    // Info type "3" replaces the image with a URLContainerView card built from
                    // url, thumbnail and title; equals is called on getInfoType(), so that value
                    // must not be null.
                    if (item.getInfoType().equals("3")) {
                        videoView.setVisibility(View.GONE);
                        singleImage.setVisibility(View.GONE);
                        urlView.setVisibility(View.VISIBLE);
                        urlView.setData(item.getUrl(), item.getThumbnail(), item.title);
                    } else {
                        videoView.setVisibility(View.GONE);
                        urlView.setVisibility(View.GONE);
                        bindSingleImage(item);
                    }
                }
            }
        } else {
            // Without images only the link card can appear, again chosen by info type "3".
            singleImage.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            if (item.getInfoType().equals("3")) {
                urlView.setVisibility(View.VISIBLE);
                urlView.setData(item.getUrl(), item.getThumbnail(), item.title);
            } else urlView.setVisibility(View.GONE);
        }
        // bindText covers name, job, text folding, avatar, menu, classify and time; the remaining
        // sections below depend only on the bean and the session.
        bindText(item, position, showVillageName);

        // Only the post's author gets the delete action; equals is called on the session id, so a
        // user id must be available here.
        if (UserSession.getUserId().equals(item.userId)) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setText("删除");
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要删除这条记录?");
                    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            // On confirm the request carries the post id, the current user and
                            // themealias; errorCode 0 removes the row through the listener at the
                            // bind-time position, and any other code shows the server's message as
                            // a toast.
                            ServiceRequests.loadCircleTheme(item.id, UserSession.getUserId(), item.themealias, new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                                    if (errorCode == 0) {
                                        listener.removeItem(position);
                                    } else {
                                        ToastUtils.show(data);
                                    }
                                }
                            });
                        }
                    });
                    // The cancel button dismisses the dialog itself.
                    dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
        }
        // The previous item's love listener is cleared first so a recycled holder cannot post a
        // like for the wrong post; a new one is installed only for a non-empty session user who
        // has not already liked this post (empty PariseID).
        praiseLayout.setOnPaiseLoveLisnter(null);
        if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
            if (CommonUtils.isEmptyValue(item.PariseID)) {
                praiseLayout.setOnPaiseLoveLisnter(new LoveLayout.OnLoveListener() {
                    @Override
                    public void onLoveFinished() {
                        // Fires when the LoveLayout gesture finishes and posts a praise with empty
                        // content and type 0 for this post and themealias.
                        AnalyticsEvents.onEvent("home_red_heart_like");
                        ApiClient.postCommentByType("", UserSession.getUserId(), item.id, 0, item.themealias,
                                new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                                        if (errorCode == 0) {
                                            try {
                                                // PariseID is checked again because the like popup
                                                // can record a like while this request is in flight;
                                                // in that case the response returns early, so no
                                                // second praise entry is added. The new praise id is
                                                // read from extraData.remark.id.
                                                if (CommonUtils.isEmptyValue(item.PariseID)) {
                                                    String id = "" + extraData.getJSONObject("remark").get("id");
                                                    int recommondStatistics = extraData.getJSONObject("remark").getIntValue
                                                            ("recommondStatistics");
                                                    // A recommondStatistics of 0 gives no toast; a value
                                                    // of 5 gives the success toast ending in +5.
                                                    if (recommondStatistics != 0) {
                                                        ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommondStatistics);
                                                    }
                                                    item.PariseID = id;
                                                } else {
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Runs even if parsing above threw, because the catch
                                            // only logs; addPraise reads remark.id again inside
                                            // its own try.
                                            addPraise(extraData, position, item);
                                        }
                                    }
                                });
                    }
                });
            }
        }
        // The branch name is appended after a dash when present, so address "A" with
        // partyBranchname "B" shows "A-B"; an empty address hides the view.
        if (CommonUtils.isEmptyValue(item.address)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            if (CommonUtils.isEmptyValue(item.partyBranchname)) {
                locationView.setText(item.address);
            } else {
                locationView.setText(item.address + "-" + item.partyBranchname);
            }
        }
        // The like/reply/share popup is built fresh on each tap and anchored to moreView.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(item, moreView, position);
            }
        });
        // size is taken before empty-userId praises are stripped and only decides whether the list
        // is scanned at all, which also skips a null list.
        int size = item.praiseList != null ? item.praiseList.size() : 0;
        // The bean is passed twice; bindComments uses the first copy in its delete and reply
        // callbacks and the second for the list data, which here is the same object.
        bindComments(item, position, item);

        List<FriendListBean.PraiseListBean> praiseList = item.praiseList;
        if (size > 0) {
            // Iterator.remove strips praises with an empty userId from the bean's own list, so the
            // change persists across rebinding and buildPraiseText and findPraise see only entries
            // that have a user id.
            Iterator<FriendListBean.PraiseListBean> it = praiseList.iterator();
            while (it.hasNext()) {
                FriendListBean.PraiseListBean x = it.next();
                if (CommonUtils.isEmptyValue(x.userId)) {
                    it.remove();
                }
            }
        }
        // The praise section is shown only when entries remain after that filtering, for example a
        // list holding only id-less entries hides it.
        if (item.praiseList != null && item.praiseList.size() != 0) {

            bottomLayout.setVisibility(View.VISIBLE);
            // A new builder is made on each rebuild because buildPraiseText only appends to the
            // builder it is given.
            SimplifySpanBuilder builder = new SimplifySpanBuilder(BaseApplication.getAppContext(), likeNameView);
            likeNameView.setText(buildPraiseText(builder, item));
        } else {
            bottomLayout.setVisibility(View.GONE);

        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(item.userId);
            }
        });
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if ("1".equals(item.isPartyMember)) {
            partyView.setVisibility(View.VISIBLE);
        } else {
            partyView.setVisibility(View.GONE);
        }


    }

    /**
     * Makes the grid visible and gives it the post's image list; a tap opens the gallery at the
     * tapped index, which needs content.imgs to be an ArrayList at runtime for the cast to
     * succeed.
     */
    private void bindGrid(FriendListBean item) {
        singleImage.setVisibility(View.GONE);
        gridLayout.setVisibility(View.VISIBLE);
        NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(activity, item.content.imgs);
        gridLayout.setAdapter(adapter);
        gridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击放大九宫格图片
                RouteNavigator.openImageGallery(position, (ArrayList<String>) item.content.imgs);
            }
        });
    }

    /**
     * Loads the first image scaled into singleImage; the caller has already checked that the image
     * list is non-empty, so get(0) has an element.
     */
    private void bindSingleImage(final FriendListBean item) {
        singleImage.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.GONE);
        final String imageUrl = item.content.imgs.get(0);
        ImageLoader2.loadScaledUrl(imageUrl, activity, singleImage);
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided when tapped: with a video, the player gets the first video, textField,
                // post id, the value 2, a share model and the first image as cover; otherwise a
                // non-empty image URL opens full screen.
                if (item.content != null && item.content.videos != null && item.content.videos.size() > 0) {
                    String videoPic = "";
                    if (item.content != null && item.content.imgs.size() > 0)
                        videoPic = item.content.imgs.get(0);
                    ActivityLauncher.openVideoPlayer(activity, item.content.videos.get(0), item.textField, item.id, 2, VideoShareModel.build
                            (item.getShareTitle(), item.getShareContent(), item.getShareUrl(), item.getShareImgUrl()), videoPic);
                } else if (!CommonUtils.isEmptyValue(imageUrl)) {
                    //点击放大图片
                    RouteNavigator.openSingleImage(imageUrl);
                }
            }
        });
    }

    /**
     * hasChannelName controls whether the column title from AppConfig is prefixed to the classify
     * or time text at the end of this method.
     */
    private void bindText(final FriendListBean item, final int position, final boolean hasChannelName) {
        // Name falls back from username to userNick to the fixed text "无名" when both are empty.
        if (CommonUtils.isEmptyValue(item.username)) {
            if (CommonUtils.isEmptyValue(item.userNick)) {
                nameView.setText("无名");
            } else {
                nameView.setText(item.userNick);
            }
        } else {
            nameView.setText(item.username);
        }
        // The name only navigates for "cunzhuangguihua" posts whose addusertype is "0"; equals is
        // called on themealias, so it must be non-null for the tap to work.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.themealias.equals("cunzhuangguihua")) {
                    if ("0".equals(item.addusertype)) {
                        RouteNavigator.openPersonHome(item.userId);
                    }
                }
            }
        });
        // The job label is shown with its background only when villageJob is non-empty.
        if (CommonUtils.isEmptyValue(item.villageJob)) {
            jobView.setVisibility(View.GONE);
        } else {
            jobView.setVisibility(View.VISIBLE);
            jobView.setText(item.villageJob);
            jobView.setBackgroundResource(R.drawable.cunzhuren_bg);
        }
        // Empty text hides the view, and in that case none of the click, fold or collection
        // handlers below are installed.
        if (CommonUtils.isEmptyValue(item.textField)) {
            contentView.setVisibility(View.GONE);
        } else {
            // 状态：-1 未测量，1 不需折叠，2 已折叠，3 已展开
            if (item.textSrategy.State == -1) {
                // Line count is only valid after layout, so measuring waits for the first pre-draw
                // pass; the listener removes itself first so it runs once per bind. For example, 9
                // lines fold to 6, show "全文" and store state 2, while 4 lines hide the toggle and
                // store state 1.
                contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = contentView.getLineCount();
                        if (lineCount > 6) {
                            contentView.setMaxLines(6);
                            contentView.setVisibility(View.VISIBLE);
                            fullTextView.setText("全文");
                            fullTextView.setVisibility(View.VISIBLE);
                            item.textSrategy.State = 2;
                        } else {
                            fullTextView.setVisibility(View.GONE);
                            item.textSrategy.State = 1;

                        }
                        return true;
                    }
                });
                // Set to unlimited before that draw so the measured count is the full text length
                // and not a limit left over from the previous item in this recycled holder.
                contentView.setMaxLines(Integer.MAX_VALUE);

            } else {
                // Once measured, the stored state is reapplied without measuring again: 1 hides
                // the toggle, 2 folds to six lines with "全文", 3 shows all lines with "收起".
                switch (item.textSrategy.State) {
                    case 1:
                        fullTextView.setVisibility(View.GONE);
                        break;
                    case 2:
                        contentView.setMaxLines(6);
                        contentView.setVisibility(View.VISIBLE);
                        fullTextView.setVisibility(View.VISIBLE);
                        fullTextView.setText("全文");
                        break;
                    case 3:
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        fullTextView.setVisibility(View.VISIBLE);
                        fullTextView.setVisibility(View.VISIBLE);
                        fullTextView.setText("收起");
                        break;
                }
            }

            // The toggle only moves between states 2 and 3, and it writes the state back to the
            // bean so the fold survives scrolling away and back.
            fullTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.textSrategy.State == 2) {
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        fullTextView.setText("收起");
                        item.textSrategy.State = 3;
                    } else if (item.textSrategy.State == 3) {
                        contentView.setMaxLines(6);
                        fullTextView.setText("全文");
                        item.textSrategy.State = 2;
                    }
                }
            });
            contentView.setVisibility(View.VISIBLE);
            // Installs a do-nothing default; the theme branches below may replace it with a
            // navigating listener.
            contentView.setOnClickListener(FriendVH::onTextClick);

            // For "cunyouxishi" the subject is rendered as a coloured #subject# prefix through
            // Html.fromHtml, and a tap opens the game page only when fid is non-empty and not "0".
            if ("cunyouxishi".equals(item.themealias)) {

                StringBuffer sb = new StringBuffer().append("<font color='#50CA95'>#")
                        .append(item.subject).append("#</font>").append(item.textField);
                contentView.setText(Html.fromHtml(sb.toString()));
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonUtils.isEmptyValue(item.fid)
                                && !"0".equals(item.fid)) {
                            RouteNavigator.openWebPage(ActivityUrls.villageGameUrl(item.fid, UserSession.getUserId(), item.templateCode), "");
                        }
                    }
                });
            } else if ("operating_activities".equals(item.themealias) || "zhiyuanzhe".equals(item.themealias) || "xianfengluntan".equals(item
                    .themealias) || "zhexieweiyuanminqing".equals(item.themealias)) {

                // For these four aliases, a text starting with # and with a usable fid gets its
                // leading #topic# coloured. Example: "#Run#join us" splits into "", "Run", "join
                // us", so the topic is "Run" and the body becomes "join us"; "#Run" or "#Run#"
                // split into only two parts and are shown as plain text.
                if (item.textField.startsWith("#") && !CommonUtils.isEmptyValue(item.fid) && !"0".equals(item.fid)) {
                    //取活动主题
                    String[] split = item.textField.split("#");
                    //对无主题的信息做处理
                    if (split.length >= 3) {
                        StringBuffer sb = new StringBuffer().append("<font color='#50CA95'>#</font>")
                                .append("<font color='#50CA95'>" + split[1] + "</font>")
                                .append("<font color='#50CA95'>#</font>")
                                .append(item.textField.replace("#" + split[1] + "#", ""));
                        contentView.setText(Html.fromHtml(sb.toString()));
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The target page depends on the alias: a civic detail page with
                                // showBtn for "zhexieweiyuanminqing", a volunteer page for
                                // "zhiyuanzhe" and "xianfengluntan", and an operation detail page
                                // for "operating_activities".
                                if (!CommonUtils.isEmptyValue(item.fid) && !"0".equals(item.fid)) {
                                    if ("zhexieweiyuanminqing".equals(item.themealias)) {
                                        RouteNavigator.openZhengxieWeb(PartyActivityUrls.civicDetailUrl("zhengxieyun", item.fid, UserSession.getUserId())
                                                + "&showBtn=true", "");
                                    } else if ("zhiyuanzhe".equals(item.themealias) || "xianfengluntan".equals(item.themealias)) {
                                        RouteNavigator.openPartyWeb(PartyActivityUrls.volunteerDetailUrl(item.fid), "");
                                    } else if ("operating_activities".equals(item.themealias)) {
                                        String url = PartyActivityUrls.operationDetailUrl("operating_activities", item.fid, UserSession.getUserId()) +
                                                "&showBtn=true";
                                        ActivityNavigator.openDetailWeb(activity, url, "");
                                    } else {
                                        return;
                                    }
                                }
                            }
                        });
                    } else contentView.setText(item.textField);
                } else contentView.setText(item.textField);
            } else if ("cunzhuangguihua".equals(item.themealias) && !TextUtils.isEmpty(item.topicId)) {
                // "cunzhuangguihua" posts linked to a topic get highlighted text, and a tap logs
                // the topic event and opens the topic with the post's area code and name.
                contentView.setHighlightText(item.textField, "#50CA95");
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(item.topicId)) return;
                        AnalyticsEvents.onEventWithName("topic_click", "首页");
                        RouteNavigator.openTopicDetail(item.topicId, item.areacode, item.areaname);
                    }
                });
            } else {
                // Every other alias shows plain text, and the empty listener replaces any
                // navigating listener left from an earlier binding.
                contentView.setText(item.textField);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            // The collection dialog receives the text as displayed after formatting, so HTML tags
            // from the branches above are already stripped; returning false from the long click
            // leaves the event unconsumed.
            CollectionDialog collectionDialog = new CollectionDialog(activity, item.id, contentView.getText().toString(), "2");
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    collectionDialog.show();
                    return false;
                }
            });
        }


        if (item.userAvatar != null && item.userAvatar.length() >= 8) {
            ImageLoader2.loadAvatar(activity, item.userAvatar, avatar);
        } else {
            avatar.setImageResource(R.mipmap.default_face_man);
        }

        // The post menu appears only on other users' posts in three aliases; item.userId must be
        // non-null for this check. The click stores the row position on the bean so
        // onActionItemClick can later remove the right row.
        if (!item.userId.equals(UserSession.getUserId()) && ("xianfengluntan".equals(item.themealias) || "cunzhuangguihua".equals(item
                .themealias) || "jianyanxiance".equals(item.themealias))) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickPos is kept on the bean because the ActionSheetDialog only hands back
                    // the bean as its tag, not the position.
                    item.clickPos = position;
                    FriendMenus.showFriendMenu(activity, item, FriendVH.this);
                }
            });
        } else {
            menuView.setVisibility(View.GONE);
        }

        // timestamp holds seconds as a string and is scaled to milliseconds; a non-numeric value
        // throws from parseLong, which this method does not catch.
        String s = DateUtils.formatDateTime(Long.parseLong(item.timestamp) * 1000);
        // With classify "X", title "T" and hasChannelName true, classifyView shows "T  X" and the
        // time stays plain; without classify, the time itself becomes "T  " plus the date.
        String type = AppConfig.getColumnTitle(item.themealias);
        if (!CommonUtils.isEmptyValue(item.classify)) {
            if (!CommonUtils.isEmptyValue(type) && hasChannelName) {
                classifyView.setText(type + "  " + item.classify);
            } else {
                classifyView.setText(item.classify);
            }
            classifyView.setVisibility(View.VISIBLE);
            timeView.setText(s);
        } else {
            classifyView.setVisibility(View.GONE);
            if (!CommonUtils.isEmptyValue(type) && hasChannelName) {
                timeView.setText(type + "  " + s);
            } else {
                timeView.setText(s);
            }
        }
    }

    /**
     * 添加点赞
     */
    private void addPraise(JSONObject extraData, int position, FriendListBean item) {

        // The whole entry is built inside one try, so a missing remark or a null praise list skips
        // both the add and the count increment, while the praise text below is still rebuilt.
        try {
            FriendListBean.PraiseListBean bean = new FriendListBean.PraiseListBean();
            bean.userId = UserSession.getUserId();
            bean.userNick = UserSession.getNickname();
            // The display name prefers the stored "verifyname" preference and falls back to the
            // session nickname; "cunzhuangguihua" posts always use the session nickname.
            if (CommonUtils.isEmptyValue(AppPrefs.getInstance().getCreativeString("verifyname", ""))) {
                bean.userNick = UserSession.getNickname();
            } else {
                bean.userNick = AppPrefs.getInstance().getCreativeString("verifyname", "");
            }
            if (item.themealias.equals("cunzhuangguihua")) {
                bean.userNick = UserSession.getNickname();
            }
            // The new entry takes the praise id returned by the server in remark.id.
            bean.id = "" + extraData.getJSONObject("remark").get("id");
            item.praiseList.add(bean);
            item.addPraiseNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run after the try whether or not the entry was added, and they make the
        // praise section visible.
        SimplifySpanBuilder builder = new SimplifySpanBuilder(BaseApplication.getAppContext(), likeNameView);
        likeNameView.setText(buildPraiseText(builder, item));
        bottomLayout.setVisibility(View.VISIBLE);
        likeNameView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one clickable name per praise, separated by commas, then the total count. Example:
     * three names with praisenum "12" give "A,B,C  ...12人点赞", and praisenum "3" gives "A,B,C
     * 3人点赞".
     */
    private SpannableStringBuilder buildPraiseText(SimplifySpanBuilder builder, final FriendListBean item) {
        try {
            List<FriendListBean.PraiseListBean> praiseList = item.praiseList;
            int size = praiseList.size();
            for (int j = 0; j < size; j++) {
                // A non-empty username overwrites userNick on the bean itself, so later rebuilds
                // and lookups see the same name.
                if (!CommonUtils.isEmptyValue(praiseList.get(j).username)) {
                    praiseList.get(j).userNick = praiseList.get(j).username;
                }
                // The index is copied into a final local so each span's click opens the user at
                // that index, read from item.praiseList when the click happens.
                final int order = j;
                builder.appendSpan(new ClickableSpanText(praiseList.get(j).userNick).setStyle(false, 0xffe6e6e6, new SpanClickListener() {
                    @Override
                    public void onSpanClick(TextView tv, String clickText) {
                        RouteNavigator.openPersonHome(item.praiseList.get(order).userId);
                    }
                }).setTextColor(0xff556b94));
                // A comma follows every name except the last.
                if (j != size - 1) {
                    builder.appendText(",");
                }
            }

            // Above 10 the count is prefixed with "..." and its trailing text opens the full
            // praise list; from 1 to 10 nothing is clickable; 0 or below adds no count. A
            // non-numeric praisenum is caught, so the names appended so far are still returned.
            Long num = Long.valueOf(item.praisenum);
            if (num > 0) {
                if (num > 10) {
                    builder.appendSpan(new ClickableSpanText("  ..." + num).setStyle(false, 0xff3074d3, null).setTextColor(0xff3074d3))
                            .appendSpan(new ClickableSpanText("人点赞").setStyle(false, 0xffe6e6e6, new SpanClickListener() {
                                @Override
                                public void onSpanClick(TextView tv, String clickText) {
                                    ItemRouter.openPraiseList(activity, item.id);
                                }
                            }).setTextColor(0xff556b94));
                } else {
                    builder.appendSpan(new ClickableSpanText("  " + num).setStyle(false, 0xff3074d3, null).setTextColor(0xff3074d3))
                            .appendSpan(new ClickableSpanText("人点赞").setStyle(false, 0xffe6e6e6, null).setTextColor(0xff556b94));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }


    /**
     * A focusable popup is built on each tap, and it is shown only once the current user's like
     * state is known.
     */
    private void showPopup(final FriendListBean item, View view, final int position) {
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        //内容，宽度，高度
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setContentView(contentView);
        popup.setBackgroundDrawable(new BitmapDrawable());

        final TextView likeText = contentView.findViewById(R.id.txt_village_like);
        TextView replyText = contentView.findViewById(R.id.clicktxt_village_comment);
//如果不设置PopupWindow的背景，无论是点击外部区域还是Back键
//点掉PopUpWindow，都不能dismiss弹窗

        View vline = contentView.findViewById(R.id.clicktxt_village_ban);
        // This view is the share entry: it closes the popup, then opens a share dialog with the
        // first image (or "") and the post's share URL.
        vline.setVisibility(View.VISIBLE);
        //share
        vline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // 分享到
                final String imgUrl = item != null && item.content != null && item.content.imgs != null && item.content.imgs.size() > 0 ?
                        item.content.imgs.get(0) : "";
                final String linkUrl = VillageUrls.getShareUrl(item.id);
                // The share title is the fixed bracketed prefix plus the post text, and the text
                // alone is used as the description.
                ShareDialog dialog = new ShareDialog(activity, imgUrl, linkUrl, "【示例应用】" + item.textField, item.textField);
                dialog.show();
            }
        });

        //reply
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Replying needs a login and a non-empty nickname; it then opens the comment popup
                // for this row and posts the bean on the event bus.
                if(!UserSession.isLoggedIn()){
                    RouteNavigator.openLogin();
                    return;
                }
                if (UserSession.getNickname().equals("")) {
                    ToastUtils.show(activity, "请完善名称");
                    return;
                }
                ItemRouter.openCommentPopupAtPosition(activity, position, item.themealias);
                EventBusUtils.post(item);

            }
        });

        // With no local like id the server is asked first. An ispraise of 1 sets the label to "取消"
        // and keeps any returned id, any other value shows "点赞" and clears PariseID, and an error
        // response never shows the popup.
        if (CommonUtils.isEmptyValue(item.PariseID)) {
            ApiClient.loadByCode(item.id, item.areacode, UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                    if (errorCode == 0) {
                        Integer ispraise = extraData.getInteger("ispraise");
                        if (extraData.containsKey("id")) {
                            item.PariseID = extraData.getString("id");
                        }
                        if (ispraise == 1) {
                            likeText.setText("取消");
                        } else {
                            likeText.setText("点赞");
                            item.PariseID = "";
                        }
                        showPopupAt(view, contentView, replyText);
                    }
                }
            });
        } else {
            // A like id is already known locally, so the popup opens at once with the cancel
            // label.
            likeText.setText("取消");
            showPopupAt(view, contentView, replyText);
        }
        // Toggles the like. With a known PariseID it deletes that remark and on success removes
        // the local entry; the popup closes right after the request is sent, without waiting for
        // the reply.
        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (!UserSession.isLoggedIn()) {
                        RouteNavigator.openLogin();
                        return;
                    }
                    if (!CommonUtils.isEmptyValue(item.PariseID)) {
                        ServiceRequests.deleteRemark(UserSession.getUserId(), item.PariseID, item.areacode, new CachedStringCallback() {
                            @Override
                            public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                                if (errorCode == 0) {
                                    item.PariseID = "";
                                    removePraise(item, position, item.themealias);
                                } else {
                                    ToastUtils.show(data);
                                }
                            }
                        });
                        popup.dismiss();
                    } else {
                        // Posting a like shows loading until any response arrives; on success it
                        // records the returned id, adds the local entry, plays the heart animation
                        // and closes the popup, while on failure the popup stays open.
                        listener.showLoading();
                        ApiClient.postCommentWithMention("", UserSession.getUserId(), item.id, item.areacode, 0, item.themealias, new
                                CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                                        listener.hideLoading();
                                        if (errorCode == 0) {
                                            try {

                                                String id = "" + extraData.getJSONObject("remark").get("id");
                                                int recommondStatistics = extraData.getJSONObject("remark").getIntValue("recommondStatistics");
                                                if (recommondStatistics != 0) {
                                                    ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommondStatistics);
                                                }
                                                item.PariseID = id;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            addPraise(extraData, position, item);
                                            // The heart starts at the anchor view's x and y inside
                                            // its parent.
                                            praiseLayout.spawnHeart((int) view.getX(), (int) view.getY());
                                            popup.dismiss();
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
     * Prepares the comment list and the "more comments" link; a null list returns before any views
     * are touched.
     */
    private void bindComments(final FriendListBean finalItem, final int finalPosition, final FriendListBean item) {
        final List<FriendListBean.CommentListBean> comments = item.commentList;
        if (comments == null) return;
        if (comments.size() > 0) {
            // Comments missing a userId or userNick are removed from the bean's list in place, and
            // i is stepped back to recheck the shifted element. For example, [ok, bad, bad, ok]
            // becomes [ok, ok].
            for (int i = 0; i < comments.size(); i++) {
                if (CommonUtils.isEmptyValue(comments.get(i).userId) | CommonUtils.isEmptyValue(comments.get(i).userNick)) {
                    comments.remove(i);
                    i--;
                }
            }
        }
        final CommentListAdapter adapter = new CommentListAdapter(activity, comments, item.themealias);
        if (comments.size() > 0) commentList.setVisibility(View.VISIBLE);
        else commentList.setVisibility(View.GONE);
        // A remarknum above 10 shows a "查看更多N条评论" link that opens the full remark list; 10 or
        // fewer hides it, and a non-numeric value is caught and leaves the view as it was.
        if (!CommonUtils.isEmptyValue(item.remarknum)) {
            try {
                Long num = Long.valueOf(item.remarknum);
                if (num > 10) {
                    moreCommentView.setText("查看更多" + item.remarknum + "条评论");
                    moreCommentView.setVisibility(View.VISIBLE);
                    moreCommentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteNavigator.openRemarkList(item.id, item.themealias, item.userId, item.areacode);
                        }
                    });
                } else {
                    moreCommentView.setVisibility(View.GONE);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            moreCommentView.setVisibility(View.GONE);
        }
        commentList.setAdapter(adapter);
        //点击评论项的回调
        adapter.setCommentActionListener(new IntCallback() {
            @Override
            public void onSelected(final int position) {
                deleteComment(finalItem, finalPosition, position, item.themealias, comments, adapter);
            }
        });
    }

    /**
     * 删除自己的评论，或回复他人的评论
     */
    private void deleteComment(final FriendListBean bean, final int clickPos, final int position, String themeAlias, final List<FriendListBean.CommentListBean> comments, final CommentListAdapter adapter) {
        // A comment tap needs a login. The user's own comment opens a menu with delete; anyone
        // else's opens a reply popup.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        // Prefixing "" turns a null userId into the text "null", so such a comment is treated as
        // someone else's.
        String userID = "" + comments.get(position).userId;
        if (userID.equals(UserSession.getUserId())) {
            final CommentMenu menu = new CommentMenu(activity, true, false, true);
            // bean.commentList and comments are the same list when called from bind, so position
            // indexes both.
            menu.setContent(bean.commentList.get(position).content);
            menu.setMenuCallback(new CommentMenu.MenuCallback() {
                @Override
                public void onDelete() {
                    if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
                        // Both branches send the same delete request with the comment id and the
                        // post's area code.
                        if (themeAlias.equals("cunzhuangguihua")) {
                            ServiceRequests.deleteRemark(UserSession.getUserId(), bean.commentList.get(position).id, bean.areacode, new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                                    try {
                                        if (errorCode == 0) {
                                            ToastUtils.show("删除成功");
                                            // On success the comment is removed by the index
                                            // captured when the menu opened, then the adapter
                                            // redraws.
                                            bean.commentList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show("删除失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            ServiceRequests.deleteRemark(UserSession.getUserId(), bean.commentList.get(position).id, bean.areacode, new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                                    try {
                                        if (errorCode == 0) {
                                            ToastUtils.show("删除成功");
                                            bean.commentList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show("删除失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // The menu closes as soon as the request is sent, before the result
                        // arrives.
                        menu.dismiss();

                    }

                }
            });
            menu.show();
            menu.setCanceledOnTouchOutside(true);
        } else {
            //回复评论
            EventBusUtils.post(bean);
            // The reply popup receives the row position, the comment index and the comment id; the
            // bean is posted on the event bus just before it opens.
            ItemRouter.openCommentPopupAtComment(activity, clickPos, position, "" + comments.get(position).id, themeAlias);
        }
    }

    /**
     * The tag must be the FriendListBean passed to FriendMenus.showFriendMenu, because it is cast
     * without a check.
     */
    @Override
    public void onActionItemClick(int actionId, final Object tag) {
        final FriendListBean item = (FriendListBean) tag;
        switch (actionId) {
            // Action 108 opens the tip-off dialog, 101 reports the post, and 102 and 103 follow
            // and unfollow, each logging its analytics event first.
            case 108:
                FriendMenus.showTipOffDialog(activity, item);
                break;
            // 举报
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
            // After confirmation, the author is added to the locally shielded users and the
            // listener hides that user's posts.
            case 104:
                //屏蔽
                FriendMenus.confirmShieldUser(activity, new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        MobclickAgent.onEvent(activity, "action_shielding");
                        ShieldUserUtils.addShieldedUser(item.userId, item.userNick, item.headimg);
                        listener.blockUser(item.userId);
                    }
                });
                break;
            // Shielding a single post needs a login; on success the row is removed using the
            // clickPos saved by the menu click, and a clickPos of -1 skips the removal.
            case 105:
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                //屏蔽
                FriendMenus.confirmShieldMessage(activity, item, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject extraData, String data, int total) {
                        if (errorCode == 0) {
                            if (item.clickPos != -1) {
                                ToastUtils.show("屏蔽成功");
                                listener.removeItem(item.clickPos);
                            }
                        } else {
                            ToastUtils.show(data);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Does nothing; bindText installs it as the default text click until a theme branch replaces
     * it.
     */
    private static void onTextClick(View view) {
    }

    /**
     * Measures the content with no constraints so its size is known before showing. showAsDropDown
     * offsets from the anchor's bottom-left corner, so a 300x100 popup gets offsets (-300, -100),
     * placing it to the left of the anchor with its bottom level with the anchor's bottom.
     */
    private void showPopupAt(View anchorView, View contentView, final TextView replyText) {
        replyText.setVisibility(View.VISIBLE);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = -contentView.getMeasuredWidth();
        int y = -contentView.getMeasuredHeight();
        popup.showAsDropDown(anchorView, x, y);
    }

    /**
     * Removes the current user's praise entry and lowers the count by one, for example praisenum
     * "5" becomes "4". If no entry is found, both the list and the count stay unchanged.
     */
    private void removePraise(final FriendListBean item, final int position, String themeAlias) {
        FriendListBean.PraiseListBean momentLikeInfo = findPraise(UserSession.getUserId(), item);
        if (momentLikeInfo == null) return;
        item.praiseList.remove(momentLikeInfo);
        String praisenum = String.valueOf(Long.valueOf(item.praisenum) - 1);
        item.praisenum = praisenum;
        SimplifySpanBuilder builder = new SimplifySpanBuilder(BaseApplication.getAppContext(), likeNameView);
        // With no praises left the whole section is hidden; otherwise the names are rebuilt from
        // the shortened list.
        if (item.praiseList.size() == 0) {
            likeNameView.setText("");
            likeNameView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            likeNameView.setText(buildPraiseText(builder, item));
            bottomLayout.setVisibility(View.VISIBLE);
            likeNameView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 在点赞列表中查找该userid的点赞，没有则返回null
     */
    public FriendListBean.PraiseListBean findPraise(String userid, FriendListBean item) {
        // Linear scan that returns the first entry whose userId equals the given id.
        for (FriendListBean.PraiseListBean bean : item.praiseList) {
            if (bean.userId.equals(userid)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Implemented by the owner of the list; removeItem receives adapter positions taken from bind
     * or from the bean's clickPos.
     */
    public interface ActionListener {
        void removeItem(int position);

        void blockUser(String userId);

        void showLoading();

        void hideLoading();
    }

}
