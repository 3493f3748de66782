package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Smallest load contract: one presenter action and one loading callback on the view.
 */
public interface LoadContract {

    interface LoadPresenter extends Loadable {
        void show();
    }

    interface LoadView extends BaseView {

        void showLoading();
    }

}
