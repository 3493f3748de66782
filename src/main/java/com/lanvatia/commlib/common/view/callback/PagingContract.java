package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface PagingContract {

    interface PagingPresenter extends Loadable {

        void onFirstLoad();

        /**
         * Takes a page number. The view side has no page parameter and only gets status callbacks.
         */
        void onPageEnd(int page);

        void onNext();

        void onNum(int num);

    }

    interface PagingView extends BaseView {

        void onLoadStatus();

        void onLoaded();

        void onLoadNum();

    }

}
