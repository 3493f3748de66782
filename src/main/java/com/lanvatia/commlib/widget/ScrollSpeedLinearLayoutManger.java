/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a scroller with a set time per pixel.
 * The scroller reads speedFactor each time it computes its speed and divides it by the screen
 * density. slowDownScroll and restoreScrollSpeed set speedFactor from the density, and the
 * scroller calls slowDownScroll first on each computation.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 慢速滑动的LinearLayoutManager
 * smoothScrollToPosition滑动时以speedFactor，单位毫秒,进行滑动。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Milliseconds per pixel before dividing by density; 0.03 until one of the setters runs.
     */
    private float speedFactor = 0.03f; //毫秒
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Runs before the return, so the value is density * 3 divided by density, 3 ms per
                // pixel on any screen; e.g. a 100-pixel scroll takes about 300 ms.
                slowDownScroll();
                return speedFactor / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /***
     * 减慢滚动速度
     */
    public void slowDownScroll() {
        speedFactor = context.getResources().getDisplayMetrics().density * 3;
    }

    public void restoreScrollSpeed() {
        // Gives density * 0.03 / density, 0.03 ms per pixel, until the next speed computation
        // calls slowDownScroll again.
        speedFactor = context.getResources().getDisplayMetrics().density * 0.03f;
    }
}
