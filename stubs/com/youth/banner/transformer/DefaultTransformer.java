/* Stand-in for Banner 1.4.x (youth5201314): the plain sliding page change (stubs/, not the real library) */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    /** Pages slide side by side with nothing added: undo anything another transformer left. */
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
