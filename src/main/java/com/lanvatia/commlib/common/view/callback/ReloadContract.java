package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Reload pair: the presenter loads the next page or reloads from the first, and both report
 * through one view callback.
 */
public interface ReloadContract {

    interface ReloadPresenter extends Loadable {

        void loadFootprints();

        void reload();
    }

    interface ReloadView extends BaseView {

        void onDataLoaded();
    }
}
