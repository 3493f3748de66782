package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.poverty.model.PoorStatisticInfo;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.List;

public interface StatisticContract {

    interface Presenter extends Loadable {
        /**
         * year and type are Integer here, so they may be null. The other loaders take type as a
         * String.
         */
        void loadStatisticPage(String areaCode, String areaType, Integer year, Integer type);

        void loadStatisticByType(String areaCode, String areaType, String type);

        /**
         * page and pageSize select one slice of the list. The page count reaches the view through
         * setTotalPage.
         */
        void loadStatisticList(String areaCode, String areaType, String type, Integer page, Integer pageSize);

        void loadStatisticDetail(String areaCode, String areaType, String type, String code);

        void loadStatisticOverview(String areaCode, String areaType, Integer page, Integer pageSize);
    }

    interface View extends BaseView {
        void showLoading();


        void showStatisticInfo(PoorStatisticInfo info);

        void setTotalPage(Integer totalPage);

        void showStatisticList(List<PoorStatisticList> data);

        void dismissLoading();
    }
}
