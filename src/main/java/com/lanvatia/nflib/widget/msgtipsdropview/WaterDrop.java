/*
 * Measures, draws and drags itself. onMeasure sizes the badge from its text, and onDraw fills that
 * box with a fully rounded rectangle and centres the text. onTouchEvent moves the view by
 * translation while the finger is down. On release the translation always goes back to zero, and
 * only a far enough ACTION_UP hides the view. The text is never null, so the empty checks in
 * measure and draw choose between dot and pill.
 */
package com.lanvatia.nflib.widget.msgtipsdropview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Red badge with a count (or a plain red dot when it has no text). While enabled it can be
 * dragged away: let go farther than three badge sizes from where it sat and it disappears (GONE);
 * nearer, it springs back. setEnabled(false) keeps it fixed.
 */
public class WaterDrop extends View {
    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dropRect = new RectF();
    /**
     * Screen density, kept to turn the dp sizes in onMeasure into pixels.
     */
    private final float density;
    private String text = "";
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. Drag offsets are measured from here, so
     * they stay correct while the view itself moves.
     */
    private float downRawX;
    private float downRawY;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterDrop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        dropPaint.setColor(0xFFF43530);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The count shown in the badge; null or empty shows a plain dot. */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        // requestLayout is needed because the width depends on the text; invalidate redraws the
        // new content.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int width;
        if (text.isEmpty()) {
            height = width = (int) (8 * density);
        } else {
            height = (int) (16 * density);
            // The width is at least the height, so a single digit gives a circle and longer text a
            // pill. Example: at density 2, a text 36 px wide gives height 32 and width max(32, 36
            // + 16) = 52.
            width = Math.max(height, (int) (textPaint.measureText(text) + 8 * density));
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dropRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // A corner radius of half the height turns both ends of the rectangle into semicircles.
        float radius = dropRect.height() / 2;
        canvas.drawRoundRect(dropRect, radius, radius, dropPaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, dropRect.centerX(), dropRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled, returning false lets the event pass on to whatever lies beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over once the drag has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Translation moves only the drawing, not the layout, so neighbouring views stay
                // where they are.
                setTranslationX(event.getRawX() - downRawX);
                setTranslationY(event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The limit is three times the larger side. Example: a 52 by 32 px badge gives 156
                // px; letting go 120 px right and 100 px down gives 14400 + 10000 = 24400, which
                // is more than 156 * 156 = 24336, so the badge hides.
                float limit = 3 * Math.max(getWidth(), getHeight());
                // A cancel never counts as a drop, so an interrupted drag always springs back.
                boolean dropped = event.getActionMasked() == MotionEvent.ACTION_UP && dx * dx + dy * dy > limit * limit;
                // Translation is reset even on a drop, so setting the view visible again shows it
                // in its original place.
                setTranslationX(0);
                setTranslationY(0);
                if (dropped) {
                    setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
