/*
 * Pairs a view that shows a RankStatisticsBean with a presenter that loads it by user id, village
 * code, type and month, all passed as strings.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.commlib.village.model.RankStatisticsBean;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public class RankContract {
    public interface View2 extends Marker2 {
        void showRank(RankStatisticsBean model);
    }

    public interface Presenter extends Loadable {
        void loadRank(String userId, String villageCode, String type,String month);
    }
}
