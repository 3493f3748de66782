/*
 * Holds the style and tap settings of one text item; ClickableTextSpan reads them on every redraw
 * and tap. Colours use Color.TRANSPARENT to mean unset, so a fully transparent colour cannot be
 * chosen. Setters return this for chaining, and every click setter routes through
 * setClickListener.
 */
package com.lanvatia.nflib.widget.simplifyspan.unit;

import android.graphics.Color;

import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;

/**
 * Text with a colour and, optionally, a tap listener. A tappable text may be underlined and shows
 * its press background colour while a finger is on it.
 */
public class ClickableSpanText extends SpanItem {
    private int foregroundColor = Color.TRANSPARENT;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean underline;
    private boolean strikethrough;
    private boolean bold;
    /**
     * Protected so SpecialTextUnit can set it; keeps its default unless set there.
     */
    protected float textSize;
    private int pressBgColor = Color.TRANSPARENT;
    /**
     * Written only by SpecialTextUnit's setPressedColor; while pressed, ClickableTextSpan lets it
     * override the normal colour.
     */
    protected int pressTextColor = Color.TRANSPARENT;
    private SpanClickListener clickListener;

    public ClickableSpanText(String text) {
        super(text);
    }

    public ClickableSpanText(String text, int textColor) {
        super(text);
        this.foregroundColor = textColor;
    }

    public ClickableSpanText setTextColor(int textColor) {
        this.foregroundColor = textColor;
        return this;
    }

    /** Same as setTextColor. */
    public ClickableSpanText setColor(int textColor) {
        return setTextColor(textColor);
    }

    /**
     * Makes the text tappable.
     *
     * @param underline    draw it underlined
     * @param pressBgColor background while pressed
     * @param listener     told of taps; null leaves the text not tappable
     */
    public ClickableSpanText setClickListener(boolean underline, int pressBgColor, SpanClickListener listener) {
        // Each call replaces all three values. After a later call with a null listener,
        // ClickableTextSpan ignores taps but still draws the underline it was given.
        this.underline = underline;
        this.pressBgColor = pressBgColor;
        this.clickListener = listener;
        return this;
    }

    /** Same as setClickListener. */
    public ClickableSpanText setClickable(boolean underline, int pressBgColor, SpanClickListener listener) {
        // This alias and the two below only forward, so a change made in setClickListener applies
        // to all of them.
        return setClickListener(underline, pressBgColor, listener);
    }

    /** Same as setClickListener. */
    public ClickableSpanText setStyle(boolean underline, int pressBgColor, SpanClickListener listener) {
        return setClickListener(underline, pressBgColor, listener);
    }

    /** Same as setClickListener. */
    public ClickableSpanText setOnClick(boolean underline, int pressBgColor, SpanClickListener listener) {
        return setClickListener(underline, pressBgColor, listener);
    }

    public SpanClickListener getClickListener() {
        return clickListener;
    }

    /** Color.TRANSPARENT for none. */
    public int getForegroundColor() {
        return foregroundColor;
    }

    /** Color.TRANSPARENT for none. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public boolean isBold() {
        return bold;
    }

    /** Text size in dp, or 0 to keep the TextView's size. */
    public float getTextSize() {
        return textSize;
    }

    /** Color.TRANSPARENT for none. */
    public int getPressBgColor() {
        return pressBgColor;
    }

    /** Text colour while pressed; Color.TRANSPARENT keeps the normal colour. */
    public int getPressTextColor() {
        return pressTextColor;
    }
}
