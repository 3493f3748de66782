/*
 * Lays out up to nine ImageViews in a grid of square cells. setAdapter stores the ImageAdapter and
 * the cell divisor, then calls bindChildren. bindChildren reuses, creates or removes image views
 * to match the capped count and rebinds each click listener. onMeasure works out columns, rows and
 * cell size into fields that onLayout reads, so layout relies on a measure pass having run first.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * Grid of up to nine square images: four images are laid out 2 x 2, any other count in rows of
 * three. A tap on an image reports it with its position.
 */
public class NineGridLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final double DEFAULT_CELL_DIVISOR = 3;

    private final int gap;
    private ImageAdapter adapter;
    /** Cell size is (width - 2 gaps) / cellDivisor; 3 fills the width with three cells. */
    private double cellDivisor = DEFAULT_CELL_DIVISOR;
    private ItemClickListener itemClickListener;

    private int columns;
    private int rows;
    private int cellSize;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ImageAdapter adapter) {
        setAdapter(adapter, DEFAULT_CELL_DIVISOR);
    }

    /**
     * @param cellDivisor how many cells (plus two gaps) would fill the width; 3.5 gives smaller
     *                    cells than the default 3.
     */
    public void setAdapter(ImageAdapter adapter, double cellDivisor) {
        this.adapter = adapter;
        // A zero or negative divisor falls back to 3, so cell sizes never come from dividing by
        // zero or by a negative value.
        this.cellDivisor = cellDivisor > 0 ? cellDivisor : DEFAULT_CELL_DIVISOR;
        bindChildren();
    }

    public void setOnItemClickListerner(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private int shownCount() {
        if (adapter == null) {
            return 0;
        }
        // With more than nine images, only the first nine are shown.
        return Math.min(adapter.getCount(), MAX_COUNT);
    }

    private void bindChildren() {
        int count = shownCount();
        // Existing image views are reused; extra ones are removed.
        while (getChildCount() > count) {
            // Removing from the end keeps the indices of the reused views unchanged.
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            // The cast holds because every child is an ImageView made by the adapter.
            ImageView old = i < getChildCount() ? (ImageView) getChildAt(i) : null;
            ImageView imageView = adapter.getView(i, old);
            final int position = i;
            // Reused views get a new listener too, so each one reports its current position.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            if (old == null) {
                addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit (for example inside a horizontal scroller), the screen width is used
        // instead.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int count = shownCount();
        // Examples: 1 image gives 1 column, 2 give 2, and 4 give 2 x 2. 5 images give 3 columns
        // and (5 + 2) / 3 = 2 rows. 0 images give 0 rows and a height of only the padding.
        columns = count == 4 ? 2 : Math.min(3, Math.max(1, count));
        rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int available = width - getPaddingLeft() - getPaddingRight();
        // Worked example: width 1080 px, no padding, a gap of 12 px (4 dp at density 3) and
        // divisor 3 give (1080 - 24) / 3 = 352 px, so three cells and two gaps fill exactly 1080
        // px. Divisor 3.5 gives 301 px.
        cellSize = (int) ((available - 2 * gap) / cellDivisor);
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Two rows of 352 px take 2 * 352 + 12 = 716 px.
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children are placed row by row from the top left; each step across or down is one
            // cell plus one gap.
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cellSize + gap);
            int top = getPaddingTop() + row * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    /**
     * The image urls shown by the grid (the first nine).
     */
    public static class ImageAdapter {
        private final Context context;
        private final List<String> images;

        public ImageAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }

        public int getCount() {
            return images == null ? 0 : images.size();
        }

        /** Fills convertView (or a new ImageView when it is null) with image position. */
        public ImageView getView(int position, ImageView convertView) {
            ImageView imageView = convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Only called for positions below getCount, so images is not null here.
            ImageLoader2.loadThumb400(context, images.get(position), imageView);
            return imageView;
        }
    }

    /** Told which image was tapped. */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The same listener under the other name some screens use. */
    public interface OnItemClickListener extends ItemClickListener {
    }
}
