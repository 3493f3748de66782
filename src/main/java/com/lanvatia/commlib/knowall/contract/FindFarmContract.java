/*
 * Pairs the callbacks a find-farm screen receives when labels, jobs, areas, the area name or a
 * publish result arrive with a Loadable presenter.
 */
package com.lanvatia.commlib.knowall.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface FindFarmContract {
    interface View2 extends Marker2 {
        void onLabelsLoaded();

        void onAreaNameLoaded(String areacode, String areaName);

        void onPublishResult(boolean succ);

        void onJobsLoaded();

        void onAreasLoaded();
    }

    interface Presenter extends Loadable {
    }
}
