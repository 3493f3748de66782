package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Smallest main contract: loadMenus on the presenter, onMenusLoaded on the view.
 */
public interface MainContract {


    interface MainPresenter extends Loadable {


        void loadMenus();

    }

    interface MainView extends BaseView {


        void onMenusLoaded();
    }
}
