/*
 * Feeds a RecyclerView with answer rows, with an optional leading header row built from darenList,
 * and shows one empty-state row when the answer list is empty. getItemCount and getItemViewType
 * follow the same rule: hasDarenHeader adds one row at position 0, and an empty list still yields
 * one row. Because of that rule, bindAnswerView maps a position to an index in answers by
 * subtracting one when the header is on. Each answer row's overflow button builds a FriendListBean
 * and opens a menu with this adapter as listener. onActionItemClick then runs follow, report,
 * delete or block actions and removes entries from the caller's list before notifying the view.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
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
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：问答列表
 */
public class AnswerListMainAdapter extends RecyclerView.Adapter implements ActionSheetDialog.OnActionItemClickListener {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than the answer and header codes falls to the empty-state holder.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ANSWER = 1;
    public static final int TYPE_DAREN = 2;

    private NFEmptyView.OnEmptyClickListener emptyClickListener;
    /**
     * State code handed to NFEmptyView.setState when the empty row binds; the default holds until
     * setEmptyType is called.
     */
    private int emptyType = 3;
    /**
     * The caller's list itself, kept by reference in the constructor, so the removals made by the
     * menu actions change the caller's list too.
     */
    private List<AnswerListBean.Answer> answers;
    private Context context;
    /**
     * When true, position 0 shows the header and every later position is one past its index in
     * answers; darenList must be set before that row binds, since bindDarenView reads
     * darenList.list.
     */
    private boolean hasDarenHeader;
    private DarenList darenList;
    /**
     * Passed to ItemRouter.openDarenRank when the header is tapped; it can be set directly or
     * through setDarenSource.
     */
    public String darenSource = "";

    /**
     * The list must not be null, because getItemCount and getItemViewType call size on it.
     */
    public AnswerListMainAdapter(Context context, List<AnswerListBean.Answer> list) {
        this.context = context;
        this.answers = list;
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener emptyEmptyClickListener) {
        this.emptyClickListener = emptyEmptyClickListener;
    }

    public void setDarenList(DarenList darenList) {
        this.darenList = darenList;
    }

    /**
     * Changing this after rows are shown shifts every position by one, so rows already on screen
     * only match the new layout after a full refresh.
     */
    public void setHasDarenHeader(boolean has) {
        this.hasDarenHeader = has;
    }

