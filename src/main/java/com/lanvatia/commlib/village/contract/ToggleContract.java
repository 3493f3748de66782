/*
 * Pairs a view that shows a boolean state with a presenter whose single action switches that
 * state.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface ToggleContract {

    interface View2 extends Marker2 {
        void showState(boolean state);
    }

    interface Presenter extends Loadable {
        void switchState();
    }

}
