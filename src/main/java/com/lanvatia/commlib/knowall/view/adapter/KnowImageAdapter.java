/*
 * Supplies one grid cell per image URL and is used by BstDetailsAdapter for a post's pictures.
 * Each getView call inflates a new item_know3_grid cell without using the recycled view, so every
 * bind loads its URL into a fresh ImageView.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;

public class KnowImageAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> imagePaths;

    public KnowImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // imagePaths must be non-null; its size is the cell count.
        return imagePaths.size();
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
        // The incoming view is overwritten, so no cell is ever reused.
        view = activity.getLayoutInflater().inflate(R.layout.item_know3_grid,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_grid);
        ImageLoader2.loadUrl(imagePaths.get(i), activity, imageView);
        return view;
    }
}
