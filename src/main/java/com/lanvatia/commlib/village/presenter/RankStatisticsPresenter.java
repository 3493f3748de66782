/*
 * Forwards ranking-statistics queries to the API and hands a successful result to the view;
 * release and load do nothing.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.RankContract;
import com.lanvatia.commlib.village.model.RankStatisticsBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;

/**
 * 排行统计
 */

public class RankStatisticsPresenter implements RankContract.Presenter {
    private RankContract.View2 view;

    public RankStatisticsPresenter(RankContract.View2 v) {
        view = v;
    }


    /**
     * 检索排行统计
     */
    @Override
    public void loadRank(String areaCode, String xc, String classifyId, String address) {
        // The four filters go through unchanged; a failed response produces no view call and no
        // message.
        ApiClient.loadRankStatistics(areaCode, xc, classifyId, address, new CachedGenericCallback<RankStatisticsBean>() {
            @Override
            public void onResult(int ret, RankStatisticsBean rankStatisticsBean, String desc, int cacheTime) {
                // Anything thrown while the view shows the result is caught and printed, so it
                // does not leave the callback.
                try {
                    if (ret == 0 && view != null) {
                        view.showRank(rankStatisticsBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void release() {

    }

    @Override
    public void load() {

    }
}
