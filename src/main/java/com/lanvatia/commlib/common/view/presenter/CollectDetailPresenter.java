/*
 * Loads the items of one collect form for a given year and submits the edited items back.
 * loadDetail takes the form id as an argument, while save sends the collectId field, so
 * setCollectId, setYear and loadDetail must all run before save. The year-named item is pulled out
 * of the reply and held in yearItem, the other items are injected into the shared detail model,
 * and save rebuilds a list with the year item at its head.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.view.callback.SwitchContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CollectContentDetailModel;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailPresenter implements SwitchContract.SwitchPresenter {

    private SwitchContract.SwitchView view;
    private CollectContentDetailModel detail;
    private String userId;
    private int year;

    private int collectId;

    /**
     * Set only by a loadDetail reply that contains the year-named item; save puts it at index 0 of
     * the submitted list.
     */
    private CollectContentDetailModel.DetailModel yearItem;

    public CollectContentDetailModel getDetail() {
        return detail;
    }

    public CollectDetailPresenter(SwitchContract.SwitchView view) {
        this.view = view;
        this.userId = UserSession.getConvenientAreaCode();
        this.detail = new CollectContentDetailModel();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getCollectId() {
        return collectId;
    }

    @Override
    public void loadDetail(int id) {
        MiscApi.loadFormYear(userId, id, year, new CachedGenericCallback<CollectContentDetailModel>() {
            @Override
            public void onResult(int errorCode, CollectContentDetailModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    if (result.items != null) {
                        // The year item is kept apart and sent first when saving
                        for (CollectContentDetailModel.DetailModel item : result.items) {
                            // The item name must match the literal exactly, and the break means
                            // only the first match is taken.
                            if (item.itemName.equals("年度")) {
                                yearItem = item;
                                // Replaces the server's value with the decimal text of the
                                // presenter's year field.
                                yearItem.itemValue = yearItem.itemValue = "" + year;
                                break;
                            }
                        }
                        if (yearItem != null) {
                            // Removing it before inject means detail receives only the other
                            // items.
                            result.items.remove(yearItem);
                        }

                        detail.inject(result);
                    }
                } else {
                    ToastUtils.show(errorMsg);
                }
                view.notifyDataChanged();
            }
        });
    }

    @Override
    public void save() {
        List<CollectContentDetailModel.DetailModel> items = new ArrayList<>();
        items.add(yearItem);
        // The remaining items follow in detail's own order.
        items.addAll(detail.items);

        MiscApi.submitCollect(
                userId,
                collectId,
                year,
                detail.sort,
                detail.infobaseId,
                items,
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                        if (errorCode == 0) {
                            ToastUtils.show("保存成功");
                        } else {
                            ToastUtils.show(errorMsg);
                        }
                        // The view gets a boolean outcome whichever branch ran.
                        view.onSubmitResult(errorCode == 0);
                    }
                });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
