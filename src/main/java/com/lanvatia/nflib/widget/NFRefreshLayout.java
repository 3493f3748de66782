/*
 * Sets up a TwinklingRefreshLayout with an orange ProgressLayout header and a RefreshFooterView
 * footer in its constructor, so all three constructors end with the same defaults.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvatia.nflib.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * The app's pull-to-refresh layout: a TwinklingRefreshLayout that starts with the orange progress
 * header and the text footer, so screens that set no header or footer of their own look the same
 * as the rest.
 */
public class NFRefreshLayout extends TwinklingRefreshLayout {

    public NFRefreshLayout(Context context) {
        this(context, null);
    }

    public NFRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NFRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both views are installed during construction, before any screen code can call
        // setHeaderView or setBottomView with its own.
        ProgressLayout header = new ProgressLayout(context);
        header.setColorSchemeResources(R.color.nf_orange);
        setHeaderView(header);
        setBottomView(new RefreshFooterView(context));
    }
}
