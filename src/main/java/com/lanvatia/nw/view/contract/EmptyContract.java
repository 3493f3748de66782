package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Neither side adds methods; everything comes from Loadable and BasePresenter.
 */
public interface EmptyContract {

    interface View extends Loadable {

    }

    interface Presenter extends BasePresenter {

    }
}
