/*
 * Drives a RecyclerView that shows one question as a header row at adapter position 0, followed by
 * its answers, or by a single empty-state row when the answer list has no entries. getItemCount
 * and getItemViewType derive the layout from answerList.list, and onBindViewHolder shifts
 * positions by one so answer rows index that list directly. The header stays unbound until
 * setQuestionDetail supplies a detail with an id. Click handlers call the API layer and write
 * results back into the shared questionDetail or into answer objects, then call
 * notifyItemRangeChanged so every row below the header rebinds from that state. A sort pick in the
 * header is only forwarded to the registered SortListener.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.QuestionModifyBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.wheelview.WheelPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw RecyclerView.Adapter type is used, so each bind method casts the holder to the class
 * that onCreateViewHolder built for that view type.
 */
public class AnswerListByQuestionAdapter extends RecyclerView.Adapter {
    /**
     * These three view types are the only values getItemViewType returns: the question header, one
     * answer row, and the placeholder shown when there are no answers.
     */
    public static final int TYPE_HEAD = 0x01;
    public static final int TYPE_ANSWER = 0x02;
    public static final int TYPE_EMPTY = 0x03;

    public static int MAX_LINES = 3;

    /**
     * The host activity supplies resources and the fragment manager for the sort ActionSheet. It
     * also serves as the context for dialogs, popups, image loading and ItemRouter navigation.
     */
    public AppCompatActivity activity;
    /**
     * The size of its list decides the row count and the row types, so it must stay non-null for
     * as long as the adapter is attached.
     */
    private AnswerListBean answerList;
    /**
     * Starts as an empty QuestionDetail whose id is null, which makes onBindViewHolder skip the
     * header until setQuestionDetail replaces it. Its adoptid and userid also steer the answer
     * rows and the more menu.
     */
    private QuestionDetail questionDetail;
    /**
     * Collapse state of the header content text. It lives on the adapter, so a rebind of the
     * header keeps the user's expand or collapse choice.
     */
    boolean expanded;
    /**
     * The most recently created more-menu popup, kept so the next tap on a more button can dismiss
     * it before a new one opens.
     */
    PopupWindow popupWindow;
    /**
     * A single shared progress dialog, shown around the adopt request and the popup's like
     * request, and dismissed in their callbacks.
     */
    public LoadingDialog2 loadingDialog;
    /**
     * Decides whether the empty-state icon is visible. It is read only when the empty row is
     * bound.
     */
    private boolean showEmptyAction;
    public String emptyText;

