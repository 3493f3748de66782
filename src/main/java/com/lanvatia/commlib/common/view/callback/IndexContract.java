/*
 * Contract for the home index screen. Each presenter load takes an area code or id, and its result
 * arrives through a matching show callback on the view: statistics, partner or fallback partner
 * text, menu, photos and community friends. handleMenuClick is given a Context so the presenter
 * can act on the clicked menu entry itself.
 */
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

public interface IndexContract {


    interface IndexPresenter extends Loadable {

        void loadStatistic(String areaCode);

        void loadPartners(String areaCode);

        void loadDefaultPartnerText();

        void loadMenu(String areaCode);

        void loadCommunityFriends(String areaCode);

        void loadVillageName(String areaId);

        /**
         * The menu entry is identified by both its display name and its code.
         */
        void handleMenuClick(Context context, String name, String code);
    }

    interface IndexView extends BaseView {

        void showMenu(ConfigMenu menu);

        void showStatistic(IndexStatistic data);

        void showPartner(Parterner.PartnersBean model);

        /**
         * Plain-text message for the partner banner when the area has no partner.
         */
        void showPartnerText(String name);

        void showIndexPhotos(List<IndexBeatyPhoto> models);

        /**
         * Takes the photo list so the view can empty that list rather than show a new one.
         */
        void clearIndexPhotos(List<IndexBeatyPhoto> models);

        void showFriendList(List<FriendListBean> models);
    }
}
