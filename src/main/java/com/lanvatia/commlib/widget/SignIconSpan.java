/*
 * Draws an icon behind a line of calendar text, placed to the right of the text's middle. Each
 * draw decodes the icon resource again and places it horizontally from the text width and the
 * line's right edge, and vertically at the font's descent.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class SignIconSpan implements LineBackgroundSpan {
    public int iconRes;
    Context context;
    public SignIconSpan(int iconRes, Context context) {
        this.iconRes = iconRes;
        this.context = context;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // The bitmap is decoded from resources on every draw call and is not cached between calls.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        float downY = getDescent(paint);
        // x is half the text width plus half of right; for a text 20 px wide and right 100 it is
        // 10 + 50 = 60. y is the font descent, a small positive value, so the icon's top sits just
        // below the top of the canvas.
        canvas.drawBitmap(bitmap, measureText(paint, text) / 2 + (right / 2), downY, paint);
    }

    public float getDescent(Paint mPaint) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        return fontMetrics.descent;
    }

    public float measureText(Paint mPaint, CharSequence text) {
        return mPaint.measureText(text.toString());
    }
}
