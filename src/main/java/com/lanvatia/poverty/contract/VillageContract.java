package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * The view callbacks end a refresh or a load and redraw. The presenter methods start each fetch.
 */
public interface VillageContract {
    interface View extends BaseView {
        void stopRefresh();

        void refreshView();

        void loadComplete();
    }

    /**
     * The screen side (LoveStateActivity). It is handed to LoveStatePresenter as a View, so it
     * answers the same three callbacks.
     */
    interface View2 extends View {
    }

    interface Presenter extends Loadable {
        void loadSettingColumn();

        void checkGuanfangAccount(String areaId);

        void loadMenu();

        void loadBanners(String code);

        void loadListByTab();
    }
}
