/*
 * Shows a grid of images from a list of URLs, loading each cell's image through ImageLoader2. No
 * holder or tag is used, because every cell is inflated fresh.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    Activity activity;
    /**
     * One grid cell per entry, and the position picks which URL a cell loads.
     */
    List<String> paths;
    /**
     * @param paths image urls
     */
    public ImageGridAdapter(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The convertView passed in is replaced by a newly inflated cell, so each call builds and
     * loads a new view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = activity.getLayoutInflater().inflate(R.layout.gird_item_work, null);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageLoader2.loadUrl(paths.get(position), activity, img);
        return convertView;
    }
}
