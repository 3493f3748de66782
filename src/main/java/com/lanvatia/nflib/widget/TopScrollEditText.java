/*
 * An EditText that keeps the cursor out of a "#title#" prefix and shares vertical drag gestures
 * with its parent. While a gesture is running, it asks the parent not to intercept so the field
 * scrolls itself. When its scroll reaches the top or the bottom computed in onMeasure, it hands
 * the gesture back and cancels the rest of it. touchBlocked links these steps and is reset on each
 * new ACTION_DOWN.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvatia.nflib.utils.CommonUtils;

public class TopScrollEditText extends AppCompatEditText {

    /**
     * How far the text layout is taller than the view, which is the scroll offset at the bottom.
     * It is recomputed on each measure.
     */
    private int overflowHeight;
    private String topicTitle;

    public TopScrollEditText(Context context) {
        super(context);
        init();
    }

    public TopScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Stored with its marks added. Null or empty is stored as given, which turns off the cursor
     * rule.
     */
    public void setTopicTile(String topicTile) {
        this.topicTitle = topicTile;
        if (!CommonUtils.isEmptyValue(this.topicTitle)) {
            this.topicTitle = "#" + topicTile + "#";
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (CommonUtils.isEmptyValue(topicTitle)) {
            return;
        }
        // Because length equals the prefix length, the first branch always runs. A cursor at or
        // inside the prefix moves to just after it, capped at the text length. For "#ab#", a
        // selStart of 2 becomes 4.
        int length = topicTitle.toString().length();
        if (selStart >= 0 && selStart <= topicTitle.length() + 0) {
            if (topicTitle.length() + 0 + 1 > length) {
                setSelection(Math.min(topicTitle.length() + 0, getText().length()));
            } else {
                setSelection(topicTitle.length() + 0 + 1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compares the laid-out text height plus padding with the current height. For example, 600
        // desired against 400 shown gives 200.
        int desired = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom();
        overflowHeight = desired - getHeight();
    }

    private boolean touchBlocked = false;  // 是否阻止了触摸事件

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A new gesture clears any block left from the previous one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }
        // Once blocked, every later event in the gesture reaches the base class as a cancel.
        if (touchBlocked) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        boolean consumed = super.dispatchTouchEvent(event);
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean consumed = super.onTouchEvent(event);
        if (!touchBlocked) {
            // While not blocked, the parent is kept from stealing the drag, so the text scrolls
            // inside the field.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return consumed;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // At either scroll end, the parent may intercept again and the field blocks itself until
        // the next ACTION_DOWN. With an overflow of 200, reaching scroll 200 or 0 triggers this.
        if (vert == overflowHeight || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            touchBlocked = true;
        }
    }
}
