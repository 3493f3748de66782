/*
 * Sizes text in dp and, for centred alignment, raises or lowers it through baselineShift. The
 * shift is applied both when measuring and when drawing, so the line height and the painting
 * agree.
 */
package com.lanvatia.nflib.widget.simplifyspan.customspan;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.lanvatia.nflib.widget.simplifyspan.unit.SpanItem;

/**
 * Text at its own size in dp. With ALIGN_CENTER it is moved so that its middle lines up with the
 * middle of the TextView's normal-size text; otherwise it sits on the baseline.
 */
public class CustomAbsoluteSizeSpan extends AbsoluteSizeSpan {
    private final TextView textView;
    private final int alignment;

    /**
     * @param plainText the builder's plain text (not needed for sizing)
     * @param text      the resized text
     */
    public CustomAbsoluteSizeSpan(String plainText, String text, int size, TextView textView, int alignment) {
        // true: the size is read as dp.
        super(size, true);
        this.textView = textView;
        this.alignment = alignment;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        shiftBaseline(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        shiftBaseline(ds);
    }

    private void shiftBaseline(TextPaint ds) {
        if (alignment == SpanItem.ALIGN_CENTER && textView != null) {
            // The middle of a text lies about 0.35 of its size above the baseline.
            float difference = ds.getTextSize() - textView.getTextSize();
            // A positive baselineShift moves text down. Example: 48 px span text in a 32 px
            // TextView gives a difference of 16 and a shift of 5 (5.6 truncated), which lowers the
            // bigger text. Smaller text gets a negative shift and rises.
            ds.baselineShift += (int) (difference * 0.35f);
        }
    }
}
