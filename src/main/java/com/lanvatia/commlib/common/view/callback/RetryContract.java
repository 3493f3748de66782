package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Ranking pair: one presenter load and one view callback when the list has changed.
 */
public interface RetryContract {

    interface RetryPresenter extends Loadable {

        void loadRankings();

    }

    interface RetryView extends BaseView {

        void refreshList();

    }

}
