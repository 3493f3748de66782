/*
 * Tracks one pressed span through a touch sequence. ACTION_DOWN picks the span and marks it
 * pressed, moving off it releases it, and ACTION_UP releases it and then taps only if still over
 * the same span. ACTION_CANCEL just releases. Events that find no pressed span go to
 * LinkMovementMethod. The state lives in one shared instance, so a press is tracked for one
 * TextView at a time.
 */
package com.lanvatia.nflib.widget.simplifyspan.listener;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanvatia.nflib.widget.simplifyspan.customspan.ClickableTextSpan;

/**
 * Movement method for SimplifySpanBuilder text: a finger on a tappable span shows the span's
 * pressed look, and lifting it on the same span taps it. Other touches behave as with
 * LinkMovementMethod.
 */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper instance;

    /**
     * Non-null only between a DOWN on a span and its release.
     */
    private ClickableTextSpan pressedSpan;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = spanAt(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                widget.invalidate();
                // Consuming the DOWN sends the rest of the gesture here.
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pressedSpan != null) {
                if (spanAt(widget, buffer, event) != pressedSpan) {
                    // After this the field is null, so the later UP falls through to
                    // LinkMovementMethod.
                    release(widget);
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                // Kept in a local because release clears the field before the tap is checked.
                ClickableTextSpan span = pressedSpan;
                release(widget);
                if (spanAt(widget, buffer, event) == span) {
                    span.onClick(widget);
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (pressedSpan != null) {
                release(widget);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void release(TextView widget) {
        if (pressedSpan != null) {
            pressedSpan.setPressed(false);
            pressedSpan = null;
            widget.invalidate();
        }
    }

    private static ClickableTextSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts to layout coordinates by removing the padding and adding the scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects touches past the end of a short line, which getOffsetForHorizontal would
        // otherwise snap to the line's last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length query also returns spans that end exactly at offset, hence the check
        // below.
        ClickableTextSpan[] spans = buffer.getSpans(offset, offset, ClickableTextSpan.class);
        for (ClickableTextSpan span : spans) {
            // An offset right at the span's end belongs to the next character.
            if (offset < buffer.getSpanEnd(span)) {
                return span;
            }
        }
        return null;
    }
}
