/*
 * Pages through the footprint ranking list. reload resets to page 1 so the next reply clears the
 * list, and loadMore requests the current page. Each reply with a list appends it and advances
 * page, and hasMore stays true while page has not passed the server's total.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.FootPrintRankingListModel;
import com.lanvatia.commlib.common.tracking.LocationApi;
import com.lanvatia.commlib.common.view.callback.RetryContract;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FootPrintRankingPresenter implements RetryContract.RetryPresenter {

    private RetryContract.RetryView view;
    private List<FootPrintRankingListModel.FootPrintRankingModel> rankings;

    private int page = 1;
    private int totalPages;

    public FootPrintRankingPresenter(RetryContract.RetryView view) {
        rankings = new ArrayList<>();

        this.view = view;
    }

    public List<FootPrintRankingListModel.FootPrintRankingModel> getRankings() {
        return rankings;
    }

    public void reload() {
        page = 1;
        loadRankings();
    }

    public void loadMore() {
        loadRankings();
    }

    @Override
    public void loadRankings() {
        LocationApi.loadLocationRank(page, new CachedGenericCallback<FootPrintRankingListModel>() {
            @Override
            public void onResult(int errorCode, FootPrintRankingListModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    totalPages = result.totalpage;
                    // page is checked when the reply arrives, so if a reload is issued while an
                    // older request is pending, that older reply also clears the list.
                    if (page == 1) {
                        rankings.clear();
                    }
                    if (result.list != null) {
                        rankings.addAll(result.list);
                        // page advances only when a list arrived, so an empty reply means the same
                        // page is requested next time.
                        page++;
                    }

                    view.refreshList();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    public boolean hasMore() {
        return totalPages >= page;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
