/* Stand-in for Banner 1.4.x (youth5201314): makes one page view and fills it with an image
   (stubs/, not the real library) */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    /** Shows path (an item of Banner.setImages) in imageView. */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
