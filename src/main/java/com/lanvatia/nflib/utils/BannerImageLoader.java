/*
 * Loads each banner page's image through Glide; the banner calls displayImage once per page, with
 * that page's item and the view it created for it.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.nflib.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner page loader: each item given to Banner.setImages (an image url, or anything else Glide
 * can load) is loaded into its page with Glide, cropped to fill, with the app's placeholder.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // Pages come from ImageLoader.createImageView, so they are ImageViews.
        if (context == null || !(imageView instanceof ImageView)) {
            // A null context or a view that is not an ImageView leaves the page empty, and nothing
            // is loaded.
            return;
        }
        // The holder image is also the error image, so a page whose load fails keeps the picture
        // it showed while loading.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.image_holder)
                .error(R.mipmap.image_holder);
        Glide.with(context).load(path).apply(options).into((ImageView) imageView);
    }
}
