package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * Menu screen contract. The view updates a name, URL and icon one at a time through separate
 * callbacks.
 */
public interface MenuContract {



    interface MenuPresenter extends Loadable {

        void getMyMenu();

        void reset();

        void loadAll();

        void loadMenu();

        void onLocalMenu();

        void getItemName();
    }

    interface MenuView extends BaseView {

        void loadData();

        void addMenu(ConfigMenu menu);

        void loadError(String errorMsg);

        void loadFin();

        void toast(String msg);

        void notifyData();

        void updateName(String name);


        void updateUrl(String url);

        void updateIcon(String icon);
    }
}
