/*
 * Holds a picture and its wanted size for the builder; all three values are fixed at construction
 * and only read back.
 */
package com.lanvatia.nflib.widget.simplifyspan.unit;

import android.graphics.Bitmap;

/**
 * Text replaced by a picture in the built text. The picture is shrunk to the target size when both
 * target sides are set and smaller than the picture.
 */
public class ImageSpanItem extends SpanItem {
    private final Bitmap bitmap;
    private final int targetWidth;
    private final int targetHeight;

    /**
     * Nothing is checked here: a null bitmap or zero sizes are stored as given.
     */
    public ImageSpanItem(String text, Bitmap bitmap, int targetWidth, int targetHeight) {
        super(text);
        this.bitmap = bitmap;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }
}
