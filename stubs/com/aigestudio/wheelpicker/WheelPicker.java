/* Stand-in for WheelPicker (AigeStudio): a vertical wheel that shows its items as text, five rows
   at a time with the selected one in the middle. Dragging or flinging scrolls it, a tap on a row
   scrolls that row to the middle; when it comes to rest on a new item the listener hears of it
   (stubs/, not the real library) */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        /** data is the item at position, as given to setData. */
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * This is fixed at five rows, while WheelPicker reads the visible row count from its
     * wheel_visible_item_count attribute or from setVisibleItemCount.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private List<?> data = new ArrayList<Object>();
    /** Scroll position in pixels; item i is in the middle at i * itemHeight. */
    private int scrollPos;
    /** The item last reported as selected (or set from code). */
    private int selected;
    private OnItemSelectedListener listener;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is fixed at 18sp and no wheel_ attribute in attrs is read, unlike
        // WheelPicker, which takes its text size, colours and its cyclic, curtain and curved
        // settings from them.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    /** Replaces the items; the selection stays where it was, moved into the new range if needed. */
    public void setData(List data) {
        this.data = data == null ? new ArrayList<Object>() : data;
        stopScroller();
        selected = clamp(selected);
        scrollPos = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves item position to the middle at once, without telling the listener. */
    public void setSelectedItemPosition(int position) {
        stopScroller();
        selected = clamp(position);
        scrollPos = selected * itemHeight;
        invalidate();
    }

    /** The item in the middle now (while the wheel moves, the one nearest to the middle). */
    public int getCurrentItemPosition() {
        return clamp(Math.round((float) scrollPos / itemHeight));
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private int maxScroll() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        int rows = getHeight() / itemHeight / 2 + 1;
        int middle = Math.round((float) scrollPos / itemHeight);
        for (int i = middle - rows; i <= middle + rows; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollPos;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ROWS / 2f)));
            textPaint.setColor(i == middle ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroller();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // lastY stays at the finger-down point until dragging starts, so no movement is lost.
                    int pos = scrollPos + (int) (lastY - event.getY());
                    scrollPos = Math.max(-itemHeight / 2, Math.min(maxScroll() + itemHeight / 2, pos));
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0, maxScroll());
                        int end = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(maxScroll(), end)));
                        animateScroller();
                    } else {
                        smoothScrollToItem(getCurrentItemPosition());
                    }
                } else {
                    // A tap: the row under the finger comes to the middle.
                    float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    smoothScrollToItem(clamp(getCurrentItemPosition() + rows));
                    performClick();
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollToItem(getCurrentItemPosition());
                releaseTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseTracker() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Animates item position to the middle; the listener hears of it when the wheel stops. */
    private void smoothScrollToItem(int position) {
        int target = position * itemHeight;
        if (target == scrollPos) {
            settle();
            return;
        }
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, 250);
        animateScroller();
    }

    /** Steps the scroller once per frame until it stops, then settles on the nearest item. */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollPos = scroller.getCurrY();
                invalidate();
            }
            if (scroller.isFinished()) {
                settle();
            } else {
                postOnAnimation(this);
            }
        }
    };

    private void animateScroller() {
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void stopScroller() {
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
    }

    private void settle() {
        int position = getCurrentItemPosition();
        scrollPos = position * itemHeight;
        invalidate();
        if (position != selected) {
            selected = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
