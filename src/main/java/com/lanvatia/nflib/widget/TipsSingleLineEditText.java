package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

public class TipsSingleLineEditText extends LinearLayout {
    private EditText contentEdit;
    private TextView tipsView;
    private int maxLength;

    public TipsSingleLineEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tips_single_et, this);
        bindViews();
        // Uses the TipsEditText attribute set for length (default 100), hint and tips text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TipsEditText);
        maxLength = ta.getInt(R.styleable.TipsEditText_contentLength, 100);
        String hintText = ta.getString(R.styleable.TipsEditText_hintText);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentEdit.setHint(hintText);

        String tips = ta.getString(R.styleable.TipsEditText_tips);
        // The tips text shows only until the first text change replaces it with the bare remaining
        // count.
        tipsView.setText(tips);

        ta.recycle();
    }

    private void bindViews() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        contentEdit = (EditText) findViewById(R.id.tv_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows only the number left. For example, maxLength 20 and 5 characters show
                // "15".
                tipsView.setText(String.valueOf(maxLength - contentEdit.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Trimmed text; getLength counts the untrimmed text, spaces included.
     */
    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public int getLength() {
        return contentEdit.getText().toString().length();
    }

    /**
     * Goes through the text watcher, so the counter updates to match the new content.
     */
    public void setText(String content) {
        contentEdit.setText(content);
    }

    public void setTextSize(float size) {
        contentEdit.setTextSize(size);
    }

    public EditText getEditText() {
        return contentEdit;
    }
}
