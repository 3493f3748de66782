/* Stand-in for ViewPagerLayoutManager (leochuan): ScaleLayoutManager, a horizontal or vertical list whose items
   shrink with their distance from the centre (stubs/, not the real library). */
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private final float minScale;
    private final RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) > 0) {
                if (getOrientation() == HORIZONTAL) {
                    outRect.left = itemSpace;
                } else {
                    outRect.top = itemSpace;
                }
            }
        }
    };

    private ScaleLayoutManager(Builder builder) {
        super(builder.context, builder.orientation, false);
        this.itemSpace = builder.itemSpace;
        this.minScale = builder.minScale;
    }

    /** Adapter position of the item nearest to the centre (0 when nothing is laid out). */
    public int getCurrentPosition() {
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(distanceToCenter(child));
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest == null ? 0 : getPosition(nearest);
    }

    private float distanceToCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            return childCenter - getWidth() / 2f;
        }
        float childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
        return childCenter - getHeight() / 2f;
    }

    private void applyScale() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            float fraction = size <= 0 ? 0f : Math.min(1f, Math.abs(distanceToCenter(child)) / size);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (itemSpace != 0) {
            view.removeItemDecoration(spaceDecoration);
            view.addItemDecoration(spaceDecoration);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        applyScale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        applyScale();
        return scrolled;
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        /**
         * Orientation is always horizontal in this stub; the library's Builder has setOrientation
         * for vertical lists.
         */
        private final int orientation = HORIZONTAL;
        private float minScale = 0.8f;

        /** itemSpace: gap between items in pixels. */
        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        /** Scale of an item one item-width (or more) away from the centre. */
        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(this);
        }
    }
}
