/*
 * Declares the presenter calls that load a village's records and details, and the view call that
 * receives the resulting PovertyVillageInfo.
 */
package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.poverty.model.PovertyVillageInfo;

public interface VillageInfoContract {

    interface Presenter extends Loadable {
        void loadVillageRecords(String amount);

        void loadVillageInfo(String areaCode, String type);
    }

    /**
     * Implemented by PovertyVillageActivity.
     */
    interface View2 extends BaseView {
        void showVillageInfo(PovertyVillageInfo info);
    }
}
