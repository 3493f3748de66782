package com.lanvatia.nw.view.contract;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Settings screen. View2 is the presenter side (SettingPresenter), Presenter the view side
 * (SettingActivity).
 */
public interface PermissionContract {

    interface View2 extends Loadable {

        void checkUpdate(Activity context);

        void loadCacheSize();

        void loadWifiSwitch();

        void loadMsgPushSwitch();

        void clearCache();

        void showVersion(Context context);

        void saveWifiSwitch(boolean switchOn);

        void saveMsgPushSwitch(boolean switchOn);
    }

    interface Presenter extends BasePresenter {

        /**
         * setVersion(String) and setCacheSize(String) share a signature and differ only by name.
         */
        void setVersion(String version);

        void setCacheSize(String size);

        void setWifiChecked(boolean checked);

        void setMessageChecked(boolean checked);
    }
}
