package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * My shares. View2 is the presenter side (SharePresenter); Presenter is the view it reports to.
 */
public interface TimeContract {

    interface View2 extends Loadable {

        void loadShareStats();

        void loadShareRecords();
    }

    interface Presenter extends BasePresenter {

        /**
         * The share count, the rank and the read count come as three separate ints.
         */
        void showShareStats(int shareCount, int rank, int readCount);

        void onRecordsLoaded();
    }
}
