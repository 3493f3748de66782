/*
 * Declares the presenter and view pair for statistics screens: stats are loaded overall, by range,
 * by type and time, or by area code, and the view shows stats columns, one item's JSON by id,
 * dictionary names or module statistics.
 */
package com.lanvatia.commlib.news.contract;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public class StatsContract {

    public interface StatsPresenter extends Loadable {

        void loadStats();

        void loadStatsByRange(String name, String cacheTag);

        void loadStatsByType(String name, String time, String cacheTag);

        void loadStatsByArea(String areacode);

    }

    public interface StatsView extends BaseView {

        void showStatsColumns(List<ColumnBean> list);

        void showStatsItem(int id, JSONObject result);

        void showStatsNames(ZiDian result);

        void showModuleStats(ModuleStatisticsBean bean);
    }
}
