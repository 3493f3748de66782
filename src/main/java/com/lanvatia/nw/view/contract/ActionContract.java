package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Information-officer workbench. View2 is the presenter side (HomePresenter), Presenter the view
 * side (InfoerFragment).
 */
public interface ActionContract {

    interface View2 extends Loadable {

        void loadTaskSummary();

        void loadNotices();

        void loadMenus();

        void loadStatistics();
    }

    interface Presenter extends BasePresenter {

        /**
         * The leading int separates this from showMerchantStats(String, String, String).
         */
        void showTaskSummary(int totalTaskNums, String taskName, String taskRule);

        void refreshNotices();

        void showMerchantStats(String day, String homeCount, String points);

        void refreshGrid();
    }
}
