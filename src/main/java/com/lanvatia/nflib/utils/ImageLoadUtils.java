/*
 * Builds one Glide request per call that decodes a video frame into an image view. The shared
 * placeholder serves both while loading and on failure.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.nflib.R;

/**
 * Glide loads for video content.
 */
public class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    /**
     * Shows the first frame of a video as its cover. url may be a local path or a content/file
     * uri; Glide decodes the frame at time 0. The app's placeholder shows until then and stays if
     * no frame can be read.
     */
    public static void loadVideoThumb(String url, Context context, ImageView imageView) {
        // With no context or no target view there is nothing to bind the request to, so the call
        // does nothing.
        if (context == null || imageView == null) {
            return;
        }
        // frameOf takes a time in microseconds, so 0 asks for the very first frame.
        RequestOptions options = RequestOptions.frameOf(0)
                .placeholder(R.mipmap.image_holder)
                .error(R.mipmap.image_holder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
