/* Stand-in for PictureSelector 2.x (LuckSiege): tap listener of a photo view (stubs/, not the real library) */
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** x and y are the tap position in the view. */
    void onViewTap(View view, float x, float y);
}
