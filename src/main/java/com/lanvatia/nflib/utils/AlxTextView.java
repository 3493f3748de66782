/*
 * Static helper with a private constructor. measureWidthHeight builds a StaticLayout from the
 * TextView's own paint and spacing settings, so the size it measures matches what the view would
 * draw, without waiting for a layout pass.
 */
package com.lanvatia.nflib.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Measures how much room a text takes in a given text view before the view is laid out, so
 * list rows can size lines that run beside the text.
 */
public class AlxTextView {

    private AlxTextView() {
    }

    /**
     * Lays text out with the view's paint, line spacing and horizontal padding in maxWidth pixels,
     * at most maxLines lines, and returns {width, height} in pixels: the widest line plus padding,
     * and the height of the lines plus vertical padding. Empty text gives {0, 0}.
     */
    public static int[] measureWidthHeight(TextView textView, String text, int maxWidth, int maxLines) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return new int[]{0, 0};
        }
        int horizontalPadding = textView.getPaddingLeft() + textView.getPaddingRight();
        // This is the width left for text after padding, kept at 1 or more so StaticLayout never
        // gets a zero or negative width when the padding exceeds maxWidth.
        int available = Math.max(1, maxWidth - horizontalPadding);
        float spacingMult = 1f;
        float spacingAdd = 0f;
        // The line-spacing getters exist only from API 16, so older devices measure with the
        // defaults of 1 and 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spacingMult = textView.getLineSpacingMultiplier();
            spacingAdd = textView.getLineSpacingExtra();
        }
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), available,
                Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, textView.getIncludeFontPadding());
        // The count is capped at maxLines, and a maxLines of 0 or less counts as 1. For example, 5
        // laid-out lines with maxLines 3 measures only the first 3.
        int lines = Math.min(layout.getLineCount(), Math.max(1, maxLines));
        float widest = 0;
        for (int i = 0; i < lines; i++) {
            widest = Math.max(widest, layout.getLineWidth(i));
        }
        // Rounds up so the text is never clipped; for example, a widest line of 120.3 px with 16
        // px of padding gives 121 + 16 = 137.
        int width = (int) Math.ceil(widest) + horizontalPadding;
        // getLineTop(lines) is the top of the first line not counted, which is the bottom of the
        // last measured line.
        int height = layout.getLineTop(lines) + textView.getPaddingTop() + textView.getPaddingBottom();
        return new int[]{width, height};
    }
}
