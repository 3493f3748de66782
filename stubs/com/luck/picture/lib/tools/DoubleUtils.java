/* Stand-in for PictureSelector 2.x (LuckSiege): guard against a second tap right after the first
   (stubs/, not the real library) */
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime;
    private static boolean clicked;

    private DoubleUtils() {
    }

    /** True when the previous accepted tap was less than 800 ms ago; otherwise records this tap. */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (clicked && time - lastClickTime < TIME) {
            return true;
        }
        clicked = true;
        lastClickTime = time;
        return false;
    }
}
