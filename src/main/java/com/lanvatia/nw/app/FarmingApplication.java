/*
 * Sets the static instance, runs the base application start-up, then prepares ARouter and
 * ChatManager in that order. initRouter collects the route table classes that can actually be
 * loaded and stores them with the installed version in ARouter's own cache preferences. Only then
 * does it call ARouter.init, so ARouter takes the stored list instead of scanning dex files.
 */
package com.lanvatia.nw.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.UserSession;

import java.util.HashSet;
import java.util.Set;

/**
 * 农微 Application: the nflib base, plus the app instance and the router.
 */
public class FarmingApplication extends BaseApplication {

    /**
     * Route tables that arouter-compiler generates for the app (module "app") and that arouter-api ships.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    private static FarmingApplication instance;

    public static FarmingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything the base start-up reaches through getInstance()
        // already sees this object.
        instance = this;
        super.onCreate();
        initRouter();
        ChatManager.getInstance().init(this);
    }

    /**
     * 退出登录：清除本地用户信息
     */
    public static void resetUser() {
        UserSession.clearUser();
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files and keeps the list it found for the
     * installed version. A host without dex files (Robolectric) has nothing to scan, so the list is given to it.
     */
    private void initRouter() {
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            try {
                // Loading the class proves that the table exists; only found tables go into the
                // set, so the cache never names a missing class.
                Class.forName(table);
                tables.add(table);
            } catch (ClassNotFoundException e) {
                // a module without routes of that kind has no such table
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes synchronously, so the cache is stored before ARouter.init below reads
            // it.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, nothing is cached and ARouter.init is left
            // to its usual lookup.
            e.printStackTrace();
        }
        ARouter.init(this);
    }
}
