package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Only the presenter side (View2) adds a method; Presenter adds nothing to BasePresenter.
 */
public interface ListContract {

    interface View2 extends Loadable {

        void start();
    }

    interface Presenter extends BasePresenter {

    }
}
