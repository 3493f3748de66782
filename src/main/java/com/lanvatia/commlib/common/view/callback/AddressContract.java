package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * Pairs the address presenter with the view it drives. Presenter calls report back through the
 * AddressView methods.
 */
public interface AddressContract {

    interface AddressPresenter extends Loadable {

        /**
         * 查找
         */
        boolean find(int level, String code);

        void setLevelTitles(int level, List<String> titles);

        void loadAddress(String code);

        /**
         * 选择地址
         */
        void select(NfAddress.Address address);

        void addOverlap(NfAddress.Address address);

        void setSelected(List<NfAddress.Address> list, NfAddress.Address address);

        void loadDictionary();

        /**
         * Varargs, so a caller may pass no lists at all. In that case the implementation receives
         * an empty array.
         */
        void getAddresses(String code, List<NfAddress.Address>... addresses);

        void setAddresses(List<NfAddress.Address> list);

        void reload();

        void search(String keyword);

        void deselect(NfAddress.Address address);
    }

    interface AddressView extends BaseView {

        void showDictionary(ZiDian ziDian);

        void showResult(com.alibaba.fastjson.JSONObject result, NfAddress.Address address);

        void showAddresses(List<NfAddress.Address> list);

        void showSelectedLevel(int borderAddress);

        void showLevelsNumber(int borderAddress, int index, List<String> titles, List<NfAddress.Address> addresses);

        void showLevelAddress(int level, List<NfAddress.Address> addresses);

        /**
         * Also varargs. A call with no lists gives the view an empty array.
         */
        void showMore(List<NfAddress.Address>... addresses);

        void showEmpty();

        void onComplete();
    }

}
