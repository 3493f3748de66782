/*
 * Presenter and view pair for a statistics list with refresh and load-more. The view gets a
 * completion callback and the summary bean.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public class CunZhiStatisticsContract {

    public interface CunZhiStatisticsPresenter extends Loadable {

        void refresh();

        void loadMore();
    }

    public interface CunZhiStatisticsView extends BaseView {

        void onDataLoaded();

        void showStatistic(CunZhiStatisticsBean bean);
    }


}
