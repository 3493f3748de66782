package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Merchant / manager workbench. View2 is the presenter side (ManagerPresenter), Presenter the view
 * side (ManagerFragment).
 */
public interface SearchContract {

    interface View2 extends Loadable {

        void loadRegisterStats();

        void loadActiveStats();

        void loadAnnouncements();

        void loadCategories();
    }

    interface Presenter extends BasePresenter {

        void refreshTopItem();

        void refreshItem(int position);

        void refreshTopItemAgain();

        void onLoadFinished();

        void refreshAll();

        void showTitle(String title);
    }
}
