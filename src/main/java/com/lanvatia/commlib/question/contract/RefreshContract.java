/*
 * Declares a minimal contract: the view only has to refresh on request, and the presenter adds
 * nothing beyond Loadable.
 */
package com.lanvatia.commlib.question.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * 问答刷新的接口
 */

public interface RefreshContract {

    interface FarmWorkContractView extends Marker2 {
        void onRefresh();
    }

    interface FarmWorkContractPresenter extends Loadable {
    }
}
