/*
 * Backs a settings screen. It shows the app version, measures the cache size off the main thread,
 * and reads and writes two boolean switches in AppPrefs that both default to on. It can also start
 * an update check and clear the cache. load fills both switches and the cache size. release drops
 * the view and cancels the pending cache task, so a late size is not delivered.
 */
package com.lanvatia.nw.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nw.common.launch.ActivityLauncher;
import com.lanvatia.nw.view.contract.PermissionContract;

public class SettingPresenter implements PermissionContract.View2 {

    private PermissionContract.Presenter view;

    /**
     * Holds only the latest cache task; each loadCacheSize overwrites it, so release cancels only
     * the most recent one.
     */
    private AsyncTask cacheTask;

    public SettingPresenter(PermissionContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void showVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            String version = packInfo.versionName;
            // The label is a fixed prefix followed by versionName. If the package is not found,
            // the exception is printed and no label is set.
            view.setVersion("当前版本V"+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void loadCacheSize() {
        cacheTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // This fallback is returned when getCacheSize throws, so onPostExecute always
                // receives a String.
                String cacheSize = "0.00M";
                try {
                    cacheSize =  AppSessionUtils.getCacheSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cacheSize;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // release sets view to null, so a task that still completes after release updates
                // nothing.
                if (view != null) {
                    view.setCacheSize((String) o);
                }
            }
        };
        cacheTask.execute();
    }

    @Override
    public void checkUpdate(Activity context) {
        ActivityLauncher.getInstance().checkUpdate(context, true);
    }

    @Override
    public void loadWifiSwitch() {
        if (null != view) {
            // A missing key reads as true, so a fresh install shows the switch on.
            boolean noDownload = AppPrefs.getInstance().getCreativeBoolean("key_switch_wifi", true);//默认为开启
            if (noDownload) {
                view.setWifiChecked(true);
            } else {
                view.setWifiChecked(false);
            }
        }
    }

    @Override
    public void loadMsgPushSwitch() {
        if (null != view) {
            // As with the wifi switch, an unset key reads as on.
            boolean noDownload = AppPrefs.getInstance().getCreativeBoolean("key_switch_msg_push", true);//默认为开启，接收消息推送
            if (noDownload) {
                view.setMessageChecked(true);
            } else {
                view.setMessageChecked(false);
            }
        }
    }

    @Override
    public void saveWifiSwitch(boolean switchOn) {
        if (switchOn) {
            AppPrefs.getInstance().setCreativeBoolean("key_switch_wifi", true);
        } else {
            AppPrefs.getInstance().setCreativeBoolean("key_switch_wifi", false);
        }
    }

    @Override
    public void saveMsgPushSwitch(boolean switchOn) {
        if (switchOn) {
            AppPrefs.getInstance().setCreativeBoolean("key_switch_msg_push", true);
        } else {//关闭接收消息推送
            AppPrefs.getInstance().setCreativeBoolean("key_switch_msg_push", false);
        }
    }

    @Override
    public void clearCache() {
        AppSessionUtils.clearCache();

        // The size is measured again after clearing so the view shows the new value. This starts a
        // new task that replaces cacheTask.
        loadCacheSize();
    }

    @Override
    public void load() {
        loadMsgPushSwitch();
        loadWifiSwitch();
        loadCacheSize();
    }

    @Override
    public void release() {
        view = null;

        if (cacheTask != null) {
            // Cancelling an AsyncTask makes it call onCancelled instead of onPostExecute, so
            // setCacheSize is skipped.
            cacheTask.cancel(true);
        }
    }
}
