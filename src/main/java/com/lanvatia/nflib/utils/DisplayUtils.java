/*
 * Converts dp to pixels for layout code by passing the call straight to ScreenUtils2.dp2px.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;

/**
 * Unit conversion for layout code; the same rounding as {@link ScreenUtils2}.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils2.dp2px(context, dp);
    }
}
