package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface SettingContract {

    /**
     * selectTab and showTab both use an int tab index. Settings are keyed by an area id string.
     */
    interface Presenter extends Loadable {
        void loadSettings();

        void selectTab(int tab);

        void saveSetting(String areaId);

        void saveSwitch(String switchNum, boolean isOpen);

        void deleteSetting(String areaId);
    }

    interface View extends BaseView {
        void showLoading();

        void setEnabled(boolean enabled);

        void dismissLoading();

        void showTab(int tab);

        void showCount(int count);
    }
}
