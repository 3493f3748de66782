package com.lanvatia.nflib.utils.route;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvatia.nflib.common.Routes;

/**
 * Opens the app's message pages.
 */
public class MessageNavigator {

    private MessageNavigator() {
    }

    /**
     * Opens the message list (route {@link Routes}'s message path) with title as its heading,
     * e.g. "消息推送" for the list of pushed messages.
     */
    public static void openPage(Activity activity, String title) {
        ARouter.getInstance()
                .build(Routes.CommAppRoutes.MESSAGE)
                .withString("title", title)
                .navigation(activity);
    }
}
