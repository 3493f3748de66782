/*
 * Feeds image URLs into a grid, one cell per URL. The URLs come from whichever source is set:
 * FriendListBean content, then collection circle content, then the urls list. getCount and getView
 * check the sources in the same order, so the count and the bound images always come from the same
 * list. ImageLoader2 loads each URL into its cell.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CollectionItemBean;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 类描述   九宫格图片
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private FriendListBean.ContentBean content;
    private CollectionItemBean.ListBean.CircleBean.ContentBean circleContent;
    private List<String> urls;

    public ImageGridAdapter(Activity context, FriendListBean.ContentBean content) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.content = content;
    }

    public ImageGridAdapter(Context context,CollectionItemBean.ListBean.CircleBean.ContentBean content) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.circleContent = content;
    }
    @Override
    public int getCount() {
        // Only the first non-null source counts; with none set the grid is empty.
        if (content != null){
            return content.imgs.size();
        } else if (circleContent != null) {
            return circleContent.imgs.size();
        } else if (urls != null){
            return urls.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh cell on every call rather than reusing convertView. Passing parent with
        // attachToRoot false gives the cell the grid's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_villagelist_grid, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_grid);
        if (content != null){
            ImageLoader2.loadUrl(content.imgs.get(position),context,imageView);
        } else if (circleContent != null){
            ImageLoader2.loadUrl(circleContent.imgs.get(position),context,imageView);
        } else if (urls != null){
            ImageLoader2.loadUrl(urls.get(position),context,imageView);
        }
        return view;
    }
}
