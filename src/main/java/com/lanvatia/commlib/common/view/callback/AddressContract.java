/*
 * Presenter and view contract for picking an address level by level. The presenter loads, caches
 * and selects addresses, hot cities and area info. The view gets lists per level, tab state, hot
 * cities and a located path back. Both sides extend the shared Loadable and BaseView bases.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface AddressContract {

    interface AddressPresenter extends Loadable {

        /**
         * 读取缓存的各级地址，有缓存时交给界面并返回 true
         */
        boolean loadCachedAddresses(int type, String areaId);

        void clearSelection(List<NfAddress.Address> list);

        /**
         * Takes any number of address lists after the area id, so one call can cache several lists
         * together.
         */
        void saveAddressCache(String areaId, List<NfAddress.Address>... args);

        void addRecentAddress(List<NfAddress.Address> list, NfAddress.Address address);

        void loadAddresses(String region);

        void loadHotCities();

        void loadAddressAt(int index, List<String> regions);

        /**
         * 选择地址
         */
        void updateVillage(NfAddress.Address address);

        void selectCity(NfAddress.Address address);

        void loadAreaInfo(String areaCode);

        void onAddressChanged(NfAddress.Address data);

        void refreshGlobalArea();
    }

    interface AddressView extends BaseView {

        /**
         * Variadic like saveAddressCache, so the view can receive several lists in one call.
         */
        void setAddressLists(List<NfAddress.Address>... data);

        void showLoading();

        void dismissLoadingDialog();

        void updateTabState(int currentLevel);

        void showAddressList(List<NfAddress.Address> addressList);

        void showLevelAddresses(int level, List<NfAddress.Address> addressList);

        /**
         * Gives the level and position found for a located address, with the codes along its path
         * and the list to show at that level.
         */
        void onLocationPathLoaded(int level, int position, List<String> codes, List<NfAddress.Address> addressList);

        void showHotCities(ZiDian ziDian);

        void onUserInfoLoaded(com.alibaba.fastjson.JSONObject result, NfAddress.Address address);
    }

}
