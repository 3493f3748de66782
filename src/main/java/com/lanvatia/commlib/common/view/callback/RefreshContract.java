package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Refresh pair: one presenter trigger and one view status callback.
 */
public interface RefreshContract {

    interface RefreshPresenter extends Loadable {

        void onRefresh();


    }

    interface RefreshView extends BaseView {

        void onRefreshStatus();

    }

}
