package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Only the View adds a method; Presenter adds nothing to BasePresenter.
 */
public interface ListContract {

    interface View extends Loadable {

        void a();
    }

    interface Presenter extends BasePresenter {

    }
}
