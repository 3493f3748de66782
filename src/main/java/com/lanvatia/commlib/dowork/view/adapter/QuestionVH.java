/*
 * Binds one answer card in a RecyclerView: its title, author, badges, counters, content text, link
 * preview and media. It routes taps to detail, profile and list screens. The holder also acts as
 * the action-sheet listener for its own overflow menu. When a menu action succeeds, it changes the
 * shared answer list owned by an AnswerDataSource and asks that source to redraw. Use create or
 * the constructor once per holder, then call bind for each position it shows.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.URLContainerView;

import java.util.Iterator;
import java.util.List;

public class QuestionVH extends RecyclerView.ViewHolder implements ActionSheetDialog.OnActionItemClickListener {
    public RoundedImageView avatarView;
    public TextView nameView;
    public TextView dateView;
    public FrameLayout menuLayout;
    public TextView contentView;
    public TextView titleView;
    public TextView roleView;
    TextView remarkNumView;
    TextView praiseNumView;
    TextView readNumView;
    public ImageView adoptedImg;
    public ImageView partyImg;
    /**
     * Owner of the answer list and of redrawing. Removal actions change its list in place.
     */
    private AnswerDataSource callback;
    private Context context;
    public URLContainerView urlContainerView;
    public TextView moreView;

    public ImageView singleImg;
    public ImageView playImg;
    public NineGridLayout imageGrid;


    /**
     * Inflates the card layout without attaching it to a parent. The RecyclerView attaches the
     * item view itself later.
     */
    public static QuestionVH create(Context context, AnswerDataSource callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_farmwork_question_delagate, null, false);
        return new QuestionVH(view, context, callback);
    }

    /**
     * Looks up and caches every child view once, so bind only sets data on them.
     */
    public QuestionVH(View itemView, Context context, AnswerDataSource callabck) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.title_tv);
        this.avatarView = itemView.findViewById(R.id.avatar_img);
        this.nameView = itemView.findViewById(R.id.name_tv);
        this.roleView = itemView.findViewById(R.id.role_tv);
        this.contentView = itemView.findViewById(R.id.content_tv);
        this.dateView = itemView.findViewById(R.id.date_tv);
        this.remarkNumView = itemView.findViewById(R.id.tv_remarknum);
        this.praiseNumView = itemView.findViewById(R.id.tv_praisenum);
        this.readNumView = itemView.findViewById(R.id.tv_readnum);
        this.menuLayout = itemView.findViewById(R.id.menu_fl);
        this.adoptedImg = itemView.findViewById(R.id.adopte_img);
        this.partyImg = itemView.findViewById(R.id.party_img);
        this.urlContainerView = itemView.findViewById(R.id.url_container_view);
        this.moreView = itemView.findViewById(R.id.tv_more);
        this.singleImg = itemView.findViewById(R.id.single_img);
        this.playImg = itemView.findViewById(R.id.play_img);
        this.imageGrid = itemView.findViewById(R.id.image_grid);
        this.callback = callabck;

    }

    /**
     * Does nothing for a null answer. Each visibility is set in both branches because holders are
     * recycled: a badge or counter shown for the previous answer must be hidden when the new one
     * lacks it. The click handlers capture `answer` and `position`, so they act on the row bound
     * last.
     */
    public void bind(final AnswerListBean.Answer answer, final int position) {
        if (answer == null) return;
        AnswerListBean.Question question = answer.question;
        if (question != null && !TextUtils.isEmpty(question.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(question.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ImageLoader2.loadAvatar(context, answer.userAvatar, avatarView);
        // The adopted badge shows only when the answer's own id equals its question's adoptid. For
        // example, an answer with id "17" under a question whose adoptid is "17" gets the badge,
        // and an answer with id "18" under that question does not.
        if (question != null && answer.id != null && answer.question != null && answer.question.adoptid != null &&
                answer.id.equals(answer.question.adoptid)) {
            adoptedImg.setVisibility(View.VISIBLE);
        } else {
            adoptedImg.setVisibility(View.GONE);
        }
        // The constant is the receiver of equals, so a null isPartyMember hides the badge instead
        // of throwing.
        if ("1".equals(answer.isPartyMember)) {
            partyImg.setVisibility(View.VISIBLE);
        } else {
            partyImg.setVisibility(View.GONE);
        }

        if (CommonUtils.isEmptyValue(answer.villageJob)) {
            roleView.setVisibility(View.GONE);
        } else {
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(answer.villageJob);
        }
        // The raw text is treated as HTML, so markup in it is rendered rather than shown as
        // literal text.
        contentView.setText(Html.fromHtml(answer.getTextField()));
        dateView.setText(DateUtils.formatDateTime(answer.timestamp));

        // A counter is hidden when its value is empty or exactly "0". Otherwise it shows the
        // formatted count plus a fixed suffix. The comment counter opens the remark list for this
        // answer, keyed by its id, author and area code.
        if (CommonUtils.isEmptyValue(answer.remarknum) || "0".equals(answer.remarknum)) {
            remarkNumView.setVisibility(View.GONE);
            remarkNumView.setText("");
        } else {
            remarkNumView.setVisibility(View.VISIBLE);
            remarkNumView.setText(CommonUtils.formatCountK(answer.remarknum) + "人评论");
            remarkNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openRemarkList(answer.id, "question", answer.userId, answer.areacode);
                }
            });
        }
        // The read counter follows the same hide rule as the comment counter. Tapping it opens the
        // answer's detail screen.
        if (CommonUtils.isEmptyValue(answer.readnum) || "0".equals(answer.readnum)) {
            readNumView.setVisibility(View.GONE);
            readNumView.setText("");
        } else {
            readNumView.setVisibility(View.VISIBLE);
            readNumView.setText(CommonUtils.formatCountK(answer.readnum) + "浏览");
            readNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemRouter.openAnswerDetails(context, answer.id);
                }
            });
        }
        // The same hide rule applies. Tapping the praise counter opens the list of users who
        // praised this answer.
        if (CommonUtils.isEmptyValue(answer.praisenum) || "0".equals(answer.praisenum)) {
            praiseNumView.setVisibility(View.GONE);
        } else {
            praiseNumView.setVisibility(View.VISIBLE);
            praiseNumView.setText(CommonUtils.formatCountK(answer.praisenum) + "人点赞");
            praiseNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemRouter.openPraiseList(context, answer.id);
                }
            });
        }
        // A missing nickname shows a fixed anonymous label.
        if (CommonUtils.isEmptyValue(answer.userNick)) {
            nameView.setText("匿名");
        } else {
            nameView.setText(answer.userNick);
        }
        // Packs the identifiers the menu actions need into a FriendListBean, including this row's
        // position as clickPos. The holder itself is passed as the listener, so the chosen action
        // comes back to onActionItemClick with that bean as `obj`.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FriendListBean friendListBean = new FriendListBean();
                friendListBean.id = answer.id;
                friendListBean.userId = answer.userId;
                friendListBean.areacode = answer.areacode;
                friendListBean.clickPos = position;
                FriendMenus.showMemberMenu(context, friendListBean, QuestionVH.this);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question id is read at tap time, so an answer without a question makes the
                // title tap do nothing.
                if (answer.question != null) {
                    ItemRouter.openQuestionDetails(context, answer.question.id);
                }
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteNavigator.openPersonHome(answer.userId);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content tap opens details only when the answer has both a question and a
                // non-empty id.
                if (answer.question == null || CommonUtils.isEmptyValue(answer.id)) {
                    return;
                }
                ItemRouter.openAnswerDetails(context, answer.id);
            }
        });
        // The link preview appears only when a URL is present, and it is filled with the URL,
        // thumbnail and title.
        if (CommonUtils.isEmptyValue(answer.url)) {
            urlContainerView.setVisibility(View.GONE);
        } else {
            urlContainerView.setVisibility(View.VISIBLE);
            urlContainerView.setData(answer.url, answer.thumbnail, answer.title);
        }
        // The length is measured on the raw text before HTML rendering, so markup counts toward
        // the limit. For example, text of 101 characters shows the more link and text of 100 does
        // not.
        if (answer.getTextField().length() > 100) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemRouter.openAnswerDetails(context, answer.id);
            }
        });

        // The media layout is picked from the image and video lists. With no images, both image
        // views are hidden. With a video, the first image is shown alone under a play icon. With
        // exactly one image and no video, it is shown alone. With two or more images and no video,
        // they go into the nine-grid; for example, 3 images and no video use the grid.
        if (answer.content != null && answer.content.imgs != null && answer.content.imgs.size() > 0) {
            if (answer.content.videos != null && answer.content.videos.size() > 0) {
                playImg.setVisibility(View.VISIBLE);
                bindSingleImage(answer);
            } else {
                playImg.setVisibility(View.GONE);
                if (answer.content.imgs.size() == 1) {
                    bindSingleImage(answer);
                } else if (answer.content.imgs.size() > 1) {
                    bindImages(answer);
                }
            }
        } else {
            singleImg.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a new grid adapter on every bind so a recycled grid shows this answer's images. A tap
     * on any cell opens the answer's details, not that single image.
     */
    private void bindImages(final AnswerListBean.Answer answer) {
        singleImg.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(context, answer.content.imgs);
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ItemRouter.openAnswerDetails(context, answer.id);
            }
        });
    }

    /**
     * Shows only the first image, loaded as a thumbnail. The tap handler checks the video list
     * again when tapped: if there is a video, it plays the first video along with the answer's
     * text, id, share data and thumbnail. Otherwise it opens the answer's details.
     */
    private void bindSingleImage(final AnswerListBean.Answer answer) {
        singleImg.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
        ImageLoader2.loadThumb600(context, answer.content.imgs.get(0), singleImg);
        singleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answer.content.videos != null && answer.content.videos.size() > 0) {
                    // 点击视频播放
                    ActivityLauncher.openVideoPlayer(context, answer.content.videos.get(0), answer.textField, answer.id, 6, VideoShareModel.build(answer.getShareTitle(), answer.getShareContent(), answer.getShareUrl(), answer.getShareImgUrl()), answer.thumbnail);
                } else {
                    ItemRouter.openAnswerDetails(context, answer.id);
                }
            }
        });
    }

    /**
     * `obj` must be the FriendListBean built by the menu click in bind, because it is cast without
     * a check. Codes not listed in the switch are ignored.
     */
    @Override
    public void onActionItemClick(int index, Object obj) {
        final FriendListBean friendListBean = (FriendListBean) obj;
        switch (index) {
            case 102:
                // 关注
                MobclickAgent.onEvent(context, "action_focus");
                FriendMenus.follow(friendListBean);
                break;
            case 103:
                // 取消关注
                MobclickAgent.onEvent(context, "action_cancel_focus");
                FriendMenus.unfollow(friendListBean);
                break;
            case 104:
                // 屏蔽用户
                FriendMenus.confirmShieldUser(context, new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        MobclickAgent.onEvent(context, "action_shielding");
                        ShieldUserUtils.addShieldedUser(friendListBean.userId, friendListBean.userNick, friendListBean.headimg);
                        removeAnswersByUser(friendListBean.userId);
                    }
                });
                break;
            case 105:
                // 屏蔽某条信息
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmShieldMessage(context, friendListBean, new CachedStringCallback() {
                    @Override
                    public void onResponse(int responseCode, com.alibaba.fastjson.JSONObject result, String message, int totalPage) {
                        // A responseCode of 0 means success. The answer at the stored row position
                        // is then removed from the shared list and the list is redrawn, and a
                        // clickPos of -1 skips the removal. Any other code shows the message
                        // returned with the response.
                        if (responseCode == 0) {
                            if (callback.getAnswers2() != null && friendListBean.clickPos != -1) {
                                callback.getAnswers2().remove(friendListBean.clickPos);
                                callback.notifyDataChanged();
                                ToastUtils.showToast("屏蔽成功");
                            }
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
                break;
            case 108:
                // 举报
                FriendMenus.confirmReport(context, friendListBean);
                break;
            case 109:
                // 删除本人的某条信息
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmDeleteMessage(context, friendListBean, new CachedStringCallback() {
                    @Override
                    public void onResponse(int responseCode, com.alibaba.fastjson.JSONObject result, String message, int totalPage) {
                        if (responseCode == 0) {
                            if (callback.getAnswers2() != null && friendListBean.clickPos != -1) {
                                callback.getAnswers2().remove(friendListBean.clickPos);
                                ToastUtils.showToast("删除成功");
                                callback.notifyDataChanged();
                            }
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
                break;
            case 101:
                MobclickAgent.onEvent(context, "action_tip_off");
                // Opens the report screen with a fixed key, this answer's id and a fixed type
                // value.
                RouteNavigator.openYellowReport("beautyvillage_tip_off", friendListBean.id, "6");
                break;
        }
    }

    /**
     * Removes every answer written by `userId`. Iterator.remove is used because removing straight
     * from the list inside a for-each loop would throw ConcurrentModificationException. Each
     * answer in the list must have a non-null userId. For example, answers by [u1, u2, u1]
     * filtered on u1 leave only the u2 answer, followed by a single redraw.
     */
    private void removeAnswersByUser(String userId) {
        Iterator<AnswerListBean.Answer> iterator = callback.getAnswers2().iterator();
        while (iterator.hasNext()) {
            AnswerListBean.Answer v = iterator.next();
            if (v.userId.equals(userId)) {
                iterator.remove();
            }
        }
        callback.notifyDataChanged();
    }

    /**
     * getAnswers2 must return a mutable list, because removals are made in place on it.
     * notifyDataChanged is called after each change so the owner can redraw.
     */
    public interface AnswerDataSource {
        List<AnswerListBean.Answer> getAnswers2();
        void notifyDataChanged();
    }
}
