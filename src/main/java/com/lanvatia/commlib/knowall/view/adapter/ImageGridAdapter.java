/*
 * Shows a list of image paths as grid thumbnails loaded through ImageLoader2.loadThumb200, using a
 * cell layout chosen by the caller. Cells are recycled through an ImageHolder stored as the view's
 * tag.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> paths;
    private int layoutRes;

    public ImageGridAdapter(Context context, List<String> paths, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // paths must be non-null; its size is the cell count.
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageHolder holder;
        // A view is reused only if it carries a tag. Otherwise a new cell is inflated, and the
        // supplied layout must contain an ImageView with id img_grid.
        if (view == null || view.getTag() == null) {
            holder = new ImageHolder();
            view = inflater.inflate(layoutRes, null);
            holder.imageView = (ImageView) view.findViewById(R.id.img_grid);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }
        ImageLoader2.loadThumb200(context, paths.get(i), holder.imageView);
        return view;
    }

    class ImageHolder {
        ImageView imageView;
    }
}
