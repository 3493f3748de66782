/*
 * Keeps item view delegates in a sparse array keyed by view type and answers the adapter's
 * questions: which type an item gets, which layout a type inflates and which delegate binds it.
 * Delegates are either appended with a size-based key or registered under an explicit key. Lookups
 * scan from the highest key down, so when two delegates claim the same item, the one with the
 * larger key wins.
 */
package com.lanvatia.nflib.common.baseadapter;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current size, so three appended delegates get 0, 1 and 2; after a removal
        // the size can equal a key still in use, e.g. keys 0 and 1 minus 0 gives size 1, and put
        // then replaces that delegate.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public ItemViewDelegateManager<T> registerDelegate(int viewType, ItemViewDelegate<T> delegate) {
        // Explicit keys may not be reused; appended keys are not checked this way.
        if(this.delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType + ". Already registered ItemViewDelegate is " + this.delegates.get(viewType));
        } else {
            this.delegates.put(viewType, delegate);
            return this;
        }
    }

    public ItemViewDelegateManager<T> removeDelegate(ItemViewDelegate<T> delegate) {
        if(delegate == null) {
            throw new NullPointerException("ItemViewDelegate is null");
        } else {
            int indexToRemove = this.delegates.indexOfValue(delegate);
            if(indexToRemove >= 0) {
                this.delegates.removeAt(indexToRemove);
            }

            return this;
        }
    }

    public ItemViewDelegateManager<T> removeDelegateAt(int itemType) {
        int indexToRemove = this.delegates.indexOfKey(itemType);
        if(indexToRemove >= 0) {
            this.delegates.removeAt(indexToRemove);
        }

        return this;
    }

    public int getItemViewType(T item, int position) {
        int delegatesCount = delegates.size();

        // Scans from the highest key down; -1 means no delegate claims the item.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }

        return -1;
    }

    public void convert(ViewHolder holder, T item, int position) {
        int delegatesCount = delegates.size();
        // Binds with the first delegate, highest key first, that claims the item. Does nothing if
        // none does.
        for (int i = delegatesCount - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
    }


    public ItemViewDelegate getDelegate(int itemType) {
        return this.delegates.get(itemType);
    }

    /**
     * Throws NullPointerException if no delegate is stored for viewType.
     */
    public int getItemLayoutId(int viewType) {
        ItemViewDelegate itemViewDelegate = this.getDelegate(viewType);
        return itemViewDelegate.getLayoutId();
    }

    public int indexOfDelegate(ItemViewDelegate delegate) {
        return this.delegates.indexOfValue(delegate);
    }
}
