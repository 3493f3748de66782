/*
 * Lists comments under a post, each shown as one line of styled text. The line holds the
 * commenter's display name, optionally "回复" and the replied-to user's name, then ": " and the
 * content. Tapping a name opens that user's page through RouteNavigator, and tapping the content
 * reports its row index to the IntCallback given to setCommentActionListener. getView also writes
 * back into the comment beans it reads, so the list's objects change as rows are shown.
 */
package com.lanvatia.nflib.widget.comment;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.callback.IntCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.SpecialTextUnit;

import java.util.List;

/**
 * 功能：说说评论列表
 */

public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FriendListBean.CommentListBean> comments;
    /**
     * It is compared only against "cunzhuangguihua", to decide whether the replied-to user's
     * username replaces their nickname.
     */
    private String type;

    public CommentListAdapter(Context context, List<FriendListBean.CommentListBean> comments
            , String type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.type = type;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FriendListBean.CommentListBean comment = comments.get(i);
        CommentViewHolder holder;
        // The row view and its holder are created once, then reused through the view's tag on
        // recycling.
        if (view == null) {
            holder = new CommentViewHolder();
            view = inflater.inflate(R.layout.village_comment_item, null);
            holder.textView = (TextView) view.findViewById(R.id.txt1);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        // A null entry returns the row without setting any new text.
        if (comment == null) {
            return view;
        }
        try {
            // This writes into the bean: a non-empty username that does not start with "农服"
            // replaces userNick, both for display and for later reads of userNick.
            if (!CommonUtils.isEmptyValue(comment.username) && !comment.username.startsWith("农服")) {
                comment.userNick = comment.username;
            }
            SimplifySpanBuilder spanBuilder = null;
            String userNick = comment.userNick;
            // The trimmed job title is prefixed with no separator; villageJob " job " and userNick
            // "nick" display as "jobnick".
            if (isNotEmpty(comment.villageJob)) {
                userNick = comment.villageJob.trim() + comment.userNick;
            }

            // Empty content is stored back into the bean as a single space.
            if (CommonUtils.isEmptyValue(comment.content)) {
                comment.content = " ";
            }
            // The builder is bound to this row's TextView, and spans are appended in display
            // order.
            spanBuilder = new SimplifySpanBuilder(context, holder.textView);

            // This is the commenter's name span. Every channel branch opens the same page for
            // comment.userId.
            spanBuilder.appendSpan(new SpecialTextUnit(userNick, 0xff556b94, 16.0F).setClickListener(false, new SpanClickListener() {
                @Override
                public void onSpanClick(TextView widget, String text) {
                    if (BaseApplication.appChannel.equals("android")) {
                        RouteNavigator.openPersonHome(comment.userId);
                    } else if (BaseApplication.appChannel.equals("android_yueyang")) {
                        RouteNavigator.openPersonHome(comment.userId);
                    } else if (BaseApplication.appChannel.equals("android_xiangxi")) {
                        RouteNavigator.openPersonHome(comment.userId);
                    } else {
                        RouteNavigator.openPersonHome(comment.userId);
                    }
                }
            }));

            // The reply part is added only when userB exists and has a non-empty userNick; this
            // check runs before any username swap.
            if (comment.userB != null && !CommonUtils.isEmptyValue(comment.userB.userNick)) {
                String aUserNick = "回复";

                // Outside "cunzhuangguihua", a non-empty userB.username overwrites userB.userNick
                // in the bean.
                if(!type.equals("cunzhuangguihua")){
                    if (!CommonUtils.isEmptyValue(comment.userB.username)) {
                        comment.userB.userNick = comment.userB.username;
                    }
                }

                String bUserNick = comment.userB.userNick;
                if (isNotEmpty(comment.userB.villageJob)) {
                    // Unlike the commenter's name, both the job and the nickname are trimmed here.
                    bUserNick = comment.userB.villageJob.trim() + comment.userB.userNick.trim();
                }
                spanBuilder.appendSpan(new SpecialTextUnit(aUserNick, 0xff1d1d1d));
                // On every channel this opens userB's page.
                spanBuilder.appendSpan(new SpecialTextUnit(bUserNick, 0xff556b94).setClickListener(false, new SpanClickListener() {
                    @Override
                    public void onSpanClick(TextView widget, String text) {
                        if (BaseApplication.appChannel.equals("android")) {
                            RouteNavigator.openPersonHome(comment.userB.userId);
                        } else if (BaseApplication.appChannel.equals("android_yueyang")) {
                            RouteNavigator.openPersonHome(comment.userB.userId);
                        } else if (BaseApplication.appChannel.equals("android_xiangxi")) {
                            RouteNavigator.openPersonHome(comment.userB.userId);
                        } else {
                            RouteNavigator.openPersonHome(comment.userB.userId);
                        }
                    }
                }));
            }
            // This is the content span. Tapping it calls listener.onSelected with this row's
            // position i, which the final parameter lets the handler capture.
            spanBuilder.appendSpan(new SpecialTextUnit(": " + comment.content, 0xff1d1d1d)
                    .setClickListener(false, new SpanClickListener() {
                        @Override
                        public void onSpanClick(TextView widget, String text) {
                            if (listener != null) {
                                listener.onSelected(i);
                            }
                        }
                    }).setPressedColor(0xff1d1d1d));
            // LinkMovementMethod lets the TextView pass taps to the clickable spans.
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textView.setText(spanBuilder.build());
        } catch (Exception e) {
            // Any exception while building the spans is printed, and the row is still returned.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Receives the row index when a comment's content is tapped, and may be null.
     */
    IntCallback listener;

    public void setCommentActionListener(IntCallback listener) {
        this.listener = listener;
    }

    private boolean isNotEmpty(String value) {
        return !CommonUtils.isEmptyValue(value);
    }


    /**
     * Caches the row's single TextView.
     */
    class CommentViewHolder {
        public TextView textView;
    }
}
