/*
 * Reads the stored area id once and, when there is one, pushes it into the convenience site
 * setting and into a fresh load of the area's global codes.
 */
package com.lanvatia.nw.home;

import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * Startup work of the splash screen for the area the user chose before (the token, host config,
 * startup media and statistics are started by SplashActivity itself).
 */
public class SplashPresenter {

    /**
     * Applies the stored area before the first screen reads it: the site of the convenience pages
     * follows the area, and the area's global codes are fetched again so area-scoped pages use
     * the current ones. Without a stored area nothing is done.
     */
    public void start() {
        String areaId = UserSession.getAreaId();
        // isEmptyValue decides what counts as no area, so the check follows its rule and not just
        // a null test.
        if (CommonUtils.isEmptyValue(areaId)) {
            return;
        }
        UserSession.updateConvenientWebsite(areaId);
        BaseApplication.loadGlobalArea(areaId);
    }
}
