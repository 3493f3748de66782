/*
 * Contract for one footprint record that is loaded locally or remotely by id, saved or deleted.
 * Each action has its own completion callback on the view.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface PagingContract {

    interface PagingPresenter extends Loadable {

        void loadLocalFootprint(int id);

        void loadRemoteFootprint(int id);

        void save();

        void delete();
    }

    interface PagingView extends BaseView {

        void onDataLoaded();

        void onSaved();

        void onDeleted();
    }
}
