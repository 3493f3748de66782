/*
 * Contract for ROM-specific ways of switching the status bar icon shade.
 */
package com.lanvatia.nflib.utils.statusbar;

import android.app.Activity;

interface StatusBarHelper {

    /**
     * dark true asks for dark icons, for use on a light bar.
     */
    void setStatusBarIconDark(Activity activity, boolean dark);
}
