/*
 * LinearLayoutManager that changes only onLayoutChildren: the normal layout runs inside a try, and
 * an IndexOutOfBoundsException is logged as a warning and swallowed. Both constructors pass their
 * arguments straight through.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager for lists whose data is replaced while a layout is pending. RecyclerView
 * then throws "Inconsistency detected"; the layout pass is skipped instead of crashing, and the
 * next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            Log.w("WrapContentLLM", "layout skipped: " + e.getMessage());
        }
    }
}
