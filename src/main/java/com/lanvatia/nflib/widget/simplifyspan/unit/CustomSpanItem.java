/*
 * Carries a ready-made span object and its flags for the builder to set on the item's text; both
 * are fixed at construction and only read back.
 */
package com.lanvatia.nflib.widget.simplifyspan.unit;

/**
 * Any Android span object set on the first occurrence of the text, with the given span flags.
 */
public class CustomSpanItem extends SpanItem {
    private final Object span;
    private final int flags;

    public CustomSpanItem(String text, Object span, int flags) {
        super(text);
        this.span = span;
        this.flags = flags;
    }

    public Object getSpan() {
        return span;
    }

    public int getFlags() {
        return flags;
    }
}
