/*
 * Cancels all content scrolling by overriding scrollTo with an empty body. scrollBy and the
 * movement method's scrolling end up there, so scrollX and scrollY stay as they were. Text layout,
 * spans and clicks are untouched.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text never scrolls inside it. With a movement method set (for clickable spans)
 * and maxLines limiting it, a plain TextView scrolls its lines on touch; this one keeps showing
 * the first lines.
 */
public class NoScrollTextView extends TextView {

    public NoScrollTextView(Context context) {
        super(context);
    }

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Content scrolling is ignored; the view always shows its text from the top.
    }
}
