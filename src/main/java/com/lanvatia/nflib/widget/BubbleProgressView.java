package com.lanvatia.nflib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Horizontal progress bar with a bubble above the end of the filled part that shows the percent.
 * The progress is a fraction from 0 to 1.
 */
public class BubbleProgressView extends View {
    private static final int TRACK_COLOR = 0xFFE6E6E6;
    private static final int PROGRESS_COLOR = 0xFFFF8C1A;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final RectF rect = new RectF();
    private final float density;

    private float progress;
    private ValueAnimator animator;

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setColor(PROGRESS_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Animates the bar from its current value to progress (clamped to 0..1) over 800 ms.
     */
    public void setProgressWithAnim(float progress) {
        float target = Math.max(0f, Math.min(1f, progress));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BubbleProgressView.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (bubbleHeight() + arrowHeight() + barHeight() + 2 * density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    private float barHeight() {
        return 6 * density;
    }

    private float bubbleHeight() {
        return textPaint.getTextSize() + 6 * density;
    }

    private float arrowHeight() {
        return 4 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = Math.round(progress * 100) + "%";
        float bubbleWidth = textPaint.measureText("100%") + 8 * density;
        float left = getPaddingLeft() + bubbleWidth / 2;
        float right = getWidth() - getPaddingRight() - bubbleWidth / 2;
        if (right <= left) {
            return;
        }
        float barBottom = getHeight() - getPaddingBottom();
        float barTop = barBottom - barHeight();
        float radius = barHeight() / 2;

        rect.set(left, barTop, right, barBottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float progressX = left + (right - left) * progress;
        if (progress > 0) {
            rect.set(left, barTop, Math.max(progressX, left + barHeight()), barBottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }

        // The bubble sits above the end of the filled part, its arrow pointing down at it.
        float bubbleBottom = barTop - arrowHeight() - 1 * density;
        float bubbleTop = bubbleBottom - bubbleHeight();
        rect.set(progressX - bubbleWidth / 2, bubbleTop, progressX + bubbleWidth / 2, bubbleBottom);
        canvas.drawRoundRect(rect, 3 * density, 3 * density, progressPaint);
        bubblePath.reset();
        bubblePath.moveTo(progressX - arrowHeight(), bubbleBottom);
        bubblePath.lineTo(progressX + arrowHeight(), bubbleBottom);
        bubblePath.lineTo(progressX, bubbleBottom + arrowHeight());
        bubblePath.close();
        canvas.drawPath(bubblePath, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (bubbleTop + bubbleBottom) / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(label, progressX, baseline, textPaint);
    }
}
