package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Refresh pair: one presenter load and one view data-changed callback.
 */
public interface RefreshContract {

    interface RefreshPresenter extends Loadable {

        void loadTasks();


    }

    interface RefreshView extends BaseView {

        void notifyDataChanged();

    }

}
