/*
 * Pairs a view that receives a region name and a dictionary for a requested code with the
 * presenter that fetches them.
 */
package com.lanvatia.commlib.knowall.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.model.ZiDian;

public interface ZiDianContract {
    interface View2 extends Marker2 {
        void onUserNameLoaded(String userName);
        void onDictionaryLoaded(String code, ZiDian dictionary);
    }

    interface Presenter extends Loadable {
        void loadUserName(String qrcode);
        void loadDictionary(String code);
    }
}
