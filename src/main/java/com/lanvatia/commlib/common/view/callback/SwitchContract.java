/*
 * Contract for loading a record by id and saving it. The view refreshes on load and gets a success
 * flag after submit.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface SwitchContract {

    interface SwitchPresenter extends Loadable {

        void loadDetail(int id);

        void save();
    }

    interface SwitchView extends BaseView {

        void notifyDataChanged();

        void onSubmitResult(boolean success);
    }
}
