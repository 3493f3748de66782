/*
 * Paints a small filled dot under a line's text, centred horizontally and placed just below where
 * CircleBackgroundSpan draws its circle, so both can decorate the same day. The constructors
 * choose the radius, which defaults to DOT_RADIUS, and the colour, which defaults to the paint's
 * own.
 */
package com.lanvatia.nflib.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class DotSpan implements LineBackgroundSpan {
    public static final float DOT_RADIUS = 4;
    /**
     * This is the gap between the bottom of the circle and the top of the dot.
     */
    public static final int DOT_PADDING = 3;
    private final float radius;
    private final int color;

    /**
     * Keeps the paint's own color
     */
    public DotSpan() {
        radius = DOT_RADIUS;
        color = Color.TRANSPARENT;
    }

    /**
     * Sets radius to DOT_RADIUS
     *
     * @param color color of the dot
     */
    public DotSpan(int color) {
        radius = DOT_RADIUS;
        this.color = color;
    }

    /**
     * @param radius radius for the dot
     */
    public DotSpan(float radius) {
        this.radius = radius;
        color = Color.TRANSPARENT;
    }

    /**
     * @param radius radius
     * @param color  color
     */
    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(
            Canvas c, Paint p,
            int left, int right, int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lineNum
    ) {
        int oldColor = p.getColor();
        // 0 equals Color.TRANSPARENT, so, as in CircleBackgroundSpan, a transparent colour keeps
        // the paint's colour.
        if (color != 0) {
            p.setColor(color);
        }
        c.getHeight();
        final float textWidth = measureWidth(p, charSequence) / 2;
        // The dot's centre y is bottom/2 + textWidth/2 + CIRCLE_OFFSET + radius + DOT_PADDING.
        // With bottom 60, text 20px wide and radius 4, that is 30+10+10+4+3 = 57, so the dot's top
        // at 53 sits 3px under the circle's bottom at 50.
        final int textHeight = bottom / 2;
        // Dot sits below the circle drawn by CircleBackgroundSpan
        c.drawCircle(
                (left + right) / 2,
                textHeight + textWidth + CircleBackgroundSpan.CIRCLE_OFFSET + radius + DOT_PADDING,
                radius,
                p
        );

        // The paint's colour is restored for later drawing.
        p.setColor(oldColor);
    }
    /**
     * Must match CircleBackgroundSpan's measurement, or the dot would not line up with the circle.
     */
    public float measureWidth(Paint painter, CharSequence text) {
        return painter.measureText(text.toString());
    }
}
