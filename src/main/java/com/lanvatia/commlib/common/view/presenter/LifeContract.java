package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.List;

/**
 * Contract between a life-list screen and its presenter. The view shows the list as strings and a
 * single entry as LifeList.Life.
 */
public interface LifeContract {
    interface Presenter extends Loadable{
        void reload();
        void loadMore();
        void setKeyword(String keyword);

    }

    interface View2 extends Marker2{
        void showLoading();
        void hideLoading();
        void showLifeList(List<String> list);
        void showLife(LifeList.Life life);
    }
}
