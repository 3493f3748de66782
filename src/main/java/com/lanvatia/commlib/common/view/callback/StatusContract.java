package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface StatusContract {

    interface StatusPresenter extends Loadable {

        void loadPairedDevices();

        void printTicket(String text);

        void checkPrinter();

    }

    interface StatusView extends BaseView {

        void refreshDeviceList();

        void onActivationChecked(boolean success);

        /**
         * Carries a message along with the flag, unlike onActivationChecked, which takes the flag
         * only.
         */
        void onActivationResult(boolean success, String errorMsg);

    }

}
