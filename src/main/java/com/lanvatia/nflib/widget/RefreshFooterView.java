/*
 * Bottom view for the tkrefreshlayout library: a centred row holding a small indeterminate spinner
 * and a grey label. The refresh layout calls the IBottomView methods as a pull goes on; each one
 * only shows or hides the spinner and swaps the label, so the view keeps no state beyond its two
 * children. The constructor ends with reset, so a new footer starts in the idle look.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Load-more footer that says what a pull up will do: 上拉加载更多 while pulling, 释放立即加载 once
 * pulled far enough, and 正在加载... with a spinner while loading.
 */
public class RefreshFooterView extends LinearLayout implements IBottomView {
    private final ProgressBar progressBar;
    private final TextView textView;

    public RefreshFooterView(Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The 20dp spinner and 8dp gap are turned into pixels with the density; for example,
        // density 3 gives a 60 px spinner and a 24 px margin.
        int size = (int) (20 * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        addView(progressBar, progressParams);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    @Override
    public View getView() {
        // The footer is its own view, so this object itself is what gets added to the refresh
        // layout.
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        progressBar.setVisibility(GONE);
        // A fraction of 1 or more marks a pull far enough to load and shows the release prompt;
        // anything below it shows the pull prompt.
        textView.setText(fraction >= 1f ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        // Only this callback shows the spinner, so it is visible just while loading runs.
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载更多");
    }

    @Override
    public void onFinish() {
        // The label is left as it is; the next pull or reset rewrites it.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void reset() {
        // Also called from the constructor to give the idle look.
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载更多");
    }
}
