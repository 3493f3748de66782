/*
 * Both methods are defaults, so a listener that overrides neither makes taps do nothing;
 * ClickableTextSpan only ever calls onSpanClick.
 */
package com.lanvatia.nflib.widget.simplifyspan.listener;

import android.widget.TextView;

/**
 * Told when a tappable span is tapped, with the TextView and the span's text. Screens implement
 * either onSpanClick or onClick; the span calls onSpanClick, which hands on to onClick unless it
 * is overridden.
 */
public interface SpanClickListener {
    default void onSpanClick(TextView widget, String text) {
        onClick(widget, text);
    }

    default void onClick(TextView widget, String text) {
    }
}
