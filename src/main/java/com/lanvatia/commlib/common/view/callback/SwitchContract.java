package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface SwitchContract {

    interface SwitchPresenter extends Loadable {

        void onNotify();

        /**
         * Takes an int status, while the view receives a boolean.
         */
        void onChecked(int status);

    }

    interface SwitchView extends BaseView {

        void onCheckStatus(boolean checked);

        void hideChecked();

    }

}
