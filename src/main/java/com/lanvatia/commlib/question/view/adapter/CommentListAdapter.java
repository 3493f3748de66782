/*
 * Binds each comment of an answer into a list row, reusing inflated rows through a holder stored
 * in each row's tag. getView fills the avatar, a nickname with a fallback, a formatted time and
 * the text. The text becomes a styled reply line when the comment has a userB target. Tapping the
 * avatar opens that commenter's home page. The list passed in is read directly, so its size at
 * each getCount call decides how many rows are drawn.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as the caller's list rather than a copy, so edits to it reach the rows when the list
     * redraws.
     */
    private List<AnswerDetail.CommentListBean> comments;

    public CommentListAdapter(Context context, List<AnswerDetail.CommentListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if (view == null) {
            // A row is inflated only when no recycled view is given; storing the holder in the tag
            // lets later recycled rows skip the findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.item_remark_list, null);
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        try {
            // Everything in the try block binds this position's comment; a failure such as a
            // non-numeric timestamp is printed and stops binding, so later fields keep what the
            // recycled row showed before.
            final AnswerDetail.CommentListBean comment = comments.get(position);
            if (!CommonUtils.isEmptyValue(comment.userAvatar)) {
                ImageLoader2.loadAvatar(context,comment.userAvatar,holder.avatar);


            } else {
                holder.avatar.setImageResource(R.mipmap.default_face_man);
            }
            // A fresh listener replaces the old one on every bind and captures this position's
            // comment, so a recycled row never opens an earlier commenter; an empty userId makes
            // the tap do nothing.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isEmptyValue(comment.userId)) {
                        RouteNavigator.openPersonHome(comment.userId);
                    }
                }
            });
            if(!CommonUtils.isEmptyValue(comment.userNick)){
                holder.name.setText(comment.userNick);
            }else{
                holder.name.setText("无名");
            }
            if(!CommonUtils.isEmptyValue(comment.timestamp)){
                // The timestamp is a string of seconds, and multiplying by 1000 gives
                // milliseconds, e.g. "90" becomes 90000.
                holder.date.setText(DateUtils.formatDateTime(Long.parseLong(comment.timestamp)*1000));
            }else{
                holder.date.setText("");
            }
            // A non-null userB turns the text into reply, the colored target nickname, a colon and
            // the content; String.valueOf turns a null nickname or content into the text "null"
            // rather than failing.
            if(comment.userB!=null){
                // user text is escaped so it is shown as plain text inside the markup
                String str="回复"+"<font color='#576B95'>"+TextUtils.htmlEncode(String.valueOf(comment.userB.userNick))+"</font>"+":"+TextUtils.htmlEncode(String.valueOf(comment.content));
                holder.content.setText(Html.fromHtml(str));
            }else{
                // Plain comments are set as they are, with no markup parsing.
                holder.content.setText(comment.content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Holds the views of one inflated row so rebinding skips repeated lookups; each id must exist
     * in item_remark_list.
     */
    public static class CommentViewHolder {
        public View rootView;
        public ImageView avatar;
        public TextView name, content, date;
        public LinearLayout contentLayout;

        public CommentViewHolder(View rootView) {
            this.rootView = rootView;
            avatar = rootView.findViewById(R.id.iv_head);
            name = rootView.findViewById(R.id.tv_name);
            content = rootView.findViewById(R.id.tv_content);
            contentLayout = rootView.findViewById(R.id.ll_content);
            date = rootView.findViewById(R.id.tv_date);
        }
    }
}
