/*
 * Declares the presenter and view pair for news screens. The presenter requests a single article
 * by content id, paged lists for an area and a list of channel types, area and page data by cache
 * tag and name, and the column list. The view receives these results through its show methods as
 * article detail, top news, a news list, nations or column names, and can show a loading state.
 */
package com.lanvatia.commlib.news.contract;

import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public interface NewsContract {

    interface NewsPresenter extends Loadable {

        void requestNews(String contentid);

        void requestNewsList(String areaCode, List<String> type, String page, String pagesize, boolean notloadmore);

        void requestNewsListCached(String areaCode, List<String> type, String page, String pagesize, boolean notloadmore);

        void requestNewsByArea(String areaCode, String cacheTag, String name, String cacheName);

        void requestNewsPage(String areaCode, String cacheTag, String name, String cacheName, String value);

        void requestColumns();
    }

    interface NewsView extends BaseView {

        void showDetail(String url, List<CmsDetailForServer> list);

        void showTopNews(TopNews news);

        void showNews(NewsList newsList);

        void showNations(ArrayList<Nation> nations);

        void showColumnNames(ZiDian result);

        void showLoading();
    }
}
