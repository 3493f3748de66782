package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.List;

public interface StatisticContract {

    /**
     * Implemented by PoorStatisticPresenter. The list loaders take a 1-based page and a page size;
     * the page count reaches the view through setTotalPage.
     */
    interface Presenter extends Loadable {
        /**
         * The list of areas of one city for one year.
         */
        void loadStatisticPage(String areaCode, String year, Integer page, Integer pageSize);

        /**
         * The list of units of one area for one year.
         */
        void loadStatisticDetails(String areaCode, String year, Integer page, Integer pageSize);

        /**
         * The list of cadres of one unit for one year.
         */
        void loadStatisticSubPage(String areaCode, String orgId, String year, Integer page, Integer pageSize);

        void loadStatisticInfo(String areaCode, String year, String level, String orgId);

        void loadStatisticSummary(String areaCode, String year, String level);
    }

    /**
     * Implemented by the three statistic screens (by area, by unit, by cadre).
     */
    interface View2 extends BaseView {
        void showStatisticInfo(PoorStatisticInfo info);

        void setTotalPage(Integer totalPage);

        /**
         * One page of rows: page 1 replaces the list, later pages are appended.
         */
        void showList(List<PoorStatisticList> data);

        void finishRefresh();

        /**
         * Ends a load-more, also when there is no further page.
         */
        void finishLoadMore();
    }
}
