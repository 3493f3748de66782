package com.lanvatia.nflib.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's drop-down popups. From Android 7.0 on, a MATCH_PARENT popup shown with
 * showAsDropDown covers the whole screen, anchor included; here it is cut to the space below the
 * anchor each time it is shown, so the anchor (a tab bar, a filter row) stays visible.
 */
public class BasePopupWindow extends PopupWindow {

    /**
     * Set on the first drop-down show of a MATCH_PARENT popup, whose height is then replaced by a
     * measured one.
     */
    private boolean fillBelowAnchor;

    public BasePopupWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            fillBelowAnchor = true;
        }
        if (fillBelowAnchor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect anchorFrame = new Rect();
            anchor.getGlobalVisibleRect(anchorFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(Math.max(0, screenHeight - anchorFrame.bottom));
        }
        super.showAsDropDown(anchor);
    }
}
