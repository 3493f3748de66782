/* Stand-in for Banner 1.4.x (youth5201314): the page animations Banner.setBannerAnimation takes
   (stubs/, not the real library) */
package com.youth.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    public static Class<? extends PageTransformer> Default = DefaultTransformer.class;
}
