/*
 * A LineBackgroundSpan that paints a filled circle behind a line's text. The circle is centred on
 * the line's horizontal midpoint at half its bottom coordinate, with a radius of half the measured
 * text width plus CIRCLE_OFFSET. DotSpan reuses this geometry to place its dot beneath the circle.
 */
package com.lanvatia.nflib.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class CircleBackgroundSpan implements LineBackgroundSpan {
    /**
     * This is the extra radius beyond half the text width; text 30px wide gives a radius of 15+10
     * = 25.
     */
    public static final int CIRCLE_OFFSET = 10;
    private final int color;

    /**
     * Keeps the paint's own color
     */
    public CircleBackgroundSpan() {
        color = Color.TRANSPARENT;
    }

    public CircleBackgroundSpan(int color) {
        this.color = color;
    }

    @Override
    public void drawBackground(
            Canvas canvas, Paint paint,
            int left, int right, int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lineNum
    ) {
        int oldColor = paint.getColor();
        // TRANSPARENT means no colour was given, so the paint keeps its current colour.
        if (color != Color.TRANSPARENT) {
            paint.setColor(color);
        }
        final float textWidth = measureWidth(paint, charSequence) / 2;
        final int textHeight = bottom / 2;
        canvas.drawCircle(
                (left + right) / 2,
                textHeight,
                textWidth + CIRCLE_OFFSET,
                paint
        );
        // Restoring the colour keeps text drawn afterwards with the same paint unchanged.
        paint.setColor(oldColor);
    }


    public float measureWidth(Paint painter, CharSequence text) {
        // Measures the whole char sequence, not only the start..end range.
        return painter.measureText(text.toString());
    }
}
