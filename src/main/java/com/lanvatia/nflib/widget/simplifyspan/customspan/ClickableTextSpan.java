/*
 * Draws one ClickableSpanText and passes its taps on. LinkMovementHelper flips the pressed flag
 * and invalidates the view, so updateDrawState runs again with the press colours. It calls onClick
 * when the finger lifts on the span.
 */
package com.lanvatia.nflib.widget.simplifyspan.customspan;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;

/**
 * The tappable span of a ClickableSpanText: it keeps the item's colour (no link blue), draws the
 * underline only when asked, and shows the press colours while LinkMovementHelper holds it
 * pressed.
 */
public class ClickableTextSpan extends ClickableSpan {
    private final ClickableSpanText item;
    /**
     * Written only from outside; read on every redraw.
     */
    private boolean pressed;

    public ClickableTextSpan(ClickableSpanText item) {
        this.item = item;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        SpanClickListener listener = item.getClickListener();
        // With no listener a tap does nothing; the listener receives the item's whole text.
        if (listener != null && widget instanceof TextView) {
            listener.onSpanClick((TextView) widget, item.getText());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping super keeps the link colour and the forced underline off. TRANSPARENT means
        // unset, so in that case the paint keeps the TextView's colour. Press colours are applied
        // after this step, so they win while pressed.
        if (item.getForegroundColor() != Color.TRANSPARENT) {
            ds.setColor(item.getForegroundColor());
        }
        if (pressed) {
            if (item.getPressTextColor() != Color.TRANSPARENT) {
                ds.setColor(item.getPressTextColor());
            }
            if (item.getPressBgColor() != Color.TRANSPARENT) {
                ds.bgColor = item.getPressBgColor();
            }
        }
        ds.setUnderlineText(item.isUnderline());
    }
}
