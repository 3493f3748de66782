package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Smallest main contract: init on the presenter, mainSuccess on the view.
 */
public interface MainContract {


    interface MainPresenter extends Loadable {


        void init();

    }

    interface MainView extends BaseView {


        void mainSuccess();
    }
}
