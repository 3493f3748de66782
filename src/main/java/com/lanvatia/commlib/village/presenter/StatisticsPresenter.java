/*
 * Loads region statistics into a list that the screen reads through getStatistics, then signals
 * the view. reloadStatistics simply repeats loadStatistics with the same scope argument.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.StatisticsContract;
import com.lanvatia.commlib.village.model.AcceptingStatisticsModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;

import java.util.ArrayList;
import java.util.List;

public class StatisticsPresenter implements StatisticsContract.Presenter {

    private StatisticsContract.View2 view;

    private List<AcceptingStatisticsModel.StatisticsModel> statistics;

    public StatisticsPresenter(StatisticsContract.View2 view) {
        this.view = view;

        statistics = new ArrayList<>();
    }

    public List<AcceptingStatisticsModel.StatisticsModel> getStatistics() {
        return statistics;
    }

    public void reloadStatistics(String scope) {
        loadStatistics(scope);
    }

    @Override
    public void loadStatistics(String scope) {
        ApiClient.loadByRegionHandler(scope,
                new CachedGenericCallback<AcceptingStatisticsModel>() {
                    @Override
                    public void onResult(int errno, AcceptingStatisticsModel result, String errmsg, int tag) {
                        if (errno == 0) {
                            // On success the list is cleared and refilled in place, so references
                            // from getStatistics stay valid; on failure the list keeps the
                            // previous results.
                            statistics.clear();
                            if (result.statistics != null) {
                                statistics.addAll(result.statistics);
                            }
                        }

                        // The view is notified after every reply, successful or not, and can then
                        // redraw from whatever the list now holds.
                        view.onStatisticsLoaded();
                    }
                });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

}
