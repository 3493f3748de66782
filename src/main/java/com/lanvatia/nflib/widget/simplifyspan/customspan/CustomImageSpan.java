/*
 * Keeps ImageSpan's sizing and baseline drawing, and overrides drawing only for centred alignment;
 * the drawable and its bounds come from ImageSpan.
 */
package com.lanvatia.nflib.widget.simplifyspan.customspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.lanvatia.nflib.widget.simplifyspan.unit.SpanItem;

/**
 * A picture in place of text. With ALIGN_CENTER it is centred on the line's text; otherwise it
 * stands on the baseline.
 */
public class CustomImageSpan extends ImageSpan {
    private final int alignment;

    /**
     * @param plainText the builder's plain text (not needed for drawing)
     */
    public CustomImageSpan(Context context, String plainText, Bitmap bitmap, int alignment) {
        super(context, bitmap, ImageSpan.ALIGN_BASELINE);
        this.alignment = alignment;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (alignment != SpanItem.ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        // Example: ascent -30 and descent 10 put the text centre at y-10. A 40 px tall picture
        // then gets its top at y-30 and spans y-30 to y+10.
        int transY = textCenter - drawable.getBounds().height() / 2;
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
