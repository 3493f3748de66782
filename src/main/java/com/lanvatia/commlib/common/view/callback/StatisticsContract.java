/*
 * Contract for statistics screens. The presenter loads register statistics by region, module
 * statistics from a given url, columns, paged region statistics and a menu. Each result arrives on
 * its own view callback.
 */
package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ItemBean;

import java.util.List;

public class StatisticsContract {

    public interface StatisticsPresenter extends Loadable {

        void loadCunZhiStatistics(String regionCode);

        void loadModuleStatistics(String url, String moduleName);

        void loadColumns();

        /**
         * Page and page size are passed as strings, as the request uses them.
         */
        void loadRegionStatistics(String parentAreaCode, String page, String pageSize);

        void loadMenu(String code, String area);
    }

    public interface StatisticsView extends BaseView {

        void onRegisterStatistics(CunZhiStatisticsBean data);

        void onModuleStatistics(ModuleStatisticsBean data);

        void onColumns(List<ColumnBean> models);

        /**
         * The raw error code and JSON of the task request; the view decides how a failure looks.
         */
        void onTaskResult(int state, com.alibaba.fastjson.JSONObject data);

        void onItems(List<ItemBean> models);
    }


}
