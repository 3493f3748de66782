/*
 * RecyclerView holder that caches child views by id and offers helpers to set text, alpha and
 * Glide-loaded images on them. findView is the lookup path every helper uses, so each found id is
 * searched in the item view once and afterwards served from the SparseArray.
 */
package com.lanvatia.nflib.common.baseadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View itemView;
    private SparseArray<View> views;

    public ViewHolder(Context context,View itemView) {
        super(itemView);
        this.context=context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }


    public static ViewHolder create(Context context, View itemView) {
        return new ViewHolder(context,itemView);
    }

    public static ViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        // A null result is stored too, so a missing id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        // Unchecked cast; a wrong target type fails with ClassCastException at the caller.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }


    public ViewHolder setText2(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

    public void loadImage(int viewId , String path){
        // Routes through the three-argument overload with 0, so both drawables end up 0.
        loadImage(viewId, path, 0);
    }

    public void loadImage(int viewId , String path , int fallbackDrawable, int placeHolderDrawable){
        ImageView imageView = findView(viewId);
        loadImageInto(imageView, path, fallbackDrawable, placeHolderDrawable);
    }

    public void loadImageInto(ImageView imageView, String path, int fallbackDrawable, int placeHolderDrawable){
        // The third argument becomes Glide's placeholder, shown while loading, and the fourth its
        // error drawable.
        RequestOptions options = new RequestOptions()
                .placeholder(fallbackDrawable)
                .error(placeHolderDrawable);

        // Glide.with ties the request to the context's lifecycle, and loading into an ImageView
        // cancels any earlier request on that view.
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    /**
     * Passes its argument on as the third argument of the four-argument overload, with 0 as the
     * fourth.
     */
    public void loadImage(int viewId , String path , int placeHolderDrawable){
        this.loadImage(viewId, path, placeHolderDrawable, 0);
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        // View.setAlpha exists from API 11; older versions fake it with a zero-length
        // AlphaAnimation kept by fillAfter.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }


}
