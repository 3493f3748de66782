/*
 * An item decoration that reserves dividerSize pixels under every item and draws a divider between
 * neighbouring visible children. The divider is a drawable (the theme's list divider or a given
 * resource) or a solid-color Paint. The base constructor always loads the theme drawable, so the
 * Paint constructors end up with both set, and onDraw paints the drawable first and the color over
 * it.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private Paint dividerPaint;
    private int dividerSize = 2;
    private int orientation;
    private int inset = 0;

    public RecyclerViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // Reads android:listDivider from the context's theme.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    /**
     * @param dividerRes 自定义分割线资源
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerRes) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, dividerRes);
        // The size comes from the new drawable's intrinsic height.
        dividerSize = divider.getIntrinsicHeight();
    }

    /**
     * @param dividerSize 自定义绘制大小
     * @param dividerRes  自定义绘制背景
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerRes) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dividerRes goes to setColor as it is, so it must be an ARGB color value rather than a
        // resource id.
        dividerPaint.setColor(dividerRes);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param dividerSize 自定义绘制大小
     * @param dividerRes  自定义绘制背景
     * @param inset       自定义绘制水平Padding
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerRes, int inset) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        this.inset = inset;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerRes);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is always reserved below the item, whatever the orientation; with dividerSize 2,
        // each item gets 2 px under it.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws vertical lines to the right of each child, and HORIZONTAL draws
        // horizontal lines under each child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawRightDividers(c, parent);
        } else {
            drawBottomDividers(c, parent);
        }
    }

    /**
     * 绘制底部分割线
     */
    private void drawBottomDividers(Canvas canvas, RecyclerView parent) {
        // inset pulls in both ends: a parent width of 1080 with inset 30 gives a line from x 30 to
        // x 1050.
        final int left = inset;
        final int right = parent.getMeasuredWidth() - inset;
        // The loop stops one short of the child count, so nothing is drawn after the last visible
        // child: 5 children give 4 dividers, and 0 or 1 give none.
        final int childSize = parent.getChildCount() - 1;
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, so it sits in the space that
            // getItemOffsets reserved.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }


    /**
     * 绘制侧边分割线
     */
    private void drawRightDividers(Canvas canvas, RecyclerView parent) {
        // These lines span the parent's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount() - 1;
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