    /**
     * Creates the loading dialog right away against the activity. The question detail begins
     * empty, so only the placeholder header and the answer or empty rows can show content before
     * setQuestionDetail is called.
     */
    public AnswerListByQuestionAdapter(AppCompatActivity activity, AnswerListBean answerList) {
        this.activity = activity;
        this.answerList = answerList;
        this.questionDetail = new QuestionDetail();
        this.loadingDialog = new LoadingDialog2(this.activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. When the list is empty, every other position is the
        // empty row, and getItemCount then yields exactly one of them. Example: with 3 answers,
        // positions 1 to 3 are answer rows.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (answerList.list.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ANSWER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD: {
                // The header is inflated without a parent, so any layout parameters on its root
                // element in the XML are not applied. The other two layouts are inflated against
                // the RecyclerView with attach set to false.
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_question_head, null, false);
                return new QuestionHead(v);
            }
            case TYPE_ANSWER: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_list, parent, false);
                return new TempHolder(v);
            }
            case TYPE_EMPTY: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyVH(v);
            }
            // getItemViewType never returns any other value, so this branch only mirrors the
            // answer layout (inflated without a parent).
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_list, null, false);
                return new TempHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Converts the adapter position into an index into answerList.list by dropping the header
        // slot. The type is still looked up with the original position. Example: adapter position
        // 1 becomes list index 0.
        position = position - 1;
        switch (getItemViewType(position + 1)) {
            case TYPE_HEAD:
                // A null id means no question has been loaded yet, so the header keeps its
                // inflated defaults instead of binding the empty detail.
                if (this.questionDetail.id == null) {
                    return;
                }
                bindQuestionHead((QuestionHead) holder);
                break;
            case TYPE_ANSWER: {
                bindAnswer((TempHolder) holder, position);
                break;
            }
            case TYPE_EMPTY: {
                // The adapter position is passed back in (position + 1), which is always 1 for the
                // single empty row.
                bindEmptyHolder((EmptyVH) holder, position + 1);
                break;
            }
        }
    }

    /**
     * Only stores the values. They take effect the next time the empty row is bound, because
     * nothing is notified here.
     */
    public void setEmptyInfo(String emptyInfo, boolean showEmptyAction) {
        this.emptyText = emptyInfo;
        this.showEmptyAction = showEmptyAction;
    }

    /**
     * The empty row can only sit at adapter position 1, since getItemCount returns 2 when there
     * are no answers. Any other position hides the root view instead.
     */
    private void bindEmptyHolder(EmptyVH holder, int position) {
        if (position == 1) {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.emptyText.setText(emptyText);
            if (showEmptyAction) {
                holder.emptyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.emptyIcon.setVisibility(View.GONE);
            }
        } else {
            holder.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every header view from questionDetail and installs the header's click handlers. Title,
     * answer count, nickname, content and time are set only when present, so missing values leave
     * whatever text the view already holds.
     */
    private void bindQuestionHead(final QuestionHead head) {
        if (!CommonUtils.isEmptyValue(this.questionDetail.title))
            head.questionText.setText(this.questionDetail.title);
        if (!CommonUtils.isEmptyValue(this.questionDetail.answernum))
            head.answerCountText.setText("回答(" + this.questionDetail.answernum + ")");

        // A missing avatar falls back to the default face resource. Tapping the avatar opens the
        // question author's home page.
        if (CommonUtils.isEmptyValue(questionDetail.useravatar)) {
            head.avatarImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(this.activity, this.questionDetail.useravatar, head.avatarImage);
        }
        head.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(questionDetail.userid);
            }
        });
        // Receiver name and status text are shown only for invite status 2 or 3. Status 2 colours
        // the status orange and status 3 colours it green. Any other status, or a null inviteJson,
        // leaves these views untouched.
        if (questionDetail.inviteJson != null && (questionDetail.inviteJson.inviteStatus == 2 || questionDetail.inviteJson.inviteStatus == 3)) {
            if (!CommonUtils.isEmptyValue(questionDetail.inviteJson.receiveName)) {
                head.receiveNameText.setVisibility(View.VISIBLE);
                head.receiveNameText.setText("受理:" + questionDetail.inviteJson.receiveName);
            }
            if (!CommonUtils.isEmptyValue(questionDetail.inviteJson.inviteStatusName)) {
                head.inviteStatusText.setVisibility(View.VISIBLE);
                head.inviteStatusText.setText(questionDetail.inviteJson.inviteStatusName);
            }
            if (questionDetail.inviteJson.inviteStatus == 2) {
                head.inviteStatusText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
            }
            if (questionDetail.inviteJson.inviteStatus == 3) {
                head.inviteStatusText.setTextColor(activity.getResources().getColor(R.color.green_01C100));
            }
        }
        if (!CommonUtils.isEmptyValue(this.questionDetail.usernick)) {
            head.nameText.setText(this.questionDetail.usernick);
            head.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(questionDetail.userid);
                }
            });
        }
        // A link preview is shown only for a question that has a url and no attached images. See
        // isUrlOnly.
        if (isUrlOnly()) {
            head.urlContainer.setVisibility(View.VISIBLE);
            head.urlContainer.setURLReload(questionDetail.url);
        } else {
            head.urlContainer.setVisibility(View.GONE);
        }
        // A non-null attachment list is handed to bindHeadImages, which chooses grid, single image
        // or neither based on the list's size.
        if (this.questionDetail.attachid != null) {
            bindHeadImages(head, questionDetail.attachid);
        }
        // Long content is clipped to three lines with a trailing ellipsis. The see-more control is
        // made visible only when the TextView already reports more than three lines, and the
        // current line cap follows expanded so a rebind keeps the user's choice.
        if (!CommonUtils.isEmptyValue(questionDetail.content)) {
            head.contentText.setText(questionDetail.content);
            head.contentText.setEllipsize(TextUtils.TruncateAt.END);
            if (head.contentText.getLineCount() > 3) {
                if (expanded) {
                    // 1000 lines is the cap used for the expanded state, large enough to show the
                    // whole text.
                    head.contentText.setMaxLines(1000);
                } else {
                    head.contentText.setMaxLines(3);
                }
                head.seeMoreText.setVisibility(View.VISIBLE);
            }
            // Toggles the content between expanded and collapsed. It swaps the arrow icon and
            // label to match, then flips expanded so the next tap does the opposite.
            head.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (head.contentText.getLineCount() >= 3 && !expanded) {
                        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_red_small_up);
                        // setCompoundDrawables draws a drawable at its own bounds, so the bounds
                        // are set to the drawable's minimum size first; without that the icon
                        // would not appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        head.contentText.setMaxLines(1000);
                        head.seeMoreText.setCompoundDrawables(null, null, drawable, null);
                        head.seeMoreText.setText("点击收缩");
                    } else {
                        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_red_small_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        head.contentText.setMaxLines(3);
                        head.seeMoreText.setCompoundDrawables(null, null, drawable, null);
                        head.seeMoreText.setText("查看更多");
                    }
                    expanded = !expanded;
                }
            });
        } else {
            head.contentText.setVisibility(View.GONE);
        }
        // An addtime of 0 is treated as no timestamp, so no publish time is shown. Otherwise the
        // formatted time is followed by the word for published.
        if (this.questionDetail.addtime != 0) {
            head.timeText.setText(DateUtils.formatDateTime(this.questionDetail.addtime) + "发布");
        }

        // Opens a four-option sort sheet. The activity theme is switched first so the sheet picks
        // up its style.
        head.orderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
                ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("按时间排序", "按阅读量排序", "按评论数排序", "按点赞数排序").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The sheet index maps to the sort code sent to sortListener: 0 sends ""
                        // (by time), 1 sends "readnum", 2 sends "remarknum", 3 sends "praisenum".
                        // Without a listener the pick changes neither the label nor the list.
                        switch (index) {
                            case 0:
                                if (sortListener != null) {
                                    head.orderText.setText("最新发布");
                                    sortListener.onSortChanged("");
                                }
                                break;
                            case 1:
                                if (sortListener != null) {
                                    head.orderText.setText("按阅读排序");
                                    sortListener.onSortChanged("readnum");
                                }
                                break;
                            case 2:
                                if (sortListener != null) {
                                    head.orderText.setText("按评论排序");
                                    sortListener.onSortChanged("remarknum");
                                }
                                break;
                            case 3:
                                if (sortListener != null) {
                                    head.orderText.setText("按点赞数排序");
                                    sortListener.onSortChanged("praisenum");
                                }
                                break;
                        }
                    }
                }).show();

            }
        });
        // The edit action is visible only when the question author's id equals the signed-in
        // user's id. This compares against questionDetail.userid, which must be non-null here.
        if (questionDetail.userid.equals(UserSession.getUserId()))
            head.modifyText.setVisibility(View.VISIBLE);
        else
            head.modifyText.setVisibility(View.GONE);
        // Inviting someone to answer needs a login. Without one, the tap opens the login screen
        // instead.
        head.inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }

                ItemRouter.openQuestionInvite(activity, questionDetail.id);
            }
        });
        // Copies the question's title, content, id, images, image keys, url and thumbnail into a
        // QuestionModifyBean, then opens the question editor with the question's classify code.
        head.modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                QuestionModifyBean questionModifyBean = new QuestionModifyBean();
                questionModifyBean.setTitle(questionDetail.title);
                questionModifyBean.setContent(questionDetail.content);
                questionModifyBean.setId(questionDetail.id);
                questionModifyBean.setImages(questionDetail.attachid);
                questionModifyBean.setImagekeys(questionDetail.attachkey);
                questionModifyBean.setUrl(questionDetail.url);
                questionModifyBean.setThumbnail(questionDetail.thumbnail);
                ItemRouter.openEditQuestion(activity, questionDetail.classifyCode, true, questionModifyBean);
            }
        });
    }

    /**
     * True only when there is a url and no attachments. Example: a url with an empty attachid list
     * gives true, while a url with one image gives false, so the link preview stays hidden.
     */
    private boolean isUrlOnly() {
        if (TextUtils.isEmpty(this.questionDetail.url))
            return false;
        return this.questionDetail.attachid == null || this.questionDetail.attachid.size() == 0;
    }

    /**
     * The position is a list index here. An index past the end, or a null entry, leaves the
     * recycled holder as it was. Any exception during binding is printed and the rest of the bind
     * is skipped.
     */
    private void bindAnswer(final TempHolder holder, int position) {
        if (position < this.answerList.list.size()) {
            final AnswerListBean.Answer answer = this.answerList.list.get(position);
            if (answer != null) {
                try {
                    if (CommonUtils.isEmptyValue(answer.userAvatar)) {
                        ImageLoader2.loadResId(R.mipmap.default_face_man, activity, holder.avatarImage);
                    } else {
                        ImageLoader2.loadAvatar(activity, answer.userAvatar, holder.avatarImage);
                    }
                    holder.nameText.setText(answer.userNick);

                    // The village job label is hidden when empty so the row does not keep a label
                    // from a recycled answer.
                    if (CommonUtils.isEmptyValue(answer.villageJob)) {
                        holder.labelText.setVisibility(View.GONE);

                    }else {
                        holder.labelText.setVisibility(View.VISIBLE);
                        holder.labelText.setText(answer.villageJob);
                    }
                    holder.addressText.setText(answer.address);
                    holder.contentText.setText(answer.textField);
                    // Both branches end with these two count views GONE. The visible comment and
                    // praise counts come from commentText and praiseText further down.
                    if (!CommonUtils.isEmptyValue(answer.remarknum) && !"0".equals(answer.remarknum)) {
                        holder.remarkCountText.setText(answer.remarknum + "评论");
                        holder.remarkCountText.setVisibility(View.GONE);
                    } else {
                        holder.remarkCountText.setVisibility(View.GONE);
                        holder.remarkCountText.setText("");
                    }
                    if (!CommonUtils.isEmptyValue(answer.praisenum) && !"0".equals(answer.praisenum)) {
                        holder.praiseCountText.setVisibility(View.GONE);

                        holder.praiseCountText.setText(answer.praisenum + "点赞");
                    } else {
                        holder.praiseCountText.setVisibility(View.GONE);

                        holder.praiseCountText.setText("");
                    }
                    holder.readCountText.setText(answer.readnum + "人浏览");
                    holder.timeText.setText(DateUtils.formatDateTime(answer.timestamp));
                    // The adopted badge appears only on the answer whose id matches
                    // questionDetail.adoptid. With no adoption it is hidden on every row.
                    if (!CommonUtils.isEmptyValue(questionDetail.adoptid)) {
                        if (questionDetail.adoptid.equals(answer.id))
                            holder.adopteIcon.setVisibility(View.VISIBLE);
                        else
                            holder.adopteIcon.setVisibility(View.GONE);
                    } else {
                        holder.adopteIcon.setVisibility(View.GONE);
                    }

                    // An empty or "0" count shows the bare label. Otherwise the number is
                    // prefixed, for example remarknum "12" gives "12评论". The praise and gift
                    // labels below follow the same rule, with gifts using the int giftnum.
                    if (!CommonUtils.isEmptyValue(answer.remarknum) && !"0".equals(answer.remarknum))
                        holder.commentText.setText(answer.remarknum + "评论");
                    else holder.commentText.setText("评论");
                    if (!CommonUtils.isEmptyValue(answer.praisenum) && !"0".equals(answer.praisenum))
                        holder.praiseText.setText(answer.praisenum + "点赞");
                    else
                    holder.praiseText.setText("点赞");
                    if (answer.giftnum != 0)
                    holder.giftText.setText(answer.giftnum + "礼物");
                    else holder.giftText.setText("礼物");

                    // Listeners are reinstalled on every bind so that each one captures the answer
                    // currently shown in this recycled holder.
                    bindAnswerActions(holder, answer);
                    // With images and a video, the first image is shown as the video cover with
                    // the play icon. With images only, one image is shown on its own and two or
                    // more go into the grid. With no images, all three media views are hidden.
                    if (answer.content != null && answer.content.imgs != null && answer.content.imgs.size() > 0) {
                        if (answer.content.videos != null && answer.content.videos.size() > 0) {
                            holder.videoIcon.setVisibility(View.VISIBLE);
                            bindSingleImage(answer, holder);
                        } else {
                            holder.videoIcon.setVisibility(View.GONE);
                            if (answer.content.imgs.size() == 1) {
                                bindSingleImage(answer, holder);

                            } else if (answer.content.imgs.size() > 1) {
                                bindImages(answer, holder);
                            }
                        }
                    } else {
                        holder.videoIcon.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.GONE);
                        holder.imageGrid.setVisibility(View.GONE);
                    }
                    // An answer that carries a url gets a link card built from its url, thumbnail
                    // and title.
                    if (!CommonUtils.isEmptyValue(answer.url)) {
                        holder.urlContainer.setVisibility(View.VISIBLE);
                        holder.urlContainer.setData(answer.url, answer.thumbnail, answer.title);
                    } else {
                        holder.urlContainer.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Installs the row's click handlers for avatar, row body, comment, praise, gift and the more
     * menu. Each one captures this answer and, where needed, the holder, so later updates write
     * into that same answer object.
     */
    private void bindAnswerActions(final TempHolder holder, final AnswerListBean.Answer temp) {
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(temp.userId);
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openAnswerDetails(activity, temp.id);
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs a login and a non-empty nickname. Otherwise the user is sent to
                // log in or shown a prompt to fill in a name.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                if (UserSession.getNickname().equals("")) {
                    ToastUtils2.showToast(activity, "请完善名称");
                    return;
                }
                ItemRouter.openCommentPopupByArticle(activity, temp.id, "question");
            }
        });
        // The praise state comes from ispraise being "1". In that case the icon is shown as liked
        // in orange and a tap only shows the already-liked toast.
        if ("1".equals(temp.ispraise)) {
            holder.praiseIcon.setImageResource(R.mipmap.icon_fabulous_2);
            holder.praiseText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils2.showToast("您已经点过赞啦！");
                }
            });
        } else {
            holder.praiseIcon.setImageResource(R.mipmap.icon_fabulous_1);
            holder.praiseText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same praise request that the popup's like item uses. On success it
                    // stores the returned remark id as praiseId, bumps praisenum and marks
                    // ispraise, then rebinds the rows so this one switches to the liked look.
                    ApiClient.postCommentByType("", UserSession.getUserId(), temp.id, 0, "question", new CachedStringCallback() {
                        @Override
                        public void onResponse(int err, com.alibaba.fastjson.JSONObject result, String msg, int fromCache) {
                            loadingDialog.dismiss();
                            try {
                                // Records the response time in ClickThrottle.lastTime, the
                                // timestamp the throttle helper keeps.
                                ClickThrottle.lastTime = System.currentTimeMillis();
                                if (err == 0) {
                                    StringBuilder s = new StringBuilder();
                                    s.append("点赞成功");
                                    if (result.containsKey("remark")) {
                                        com.alibaba.fastjson.JSONObject object = result.getJSONObject("remark");
                                        if (object != null && object.containsKey("id")) {
                                            temp.praiseId = object.getString("id");
                                            // An empty praisenum counts as 0. For example, "4"
                                            // becomes "5".
                                            temp.praisenum = String.valueOf((CommonUtils.isEmptyValue(temp.praisenum) ? 0 : Long.valueOf(temp.praisenum)) + 1);
                                            temp.ispraise = "1";
                                        }
                                        if (object.containsKey("recommondStatistics")) {
                                            // A non-zero activity reward from the server is
                                            // appended to the success toast. For example, 5 gives
                                            // "点赞成功，恭喜获得活跃值+5".
                                            int integral = object.getIntValue("recommondStatistics");
                                            if (integral != 0) {
                                                s.append("，恭喜获得活跃值+" + integral);
                                            }
                                        }
                                    }
                                    ToastUtils2.showToast(s.toString());
                                    // Rebinds from adapter position 1 onward, covering every
                                    // answer row but not the header.
                                    notifyItemRangeChanged(1, getItemCount());
                                } else {
                                    ToastUtils2.showToast(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

        }

        // Gift flow: after the login check, a list of gift options is fetched and offered in a
        // wheel picker. Picking one sends a gift request for this answer.
        holder.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!UserSession.isLoggedIn()) {
                        RouteNavigator.openLogin();
                        return;
                    }
                    ApiClient.loadCircleByName("lajiaowendaliwu", new CachedGenericCallback<ZiDian>(true) {
                        @Override
                        public void onResult(int err, ZiDian result, String msg, int fromCache) {
                            if (err == 0 && result != null && result.result != null) {
                                final WheelPickerDialog dialog = new WheelPickerDialog(activity, result.result);
                                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Inside this click handler, result still refers to the
                                        // fetched gift dictionary, so the picked position indexes
                                        // its entries.
                                        ZiDian.ResultBean item = result.result.get(position);
                                        ApiClient.loadCircleByClassify(temp.id, String.valueOf(item.id), UserSession.getUserId(), UserSession.getAreaId(), new CachedStringCallback() {
                                            @Override
                                            public void onResponse(int err, com.alibaba.fastjson.JSONObject result, String msg, int fromCache) {
                                                if (err == 0) {
                                                    // On success only this holder's gift label is
                                                    // updated in place. There is no notify call, so the
                                                    // answer object and the visible text are changed
                                                    // directly.
                                                    temp.giftnum = temp.giftnum + 1;
                                                    holder.giftText.setText(temp.giftnum + "礼物");
                                                }
                                            }
                                        });
                                        // The picker closes as soon as the request is sent,
                                        // without waiting for its response.
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The more button needs a login and first closes any popup that is still open, so only one
        // menu is shown at a time.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // A known praiseId means this answer is already liked, so the menu opens straight
                // away in the liked state. Otherwise the server is asked for the praise state, and
                // rapid repeat taps are ignored.
                if (!CommonUtils.isEmptyValue(temp.praiseId)) {
                    showLikeMenu(true, temp, holder);
                } else {
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }
                    ApiClient.loadByTypeDefault(temp.id, UserSession.getUserId(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int err, com.alibaba.fastjson.JSONObject result, String msg, int fromCache) {
                            if (err == 0) {
                                // The response's ispraise decides the like label. Any returned id
                                // is cached as praiseId so the next tap skips this query.
                                boolean isPraided = result.getInteger("ispraise") == 1;
                                if (result.containsKey("id")) {
                                    temp.praiseId = result.getString("id");
                                }
                                showLikeMenu(isPraided, temp, holder);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Shows every image in the nine-grid. Tapping any cell opens the answer details rather than an
     * image viewer.
     */
    private void bindImages(final AnswerListBean.Answer temp, TempHolder holder) {
        holder.singleImage.setVisibility(View.GONE);
        holder.imageGrid.setVisibility(View.VISIBLE);
        NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(activity, temp.content.imgs);
        holder.imageGrid.setAdapter(imageAdapter);
        holder.imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ItemRouter.openAnswerDetails(activity, temp.id);
            }
        });
    }

    /**
     * Loads only the first image as a thumbnail. The tap target plays the first video when the
     * answer has one, and opens the answer details otherwise.
     */
    private void bindSingleImage(final AnswerListBean.Answer temp, TempHolder holder) {
        holder.singleImage.setVisibility(View.VISIBLE);
        holder.imageGrid.setVisibility(View.GONE);
        ImageLoader2.loadThumb600(activity, temp.content.imgs.get(0), holder.singleImage);

        holder.singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp.content.videos != null && temp.content.videos.size() > 0) {
                    ActivityLauncher.openVideoPlayer(activity, temp.content.videos.get(0), temp.textField, temp.id, 6, VideoShareModel.build(temp.getShareTitle(), temp.getShareContent(), temp.getShareUrl(), temp.getShareImgUrl()), temp.thumbnail);
                } else {
                    ItemRouter.openAnswerDetails(activity, temp.id);
                }
            }
        });
    }

    /**
     * @param liked 是否点过赞
     */
    private void showLikeMenu(final boolean liked, final AnswerListBean.Answer temp, final TempHolder holder) {
        // Once the question has an adopted answer, the adopt action is hidden for every answer.
        if (!CommonUtils.isEmptyValue(questionDetail.adoptid)) {  //已经采过
            showPopupWindow(temp, holder.moreIcon, true, false, liked);
            return;
        }
        // Otherwise only the question's author is offered the adopt action. Other users get
        // comment and like only.
        if (questionDetail.userid.equals(UserSession.getUserId()))   //是否是自己的问题

            showPopupWindow(temp, holder.moreIcon, false, true, liked);
        else showPopupWindow(temp, holder.moreIcon, false, false, liked);
    }

    /**
     * 显示弹窗
     *
     * @param isAdopte   是否已经采纳过
     * @param isCanAdopt 是否能
     */
    private void showPopupWindow(final AnswerListBean.Answer temp, View ivXiangzhi, final boolean isAdopte, boolean isCanAdopt, final boolean liked) {
        // Builds a new popup on every call, with comment, adopt and like actions. The popup is
        // focusable, and a background drawable is set so that touching outside it can dismiss it.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.xiangzhi_pop, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView comment = (TextView) popupView.findViewById(R.id.clicktxt_village_comment);
        // Each popup action dismisses the popup before any login check, so the menu closes even
        // when the user is redirected.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                if (UserSession.getNickname().equals("")) {
                    ToastUtils2.showToast(activity, "请完善名称");
                    return;
                }
                ItemRouter.openCommentPopupByArticle(activity, temp.id, "question");
            }
        });

        // Adopting posts the answer id, question id and area id. On success it records the
        // adoption in questionDetail.adoptid and rebinds the rows, which moves the badge and hides
        // adopt in later menus.
        TextView adopte = (TextView) popupView.findViewById(R.id.clicktxt_village_adopte);
        adopte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                loadingDialog.show();
                QuestionApi.adoptAnswer(temp.id, questionDetail.id, UserSession.getAreaId(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int err, com.alibaba.fastjson.JSONObject result, String msg, int fromCache) {
                        loadingDialog.dismiss();
                        if (err == 0) {
                            ToastUtils2.showToast("采纳成功");
                            questionDetail.adoptid = temp.id;
                            notifyItemRangeChanged(1, getItemCount());
                        }
                    }
                });
            }
        });
        // isAdopte takes priority: once an answer is adopted the action stays hidden, even for the
        // author.
        if (isAdopte) {
            adopte.setVisibility(View.GONE);
        } else {
            if (isCanAdopt) {
                adopte.setVisibility(View.VISIBLE);
            } else adopte.setVisibility(View.GONE);
        }
        // The label reflects the liked flag passed in from showLikeMenu, not a fresh check against
        // the answer object.
        TextView like = (TextView) popupView.findViewById(R.id.txt_village_like);
        if (liked) {
            like.setText("已点赞");
        } else {
            like.setText("点赞");
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                try {
                    if (!UserSession.isLoggedIn()) {
                        RouteNavigator.openLogin();
                        return;
                    }
                    // An already-liked answer only gets a toast. Otherwise the praise request is
                    // sent with the loading dialog shown, and its result is written into the
                    // answer the same way the praise row does.
                    if (liked) {
                        ToastUtils2.showToast("您已经点过赞啦！");
                    } else {
                        loadingDialog.show();
                        ApiClient.postCommentByType("", UserSession.getUserId(), temp.id, 0, "question", new CachedStringCallback() {
                            @Override
                            public void onResponse(int err, com.alibaba.fastjson.JSONObject result, String msg, int fromCache) {
                                loadingDialog.dismiss();
                                ClickThrottle.lastTime = System.currentTimeMillis();
                                if (err == 0) {
                                    StringBuilder s = new StringBuilder();
                                    s.append("点赞成功");
                                    if (result.containsKey("remark")) {
                                        com.alibaba.fastjson.JSONObject object = result.getJSONObject("remark");
                                        if (object != null && object.containsKey("id")) {
                                            temp.praiseId = object.getString("id");
                                            temp.praisenum = String.valueOf((CommonUtils.isEmptyValue(temp.praisenum) ? 0 : Long.valueOf(temp.praisenum)) + 1);
                                            temp.ispraise = "1";
                                        }
                                        if (object.containsKey("recommondStatistics")) {
                                            int integral = object.getIntValue("recommondStatistics");
                                            if (integral != 0) {
                                                s.append("，恭喜获得活跃值+" + integral);
                                            }
                                        }
                                    }
                                    ToastUtils2.showToast(s.toString());
                                } else {
                                    ToastUtils2.showToast(msg);
                                }
                                // Unlike the praise row's handler, the rows are rebound here
                                // whether the request succeeded or failed.
                                notifyItemRangeChanged(1, getItemCount());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The popup is measured before it is shown so its size is known. showAsDropDown places the
        // popup's top-left at the anchor's bottom-left plus the offsets. Example: a 300 by 120
        // popup is shifted 300 left and 120 up, so its right edge meets the icon's left edge and
        // its bottom lines up with the icon's bottom.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xoff = -popupView.getMeasuredWidth();
        int yoff = -popupView.getMeasuredHeight();
        popupWindow.showAsDropDown(ivXiangzhi, xoff, yoff);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header. An empty list still yields 2 so the empty row can appear.
        // Example: 0 answers gives 2 rows and 3 answers give 4.
        return this.answerList.list.size() == 0 ? 2 : this.answerList.list.size() + 1;
    }

    /**
     * Only replaces the reference. The caller must refresh the adapter for the header and answer
     * rows to pick up the new question.
     */
    public void setQuestionDetail(QuestionDetail detail) {
        this.questionDetail = detail;
    }

    public QuestionDetail getQuestionDetail() {
        return questionDetail;
    }

    /**
     * Holds an answer row's views, looked up once by id when the row is created.
     */
    public static class TempHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView labelText;
        public TextView addressText;
        public TextView contentText;
        public TextView timeText;
        public TextView remarkCountText;
        public TextView praiseCountText;
        public TextView readCountText;
        public NineGridLayout imageGrid;
        public URLContainerView urlContainer;
        public ImageView singleImage;

        public ImageView moreIcon;
        public RelativeLayout moreLayout;
        public View rootView;
        public ImageView adopteIcon;
        public ImageView videoIcon;
        public LinearLayout commentLayout, praiseLayout, giftLayout;
        public TextView commentText, praiseText, giftText;
        public ImageView praiseIcon;

        public TempHolder(View v) {
            super(v);
            this.rootView = v;
            this.avatarImage = (ImageView) v.findViewById(R.id.iv_head);
            this.urlContainer = (URLContainerView) v.findViewById(R.id.url_container_view);
            this.adopteIcon = (ImageView) v.findViewById(R.id.iv_adopte);
            this.videoIcon = (ImageView) v.findViewById(R.id.iv_video);
            this.nameText = (TextView) v.findViewById(R.id.tv_name);
            this.labelText = (TextView) v.findViewById(R.id.tv_label);
            this.addressText = (TextView) v.findViewById(R.id.tv_address);
            this.contentText = (TextView) v.findViewById(R.id.tv_content);
            this.timeText = (TextView) v.findViewById(R.id.tv_time);
            this.remarkCountText = (TextView) v.findViewById(R.id.tv_remarknum);
            this.praiseCountText = (TextView) v.findViewById(R.id.tv_praisenum);
            this.readCountText = (TextView) v.findViewById(R.id.tv_readnum);
            this.moreIcon = (ImageView) v.findViewById(R.id.iv_more);
            this.moreLayout = (RelativeLayout) v.findViewById(R.id.rl_more);
            this.singleImage = (ImageView) v.findViewById(R.id.iv_single);
            this.imageGrid = (NineGridLayout) v.findViewById(R.id.village_grid);
            this.commentLayout = (LinearLayout) v.findViewById(R.id.ll_comment);
            this.praiseLayout = (LinearLayout) v.findViewById(R.id.ll_praise);
            this.giftLayout = (LinearLayout) v.findViewById(R.id.ll_gift);
            this.commentText = (TextView) v.findViewById(R.id.txt_commemt);
            this.praiseText = (TextView) v.findViewById(R.id.text_praise);
            this.giftText = (TextView) v.findViewById(R.id.txt_gift);
            this.praiseIcon = (ImageView) v.findViewById(R.id.iv_praise);
        }
    }

    /**
     * Holds the empty-state row: its root for hiding, the message text and the optional action
     * icon.
     */
    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView emptyText;
        public ImageView emptyIcon;

        public EmptyVH(View v) {
            super(v);
            this.rootView = v;
            this.emptyText = (TextView) v.findViewById(R.id.empty_text);
            this.emptyIcon = (ImageView) v.findViewById(R.id.iv_empty);
        }
    }

    /**
     * Holds the header row's views. The outer adapter reads urlContainer directly even though it
     * is private, which Java allows for nested classes.
     */
    public static class QuestionHead extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView labelText;
        public TextView questionText;
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public NineGridLayout imageGrid;
        public ImageView singleImage;
        public TextView seeMoreText;
        public TextView answerCountText;
        public TextView orderText;
        public TextView inviteText, receiveNameText, inviteStatusText, modifyText;
        public RoundedImageView avatarImage;
        private URLContainerView urlContainer;

        public QuestionHead(View v) {
            super(v);
            this.rootView = v;
            this.labelText = (TextView) v.findViewById(R.id.tv_labletext);
            this.questionText = (TextView) v.findViewById(R.id.tv_question);
            this.nameText = (TextView) v.findViewById(R.id.tv_name);
            this.timeText = (TextView) v.findViewById(R.id.tv_time);
            this.contentText = (TextView) v.findViewById(R.id.tv_content);
            this.imageGrid = (NineGridLayout) v.findViewById(R.id.village_grid);
            this.singleImage = (ImageView) v.findViewById(R.id.img_village_image_one);
            this.seeMoreText = (TextView) v.findViewById(R.id.tv_SeeMore);
            this.answerCountText = (TextView) v.findViewById(R.id.tv_answerCount);
            this.orderText = (TextView) v.findViewById(R.id.tv_order);
            this.inviteText = (TextView) v.findViewById(R.id.tv_invitation);
            this.receiveNameText = (TextView) v.findViewById(R.id.tv_receiveName);
            this.inviteStatusText = (TextView) v.findViewById(R.id.tv_inviteStatusName);
            this.modifyText = (TextView) v.findViewById(R.id.tv_modify);
            this.avatarImage = (RoundedImageView) v.findViewById(R.id.iv_head);
            this.urlContainer = (URLContainerView) v.findViewById(R.id.url_container_view);

        }
    }

    /**
     * Receives the sort code chosen in the header: "" for time, or "readnum", "remarknum" or
     * "praisenum".
     */
    public interface SortListener {
        void onSortChanged(String code);
    }

    /**
     * When this is null, picks in the sort sheet change nothing.
     */
    SortListener sortListener;

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Lays out the header images by count: two or more go into the grid, where a tap opens the
     * gallery at that index; one is loaded scaled and opens on its own when tapped; zero hides
     * both views. The gallery call casts the list, so it must really be an ArrayList of strings.
     */
    public void bindHeadImages(QuestionHead holder, final List images) {
        if (images != null) {


            if (images.size() >= 2) {
                holder.singleImage.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(activity, images);
                holder.imageGrid.setAdapter(imageAdapter);
                holder.imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        RouteNavigator.openImageGallery(position, (ArrayList<String>) images);

                    }
                });
            }
            if (images.size() == 1) {
                holder.imageGrid.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.VISIBLE);

                ImageLoader2.loadScaledUrl((String) images.get(0), activity, holder.singleImage);

                holder.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.openSingleImage((String) images.get(0));
                    }
                });
            }

            if (images.size() == 0) {
                holder.imageGrid.setVisibility(View.GONE);
                holder.singleImage.setVisibility(View.GONE);

            }
        }
    }
}
