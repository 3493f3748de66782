package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface AddressContract {

    /**
     * Every method is named a, so the argument types alone pick the overload.
     */
    interface View extends Loadable {

        /**
         * A call with just one String binds here, not to the varargs a(String, List...).
         */
        void a(String msg);

        void a(List<NfAddress.Address> models);

        void a(int level, List<String> level3);

        void a(List<NfAddress.Address> provinces, NfAddress.Address selected);

        /**
         * This is the only overload on either side that returns a value.
         */
        boolean a(int provinceIdx, String cityHead);

        void a(NfAddress.Address address);

        void a(String contact, List<NfAddress.Address>... model);

        void a();
    }

     interface Presenter extends BasePresenter {

        void a();

        void a(int level);

        void a(int level, List<NfAddress.Address> models);

        void a(int provinceId, int cityId, List<String> provinces, List<NfAddress.Address> models);

        void a(ZiDian model);

        /**
         * A call with a single list binds here, not to the varargs overload below.
         */
        void a(List<NfAddress.Address> models);

        void a(List<NfAddress.Address>... models);

        void b();

    }
}
