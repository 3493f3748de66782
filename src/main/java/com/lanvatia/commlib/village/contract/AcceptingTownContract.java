/*
 * Pairs a progress view taking a total, an interviewed count and a preformatted percent string
 * with a presenter that loads data one page at a time.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface AcceptingTownContract {

    interface View2 extends Marker2 {
        void showProgress(int total, int interview, String percent);
    }

    interface Presenter extends Loadable {
        void loadNextPage();
    }

}
