package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface FootPrintContract {

    interface FootPrintPresenter extends Loadable {


        void loadData();

        void listenerDelete(String id);

        void listenerClean();
    }

    interface FootPrintView extends BaseView {

        void showFootPrintData(FriendFootPrintListModel.FriendFootPrintModel models);

        /**
         * Success comes as a boolean together with a message, so one callback covers both
         * outcomes.
         */
        void deleteResult(boolean result,String msg);

        void showLoadError();
    }
}
