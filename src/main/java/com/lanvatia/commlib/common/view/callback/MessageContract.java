/*
 * Contract for the message and home feed screen. The presenter loads friends, news, weather,
 * banners, album photos, grids, dictionary data and the message center, mostly scoped by area
 * code. The view has a show callback for each, with paging helpers for the friend list and grid.
 * Failure and empty states come back through showLoadError, showNoBanner, showNoPhoto and
 * hideFriendMessage.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.IndexBeatyPhoto;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.commlib.user.model.MessageCenterDetailInfo;
import com.lanvatia.commlib.user.model.WeatherHint;
import com.lanvatia.commlib.zone.model.TopNews;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public class MessageContract {

    public interface MessagePresenter extends Loadable {

        /**
         * The refresh flag lets one method serve both first load and reload of the friend list;
         * loadMoreFriendList handles later pages.
         */
        void loadFriendList(boolean refresh,String areacode);

        void loadApplyList();

        void loadNewsList(String areacode);

        void getSticker();

        void loadWeather(String citycode,String areacode);

        void loadBanner(String areaCode);

        void loadFhotoAlbum(String areaCode);

        void loadMessageCenter();

        void loadFriendMessage();

        void loadGrid();

        void loadMoreGrid();

        void loadDictionary();

        void loadTopNews();

        void loadMoreFriendList();
    }

    public interface MessageView extends BaseView {


        /**
         * allsize carries the total count along with the page of models.
         */
        void showFriendList(List<FriendListBean> models,int allsize);

        /**
         * hasphoto tells the view whether the items come with a photo.
         */
        void showItems(List<ItemBean> models,boolean hasphoto);

        void showContent(ZiDian ziDian);

        void showWeatherData(String city,String weather,String temperature,String wind,List<WeatherHint> hints);

        void showTop(List<TopNews> models);

        void showBanner(List<BannerBean> models);

        void showPhoto(List<IndexBeatyPhoto> models);

        /**
         * The flag tells the view whether the finished load was the friend list or another list.
         */
        void loadingComplete(boolean isFriendList);

        void showGrid(List<BaseTitleGridBean> models);

        /**
         * Appends grid rows for loadMoreGrid, while showGrid replaces them.
         */
        void addGrid(List<BaseTitleGridBean> models);

        void showMoreFriendList(List<FriendListBean> models);

        void showLoadError();

        void showFriendMessage(FriendMessageList.Message message);

        void showMessageCenter(MessageCenterDetailInfo.ListBean info);

        void showToast(String msg);

        void showArea(String province,String city,String county);

        void hideFriendMessage();

        void showNotice(MessageCenterDetailInfo.ListBean info);

        void showDictionary(ZiDian ziDian);

        /**
         * Tells the view whether further pages can still be requested.
         */
        void setNoMore(boolean noMore);

        void showNoBanner();

        void showNoPhoto();
    }
}
