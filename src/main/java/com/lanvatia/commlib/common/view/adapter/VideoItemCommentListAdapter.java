/*
 * Lists video comments as single coloured text lines whose rendering depends on each comment's
 * type code. Type 0 shows plain content that opens the remark list on tap. Type 1 builds a span of
 * user A, the fixed word 回复, then user B and the content, and opens the same list on tap. Type 2
 * shows plain content with no tap action. Colours cycle through three fixed values by position,
 * and setComments swaps the whole list and rebinds.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemVideoComment;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;

import java.util.List;

public class VideoItemCommentListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ItemVideoComment> comments;

    /**
     * Three opaque ARGB colours, picked by position modulo 3.
     */
    private final static int[] COLORS = new int[]{0xFF42BEFF, 0xFFF856D3, 0xFFFFEC00};

    public VideoItemCommentListAdapter(Context context, List<ItemVideoComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setComments(List<ItemVideoComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching, so its XML layout params are
        // resolved against the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false);
        return new ItemCommentViewHoder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemCommentViewHoder viewholder = (ItemCommentViewHoder) holder;
        ItemVideoComment comment = comments.get(position);
        // Types other than 0, 1 and 2 leave the recycled view's text, colour and listener from its
        // previous bind.
        int commentType = comment.getCommentType();
        switch (commentType) {
            case 0:
                viewholder.contentView.setTextColor(pickColor(position));
                viewholder.contentView.setText(comments.get(position).getContent());
                viewholder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is ignored when the comment's reply user id equals the signed-in
                        // user's id. Otherwise it opens the remark list with the comment's ids,
                        // theme alias, user name and area code.
                        if (comment.getReplyUserId().equals(UserSession.getUserId())) return;
                        RouteNavigator.openRemarkList(comment.getId(), comment.getThemeAlias(), comment.getUserId(), comment.getUserA()
                                , comment.getReplyMentionId(), comment.getReplyUserId(), comment.getAreacode());
                    }
                });
                break;
            case 1:
                // Type 1 sets no text colour on the view itself; colour comes from the spans, so
                // the view keeps any colour set by an earlier bind.
                SimplifySpanBuilder builder = new SimplifySpanBuilder(BaseApplication.getAppContext(), viewholder.contentView);
                viewholder.contentView.setText(buildCommentSpan(builder, comment, position));
                viewholder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (comment.getReplyUserId().equals(UserSession.getUserId())) return;
                        RouteNavigator.openRemarkList(comment.getId(), comment.getThemeAlias(), comment.getUserId(), comment.getUserA(),
                                comment.getReplyMentionId(), comment.getReplyUserId(), comment.getAreacode());
                    }
                });
                break;
            case 2:
                viewholder.contentView.setTextColor(pickColor(position));
                viewholder.contentView.setText(comments.get(position).getContent());
                // Clearing the listener stops a recycled holder from keeping a tap action from a
                // type 0 or 1 comment.
                viewholder.contentView.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    /**
     * For non-negative positions both branches give the same result; position 4 gives COLORS[1]
     * and position 5 gives COLORS[2].
     */
    private int pickColor(int index) {
        if (index < 3) return COLORS[index];
        else return COLORS[index % 3];
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed in or set through setComments.
        return comments.size();
    }

    public static class ItemCommentViewHoder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public ItemCommentViewHoder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_item_comment);
        }
    }

    /**
     * Both user parts take the position colour and the reply word is white; a null userB is
     * concatenated as the text "null".
     */
    private SpannableStringBuilder buildCommentSpan(SimplifySpanBuilder commentSpan, ItemVideoComment comment, int index) {
        try {
            commentSpan.appendSpan(new ClickableSpanText(comment.getUserA()).setColor(pickColor(index)))
                    .appendSpan(new ClickableSpanText("回复").setColor(Color.WHITE))
                    .appendSpan(new ClickableSpanText(comment.getUserB() + " : " + comment.getContent()).setColor(pickColor(index)));
        } catch (Exception e) {
            // Any exception while appending is printed and swallowed, and build still runs on
            // whatever the builder holds by then.
            e.printStackTrace();
        }
        return commentSpan.build();
    }
}
