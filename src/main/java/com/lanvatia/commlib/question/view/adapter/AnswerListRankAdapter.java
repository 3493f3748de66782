/*
 * Shows answers to questions in a RecyclerView, with a single empty-state row when the answers
 * list is empty. onBindViewHolder fills each answer row from its Answer bean. It also wires clicks
 * that open the author's home page, the question, the answer details or a video player. Images go
 * either to a single thumbnail or to a nine-image grid, through bindSingleImage and bindNineGrid.
 * The more button opens a member menu and passes this adapter as its listener, so a chosen action
 * comes back to onActionItemClick. Those actions remove rows from the shared answers list, by
 * answer id or by user id, and then redraw the whole list.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AnswerListRankAdapter extends RecyclerView.Adapter implements ActionSheetDialog.OnActionItemClickListener{
    /**
     * Used to inflate rows, read strings, load images, open screens and log analytics events.
     */
    private Context context;
    /**
     * The caller's list is stored as given, not copied. The removals in removeAnswerById and
     * removeAnswersByUserId therefore change the caller's list too.
     */
    private List<AnswerListBean.Answer> answers;
    /**
     * Only affects the empty row. When false, that row is set to GONE but is still counted as the
     * one item.
     */
    private boolean showEmpty;
    /**
     * Starts as the R.string.empty text. It is public so a caller can replace it before the empty
     * row is bound.
     */
    public String emptyText;

    /**
     * Does not notify the adapter, so a change shows only at the next bind of the empty row.
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public AnswerListRankAdapter(Context context, List<AnswerListBean.Answer> answers) {
        this.context = context;
        this.emptyText = context.getString(R.string.empty);
        this.answers = answers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates an answer row. Any other value, which is 1 from getItemViewType,
        // inflates the empty layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_answer_list, parent, false);
            return new AnswerViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new EmptyVH(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // An exception anywhere in the bind is only printed. Views set before the failing step
        // hold new values, and later ones keep whatever a reused holder showed before.
        try {
            // Type 1 occurs only when answers is empty, so this branch binds position 0 of a
            // one-item list.
            if (getItemViewType(position) == 1) {
                EmptyVH emptyVH = (EmptyVH) holder;
                if (showEmpty) {
                    emptyVH.rootView.setVisibility(View.VISIBLE);
                    emptyVH.emptyText.setText(emptyText);
                } else {
                    emptyVH.rootView.setVisibility(View.GONE);
                }
                return;
            }
            final AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            final AnswerListBean.Answer answer = answers.get(position);

            // An empty avatar value falls back to the default face, so a reused holder does not
            // keep the previous author's picture.
            if (CommonUtils.isEmptyValue(answer.userAvatar)) {
                viewHolder.avatarImage.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(context, answer.userAvatar, viewHolder.avatarImage);
            }
            viewHolder.nameText.setText(answer.userNick);

            viewHolder.nameText.setText(answer.userNick);
            // The label is hidden when the job text is empty, so a recycled row never shows
            // another answer's label.
            if (CommonUtils.isEmptyValue(answer.villageJob)) {
                viewHolder.labelText.setVisibility(View.GONE);
            } else {
                viewHolder.labelText.setVisibility(View.VISIBLE);
                viewHolder.labelText.setText(answer.villageJob);
            }

            // Clears the title when there is no question, for the same recycling reason.
            if (answer.question == null) {
                viewHolder.titleText.setText("");
            } else {
                viewHolder.titleText.setText(answer.question.getTitle());
            }
            viewHolder.contentText.setText(Html.fromHtml(answer.textField));// 展示原文摘要
            // The more link depends on the raw textField length, markup included, not on the
            // rendered text. For example, 101 characters shows the link and 100 hides it.
            if (answer.textField.length() > 100) {
                viewHolder.moreText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreText.setVisibility(View.GONE);
            }
            viewHolder.timeText.setText(DateUtils.formatDateTime(answer.timestamp));// 回答时间

            // The name and the avatar both open the author's home page by userId.
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(answer.userId);
                }
            });
            viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(answer.userId);
                }
            });

            // A title tap does nothing when the answer has no question.
            viewHolder.titleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 问题详情
                    if (answer.question != null) {
                        ItemRouter.openQuestionDetails(context, answer.question.id);
                    }
                }
            });
            // The bubble, the content text and the more link share one rule: they open answer
            // details only when a question exists and the answer id is not empty.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (answer.question != null && !CommonUtils.isEmptyValue(answer.id)) {
                        // 回答详情
                        ItemRouter.openAnswerDetails(context, answer.id);
                    }
                }
            });
            // The invite line appears only for inviteStatus 2 or 3. For example, status 2 with
            // receiveName R and status name S reads "受理: R", then eight spaces, then S in #ff5d3b.
            // Status 3 uses #FF00FF00 instead.
            if (answer.question != null && (answer.question.inviteJson != null) && (answer.question.inviteJson.inviteStatus == 2 || answer.question.inviteJson.inviteStatus == 3)) {
                SpannableStringBuilder stringBulider = new SpannableStringBuilder();
                stringBulider.append("受理: ");
                // With no receiveName, the line still shows the prefix, followed by the status
                // part if there is one.
                if (!CommonUtils.isEmptyValue(answer.question.inviteJson.receiveName)) {
                    stringBulider.append(answer.question.inviteJson.receiveName);
                }
                // The spacing and colored status are added only when the status name is non-empty.
                // Otherwise the line ends after the receiver.
                if (!CommonUtils.isEmptyValue(answer.question.inviteJson.inviteStatusName)) {
                    if (answer.question.inviteJson.inviteStatus == 2) {
                        stringBulider.append("        ");
                        stringBulider.append(Html.fromHtml("<font color='#ff5d3b'>" + answer.question.inviteJson.inviteStatusName + "</font>"));
                    }
                    if (answer.question.inviteJson.inviteStatus == 3) {
                        stringBulider.append("        ");
                        stringBulider.append(Html.fromHtml("<font color='#FF00FF00'>" + answer.question.inviteJson.inviteStatusName + "</font>"));
                    }
                }
                // The SpannableStringBuilder keeps the color spans that Html.fromHtml produced.
                viewHolder.inviteText.setText(stringBulider);
                viewHolder.inviteText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.inviteText.setVisibility(View.GONE);
            }

            viewHolder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (answer.question != null && !CommonUtils.isEmptyValue(answer.id)) {
                        // 回答详情
                        ItemRouter.openAnswerDetails(context, answer.id);
                    }
                }
            });
            viewHolder.moreText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (answer.question != null && !CommonUtils.isEmptyValue(answer.id)) {
                        // 回答详情
                        ItemRouter.openAnswerDetails(context, answer.id);
                    }
                }
            });

            // Media choice: images with any video use the first image as a thumbnail plus the
            // video icon. Images without video use the single view for one image and the grid for
            // two or more. With no images, all three views are hidden, even if videos exist.
            if (answer.content != null && answer.content.imgs != null
                    && answer.content.imgs.size() > 0) {
                if (answer.content.videos != null && answer.content.videos.size() > 0) {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    bindSingleImage(answer, viewHolder);
                } else {
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    // Since size is already above 0 here, these two branches cover every case.
                    if (answer.content.imgs.size() == 1) {
                        bindSingleImage(answer, viewHolder);
                    } else if (answer.content.imgs.size() > 1) {
                        bindNineGrid(answer, viewHolder);
                    }
                }
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.imageGrid.setVisibility(View.GONE);
            }
            // The link card gets url, thumbnail and title only when url is non-empty. Otherwise it
            // is hidden.
            if (!CommonUtils.isEmptyValue(answer.url)) {
                viewHolder.urlContainer.setVisibility(View.VISIBLE);
                viewHolder.urlContainer.setData(answer.url, answer.thumbnail, answer.title);
            } else {
                viewHolder.urlContainer.setVisibility(View.GONE);
            }

            // Marked adopted only when a question exists and the answer id equals its adoptid.
            if (answer.question != null && answer.id.equals(answer.question.adoptid)) {
                viewHolder.adoptedIcon.setVisibility(View.VISIBLE);// 被采纳
            } else {
                viewHolder.adoptedIcon.setVisibility(View.GONE);// 没有被采纳
            }
            // Always visible on answer rows, so every answer offers the member menu.
            viewHolder.moreImage.setVisibility(View.VISIBLE);
            // The bean is built fresh on each tap from the answer captured at bind time.
            viewHolder.moreFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FriendListBean bean = new FriendListBean();
                    bean.id = answer.id;
                    bean.userId = answer.userId;
                    bean.areacode = answer.areacode;
                    // The position is captured at bind time. The row is later removed by its
                    // answer id, so list changes before the reply do not hit another row.
                    bean.clickPos = position;
                    // This adapter implements the action-item listener, so the menu choice is
                    // delivered to onActionItemClick together with this bean.
                    FriendMenus.showMemberMenu(context, bean, AnswerListRankAdapter.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // There is always at least one row. An empty list gives one empty row, and three answers
        // give three answer rows with no empty row.
        return answers.size() == 0 ? 1 : answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the list is empty, never on position.
        if (answers.size() == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the views of one answer row. Lookups run only for view type 0, so for any other type
     * every field stays null.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarImage; // 头像展示
        TextView nameText; // 作者展示
        TextView labelText; // 标签展示
        ImageView videoIcon; // 视频展示
        FrameLayout moreFrame; // 更多
        TextView titleText; // 问题标题
        TextView contentText; // 回复问题摘要
        TextView moreText; // 回复查看更多
        ImageView singleImage; // 回复单图
        NineGridLayout imageGrid; // 回复多图
        TextView remarkNumText; // 评论数
        TextView praiseNumText; // 点赞数
        TextView readNumText;   // 查看数
        TextView timeText; // 回复时间
        TextView inviteText;
        ImageView adoptedIcon; // 被采纳图标
        RelativeLayout contentLayout; // 整个冒泡
        ImageView moreImage; // 更多
        URLContainerView urlContainer; // url
        TextView emptyTextView;

        public AnswerViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                avatarImage = (RoundedImageView) itemView.findViewById(R.id.iv_head);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                labelText = (TextView) itemView.findViewById(R.id.tv_label);
                emptyTextView = (TextView) itemView.findViewById(R.id.empty_text);
                videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
                moreFrame= (FrameLayout) itemView.findViewById(R.id.fl_more);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                moreText = (TextView) itemView.findViewById(R.id.tv_more);
                singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
                inviteText = itemView.findViewById(R.id.tv_invite);
                imageGrid = (NineGridLayout) itemView.findViewById(R.id.village_grid);
                remarkNumText=itemView.findViewById(R.id.tv_remarknum);
                praiseNumText=itemView.findViewById(R.id.tv_praisenum);
                readNumText=itemView.findViewById(R.id.tv_readnum);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                adoptedIcon = (ImageView) itemView.findViewById(R.id.iv_adopte);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_content);
                moreImage = itemView.findViewById(R.id.img_more);
                urlContainer = (URLContainerView) itemView.findViewById(R.id.url_container_view);
            }
        }

    }

    /**
     * 绑定九宫格图片
     *
     * @param holder
     */
    private void bindNineGrid(final AnswerListBean.Answer answer, AnswerViewHolder holder) {
        holder.singleImage.setVisibility(View.GONE);
        holder.imageGrid.setVisibility(View.VISIBLE);
        NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(context, answer.content.imgs);
        holder.imageGrid.setAdapter(imageAdapter);
        holder.imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ItemRouter.openAnswerDetails(context, answer.id);
            }
        });
    }

    /**
     * 绑定单张图片
     *
     * @param holder
     */
    private void bindSingleImage(final AnswerListBean.Answer answer, AnswerViewHolder holder) {
        holder.singleImage.setVisibility(View.VISIBLE);
        holder.imageGrid.setVisibility(View.GONE);

        ImageLoader2.loadThumb600(context, answer.content.imgs.get(0), holder.singleImage);
        holder.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer.content.videos != null && answer.content.videos.size() > 0) {
                    ActivityLauncher.openVideoPlayer(context, answer.content.videos.get(0), answer.textField, answer.id, 6,
                            VideoShareModel.build(answer.getShareTitle(), answer.getShareContent(), answer.getShareUrl(), answer.getShareImgUrl()), answer.thumbnail);

                } else {
                    ItemRouter.openAnswerDetails(context, answer.id);
                }

            }

        });
    }

    /**
     * Public and static so CollectionListAdapter can reuse it for its empty row. The button in the
     * empty layout is always hidden.
     */
    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView emptyText;

        public EmptyVH(View itemView) {
            super(itemView);
            this.rootView = itemView;
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            itemView.findViewById(R.id.btn_empty).setVisibility(View.GONE);
        }
    }

    /**
     * position is the menu action code and object must be the FriendListBean built in the
     * more-button handler, since it is cast directly. Codes 101, 102 and 103 log an event and then
     * act. 104 logs only after confirmation. 105 and 109 log nothing here. Any other code is
     * ignored.
     */
    @Override
    public void onActionItemClick(int position, Object object) {

        final FriendListBean bean = (FriendListBean) object;
        switch (position) {
            case 101: // 举报
                MobclickAgent.onEvent(context, "action_tip_off");
                RouteNavigator.openYellowReport("beautyvillage_tip_off", bean.id, "6");
                break;
            case 102: // 关注
                MobclickAgent.onEvent(context, "action_focus");
                FriendMenus.follow(bean);
                break;
            case 103: // 取消关注
                MobclickAgent.onEvent(context, "action_cancel_focus");
                FriendMenus.unfollow(bean);
                break;
            case 104: // 屏蔽
                // Only after the user confirms, the user is recorded as shielded and every answer
                // by that userId leaves the list, which also redraws it.
                FriendMenus.confirmShieldUser(context, new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        MobclickAgent.onEvent(context, "action_shielding");
                        ShieldUserUtils.addShieldedUser(bean.userId, bean.userNick, bean.headimg);
                        // 从列表中删除
                        removeAnswersByUserId(bean.userId);

                    }
                });
                break;
            case 105: // 屏蔽消息
                // Both message actions need a signed-in user. Without one, the login screen opens
                // and no confirmation dialog appears.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmShieldMessage(context, bean, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String msg, int totalCount) {
                        // Only code 0 removes the row whose answer id was captured when the menu
                        // opened. Any other code shows the returned message and leaves the list
                        // unchanged.
                        if (code == 0) {
                            if (answers != null && bean.clickPos != -1) {
                                removeAnswerById(bean.id);
                                ToastUtils.show("屏蔽成功");
                                notifyDataSetChanged();

                            }

                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
            case 109: // 删除
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmDeleteMessage(context, bean, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String msg, int totalCount) {
                        // Same handling as the message-shield reply: code 0 removes the captured
                        // answer id, shows a toast and redraws, while any other code only shows
                        // the returned message.
                        if (code == 0) {
                            if (answers != null && bean.clickPos != -1) {
                                removeAnswerById(bean.id);
                                ToastUtils.show("删除成功");
                                notifyDataSetChanged();

                            }

                        } else {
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
     * Removes only the first answer whose id matches. TextUtils.equals treats two nulls as equal.
     * It does not notify the adapter, so each caller calls notifyDataSetChanged afterwards.
     * Removal goes through the iterator, which is what lets the loop keep running after it.
     */
    private void removeAnswerById(String answerId) {
        Iterator<AnswerListBean.Answer> iterator = answers.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(answerId, iterator.next().id)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Removes every answer by the given user and then redraws. For example, [A by u1, B by u2, C
     * by u1] with u1 leaves [B]. equals is called on the argument, so it must not be null.
     */
    private void removeAnswersByUserId(String shieldedUserId) {
        Iterator<AnswerListBean.Answer> iterator = answers.iterator();
        while (iterator.hasNext()) {
            AnswerListBean.Answer next = iterator.next();
            if (shieldedUserId.equals(next.userId)) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }

}
