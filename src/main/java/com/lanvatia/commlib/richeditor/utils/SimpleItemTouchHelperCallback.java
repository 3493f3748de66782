/*
 * Drives long-press drag reordering of the rich editor list. Rows may move only up or down, and
 * swiping is disabled. Each move is handed to RichEditorAdapter. When a drag starts, the adapter
 * is told which row is selected and the registered ItemDragListeners get `onDragStart`. When the
 * row is released, `clearView` resets the adapter's dragging state, refreshes the whole list and
 * sends `onDragEnd`.
 */
package com.lanvatia.commlib.richeditor.utils;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lanvatia.commlib.richeditor.view.adapter.RichEditorAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private RichEditorAdapter adapter;
    private RecyclerView recyclerView;

    public SimpleItemTouchHelperCallback(RichEditorAdapter adapter, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {  //是否可以拖拽
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() { //是否可以被滑动
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only vertical drag directions are set, and the swipe flags are 0, matching
        // `isItemViewSwipeEnabled` returning false.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
        // drag from the new position.
        adapter.onItemMove(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }
    //拖动距离达到条目尺寸的0.35倍才视为移动
    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return .35f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the transition into the drag state notifies the adapter and listeners; idle and
        // swipe transitions only reach the superclass.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (actionState==ItemTouchHelper.ACTION_STATE_DRAG){
                adapter.onItemSelected(viewHolder);
                if(dragListeners!=null){
                    for(ItemDragListener dragListener:dragListeners){
                        dragListener.onDragStart();
                    }
                }
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once when the dragged row is released. `notifyDataSetChanged` rebinds every row so
        // the list reflects the order the adapter holds after the moves.
        if (adapter != null) {
            adapter.setDragging(false);
            adapter.onItemClear(viewHolder);
            adapter.notifyDataSetChanged();

        }
        if(dragListeners!=null){
            for(ItemDragListener dragListener:dragListeners){
                dragListener.onDragEnd();
            }
        }
        super.clearView(recyclerView, viewHolder);
    }
    /**
     * Created lazily by `addDragListener`; while it is still null, drag start and end notify no
     * one.
     */
    private List<ItemDragListener> dragListeners;
    public void addDragListener(ItemDragListener dragListener){
        if(dragListeners==null){
            dragListeners =new ArrayList<>(6);
        }
        dragListeners.add(dragListener);
    }
    /**
     * 拖拽状态监听
     */
    public interface ItemDragListener{
        void onDragStart();
        void onDragEnd();
    }
}
