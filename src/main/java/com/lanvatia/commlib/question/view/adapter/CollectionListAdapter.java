/*
 * Shows a user's collected answers. Each Circle item wraps the answer data in its own circle
 * field, and an empty list is shown as one EmptyVH row. Binding fills the author, label, address,
 * question title, text, comment, praise and read counts, time and adopted mark. It then wires taps
 * to the author's home page, the question details and the answer details. There is no menu and no
 * removal, so the list changes only through the caller's own list and notifications.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<CollectionAnswerListBean.Circle> circles;
    private boolean showEmpty;
    /**
     * The constructor does not set it, so it stays null until a caller assigns text for the empty
     * row.
     */
    public String emptyText;

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public CollectionListAdapter(Context context, List<CollectionAnswerListBean.Circle> circles) {
        this.context = context;
        this.circles = circles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a collection row. Any other value inflates the shared empty layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_list, parent, false);
            return new CollectionViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            return new AnswerListRankAdapter.EmptyVH(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a missing circle, is only printed. The
        // row keeps whatever was already set.
        try {
            // Type 1 occurs only when circles is empty, at position 0.
            if (getItemViewType(position) == 1) {
                AnswerListRankAdapter.EmptyVH emptyVH = (AnswerListRankAdapter.EmptyVH) holder;
                if (showEmpty) {
                    emptyVH.rootView.setVisibility(View.VISIBLE);
                    emptyVH.emptyText.setText(emptyText);
                } else {
                    emptyVH.rootView.setVisibility(View.GONE);
                }
                return;
            }
            final CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
            final CollectionAnswerListBean.Circle circle = circles.get(position);
            // Every displayed value is read from the nested circle field of the Circle item.
            if (CommonUtils.isEmptyValue(circle.circle.userAvatar)) {
                viewHolder.avatarImage.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(context, circle.circle.userAvatar, viewHolder.avatarImage);
            }
            viewHolder.nameText.setText(circle.circle.userNick);
            if (CommonUtils.isEmptyValue(circle.circle.villageJob)) {
                viewHolder.labelText.setVisibility(View.GONE);
            } else {
                viewHolder.labelText.setVisibility(View.VISIBLE);
                viewHolder.labelText.setText(circle.circle.villageJob);
            }
            viewHolder.addressText.setText(circle.circle.address);
            // The title is blank when no question is attached.
            viewHolder.titleText.setText(circle.circle.question == null ? "" : circle.circle.question.title);
            viewHolder.contentText.setText(circle.circle.textField);
            // The counts arrive as strings and are shown with a suffix only when non-empty and not
            // "0". For example, "12" becomes "12评论", while "0" or empty clears the text so a
            // recycled row keeps no old count.
            if (!CommonUtils.isEmptyValue(circle.circle.remarknum) && !"0".equals(circle.circle.remarknum)) {
                viewHolder.remarkNumText.setText(circle.circle.remarknum + "评论");
            } else {
                viewHolder.remarkNumText.setText("");
            }
            if (!CommonUtils.isEmptyValue(circle.circle.praisenum) && !"0".equals(circle.circle.praisenum)) {
                viewHolder.praiseNumText.setText(circle.circle.praisenum + "点赞");
            } else {
                viewHolder.praiseNumText.setText("");
            }
            if (!CommonUtils.isEmptyValue(circle.circle.readnum) && !"0".equals(circle.circle.readnum)) {
                viewHolder.readNumText.setText(circle.circle.readnum+"浏览");
            } else {
                viewHolder.readNumText.setText("");
            }
            viewHolder.timeText.setText(DateUtils.formatDateTime(circle.circle.timestamp));

            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(circle.circle.userId);
                }
            });
            viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(circle.circle.userId);
                }
            });

            // A title tap does nothing when there is no question.
            viewHolder.titleText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 问题详情
                    if (circle.circle.question != null) {
                        ItemRouter.openQuestionDetails(context, circle.circle.question.id);
                    }
                }
            });
            // The bubble opens the answer details with no check on the question or the id.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ItemRouter.openAnswerDetails(context, circle.circle.id);
                }
            });

            // The answer is marked adopted when its id equals the question's adoptid. A missing id
            // or question leaves it not adopted.
            if (circle.circle.id != null && circle.circle.question != null
                    && circle.circle.id.equals(circle.circle.question.adoptid)) {
                viewHolder.adoptedIcon.setVisibility(View.VISIBLE);// 被采纳
            } else {
                viewHolder.adoptedIcon.setVisibility(View.GONE);// 没有被采纳
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // There is always at least one row: an empty list yields the single empty row.
        return circles.size() == 0 ? 1 : circles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the list is empty.
        if (circles.size() == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the views of one collection row. Lookups run only for view type 0, so other types
     * leave every field null.
     */
    class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage; // 头像展示
        TextView nameText; // 作者展示
        TextView labelText; // 标签展示
        TextView addressText;
        TextView titleText; // 问题标题展示
        TextView contentText; // 回复内容展示
        TextView remarkNumText; // 评论数
        TextView praiseNumText; // 点赞数
        TextView readNumText;   // 查看数
        TextView timeText; // 回复时间
        ImageView adoptedIcon; // 被采纳图标
        RelativeLayout contentLayout; // 整个冒泡

        public CollectionViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                avatarImage = (ImageView) itemView.findViewById(R.id.iv_head);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                labelText = (TextView) itemView.findViewById(R.id.tv_label);
                addressText = (TextView) itemView.findViewById(R.id.tv_address);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                remarkNumText = (TextView) itemView.findViewById(R.id.tv_remarknum);
                praiseNumText = itemView.findViewById(R.id.tv_praisenum);
                readNumText = itemView.findViewById(R.id.tv_readnum);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                adoptedIcon = (ImageView) itemView.findViewById(R.id.iv_adopte);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_content);
            }
        }


    }
}
