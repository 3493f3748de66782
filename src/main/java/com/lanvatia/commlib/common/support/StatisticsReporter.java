/*
 * Counts module visits locally and syncs them with the server through MiscApi, sharing state only
 * through StatisticsCache's database. recordVisit increments num on a code that is already stored.
 * reportIfNeeded sums all positive counts, then either uploads them or only refetches the module
 * list. A successful upload clears the local rows before refetching.
 */
package com.lanvatia.commlib.common.support;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.StatisticsModel;
import com.lanvatia.nflib.model.ZiDian;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class StatisticsReporter {

    /**
     * With the default of 1, any single recorded visit makes reportIfNeeded upload. A value of 0
     * would upload even when nothing was counted.
     */
    public static int threshold = 1; // 用量达到多少时进行回传

    public static StatisticsReporter instance;

    public static StatisticsReporter getInstance() {
        if (instance == null) {
            instance = new StatisticsReporter();
        }
        return instance;
    }

    /**
     * 从远端获取统计模块并保存到本地
     */
    private void fetchRemoteStatistics() {
        MiscApi.loadById("fuwutongji", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int rc, ZiDian ziDian, String errMsg, int fromCache) {
                if (rc == 0) {
                    StatisticsCache.getInstance().saveStatistics(ziDian.result);
                }
            }
        });
    }

    /**
     * 在本地记录某个模块的使用量
     */
    public void recordVisit(String code) {
        StatisticsModel model = StatisticsCache.getInstance().findByCode(code);
        // Unknown codes are ignored, so a visit is counted only after the module list has been
        // fetched and saved.
        if (model != null) {
            model.num++;
            model.save();
        }
    }

    /**
     * 当用量达到一定程度时会进行回传，否则只同后台同步模块
     */
    public void reportIfNeeded() {
        List<StatisticsModel> stats = StatisticsCache.getInstance().findPositiveStatistics();
        int count = 0;
        // Example: stored counts of 2 and 3 give a count of 5, which meets the threshold of 1 and
        // triggers the upload.
        for (StatisticsModel stat : stats) count += stat.num;
        if (count >= threshold) {
            // 回传模块用量
            MiscApi.uploadStatistics(stats, new CachedStringCallback() {
                @Override
                public void onResponse(int rc, JSONObject resp, String errMsg, int fromCache) {
                    if (rc == 0) {
                        // 回传成功后清空本地用量，并重新同步模块
                        StatisticsCache.getInstance().clearStatistics();
                        // Clearing deletes the module rows themselves, so this refetch is what
                        // lets findByCode succeed again for later visits.
                        fetchRemoteStatistics();
                    }
                }
            });
        } else {
            fetchRemoteStatistics();
        }
    }
}
