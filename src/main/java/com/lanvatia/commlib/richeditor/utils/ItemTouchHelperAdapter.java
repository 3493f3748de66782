/*
 * Callbacks a list adapter receives for move, select, clear and dismiss events on a dragged row,
 * each given the row's view holder.
 */
package com.lanvatia.commlib.richeditor.utils;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
    void onItemSelected(RecyclerView.ViewHolder source);
    void onItemClear(RecyclerView.ViewHolder source);
    void onItemDismiss(RecyclerView.ViewHolder source);
}
