/*
 * Declares the commit screen's view callbacks, one for a successful commit and one for a resolved
 * city name, and a presenter call that loads the service center.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface AcceptingCommitContract {

    interface View2 extends Marker2 {
        void onCommitSuccess();

        void onCityLoaded(String city);
    }

    interface Presenter extends Loadable {
        void loadServiceCenter();
    }

}
