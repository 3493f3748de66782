package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The row of cover thumbnails in a news or post list item: a three-column grid of square images
 * that is as tall as its rows (it never scrolls inside the list). Taps go to the
 * AdapterView.OnItemClickListener set on it.
 */
public class CmsImageLayout extends GridView {
    /** A list row shows at most one row of covers. */
    private static final int MAX_SHOWN = 3;

    public CmsImageLayout(Context context) {
        this(context, null);
    }

    public CmsImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
        setNumColumns(MAX_SHOWN);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setSelector(android.R.color.transparent);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as tall as all rows, so the grid never scrolls inside its list row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Square thumbnails of the first three image urls of a list.
     */
    public static class ImageAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> images;

        public ImageAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            if (images == null) {
                return 0;
            }
            return Math.min(images.size(), MAX_SHOWN);
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = new SquareImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageLoader2.loadThumb400(context, images.get(position), imageView);
            return imageView;
        }
    }

    /**
     * The same thumbnails, under the name the CMS list screens use.
     */
    public static class CmsImageAdapter extends ImageAdapter {
        public CmsImageAdapter(Context context, List<String> images) {
            super(context, images);
        }
    }

    /** An ImageView as tall as it is wide. */
    static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
