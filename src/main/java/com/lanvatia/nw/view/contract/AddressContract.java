package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * Area selection. View2 is the presenter side (CityPresenter), Presenter the view side
 * (AddressSelectFragment).
 */
public interface AddressContract {

    interface View2 extends Loadable {

        void loadAreaList(String id);

        void clearSelection(List<NfAddress.Address> list);

        void loadAddressByIndex(int index, List<String> ids);

        void addRecentAddress(List<NfAddress.Address> recents, NfAddress.Address selectAddress);

        /**
         * This is the only method on either side that returns a value: whether a cache was found.
         */
        boolean loadCachedAreas(int viewIndex, String areaCode);

        void onAddressClick(NfAddress.Address address);

        void saveAreaCache(String viewIndex, List<NfAddress.Address>... addressData);

        void loadHotCities();
    }

    interface Presenter extends BasePresenter {

        void showLoading();

        void updateTabStyles(int currentLevel);

        void showLevelAddresses(int level, List<NfAddress.Address> addresses);

        void onAddressesLoaded(int level, int index, List<String> list, List<NfAddress.Address> addresses);

        void onDictLoaded(ZiDian dictionary);

        void showAddresses(List<NfAddress.Address> addresses);

        void setAddressLists(List<NfAddress.Address>... addressListsArray);

        void hideLoading();
    }
}
