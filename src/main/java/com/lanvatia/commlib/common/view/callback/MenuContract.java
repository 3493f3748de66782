package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Menu screen contract ("我的" tab): the menu, the four header counters and the active-value link
 * each come back through their own view callback.
 */
public interface MenuContract {



    interface MenuPresenter extends Loadable {

        void loadMenu();

        void loadFansCount();

        void loadFocusCount();

        void loadActiveValue();

        void loadDynamicCount();

        /**
         * 活跃值说明的链接，取到后交给 openActiveLink
         */
        void loadActiveLink();
    }

    interface MenuView extends BaseView {

        void showMenu(ConfigMenu menu);

        void showFansCount(String fans);

        void showFocusCount(String focus);

        void showActiveValue(String act);

        void showDynamicCount(String dynamic);

        void onLoadStart();

        void onLoadFinish();

        void openActiveLink(String url);

        void showLoadError();
    }
}
