/*
 * Pairs a detail view that receives an AcceptingDetailModel with a presenter that fetches that
 * detail from a single string id.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.model.AcceptingDetailModel;

public interface AcceptingDetailContract {

    interface View2 extends Marker2 {
        void showDetail(AcceptingDetailModel detail);
    }

    interface Presenter extends Loadable {
        void loadDetail(String id);
    }

}
