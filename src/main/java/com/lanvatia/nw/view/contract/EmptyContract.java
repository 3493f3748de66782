package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Neither side adds methods; everything comes from Loadable and BasePresenter. View2 is the
 * presenter side (ServicePresenter).
 */
public interface EmptyContract {

    interface View2 extends Loadable {
    }

    interface Presenter extends BasePresenter {
    }
}
