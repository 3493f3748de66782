/*
 * Draws upload progress over an ImageView's own picture. onDraw first lets ImageView draw the
 * image, then, only while the show flag is set, covers the top part with a dark rectangle and
 * writes the percent in the centre. Both setters store their value and call invalidate, so any
 * change shows on the next frame.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image being uploaded: while the progress shows, the part not yet uploaded is covered by a dark
 * veil (shrinking from the bottom up as progress grows) and the percent is written in the middle.
 */
public class ProgressImageView extends ImageView {
    private final Paint veilPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * False by default, so a new view draws just the image.
     */
    private boolean showProgress;
    /**
     * setProgress keeps this within 0..100, so the veil height in onDraw never goes negative or
     * past the view.
     */
    private int progress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        veilPaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The 14sp size is turned into pixels with scaledDensity, so the percent follows the
        // user's font size setting.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows or hides the veil and percent. */
    public void showProgress(boolean show) {
        this.showProgress = show;
        invalidate();
    }

    /** Same as showProgress: true while the image is uploading. */
    public void setUploading(boolean uploading) {
        showProgress(uploading);
    }

    /** Percent uploaded, clamped to 0..100. */
    public void setProgress(int progress) {
        // Example: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showProgress) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The veil covers from the top down to veilBottom. Example: height 200 and progress 25
        // give 200 * 75 / 100 = 150, so the top 150 px are dark and the bottom 50 px show the
        // image. At 100 the veil has zero height.
        float veilBottom = height * (100 - progress) / 100f;
        canvas.drawRect(0, 0, width, veilBottom, veilPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's visual middle, not its baseline,
        // on the view's centre line.
        canvas.drawText(progress + "%", width / 2f, height / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
