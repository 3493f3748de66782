package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Smallest load contract: one presenter load and one data-changed callback on the view.
 */
public interface LoadContract {

    interface LoadPresenter extends Loadable {
        void loadContents();
    }

    interface LoadView extends BaseView {

        void notifyDataChanged();
    }

}
