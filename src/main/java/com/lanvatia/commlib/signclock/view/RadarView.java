/*
 * A custom view that draws three rings and, while running, a beam filled with a sweep gradient. A
 * Runnable that reposts itself advances the angle and invalidates every frame. start and stop flip
 * the running flag and manage the pending step, and detaching calls stop. The angle and the flag
 * are shared by that Runnable and onDraw, both of which run on the UI thread through post.
 */
package com.lanvatia.commlib.signclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar sweep shown while the position is being found: three rings and a beam that turns while
 * started.
 */
public class RadarView extends View {

    /**
     * Degrees the beam turns per frame; a frame is about 16 ms, so one turn takes about a second.
     */
    private static final float STEP = 6f;
    /**
     * Delay between steps in milliseconds; the real pace follows the message queue, so the turn
     * rate is approximate.
     */
    private static final long FRAME = 16L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // For example, 354 + 6 = 360 wraps to 0, so the angle stays within 0 to 360.
            angle = (angle + STEP) % 360f;
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0x80FFFFFF);
        beamPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts turning the beam. Calling it again while running changes nothing.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Posted rather than run directly so the first step goes through the UI queue; the guard
        // above keeps a second call from starting two loops and doubling the speed.
        post(turn);
    }

    /**
     * Stops the beam where it is; the rings stay drawn.
     */
    public void stop() {
        running = false;
        // Clearing the flag and also removing the pending step means that a quick stop followed by
        // start cannot leave an old step alive beside the new loop.
        removeCallbacks(turn);
        // Redraws once so the beam vanishes, since onDraw draws it only while running.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The beam fades from clear to half white around the centre.
        beamPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0x80FFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width so the outer ring is not clipped; a 100 x 80 view at density 2
        // gives min(50, 40) - 4 = 36.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        if (running) {
            canvas.save();
            canvas.rotate(angle, cx, cy);
            canvas.drawCircle(cx, cy, radius, beamPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view gets no frames, so the loop is ended rather than left pending.
        stop();
        super.onDetachedFromWindow();
    }
}
