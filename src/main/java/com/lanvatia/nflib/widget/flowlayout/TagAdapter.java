/*
 * Holds the item list and a single package-private change listener. The owning TagFlowLayout
 * installs that listener in setAdapter, and notifyDataChanged, or its alias notifyChanged, only
 * calls through it. Before the adapter is attached to a layout, notifying does nothing.
 */
package com.lanvatia.nflib.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout: one view per item of the list, made by getView. The
 * list is used as given, so after changing it call notifyDataChanged to rebuild the tags.
 */
public abstract class TagAdapter<T> {
    protected List<T> data;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as zero items, so a layout showing this adapter builds no tags.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Makes the view of the item at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /** Same as notifyDataChanged. */
    public void notifyChanged() {
        notifyDataChanged();
    }

    /**
     * Only one listener is held, so attaching the adapter to a second layout replaces the first
     * layout's listener.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
