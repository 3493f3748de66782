/*
 * Builds the labels shown by a ZiDianView from a local DynamicDbUtils store, then refreshes that
 * store from the server menu. loadDictionary reads stored rows on an io thread and shows them
 * first; loadMenu queries the region to update the village flags, fetches the menu, upserts each
 * item, and filterDynamicDbs deletes stored rows the menu no longer lists. Every store call is
 * keyed by UserSession.getAreaId() cut by truncateRegionCode(…, 3) together with the village
 * value.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.DynamicDb;
import com.lanvatia.commlib.common.support.DynamicDbUtils;
import com.lanvatia.commlib.common.view.callback.ZiDianContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class DictionaryLoader {

    private ZiDianContract.ZiDianView view;

    public DictionaryLoader(ZiDianContract.ZiDianView view) {
        this.view = view;
    }

    /**
     * When stored labels exist they are shown at once and loadMenu(false) updates the store
     * without touching the view; with no stored rows loadMenu(true) runs, so the server menu
     * becomes the first thing shown.
     */
    public void loadDictionary() {
        String innerAreaId = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3);
        String isVillageValue = UserSession.getIsVillageValue();

        DynamicDbUtils.observeSelectedDynamicDbs(innerAreaId, isVillageValue, "1")
                .map(dynamicDbs -> {
                    List<ZiDian.ResultBean> resultBeans = new ArrayList<>();
                    for (DynamicDb dynamicDb : dynamicDbs) {
                        resultBeans.add(new ZiDian.ResultBean(dynamicDb.code, dynamicDb.name));
                    }
                    return resultBeans;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<ZiDian.ResultBean>>) resultBeans -> {
                    if (resultBeans.isEmpty()) {
                        loadMenu(true);
                    } else {
                        ZiDian ziDian = new ZiDian();
                        ziDian.result.addAll(resultBeans);
                        view.onLabelChanged(ziDian);
                        loadMenu(false);
                    }
                });
    }

    /**
     * Chains two requests: the region query refreshes the home and current village flags, and only
     * on success with a non-empty result is the menu fetched with areaCode and "11". The flags are
     * set first, so the upserts below use the new village value. The store is written on an io
     * thread; refresh decides whether the collected labels reach the view on the main thread.
     */
    public void loadMenu(final boolean refresh) {
        String areaCode = UserSession.getAreaId();
        RegionApi.queryRegion(areaCode, new CachedStringCallback(true) {
            @Override
            public void onResponse(int status, JSONObject response, String msg, int flag) {
                if (status != 0) return;

                JSONArray array = response.getJSONArray("result");
                if (array == null || array.isEmpty()) return;

                JSONObject result = array.getJSONObject(0);
                UserSession.setHomeIsVillage(result.getString("isvillage"));
                UserSession.setIsVillage(result.getString("isvillage"));

                MiscApi.loadByTwoKeys(areaCode, "11",
                        new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
                            @Override
                            public void onResult(int errCode, ConfigMenu response, String errMsg, int flag1) {
                                if (errCode == 0 && response != null && response.list != null) {
                                    Observable.create((ObservableOnSubscribe<ZiDian>) e -> {
                                        ZiDian ziDian = new ZiDian();
                                        // With an empty menu list nothing is saved and an empty
                                        // ZiDian is emitted; filterDynamicDbs then finds no menu
                                        // codes and deletes every stored row for the area.
                                        if (response.list.size() > 0) {
                                            for (ConfigMenu.ListBean listBean : response.list) {
                                                DynamicDbUtils.saveOrUpdate(listBean.code, listBean.name,
                                                        CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3),
                                                        UserSession.getIsVillageValue(),
                                                        listBean.sort + "");

                                                // An item becomes a label only if exists confirms
                                                // its row after the upsert, so the emitted ZiDian
                                                // mirrors what the store holds.
                                                if (DynamicDbUtils.exists(listBean.code,
                                                        CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3),
                                                        UserSession.getIsVillageValue())) {
                                                    ZiDian.ResultBean resultBean = new ZiDian.ResultBean(listBean.code, listBean.name);
                                                    ziDian.result.add(resultBean);
                                                }
                                            }
                                        }
                                        e.onNext(ziDian);
                                        // Pruning starts after the labels are emitted.
                                        filterDynamicDbs(response);
                                    })
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(ziDian -> {
                                                if (refresh) view.onLabelChanged(ziDian);
                                            });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Loads every stored row for the area and village value, keeps those whose code is absent from
     * the menu, and deletes them on an io thread. Example: stored codes A, B, C with menu codes A,
     * C leave B to be deleted.
     */
    private void filterDynamicDbs(ConfigMenu menu) {
        DynamicDbUtils.observeDynamicDbs(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3),
                UserSession.getIsVillageValue())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        List<DynamicDb> list = (List<DynamicDb>) o;
                        // drop the entries that the menu still contains
                        for (int i = list.size() - 1; i >= 0; i--) {
                            DynamicDb dynamicDb = list.get(i);
                            for (ConfigMenu.ListBean lb : menu.list) {
                                if (dynamicDb.code.equals(lb.code)) {
                                    // The loop counts down, so remove(i) shifts only elements
                                    // already checked; break stops scanning the menu for this row.
                                    list.remove(i);
                                    break;
                                }
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe((Consumer<List>) v -> {
                    saveToDb(v);
                });
    }

    /**
     * Deletes each leftover row, matched by its code, its own isvillage and sort, within the
     * current truncated area id.
     */
    private static void saveToDb(List<DynamicDb> list) throws Exception {
        for (DynamicDb dynamicDb : list) {
            DynamicDbUtils.deleteBySort(dynamicDb.code,
                    CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3),
                    dynamicDb.isvillage, dynamicDb.sort + "");
        }
    }

}
