/*
 * Adds constructors and two chainable setters that write ClickableSpanText's protected size and
 * press text colour directly, returning SpecialTextUnit so chains keep this type.
 */
package com.lanvatia.nflib.widget.simplifyspan.unit;

import android.graphics.Color;

import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;

/**
 * A ClickableSpanText given its colour (and size) up front, as the comment lists build them.
 */
public class SpecialTextUnit extends ClickableSpanText {

    public SpecialTextUnit(String text, int textColor) {
        super(text, textColor);
    }

    /**
     * @param textSize text size in dp
     */
    public SpecialTextUnit(String text, int textColor, float textSize) {
        super(text, textColor);
        this.textSize = textSize;
    }

    /** Makes the text tappable, with no press background. */
    public SpecialTextUnit setClickListener(boolean underline, SpanClickListener listener) {
        // Calls the inherited three-argument version; TRANSPARENT there means no press background.
        setClickListener(underline, Color.TRANSPARENT, listener);
        return this;
    }

    /** Text colour while pressed. */
    public SpecialTextUnit setPressedColor(int pressedTextColor) {
        this.pressTextColor = pressedTextColor;
        return this;
    }
}
