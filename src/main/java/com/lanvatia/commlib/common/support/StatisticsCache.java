/*
 * Local store for module usage counts, kept in the LitePal database through static DataSupport
 * calls and reached via a lazily created shared instance. Rows are keyed by code. saveStatistics
 * adds only codes not yet stored, and findByCode returns the first match. findPositiveStatistics
 * selects rows with num above zero, and clearStatistics deletes all rows.
 */
package com.lanvatia.commlib.common.support;

import com.lanvatia.nflib.model.StatisticsModel;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StatisticsCache {

    public static StatisticsCache instance;

    public static StatisticsCache getInstance() {
        if (instance == null) {
            instance = new StatisticsCache();
        }
        return instance;
    }

    /**
     * 将 {@link StatisticsModel} 批量插入数据库，已存在的 code 会被跳过
     */
    public void saveStatistics(List<ZiDian.ResultBean> dicList) {
        if (dicList == null) {
            return;
        }

        List<StatisticsModel> models = new ArrayList<>();
        for (ZiDian.ResultBean dic : dicList) {
            StatisticsModel stat = dic.conver();
            // Existence is checked against stored rows only, not against models collected earlier
            // in this call. So a code repeated inside dicList is saved once per repeat.
            if (DataSupport.isExist(StatisticsModel.class, "code=?", stat.code)) {
                continue;
            }
            models.add(stat);
        }
        DataSupport.saveAll(models);
    }

    /**
     * 找出用量大于零的模块，用于回传至后台
     */
    public List<StatisticsModel> findPositiveStatistics() {
        return DataSupport.where("num > ?", "0").find(StatisticsModel.class);
    }

    /**
     * 删除本地所有模块用量记录
     */
    public void clearStatistics() {
        DataSupport.deleteAll(StatisticsModel.class, "");
    }

    public StatisticsModel findByCode(String code) {
        List<StatisticsModel> results = DataSupport.where("code=?", code).find(StatisticsModel.class);
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        }
        // Returns null when no row has the code, so callers must check before use.
        return null;
    }
}
