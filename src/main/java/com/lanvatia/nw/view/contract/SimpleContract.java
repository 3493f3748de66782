package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Each side adds only one no-argument a() to Loadable or BasePresenter.
 */
public interface SimpleContract {

    interface View extends Loadable {

        void a();
    }

    interface Presenter extends BasePresenter {

        void a();
    }
}
