package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.List;

/**
 * Contract between a life-list screen and its presenter. The view shows the attachments as strings
 * and a single merchant as LifeList.Life.
 */
public interface LifeContract {
    interface Presenter extends Loadable{
        void reload();
        void loadMenu();
        void loadByPageType();
        void loadMerchantList(String area);

    }

    interface View2 extends Marker2{
        void showMenu();
        void showData();
        void showAttaches(List<String> list);
        void showMerchant(LifeList.Life life);
    }
}
