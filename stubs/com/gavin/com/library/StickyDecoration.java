/* Stand-in for StickyDecoration (Gavin-ZYX): an ItemDecoration that leaves room above the first item of each
   group, draws the group name there, and keeps the current group's header stuck to the top (stubs/, not the
   real library). */
package com.gavin.com.library;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private final int groupHeight;
    private final int textSideMargin;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(Builder builder) {
        groupListener = builder.groupListener;
        groupHeight = builder.groupHeight;
        textSideMargin = builder.textSideMargin;
        backgroundPaint.setColor(builder.groupBackground);
        textPaint.setColor(builder.groupTextColor);
        textPaint.setTextSize(builder.groupTextSize);
    }

    private String groupName(int position) {
        if (position < 0) {
            return null;
        }
        String name = groupListener.getGroupName(position);
        return name == null || name.isEmpty() ? null : name;
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !name.equals(groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        String previousName = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (name == null || name.equals(previousName)) {
                continue;
            }
            previousName = name;
            int bottom;
            if (i == 0) {
                // The topmost group header sticks to the top, pushed up by the next group's header.
                bottom = Math.max(groupHeight, child.getTop());
                if (position + 1 < itemCount && isFirstInGroup(position + 1) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            int top = bottom - groupHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = top + (groupHeight - (fm.bottom - fm.top)) / 2f - fm.top;
            c.drawText(name, left + textSideMargin, baseline, textPaint);
        }
    }

    public static class Builder {
        private final GroupListener groupListener;
        private int groupHeight;
        private int groupBackground = Color.parseColor("#EEEEEE");
        private int groupTextColor = Color.BLACK;
        private int groupTextSize;
        private int textSideMargin;

        private Builder(GroupListener listener) {
            this.groupListener = listener;
            float density = Resources.getSystem().getDisplayMetrics().density;
            groupHeight = (int) (30 * density);
            groupTextSize = (int) (14 * density);
            textSideMargin = (int) (10 * density);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            groupBackground = color;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            groupTextColor = color;
            return this;
        }

        /** Text size in pixels; the header grows to fit it if needed. */
        public Builder setGroupTextSize(int px) {
            groupTextSize = px;
            groupHeight = Math.max(groupHeight, (int) (px * 1.8f));
            return this;
        }

        /** Left margin of the group name, in pixels. */
        public Builder setTextSideMargin(int px) {
            textSideMargin = px;
            return this;
        }

        public StickyDecoration build() {
            return new StickyDecoration(this);
        }
    }
}
