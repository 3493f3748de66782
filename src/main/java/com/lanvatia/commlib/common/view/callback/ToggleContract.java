package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Toggle pair: the presenter loads or saves the model, and the view refreshes or reports it.
 */
public interface ToggleContract {
    interface TogglePresenter extends Loadable {

        void loadModel();

        void submitModel();
    }

    interface ToggleView extends BaseView {

        void notifyAdapterChanged();

        void onSaveResult(boolean result);
    }
}
