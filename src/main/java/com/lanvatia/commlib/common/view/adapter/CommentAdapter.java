/*
 * Renders each comment as one rich-text line. The line holds the author's name, then optionally
 * "回复" and the replied-to user's name, then a colon and the content. Each piece is colour-coded
 * with an HTML font tag and parsed by Html.fromHtml into a SpannableStringBuilder. Names whose job
 * is a matched village title, or whose isStudiouser is "1", get another colour and a prefix.
 * ClickableSpans cover the names, and a tap on the row sends its position to the IntCallback given
 * through setListener.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.callback.IntCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    IntCallback listener;
    private List<FriendListBean.CommentListBean> comments;
    private LayoutInflater inflater;
    private String extra;
    private Activity activity;

    class CommentViewHolder {
        public TextView textView;
    }

    public CommentAdapter(Activity context, List<FriendListBean.CommentListBean> data, String extra) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = data;
        this.extra = extra;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendListBean.CommentListBean bean = comments.get(position);
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.village_comment_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.txt1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        if (bean == null) {
            return convertView;
        }

        // Writes username into userNick on the bean itself, so the change stays in the caller's
        // list and later binds see it already applied.
        if(!CommonUtils.isEmptyValue(bean.username)){
            bean.userNick = bean.username;
        }


        String color = "<font color='#556b94'>";
        String nameText = bean.userNick;
        // The studio-user check runs afterwards and overrides this one. With villageJob "村主任",
        // isStudiouser "1" and nick "Li", nameText ends as "委员Li" in the #FF5D3B colour.
        if (isVillageLeader(bean.villageJob)) {
            color = "<font color='#FF5D3B'>";
            nameText = bean.villageJob.trim() + bean.userNick;
        }
        if ("1".equals(bean.isStudiouser)) {
            color = "<font color='#FF5D3B'>";
            nameText = "委员" + bean.userNick;
        }
        // Stays 0 when userNick is empty, which makes the first span cover an empty range even if
        // a job prefix was added.
        int nameLen = 0;
        if (!CommonUtils.isEmptyValue(bean.userNick)) {
            nameLen = nameText.length();
        }
        // Empty content is replaced on the bean with a single space, so the line always ends with
        // ":" and at least one character.
        if (CommonUtils.isEmptyValue(bean.content))
            bean.content = " ";
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        // htmlText escapes the name and fromHtml decodes it again, so the visible length matches
        // nameText. For example, "A&B" becomes "A&amp;B" and then shows as 3 characters. The font
        // tag itself adds no characters.
        Spanned s1 = Html.fromHtml(color + htmlText(nameText) + "</font>");
        ssb1.append(s1);
        UserClickSpan clickableSpan = new UserClickSpan(bean.userNick, bean.userId);
        try {
            // Covers the first nameLen characters, which is the visible name. setSpan throws on a
            // bad range; the catch logs it so the row still renders without a clickable name.
            ssb1.setSpan(clickableSpan, 0, nameLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply part needs userB.userNick to be non-empty before username is copied over it,
        // so a userB with only username set gets no reply section.
        if (bean.userB != null && !CommonUtils.isEmptyValue(bean.userB.userNick)) {
            try {
                if(!CommonUtils.isEmptyValue(bean.userB.username)){
                    bean.userB.userNick = bean.userB.username;
                }

                // "回复" is two characters, so the second span starts at nameLen + 2. For example, a
                // first name of 4 characters and a second of 3 give a span from 6 to 9.
                ssb1.append("回复");
                color = "<font color='#556b94'>";
                nameText = bean.userB.userNick;
                if (isVillageLeader(bean.userB.villageJob)) {
                    color = "<font color='#FF5D3B'>";
                    nameText = bean.userB.villageJob.trim() + bean.userB.userNick.trim();
                }
                int nameLen2 = nameText.length();
                s1 = Html.fromHtml(color + htmlText(nameText) + "</font>");
                ssb1.append(s1);
                UserClickSpan clickableSpan2 = new UserClickSpan(bean.userB.userNick, bean.userB.userId);
                ssb1.setSpan(clickableSpan2, nameLen + 2, nameLen + nameLen2 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String tmp = "<font color='#525252'>" + ":" + htmlText(bean.content) + "</font>";
                s1 = Html.fromHtml(tmp);
                ssb1.append(s1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String tmp = "<font color='#525252'>" + ":" + htmlText(bean.content) + "</font>";
            s1 = Html.fromHtml(tmp);
            ssb1.append(s1);
        }
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        viewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.textView.setText(ssb1);
        // A new listener is set on every bind, so it always reports the position currently shown
        // in this recycled row.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Escapes the text so names and content show as literal text instead of being parsed as tags
     * by fromHtml. String.valueOf turns null into the text "null".
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Exact match without trimming, although the prefix built from the job is trimmed.
     */
    private boolean isVillageLeader(String job) {
        return "村主任".equals(job) || "村支书".equals(job);
    }

    /**
     * Draws the name with no underline and keeps the nick and userId it was built with.
     */
    private class UserClickSpan extends ClickableSpan {
        String nick;
        String userId;

        public UserClickSpan(String nick, String id) {
            this.nick = nick;
            userId = id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Receives the row position when the comment's TextView is tapped.
     */
    public void setListener(IntCallback listener) {
        this.listener = listener;
    }
}
