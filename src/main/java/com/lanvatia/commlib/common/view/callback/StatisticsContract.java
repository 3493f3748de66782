package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ItemBean;

import java.util.List;

/**
 * Declared as a class, but it only groups the two nested interfaces and holds no state.
 */
public class StatisticsContract {

    public interface StatisticsPresenter extends Loadable {

        void statisticsDate();

        void getStatisticsByArea(String code);

        void getStatisticsByType(String code, String type);

        void getStatisticsByTypeAndId(String code, String type, String id);

        void getStatisticsById(String id, String itemType);
    }

    public interface StatisticsView extends BaseView {

        /**
         * The int type lets one callback carry several kinds of JSON result. Caller and view must
         * agree on its values.
         */
        void showJsonObject(int type, com.alibaba.fastjson.JSONObject data);

        void showCunzhiStatistics(CunZhiStatisticsBean data);

        void showModuleStatisties(ModuleStatisticsBean data);

        void showColumns(List<ColumnBean> models);

        void showItems(List<ItemBean> models);
    }


}
