package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

import java.util.List;

public interface SaveContract {

    interface Presenter extends Loadable {
        /**
         * imgs and video are raw Lists, so the compiler does not check their element types.
         */
        void publishHelpPost(String types, String title, String content, List imgs, List video);
    }

    interface View extends BaseView {

        void showPublishResult(boolean successs, String msg);

    }
}
