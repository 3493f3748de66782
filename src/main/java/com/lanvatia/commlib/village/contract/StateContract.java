/*
 * Declares approve and reject presenter actions, each with a matching view callback that reports
 * its outcome.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface StateContract {

    interface View2 extends Marker2 {
        void onApproved();

        void onRejected();
    }

    interface Presenter extends Loadable {
        void approve();

        void reject();
    }

}
