package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Retry pair: one presenter trigger and one view status callback.
 */
public interface RetryContract {

    interface RetryPresenter extends Loadable {

        void onRetry();

    }

    interface RetryView extends BaseView {

        void onRetryStatus();

    }

}
