/*
 * A LinearLayoutManager that, whenever scrolling comes to rest, asks the attached PagerSnapHelper
 * which view is snapped. It reports that view's adapter position, and whether it is the last item,
 * to a PageSnapListener. setSnapHelper must be called before the first idle scroll state, because
 * snapHelper is used there without a check. Exceptions thrown during layout are caught here
 * instead of reaching the caller.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ScrollListnerLinearLayoutManager extends LinearLayoutManager {

    PagerSnapHelper snapHelper;
    PageSnapListener pageSnapListener;

    public ScrollListnerLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollListnerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollListnerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setSnapHelper(PagerSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }
    public void setPageSnapListener(PageSnapListener pageSnapListener){
        this.pageSnapListener=pageSnapListener;
    }
    /**
     * onPageSnapped receives the adapter position of the snapped page and whether it is the final
     * adapter item.
     */
    public interface PageSnapListener{
        void onSnapIdle();
        void onPageSnapped(int position ,boolean isLast);
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout pass is printed and swallowed, not rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View snapView = snapHelper.findSnapView(this);
                if(snapView!=null) {
                    int pos = getPosition(snapView);
                    if(pageSnapListener!=null) {
                        // A report is made only when exactly one child is attached, which means a
                        // single page fills the list. For example, with 5 items and pos 4, isLast
                        // is true.
                        if (getChildCount() == 1) {
                            pageSnapListener.onPageSnapped(pos, pos == getItemCount() - 1);
                        }
                    }
                }
                break;
        }
    }
}
