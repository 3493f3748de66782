/*
 * A RecyclerView that steps through its items one position at a time on a timer, moves one
 * position up or down on a vertical swipe, and fades its top edge. startAutoScroll posts
 * SmoothScrollPositionTask, which advances currentPosition and reposts itself every second while
 * autoScrolling and started are both true. stopAutoScroll clears autoScrolling and removes the
 * pending post. dispatchTouchEvent stops the timer on a press and restarts it after a swipe once
 * started has been set. The fade comes from an item decoration that opens an offscreen layer in
 * onDraw and closes it in onDrawOver.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

public class AutoScrollRecyclerView extends RecyclerView {

    /**
     * Interval in milliseconds between position steps; SmoothScrollPositionTask reposts itself
     * with this delay after each step.
     */
    private static final long POSITION_SCROLL_DELAY = 1000;

    private static final long PIXEL_SCROLL_DELAY = 16;

    AutoScrollTask pixelScrollTask;


    private boolean autoScrolling;
    private boolean started;
    /**
     * Index last moved to; both the touch handling and the timer task read and change it.
     */
    private int currentPosition = 0;
    int touchDownY = 0;
    private final int touchSlop;

    /**
     * Created with the view and reused by every start, so removeCallbacks in stopAutoScroll finds
     * the same instance that was posted.
     */
    SmoothScrollPositionTask positionScrollTask = new SmoothScrollPositionTask(this);

    /**
     * 渐变色
     */
    private LinearGradient fadeGradient;
    /**
     * 渐变色画笔
     */
    private Paint fadePaint;
    /**
     * 图层锁定flag
     */
    private int layerSaveCount;

    private int itemSize;


    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initFade();
    }

    public void setSize(int itemSize) {
        this.itemSize = itemSize;
    }


    /**
     * Stores the stop position before starting; the task treats 0, or a value at or past the last
     * adapter index, as running to the last item.
     */
    public void startAutoScrollAt(int position) {
        positionScrollTask.setTargetPosition(position);
        startAutoScroll();
    }

    public void startAutoScroll() {
        // Removing any pending post first keeps a single task queued; started stays true once set,
        // so later swipes restart the timer.
        if (autoScrolling) {
            stopAutoScroll();
        }
        started = true;
        autoScrolling = true;
        // The first step runs one second after start, the same value as POSITION_SCROLL_DELAY.
        postDelayed(positionScrollTask, 1000);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(positionScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the comparison on release is not affected by the list's
                // own movement.
                touchDownY = (int) ev.getRawY();
                if (autoScrolling) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                int upY = (int) ev.getRawY();
                // A release more than touchSlop below the press (a downward drag) moves back one
                // position, stopping at 0; e.g. with touchSlop 8, a press at 500 and a release at
                // 520 gives 20 > 8.
                if (upY - touchDownY > touchSlop) {
                    //向下滚动
                    currentPosition = currentPosition == 0 ? 0 : --currentPosition;
                    smoothScrollToPosition(currentPosition);
                    if (started) {
                        startAutoScroll();
                    }
                    // Returning true keeps the release from reaching the base class, so the list
                    // settles on the chosen position instead.
                    return true;
                }
                // An upward drag beyond touchSlop advances one position; the index is not capped
                // here, and the timer task wraps it once it reaches its limit.
                if (touchDownY - upY > touchSlop) {
                    //向上滚动
                    smoothScrollToPosition(++currentPosition);
                    if (started) {
                        startAutoScroll();
                    }
                    return true;
                }
                // Releases within touchSlop fall through to normal dispatch.
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化渐变的边界背景
     */
    public void initFade() {
        // The paint is shared between the layer opened in onDraw and the mask rect drawn in
        // onDrawOver.
        fadePaint = new Paint();
        // DST_IN keeps the layer's pixels only where the drawn paint is opaque, so the
        // transparent-to-black gradient erases the top and leaves the rest.
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        fadePaint.setXfermode(xfermode);
        // The gradient runs vertically from transparent at y 0 to black at y 100; CLAMP keeps it
        // black below 100, so only the first 100 pixels of the 200-pixel rect fade.
        fadeGradient = new LinearGradient(0, 0, 0, 100, new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, State state) {
                super.onDrawOver(c, parent, state);
                fadePaint.setXfermode(xfermode);
                fadePaint.setShader(fadeGradient);
                c.drawRect(0, 0, parent.getRight(), 200, fadePaint);
                fadePaint.setXfermode(null);
                // Restores to the count saved in onDraw, which composites the masked layer back;
                // this relies on onDraw having run earlier in the same frame.
                c.restoreToCount(layerSaveCount);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                super.onDraw(c, parent, state);
                // Opens an offscreen layer over the whole list before the items are drawn, so the
                // later DST_IN rect masks only the list content.
                layerSaveCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), fadePaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }


    /**
     * Pixel-step variant of the timer: while both flags are set it scrolls 2 pixels on each axis
     * and reposts the instance held in pixelScrollTask every PIXEL_SCROLL_DELAY ms.
     */
    static class AutoScrollTask implements Runnable {
        /**
         * Held weakly, so a queued post does not keep the view alive; run does nothing once the
         * view has been collected.
         */
        private final WeakReference<AutoScrollRecyclerView> viewRef;

        public AutoScrollTask(AutoScrollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoScrollRecyclerView view = viewRef.get();
            if (view != null && view.autoScrolling && view.started) {
                view.scrollBy(2, 2);
                view.postDelayed(view.pixelScrollTask, PIXEL_SCROLL_DELAY);
            }
        }
    }

    /**
     * Timer step for position scrolling; startAutoScrollAt sets its target and it reposts itself
     * after each step.
     */
    static class SmoothScrollPositionTask implements Runnable {
        private final WeakReference<AutoScrollRecyclerView> viewRef;
        private int targetPosition;

        public void setTargetPosition(int position) {
            this.targetPosition = position;
        }

        public SmoothScrollPositionTask(AutoScrollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoScrollRecyclerView view = viewRef.get();
            if (view != null && view.autoScrolling && view.started) {
                // On reaching or passing the target (or the last item when no target is set),
                // resets and jumps without animation to position 1. With target 5 the steps run
                // 1, 2, 3, 4, 5, then jump to 1 and continue.
                int last = view.getAdapter() != null ? view.getAdapter().getItemCount() - 1 : targetPosition;
                // The limit is the last adapter index (the target itself when there is no
                // adapter), lowered to a target that is above 0 and below it; e.g. with 10 items a
                // target of 20 gives 9, and a target of 5 gives 5.
                if (targetPosition > 0 && targetPosition < last) {
                    last = targetPosition;
                }
                if (view.currentPosition >= last) {
                    //滑动到指定的位置时，重置回开头继续滚动
                    view.currentPosition = 0;
                    view.scrollToPosition(++view.currentPosition);
                } else {
                    view.smoothScrollToPosition(++view.currentPosition);
                }
                // The repost happens only while the check above passes, so clearing autoScrolling
                // or removing the callback ends the loop.
                view.postDelayed(view.positionScrollTask, POSITION_SCROLL_DELAY);
            }
        }
    }
}
