package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface StatusContract {

    interface StatusPresenter extends Loadable {

        void onPublish();

        void onGETStatus(String id);

        void onReleaseStatus();

    }

    interface StatusView extends BaseView {

        void onVisible(boolean flow);

        /**
         * Carries a string along with the flag, unlike onVisible, which takes the flag only.
         */
        void onStatus(boolean flow,String s);

        void UnVisible();

    }

}
