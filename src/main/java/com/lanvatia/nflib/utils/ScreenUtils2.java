/*
 * Every method reads the display metrics of the context it is given, so the values follow that
 * context's resources and configuration. The dp conversions all go through dp2px.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion from the display metrics of the given context.
 */
public class ScreenUtils2 {

    private ScreenUtils2() {
    }

    private static DisplayMetrics metrics(Context context) {
        // The context is not checked, so every method needs a non-null context.
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Pixels per dp, e.g. 3.0 on a 480 dpi screen.
     */
    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * dp to pixels, rounded to the nearest pixel: 5dp at density 2.75 is 13.75 and gives 14.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. The cast alone
        // would drop 13.75 to 13.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * dpToPx and dip2px give exactly the same result as dp2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * sp to pixels with the user's font scale, rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float sp) {
        // scaledDensity is the density times the user's font scale. 14sp at density 3 with font
        // scale 1.15 is 48.3, plus 0.5 gives 48.8, and the cast gives 48.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }
}
