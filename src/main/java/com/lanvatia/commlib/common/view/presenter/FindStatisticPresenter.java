/*
 * Requests per-region statistics for a theme and gives the fragment a result whose entries carry a
 * percentage share. The children's totalCount values are summed, and each child's progress becomes
 * its share of that sum. At region level 5 the list is replaced by one entry built from the
 * parent's counts. Errors reach the fragment as null.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.FindStatisticBean;
import com.lanvatia.commlib.common.tracking.LocationApi;
import com.lanvatia.commlib.common.view.fragment.FindStatisticFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;

public class FindStatisticPresenter {

	FindStatisticFragment fragment;


	public FindStatisticPresenter(FindStatisticFragment fragment) {
		this.fragment = fragment;
	}

	public void loadStatistics(String region, String name, String alias, String table) {
		LocationApi.requestRegionTheme(region, alias, table, new CachedGenericCallback<FindStatisticBean>() {
			@Override
			public void onResult(int errorCode, FindStatisticBean result, String errorMsg, int cacheConfig) {
				if (errorCode == 0) {
					int total = 0;
					if (result != null && result.list.size() > 0) {
						for (FindStatisticBean.ListBean bean : result.list) {
							if (bean.childCountJson != null) {
								total += bean.childCountJson.totalCount;
							}
						}
					}
					// Guards the division below; when the sum is 0, every progress keeps its
					// existing value.
					if (total > 0) {
						for (FindStatisticBean.ListBean bean : result.list) {
							if (bean.childCountJson != null) {
								// Multiplying as a long before dividing keeps large counts from
								// overflowing and truncates only at the end, so 3 of 7 gives 300 /
								// 7 = 42.
								bean.progress = (int) (bean.childCountJson.totalCount * 100L / total);
							}
						}
					}
					// At region level 5 the parent's own counts are shown as the only entry
					if (CommonUtils.getRegionLevel(region) == 5 && result != null && result.parentCountJson != null) {
						FindStatisticBean.ListBean listbean = new FindStatisticBean.ListBean();
						listbean.areacode = region;
						listbean.areaName = name;
						listbean.progress = 100;
						listbean.childCountJson = new FindStatisticBean.ListBean.ChildCountJsonBean();
						listbean.childCountJson.totalCount = result.parentCountJson.totalCount;
						listbean.childCountJson.yestodayIncreaseCount = result.parentCountJson.yestodayIncreaseCount;
						// A fresh list replaces the children, so the level-5 case discards the
						// progress values computed above.
						result.list = new ArrayList<>();
						result.list.add(listbean);
					}
					fragment.showStatistic(result);
				} else {
					fragment.showStatistic(null);
				}
			}
		});
	}
}
