/*
 * Base of every span item: the text to look for, which occurrences are styled, and how a resized
 * or image span aligns. It also holds the start offsets found, which the builder writes back
 * through setPositions. Mode defaults to ALL and alignment to baseline.
 */
package com.lanvatia.nflib.widget.simplifyspan.unit;

/**
 * A piece of text to style in SimplifySpanBuilder, with where it occurs in the built text.
 */
public abstract class SpanItem {
    /** Alignment of a resized or image span: on the line's baseline. */
    public static final int ALIGN_BASELINE = 0;
    /** Alignment of a resized or image span: centred on the line's normal text. */
    public static final int ALIGN_CENTER = 1;

    /** Which occurrences of the text in a longer text get the span. */
    public enum Mode {
        ONLY_FIRST, ONLY_LAST, ALL
    }

    private final String text;
    private Mode mode = Mode.ALL;
    private int alignment = ALIGN_BASELINE;
    /**
     * Starts as an empty array, not null, so readers can loop over it before the builder has run.
     */
    private int[] positions = new int[0];

    protected SpanItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Mode getMode() {
        return mode;
    }

    public int getAlignment() {
        return alignment;
    }

    /** Start offsets of the text in the built text, set by the builder. */
    public int[] getPositions() {
        return positions;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }
}
