/* Stand-in for Banner 1.4.x (youth5201314): click listener of Banner (stubs/, not the real library) */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position indexes the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
