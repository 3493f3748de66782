/*
 * Sets horizontal offsets for a two-column RecyclerView so the outer edges get the full spacing
 * and the gap between columns gets half from each side.
 */
package com.lanvatia.nflib.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemMeanDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    public ItemMeanDecoration(int spacing) {
        this.spacing=spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 两列布局：外侧留整段间距，中间两侧各留一半
        if(parent.getChildAdapterPosition(view)%2==0){
            outRect.left=spacing;
            outRect.right=spacing/2;
        }else if(parent.getChildAdapterPosition(view)%2==1){
            outRect.left=spacing/2;
            outRect.right=spacing;
        }
    }
}
