package com.lanvatia.nflib.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Stock Android (6.0 and later): dark icons through the light-status-bar flag of the decor view.
 * Older systems cannot tint the icons, so nothing changes there.
 */
class DefaultStatusBarHelper implements StatusBarHelper {
    @Override
    public void setStatusBarIconDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other flags stay as they were.
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
