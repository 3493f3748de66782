/*
 * An input field with a remaining-character counter below it, a callback when phone numbers appear
 * in the text, and an optional "#title#" topic prefix at the start. setTopic rebuilds the text
 * with the prefix, colors it, and tells TopScrollEditText the prefix so the cursor cannot be
 * placed inside it. The text watcher drops the topic when an edit starts at the prefix's closing
 * mark. maxLength limits both the input filter and the topic length check.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

/**
 * 功能介绍：输入框加提示语
 */

public class TipsEditText extends LinearLayout {
    /**
     * TopScrollEditText, not a plain EditText, because the topic prefix must be pushed down to it
     * through setTopicTile.
     */
    private TopScrollEditText contentEdit;
    private TextView tipsView;
    private int maxLength;

    private PhonesListener phonesListener;
    public final static String TOPIC_MARK = "#";

    public TipsEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.tips_et, this);
        bindViews();


        // Reads the contentLength limit (default 100), hint, minimum height and tips text from the
        // TipsEditText styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TipsEditText);
        maxLength = ta.getInt(R.styleable.TipsEditText_contentLength, 100);
        String hintText = ta.getString(R.styleable.TipsEditText_hintText);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentEdit.setHint(hintText);

        // The minimum height is applied only when the attribute is nonzero. The cast requires that
        // tips_et places tv_content inside a RelativeLayout.
        int height = ta.getDimensionPixelSize(R.styleable.TipsEditText_EtMinHeight, 0);
        if (height != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
            contentEdit.setMinHeight(height);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        String tips = ta.getString(R.styleable.TipsEditText_tips);
        tipsView.setText(tips);

        ta.recycle();
    }

    /**
     * topicId is null before any topic is set and "" after one is removed. topicTitle is the bare
     * title without marks.
     */
    private String topicId;              //话题id
    private String topicTitle;           //话题头部

    /**
     * An empty title is ignored. The id is passed through as given, along with the title, to
     * setTopic.
     */
    public void applyTopic(String topicTitle, String topicId) {
        if (CommonUtils.isEmptyValue(topicTitle)) {
            return;
        }
        TopicModel topicModel = new TopicModel();
        topicModel.title = topicTitle;
        topicModel.id = topicId;
        setTopic(topicModel);
    }

    private void bindViews() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        contentEdit = (TopScrollEditText) findViewById(R.id.tv_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The prefix "#title#" ends at index titleLength+1. An edit that starts there and
                // replaces at least one character removes the topic. For example, with title "ab"
                // and text "#ab#rest", deleting index 3 leaves the text as "rest", taken from
                // index 4.
                if (CommonUtils.isEmptyValue(topicId)) {
                    return;
                }
                int titleLength = topicTitle.length();
                if (start == titleLength + 1 && count > 0) {
                    topicTitle = "";
                    topicId = "";
                    // Clearing the prefix in TopScrollEditText stops it from forcing the cursor
                    // past the removed topic.
                    contentEdit.setTopicTile(topicTitle);
                    contentEdit.setText(charSequence.subSequence(titleLength + 2, charSequence.length()));
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the remaining allowance. For example, maxLength 100 and 37 characters
                // display 63.
                int leftStr = maxLength - contentEdit.getText().length();
                tipsView.setText("最多还可输入" + leftStr);
                if (phonesListener != null) {
                    // The whole text is rescanned on every change. The listener is called only
                    // when at least one number is found.
                    List<String> phones = CommonUtils.findMobiles(contentEdit.getText().toString());
                    if (phones.size() > 0) {
                        phonesListener.onPhonesFound(phones);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The filter is replaced only once the views are bound. The counter text keeps its old number
     * until the next text change.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (tipsView != null) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Returns the trimmed text; getEditInputText returns it untrimmed.
     */
    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public String getEditInputText() {
        return contentEdit.getText().toString();
    }

    public int getLength() {
        return contentEdit.getText().toString().length();
    }

    /**
     * Null or empty content is ignored. Moving the cursor to the end is posted to the view's queue
     * rather than run right away.
     */
    public void setText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        contentEdit.setText(content);
        contentEdit.post(new Runnable() {
            @Override
            public void run() {
                contentEdit.setSelection(contentEdit.getText().toString().length());
            }
        });
    }

    /**
     * Unlike the String overload, this applies empty content too and does not move the cursor.
     */
    public void setText(Spanned content) {
        contentEdit.setText(content);
    }

    public void setSelection(int index) {
        contentEdit.setSelection(index);
    }

    public void setHint(String hint) {
        contentEdit.setHint(hint);
    }

    public void setTextSize(float size) {
        contentEdit.setTextSize(size);
    }

    public void setTopic(TopicModel topicModel) {
        // The content plus the title plus its two marks must stay below maxLength. For example,
        // with maxLength 100, 90 characters and an 8-character title, 100 >= 100, so a toast is
        // shown and nothing changes.
        if (getContent().length() + topicModel.title.length() + 2 >= maxLength) {
            ToastUtils.show("内容过长，请删除部分内容");
            return;
        }
        topicId = topicModel.id;
        topicTitle = topicModel.title;
        StringBuilder formedString = new StringBuilder();
        if (getContent().startsWith(TOPIC_MARK)) {
            // Text already starting with a mark is handled in one of two ways. If it holds only
            // that one mark, the new topic is prefixed. Otherwise, everything through the second
            // mark is replaced. For example, "#old#text" gives start 4, keeps "text", and becomes
            // "#new#text".
            int start = 0;
            if (getContent().lastIndexOf(TOPIC_MARK) == 0) {
                formedString.append(TOPIC_MARK);
                formedString.append(topicModel.title);
                formedString.append(TOPIC_MARK);
                formedString.append(getContent());
            } else {
                // 替换已有的话题：跳过第二个#之前的内容
                start = getContent().substring(1, getContent().length()).indexOf(TOPIC_MARK) + 1;
                formedString.append(TOPIC_MARK);
                formedString.append(topicModel.title);
                formedString.append(TOPIC_MARK);
                formedString.append(getContent().substring(start + 1, getContent().length()));

            }
        } else {
            formedString.append(TOPIC_MARK);
            formedString.append(topicModel.title);
            formedString.append(TOPIC_MARK);
            formedString.append(getContent());
        }
        contentEdit.setTopicTile(topicTitle);
        // Colors the first "#...#" pair in the rebuilt, trimmed text, then places the cursor after
        // the whole text.
        applyTopicSpan(formedString.toString(), "#50CA95");
        contentEdit.setSelection(formedString.toString().length());

    }

    private void applyTopicSpan(String comment, String color) {
        // With no mark, or a mark that has no closing mark after it (end then equals start), the
        // text is set uncolored. For "#ab#x", start is 0 and end is 3, so the span covers indexes
        // 0 to 3, both marks included.
        int start = comment.indexOf("#");
        if (start == -1) {
            contentEdit.setText(comment);
            return;
        }
        int start1 = comment.substring(start + 1, comment.length()).indexOf("#");
        int end = start1 + start + 1;
        if (start == end) {
            contentEdit.setText(comment);
            return;
        }
        SpannableStringBuilder commentSpan = new SpannableStringBuilder(comment);
        commentSpan.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentEdit.setText(commentSpan);

    }

    /**
     * Null until a topic is set, and "" after the topic has been removed by editing.
     */
    public String getTopicId() {
        return topicId;
    }

    public void setPhonesGetListener(PhonesListener phonesGetListener) {
        this.phonesListener = phonesGetListener;
    }

    public EditText getEditText() {
        return contentEdit;
    }

    public interface PhonesListener {
        void onPhonesFound(List<String> phones);
    }
}
