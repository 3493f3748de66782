/*
 * A pull-to-refresh list that treats a partly scrolled-off first item as room to scroll up.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NFRcyclerView extends XRecyclerView {
    public NFRcyclerView(Context context) {
        super(context);
        initView(context);
    }

    public NFRcyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NFRcyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 1) {
            // 向上时，第一个子项顶部未完全显示也算可滚动
            boolean original = super.canScrollVertically(direction);
            // For upward or zero direction, && binds tighter than ||. The result is true when the
            // base says so, or when a first child exists whose top lies above the list's top, e.g.
            // a top of -5 gives true.
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        }
        return super.canScrollVertically(direction);
    }

}
