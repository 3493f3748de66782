/*
 * Opens a route path through the ARouter singleton, with or without a Bundle of extras.
 */
package com.lanvatia.nflib.route.navigation;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 功能描述：路由导航
 */

public class ArouterNavigator {

    /**
     * The bundle's entries travel as extras to the target registered under path.
     */
    public void navigate(String path,Bundle bundle){
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation();
    }

    public void navigate(String path){
        ARouter.getInstance()
                .build(path)
                .navigation();
    }

}
