package com.lanvatia.commlib.common.view.callback;

import android.content.Context;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.IndexBeatyPhoto;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

/**
 * Contract for the index screen. Most presenter loads take an area code, so each section is loaded
 * for one area on its own.
 */
public interface IndexContract {


    interface IndexPresenter extends Loadable {

        void checkMenu();

        void gotoChannel(Context context, String columncode, String title);

        void loadStatistics(String areacode);

        void loadBeautyPhoto(String areacode);

        void loadPartner(String areacode);

        void loadFriends(String areacode);

        void loadMenu(String areacode);

        void loadBanner(String areacode);
    }

    interface IndexView extends BaseView {

        void showMenuData(ConfigMenu menu);

        void showStatisticsData(IndexStatistic data);

        void showPartners(Parterner.PartnersBean model);

        /**
         * Plain-text message for the user, apart from the typed show methods for each section.
         */
        void showMessage(String message);

        void showBeauty(List<IndexBeatyPhoto> models);

        void showMorePhoto(List<IndexBeatyPhoto> models);

        void showFriend(List<FriendListBean> models);
    }
}
