/*
 * Shows a list of comments in a RecyclerView, or a single empty-state row when there are none.
 * getItemCount and getItemViewType both depend only on whether the list is empty, so one row of
 * type 1 stands in for an empty list. Each comment row shows the author, avatar, text and date.
 * The author of a comment also sees a delete button, which removes the comment on the server and
 * then from this list. Row taps are reported through OnItemClickListener with the bound position.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsCommentList;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoaderUtils;

import java.util.List;

public class CmsRemarkListAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<CmsCommentList.Comment> comments;
    private OnItemClickListener itemClickListener;

    public CmsRemarkListAdapter(Context context, List<CmsCommentList.Comment> comments) {
        this.context = context;
        this.comments = comments;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Type 0 inflates a comment row and any other type inflates the empty layout; both use
        // CommentViewHolder.
        if(viewType == 0){
            rootView = LayoutInflater.from(context).inflate(R.layout.item_remark_list,parent,false);
        }else {
            rootView = LayoutInflater.from(context).inflate(R.layout.empty_layout,parent,false);
        }
        RecyclerView.ViewHolder holder = new CommentViewHolder(rootView,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Empty-state rows get no binding.
            if (getItemViewType(position) == 0) {
                final CommentViewHolder viewHolder = (CommentViewHolder) holder;
                final CmsCommentList.Comment comment = comments.get(position);
                // A comment with a userB is shown as a reply: the word for reply, userB's nickname
                // in colour, then the content, rendered as HTML.
                viewHolder.nameTv.setText(comment.userNick);
                ImageLoaderUtils.loadAvatar(context, comment.userAvatar, viewHolder.avatarImg);
                if (comment.userB != null) {
                    // user text is escaped before being rendered as HTML
                    String content = "回复<font color='#576B95'>" + TextUtils.htmlEncode(String.valueOf(comment.userB.userNick)) + "</font>:" + TextUtils.htmlEncode(String.valueOf(comment.content));
                    viewHolder.contentTv.setText(Html.fromHtml(content));
                } else {
                    viewHolder.contentTv.setText(comment.content);
                }
                // The timestamp is in seconds. It is a long, so the multiply turns
                // 1500000000 into 1500000000000 ms without int overflow.
                viewHolder.dateTv.setText(DateUtils.formatTimestamp(comment.timestamp*1000));

                // The delete button is visible only when the logged-in user wrote the comment.
                if(UserSession.getUserId().equals(comment.userId)){
                    viewHolder.deleteTv.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.deleteTv.setVisibility(View.GONE);

                }
                viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment leaves the list only after the server answers with code 0.
                        // Removing the last comment makes getItemCount return 1 again, and that
                        // row shows the empty layout.
                        ServiceRequests.deleteRemark(UserSession.getUserId(), comment.id, new CachedStringCallback() {
                            @Override
                            public void onResponse(int code, JSONObject json, String msg, int extra) {
                                if (code == 0) {
                                    comments.remove(comment);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });

                // The position is captured when the row is bound. If rows are removed without a
                // rebind, the listener receives that older position.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener!=null){
                            itemClickListener.onItemClick(position);
                        }
                    }
                });

            }
        }catch (Exception e){
            // Any exception while binding is printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        return comments.size()==0?1:comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(comments.size()==0){
            return 1;
        }else {
            return 0;
        }

    }
    class CommentViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatarImg;
        TextView nameTv,contentTv,deleteTv,dateTv;

        public CommentViewHolder(View itemView, int type) {
            super(itemView);
            rootView = itemView;
            // Only comment rows look up their child views; an empty-state holder keeps just
            // rootView.
            if(type ==0){
                avatarImg = (ImageView) itemView.findViewById(R.id.iv_head);
                nameTv = (TextView) itemView.findViewById(R.id.tv_name);
                contentTv = (TextView) itemView.findViewById(R.id.tv_content);
                dateTv = (TextView) itemView.findViewById(R.id.tv_date);
                deleteTv = (TextView) itemView.findViewById(R.id.tv_del);

            }
        }

    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener  = listener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
