package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Each side adds only one no-argument method to Loadable or BasePresenter. View2 is the presenter
 * side (ConvenientPresenter), Presenter the view side (HomeFragment).
 */
public interface SimpleContract {

    interface View2 extends Loadable {

        void loadActivityInfo();
    }

    interface Presenter extends BasePresenter {

        void onMenuRefresh();
    }
}
