/* Stand-in for Banner 1.4.x (youth5201314): the usual loader base, whose pages are ImageViews
   scaled to fill the banner; subclasses only load the image, overriding
   displayImage(Context, Object, View) and casting the view to ImageView (stubs/, not the real library) */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<View> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
