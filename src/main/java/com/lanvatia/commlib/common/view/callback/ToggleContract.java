package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Toggle pair: the presenter loads or flips a state, and the view applies it.
 */
public interface ToggleContract {
    interface TogglePresenter extends Loadable {
        void toggleAction();

        void loadToggleState();
    }

    interface ToggleView extends BaseView {
        void applyToggleState(boolean good);

        void showToggleResult();
    }
}
