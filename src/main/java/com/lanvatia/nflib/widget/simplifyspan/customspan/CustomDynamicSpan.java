/*
 * Replaces its text with a redraw at a pixel size taken from the item. The layout asks getSize for
 * the width and line metrics, then calls draw. Both work on a copy of the line's paint, so the
 * line's colour is kept while the line's own paint is never changed.
 */
package com.lanvatia.nflib.widget.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.lanvatia.nflib.widget.simplifyspan.unit.DynamicSizeSpanItem;
import com.lanvatia.nflib.widget.simplifyspan.unit.SpanItem;

/**
 * Draws its text at the item's size in pixels, in the line's colour; with ALIGN_CENTER centred on
 * the line's normal text, otherwise on the baseline.
 */
public class CustomDynamicSpan extends ReplacementSpan {
    private final DynamicSizeSpanItem item;

    /**
     * @param plainText the builder's plain text (not needed for drawing)
     */
    public CustomDynamicSpan(String plainText, DynamicSizeSpanItem item) {
        this.item = item;
    }

    private Paint sizedPaint(Paint paint) {
        Paint sized = new Paint(paint);
        sized.setTextSize(item.getTextSize());
        return sized;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint sized = sizedPaint(paint);
        // fm is null when only the width is wanted. Taking the larger extent of both texts makes
        // the line tall enough for whichever is bigger.
        if (fm != null) {
            Paint.FontMetricsInt own = sized.getFontMetricsInt();
            Paint.FontMetricsInt line = paint.getFontMetricsInt();
            fm.ascent = Math.min(own.ascent, line.ascent);
            fm.descent = Math.max(own.descent, line.descent);
            fm.top = Math.min(own.top, line.top);
            fm.bottom = Math.max(own.bottom, line.bottom);
        }
        return Math.round(sized.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint sized = sizedPaint(paint);
        float baseline = y;
        if (item.getAlignment() == SpanItem.ALIGN_CENTER) {
            Paint.FontMetrics line = paint.getFontMetrics();
            Paint.FontMetrics own = sized.getFontMetrics();
            float lineCenter = y + (line.ascent + line.descent) / 2;
            // Ascents are negative. Example: the line's ascent -28 and descent 8 put its centre at
            // y-10; own ascent -42 and descent 12 then give a baseline of y-10+15 = y+5.
            baseline = lineCenter - (own.ascent + own.descent) / 2;
        }
        canvas.drawText(text, start, end, x, baseline, sized);
    }
}
