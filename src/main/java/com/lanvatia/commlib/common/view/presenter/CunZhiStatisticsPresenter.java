/*
 * Loads village statistics for the area code stored under the "manager_area_code" preference, or
 * an empty string if it is unset, and passes a successful result to the view. refresh, loadMore
 * and release do nothing, so load is the only call that fetches anything.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.view.callback.CunZhiStatisticsContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;

/**
 * 村镇信息统计
 */
public class CunZhiStatisticsPresenter implements CunZhiStatisticsContract.CunZhiStatisticsPresenter {

    CunZhiStatisticsContract.CunZhiStatisticsView view;

    public CunZhiStatisticsPresenter(CunZhiStatisticsContract.CunZhiStatisticsView view) {
        this.view = view;
    }

    @Override
    public void load() {
        ApiClient.loadCunZhiStatistics(AppPrefs.getInstance().getCreativeString("manager_area_code", ""), new CachedGenericCallback<CunZhiStatisticsBean>() {
            @Override
            public void onResult(int what, CunZhiStatisticsBean result, String msg, int rawResult) {
                // A what other than 0 is dropped without any view call, so the view is never told
                // about failures.
                if (what == 0 && view != null) {
                    view.showStatistic(result);
                }
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void release() {

    }

}
