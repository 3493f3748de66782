/*
 * Holds a text size whose unit changes: sp from the constructor until the builder stores pixels
 * through setTextSize. After that, CustomDynamicSpan uses it as pixels.
 */
package com.lanvatia.nflib.widget.simplifyspan.unit;

/**
 * Text drawn at its own size, whatever the TextView's size. The builder turns the size from sp
 * into pixels before use.
 */
public class DynamicSizeSpanItem extends SpanItem {
    private float textSize;

    public DynamicSizeSpanItem(String text, float textSizeSp) {
        super(text);
        this.textSize = textSizeSp;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
