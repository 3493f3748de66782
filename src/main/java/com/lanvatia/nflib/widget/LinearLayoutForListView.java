/*
 * Turns a BaseAdapter into plain child views of a vertical LinearLayout, without recycling.
 * setAdapter registers a DataSetObserver and calls bindRows, and every later change or
 * invalidation reported by the adapter rebuilds all the rows.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout filled from a list adapter: one child per row, all laid out at once (for
 * short lists inside a scrolling page). Rows are rebuilt when the adapter reports a change.
 */
public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first, so its changes stop rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    private void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter creates a fresh view for every row on
            // every rebuild.
            addView(adapter.getView(i, null, this));
        }
    }
}