    @Override
    public int getItemCount() {
        // Example: with the header on, 3 answers give 4 rows and 0 answers give 2 (header plus
        // empty row); without it, 3 answers give 3 rows and 0 give 1.
        if (hasDarenHeader) {
            return answers.size() == 0 ? 2 : answers.size() + 1;
        } else {
            return answers.size() == 0 ? 1 : answers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first so position 0 stays the header even when answers is empty;
        // any other position then shows the empty row if there are no answers.
        if (position == 0 && hasDarenHeader) {
            return TYPE_DAREN;
        }

        if (answers.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_ANSWER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ANSWER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_answer_list, parent, false);
            return new AnswerViewHolder(view);
        } else if (viewType == TYPE_DAREN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_daren_list, parent, false);
            return new DarenViewHolder(view);
        } else {
            // The empty row is built in code rather than inflated from a layout, and wrapped in
            // the shared empty holder type.
            NFEmptyView nfEmptyView = new NFEmptyView(context);
            return new NFViewHolder.NfEmptyRvVholder(nfEmptyView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts holder to the type onCreateViewHolder made for the same view type; an
        // exception during binding is printed and the row keeps whatever was bound before it.
        try {
            int viewType = getItemViewType(position);

            if (viewType == TYPE_EMPTY) {
                bindEmptyView((NFViewHolder.NfEmptyRvVholder) holder, position);
            } else if (viewType == TYPE_DAREN) {
                bindDarenView((DarenViewHolder) holder);
            } else {
                bindAnswerView((AnswerViewHolder) holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActionItemClick(int action, Object userData) {
        // userData is the FriendListBean built by the row's overflow click, carrying the answer
        // id, author id, areacode and clickPos.
        final FriendListBean friend = (FriendListBean) userData;
        // Each case logs an analytics event where it has one and delegates to FriendMenus or
        // RouteNavigator; action codes with no case do nothing.
        switch (action) {
            case 102:
                MobclickAgent.onEvent(context, "action_focus");
                FriendMenus.follow(friend);
                break;

            case 103:
                MobclickAgent.onEvent(context, "action_cancel_focus");
                FriendMenus.unfollow(friend);
                break;

            case 108:
                FriendMenus.confirmReport(context, friend);
                break;

            case 105:
                // Blocking a message needs a signed-in user, so a guest is sent to login and the
                // action ends there.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }

                // The callback runs after the request returns; a nonzero code shows the server's
                // desc text and leaves the list unchanged.
                FriendMenus.confirmShieldMessage(context, friend, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String desc, int total) {
                        if (code == 0) {
                            // clickPos is -1 when the menu was not opened from a row, and then
                            // nothing is removed. The row is found by its answer id, so list
                            // changes before the reply do not hit another row.
                            if (answers != null && friend.clickPos != -1) {
                                removeAnswerById(friend.id);
                                notifyDataSetChanged();
                                ToastUtils.show("屏蔽成功");
                            }
                        } else {
                            ToastUtils.show(desc);
                        }
                    }
                });
                break;

            case 101:
                MobclickAgent.onEvent(context, "action_tip_off");
                RouteNavigator.openYellowReport("beautyvillage_tip_off", friend.id, "6");

                break;

            case 109:
                // Delete follows the same path as the message block above: login check, confirm
                // dialog, then removal of the one answer with that id when the code is 0.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                FriendMenus.confirmDeleteMessage(context, friend, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String desc, int total) {
                        if (code == 0) {
                            if (answers != null && friend.clickPos != -1) {
                                removeAnswerById(friend.id);
                                ToastUtils.show("删除成功");
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(desc);
                        }
                    }
                });
                break;

            case 104:
                // Only a confirm tap is needed here, with no login check; the user is stored
                // through ShieldUserUtils and every answer by that user is removed, not only the
                // tapped one.
                FriendMenus.confirmShieldUser(context, new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        MobclickAgent.onEvent(context, "action_shielding");
                        ShieldUserUtils.addShieldedUser(friend.userId, friend.userNick, friend.headimg);
                        removeAnswersByUser(friend.userId);
                    }
                });
                break;
        }
    }

    private void bindEmptyView(NFViewHolder.NfEmptyRvVholder holder, int position) {
        // Visibility and state are set on every bind so a reused empty view always shows the
        // current emptyType.
        holder.emptyView.setVisibility(View.VISIBLE);
        holder.emptyView.setState(emptyType);
        if (emptyClickListener != null) {
            holder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }
    }

    public void setDarenSource(String source) {
        this.darenSource = source;
    }

    private void bindDarenView(DarenViewHolder holder) {
        // A new label adapter is made on each bind from darenList.list, so the grid shows whatever
        // darenList was set last.
        DarenLabelAdapter adapter = new DarenLabelAdapter(context, darenList.list);
        holder.darenGrid.setAdapter(adapter);

        holder.darenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openDarenRank(context, darenSource);
            }
        });

        // The banner follows the unread count kept under the "atme" type: zero hides it, and a
        // count of 5 shows "5条新消息".
        int count = UnreadBadgeManager.getCountByType("atme");
        if (count == 0) {
            holder.messageLayout.setVisibility(View.GONE);
        } else {
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.messageCountText.setText(count + "条新消息");
            holder.messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping opens the message list, zeroes the stored count and sends a message
                    // through MessageDispatcher; the banner itself only hides on the next bind.
                    UserNavigator.openAltMeMessageList(context, "atme");
                    UnreadBadgeManager.clearTypeCount("atme");
                    MessageDispatcher.getInstance().send(10000);
                }
            });
        }
    }

    private void bindAnswerView(AnswerViewHolder holder, int pos) {
        // Adapter positions are shifted by one when the header is present. This adjusted index
        // into answers is also what clickPos carries into the menu callbacks.
        final int position = hasDarenHeader ? pos - 1 : pos;
        // The index must be in range of answers; with the header on, adapter position 1 maps to
        // answers.get(0).
        final AnswerListBean.Answer answer = answers.get(position);
        // Most fields below set their view on both branches so a recycled holder does not keep
        // state from the answer it showed before.
        if (CommonUtils.isEmptyValue(answer.userAvatar)) {
            holder.avatarImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, answer.userAvatar, holder.avatarImage);
        }
        if (!CommonUtils.isEmptyValue(answer.userNick)) {
            holder.nameText.setText(answer.userNick);
        } else {
            holder.nameText.setText("匿名");
        }
        if (CommonUtils.isEmptyValue(answer.villageJob)) {
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText(answer.villageJob);
        }
        // A missing question also hides the comment count here, but the answernum check further
        // down sets that view again, so that later check decides its visibility.
        if (answer.question == null || CommonUtils.isEmptyValue(answer.question.title)) {
            holder.titleText.setText("");
            holder.remarkNumText.setVisibility(View.GONE);
            holder.remarkNumText.setText("");
        } else {
            holder.titleText.setText(answer.question.title);
        }

        holder.contentText.setText(Html.fromHtml(answer.textField));
        // The 100 limit is measured on the raw textField, markup included, so a 120-character
        // string that renders to 80 visible characters still shows the more label.
        if (((answer.textField.length() > 100))) {
            holder.moreText.setVisibility(View.VISIBLE);
        } else {
            holder.moreText.setVisibility(View.GONE);
        }

        // Counts arrive as strings; empty or "0" hides the view, and any other value is passed
        // through CommonUtils.formatCountK and followed by its label.
        if (CommonUtils.isEmptyValue(answer.answernum) || "0".equals(answer.answernum)) {
            holder.remarkNumText.setVisibility(View.GONE);
            holder.remarkNumText.setText("");
        } else {
            holder.remarkNumText.setVisibility(View.VISIBLE);
            holder.remarkNumText.setText(CommonUtils.formatCountK(answer.answernum) + "评论");
        }

        if (CommonUtils.isEmptyValue(answer.readnum) || "0".equals(answer.readnum)) {
            holder.readNumText.setVisibility(View.GONE);
            holder.readNumText.setText("");
        } else {
            holder.readNumText.setVisibility(View.VISIBLE);
            holder.readNumText.setText(CommonUtils.formatCountK(answer.readnum) + "浏览");
        }

        if (CommonUtils.isEmptyValue(answer.praisenum) || "0".equals(answer.praisenum)) {
            holder.praiseNumText.setVisibility(View.GONE);
        } else {
            holder.praiseNumText.setVisibility(View.VISIBLE);
            holder.praiseNumText.setText(CommonUtils.formatCountK(answer.praisenum) + "点赞");
        }

        holder.timeText.setText(DateUtils.formatDateTime(answer.timestamp));

        // Name and avatar both open the author's profile by answer.userId.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(answer.userId);
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(answer.userId);
            }
        });

        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer.question != null) {
                    ItemRouter.openQuestionDetails(context, answer.question.id);
                }
            }
        });

        // The content area, the text and the more label share one action: open the answer detail,
        // but only when the answer has a question and a non-empty id.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer.question != null) {
                    if (!CommonUtils.isEmptyValue(answer.id)) {
                        ItemRouter.openAnswerDetails(context, answer.id);
                    }
                }
            }
        });

        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer.question != null) {
                    if (!CommonUtils.isEmptyValue(answer.id)) {
                        ItemRouter.openAnswerDetails(context, answer.id);
                    }
                }
            }
        });

        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer.question != null) {
                    if (!CommonUtils.isEmptyValue(answer.id)) {
                        ItemRouter.openAnswerDetails(context, answer.id);
                    }
                }
            }
        });

        // With a video, only the first image is shown, as a cover with the video icon, however
        // many images there are; without one, a single image shows alone and two or more go to the
        // grid.
        if ((answer.content != null) && (answer.content.imgs != null) && (answer.content.imgs.size() > 0)) {
            if ((answer.content.videos != null) && (answer.content.videos.size() > 0)) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                bindSingleImage(answer, holder);
            } else {
                holder.videoIcon.setVisibility(View.GONE);

                if (answer.content.imgs.size() == 1) {
                    bindSingleImage(answer, holder);
                } else if (answer.content.imgs.size() > 1) {
                    bindImageGrid(answer, holder);
                }
            }
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
        }

        // The link preview needs a url and no images, so images and the preview are never shown
        // together.
        if (isUrlOnlyAnswer(answer)) {
            holder.urlContainer.setVisibility(View.VISIBLE);
            holder.urlContainer.setData(answer.url, answer.thumbnail, answer.title);
        } else {
            holder.urlContainer.setVisibility(View.GONE);
        }
        // The adopted mark shows only when this answer's id equals the question's adoptid.
        if ((answer.question != null) && (answer.id.equals(answer.question.adoptid))) {
            holder.adoptedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.adoptedIcon.setVisibility(View.GONE);
        }

        // The overflow icon is made visible on every bind, so every answer row offers the menu.
        holder.moreIcon.setVisibility(View.VISIBLE);
        // This is the index into answers, not the adapter position; onActionItemClick removes by
        // the answer id.
        final int clickPosition = position;
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bean is made on each tap with id, userId, areacode and clickPos copied
                // from the answer; FriendMenus.showMemberMenu receives it with this adapter, whose
                // onActionItemClick gets it back as userData.
                FriendListBean friendListBean = new FriendListBean();
                friendListBean.id = answer.id;
                friendListBean.userId = answer.userId;
                friendListBean.areacode = answer.areacode;
                friendListBean.clickPos = clickPosition;
                FriendMenus.showMemberMenu(context, friendListBean, AnswerListMainAdapter.this);
            }
        });

        // Only the exact string "1" shows the party icon; any other value, null included, hides
        // it.
        if ("1".equals(answer.isPartyMember)) {
            holder.partyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.partyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * True when url is non-empty and there are no images; a null content or null image list counts
     * as no images.
     */
    private boolean isUrlOnlyAnswer(AnswerListBean.Answer answer) {
        return !CommonUtils.isEmptyValue(answer.url) && (answer.content == null || answer.content.imgs == null || answer.content.imgs.size() == 0);
    }

    /**
     * Stops at the first match, so if two entries share an id only the earlier one goes;
     * TextUtils.equals treats two nulls as equal. It does not notify, so callers refresh the view
     * after it.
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
     * Unlike removeAnswerById, this removes every match rather than the first and refreshes the
     * list itself.
     */
    private void removeAnswersByUser(String userId) {
        Iterator<AnswerListBean.Answer> iterator = answers.iterator();
        while (iterator.hasNext()) {
            if (userId.equals(iterator.next().userId)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    private void bindImageGrid(final AnswerListBean.Answer answer, AnswerViewHolder holder) {
        // The single image is hidden first because a recycled holder may have shown one; tapping
        // any grid cell opens the answer detail rather than the tapped picture.
        holder.singleImage.setVisibility(View.GONE);
        holder.imageGrid.setVisibility(View.VISIBLE);

        NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(context, answer.content.imgs);
        holder.imageGrid.setAdapter(adapter);
        holder.imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                ItemRouter.openAnswerDetails(context, answer.id);
            }
        });
    }

    /**
     * Callers reach this only when imgs has at least one entry; the first image is loaded at the
     * 600 thumbnail size.
     */
    private void bindSingleImage(final AnswerListBean.Answer answer, AnswerViewHolder holder) {
        holder.singleImage.setVisibility(View.VISIBLE);
        holder.imageGrid.setVisibility(View.GONE);

        ImageLoader2.loadThumb600(context, answer.content.imgs.get(0), holder.singleImage);

        holder.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The videos list is read again at tap time: when it is non-empty the first video
                // plays with share data built from the answer, otherwise the answer detail opens.
                if ((answer.content.videos != null) && (answer.content.videos.size() > 0)) {
                    // 跳转视频播放
                    ActivityLauncher.openVideoPlayer(context, answer.content.videos.get(0), answer.textField,
                            answer.id, 6,
                            VideoShareModel.build(answer.getShareTitle(), answer.getShareContent(), answer.getShareUrl(), answer.getShareImgUrl()),
                            answer.thumbnail);
                } else {
                    ItemRouter.openAnswerDetails(context, answer.id);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the views of one answer row, each looked up once when its layout is inflated, so
     * binding only sets values and listeners.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarImage;
        TextView nameText;
        FrameLayout moreLayout;
        TextView labelText;
        TextView emptyText;
        TextView titleText;
        ImageView videoIcon;
        TextView contentText;
        TextView moreText;
        ImageView singleImage;
        NineGridLayout imageGrid;
        TextView remarkNumText;
        TextView praiseNumText;
        TextView readNumText;
        TextView timeText;
        ImageView adoptedIcon;
        RelativeLayout contentLayout;
        ImageView moreIcon;
        URLContainerView urlContainer;
        ImageView partyIcon;

        public AnswerViewHolder(View holderView) {
            super(holderView);
            avatarImage = holderView.findViewById(R.id.iv_head);
            nameText = holderView.findViewById(R.id.tv_name);
            moreLayout = holderView.findViewById(R.id.fl_more);
            labelText = holderView.findViewById(R.id.tv_label);
            emptyText = holderView.findViewById(R.id.empty_text);
            titleText = holderView.findViewById(R.id.tv_title);
            videoIcon = (ImageView) holderView.findViewById(R.id.iv_video);
            contentText = holderView.findViewById(R.id.tv_content);
            moreText = holderView.findViewById(R.id.tv_more);
            singleImage = holderView.findViewById(R.id.iv_single);
            imageGrid = holderView.findViewById(R.id.village_grid);
            remarkNumText = holderView.findViewById(R.id.tv_remarknum);
            praiseNumText = holderView.findViewById(R.id.tv_praisenum);
            readNumText = holderView.findViewById(R.id.tv_readnum);
            timeText = holderView.findViewById(R.id.tv_time);
            adoptedIcon = holderView.findViewById(R.id.iv_adopte);
            contentLayout = holderView.findViewById(R.id.ll_content);
            moreIcon = holderView.findViewById(R.id.img_more);
            urlContainer = holderView.findViewById(R.id.url_container_view);
            partyIcon = holderView.findViewById(R.id.iv_party);
        }
    }

    /**
     * Holds the header row: the label grid, the tappable header area that opens the rank page, and
     * the unread-message banner with its count text.
     */
    class DarenViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout darenLayout;
        NoScrollGridView darenGrid;
        public LinearLayout messageLayout;
        public TextView messageCountText;

        public DarenViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            darenLayout = itemView.findViewById(R.id.ll_daren);
            darenGrid = itemView.findViewById(R.id.gv_daren);
            messageLayout = (LinearLayout) rootView.findViewById(R.id.msg_ll);
            messageCountText = rootView.findViewById(R.id.msg_count);
        }
    }
}
