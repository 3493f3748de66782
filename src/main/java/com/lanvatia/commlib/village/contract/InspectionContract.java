/*
 * Declares a view told when inspection data has loaded and when attachments change, and a
 * presenter with one call that loads the inspection.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface InspectionContract {

    interface View2 extends Marker2 {
        void onDataLoaded();

        void onAttachmentsUpdated();
    }

    interface Presenter extends Loadable {
        void loadInspection();
    }

}
