/*
 * Builds the news list tabs: loadColumnsFromServer requests the news columns for an area through
 * CmsApi, turns each entry of the colomns array into a Nation and hands them to the base
 * loadColumns, which calls buildTabs. buildTabs creates one NewsListFragment for the 全部 entry and
 * one for each column whose id is in the local store, giving each the shared adapter callback and
 * this presenter's feature type, then notifies the data listener.
 */
package com.lanvatia.commlib.news.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.news.contract.BaseColumnPresenter;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.commlib.news.view.fragment.NewsListFragment;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.common.ModuleKeys;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class NewsListTabPresenter extends BaseColumnPresenter {

    public NewsListTabPresenter(Context context, String columnCode) {
        super(context, columnCode);
    }

    @Override
    public void loadColumnsFromServer(String areaCode) {
        List<NewsColumnsDB> list = NewsColumnsDao.findAll();
        // With no stored columns, needSave makes loadColumns store every column received.
        if (list == null || list.size() == 0) {
            needSave = true;
        }
        ArrayList<Nation> nations = new ArrayList<>();
        CmsApi.loadColumns(ModuleKeys.NEWS, areaCode, new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String cacheTag, int msgid) {
                if (code == 0) {
                    // An empty result stops here, so the existing tabs stay and the data listener
                    // is not called.
                    if (result.isEmpty()) return;
                    JSONArray colomns = result.getJSONArray("colomns");
                    for (int i = 0; i < colomns.size(); i++) {
                        JSONObject object = colomns.getJSONObject(i);
                        Nation nation = new Nation();
                        nation.name = object.getString("name");
                        nation.id = object.getString("id");
                        nation.alias = object.getString("alias");
                        // isTaskFormColumn is copied only when the key exists, leaving the
                        // Nation's default otherwise.
                        if (object.containsKey("isTaskFormColumn")) {
                            nation.isTaskFormColumn = object.getString("isTaskFormColumn");
                        }
                        nations.add(nation);
                    }
                    NewsListTabPresenter.this.loadColumns(nations);
                }
            }
        });
    }

    @Override
    public void buildTabs() {
        fragments.clear();
        titles.clear();
        ArrayList<String> types = new ArrayList<>();
        for (ZiDian.ResultBean column : columns) {
            Bundle bundle = new Bundle();
            if ("全部".equals(column.name)) {
                // types is shared: 全部 puts it in its bundle after adding all, and each stored
                // column below appends its code to the same list.
                types.add("all");
                bundle.putStringArrayList("type", types);
                bundle.putString("code", column.code);
                titles.add(column.name);
                columnCodes.add(column.code);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(column.id));
                bundle.putString("column", column.code);
                NewsListFragment listFragment = new NewsListFragment();
                bundle.putString("featureType", getFeatureType());
                listFragment.setArguments(bundle);
                // The adapter is handed to the fragment at build time, so it must be set before
                // buildTabs runs for the tabs to receive it.
                listFragment.setCode(column.code);
                listFragment.setListener(adapter);
                fragments.add(listFragment);
            } else {
                ArrayList<String> typeList = new ArrayList<>();
                typeList.add(column.code);
                bundle.putString("code", column.code);
                bundle.putStringArrayList("type", typeList);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(column.id));
                bundle.putString("column", column.code);
            }
            // Stored non-全部 columns become tabs in column order; currentCode ends as the code of
            // the last one, e.g. stored ids 5 and 7 leave currentCode at 7's code.
            if (NewsColumnsDao.exists(column.id + "") && !column.name.equals("全部")) {
                types.add(column.code);
                titles.add(column.name);
                columnCodes.add(column.code);
                currentCode = column.code;
                NewsListFragment listFragment = new NewsListFragment();
                bundle.putString("featureType", getFeatureType());
                listFragment.setArguments(bundle);
                listFragment.setCode(column.code);
                // Only these tabs get a channel alias, and it is the column's display name.
                listFragment.setChannelAlias(column.name);
                listFragment.setListener(adapter);
                fragments.add(listFragment);
            }
        }
        if (dataListener != null) {
            dataListener.onDataReady();
        }
    }

    @Override
    public void openColumnSetting() {
        // Casts context to Activity, so the presenter must have been built with an Activity
        // context through the two-argument constructor.
        VillageNavigator.openPutAssetSupportWithWebsiteAndArea((Activity) context, "获取栏目", ModuleKeys.NEWS, code, getAreaCode());
    }

    @Override
    public String getFeatureType() {
        return "0";
    }

    @Override
    public void refresh() {

    }
}
