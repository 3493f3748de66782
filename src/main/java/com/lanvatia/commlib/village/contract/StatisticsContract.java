/*
 * Pairs a view told when statistics finish loading with a presenter that loads them for a town
 * code string.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface StatisticsContract {
    interface View2 extends Marker2 {
        void onStatisticsLoaded();
    }

    interface Presenter extends Loadable {
        void loadStatistics(String townCode);
    }
}
