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

    /**
     * Implemented by PutRecordSignActivity.
     */
    interface View2 extends BaseView {

        /**
         * Called once when publishHelpPost finishes, successful or not.
         */
        void onPublishResult(boolean success, String msg);

    }
}
