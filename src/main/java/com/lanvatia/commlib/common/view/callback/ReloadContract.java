package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Reload pair: two presenter actions share one view status callback.
 */
public interface ReloadContract {

    interface ReloadPresenter extends Loadable {

        void onReload();

        void noReload();


    }

    interface ReloadView extends BaseView {

        void onReLoadStatus();

    }

}
