/*
 * Builds the friend-circle tabs: loadColumnsFromServer fetches a dictionary of categories,
 * converts each entry to a Nation, saves the raw list to AppPrefs and hands the Nations to the
 * base loadColumns, which calls buildTabs. buildTabs creates one FriendCircleFragment for the 全部
 * entry and one for each column whose id is in the local store, then notifies the data listener.
 * After the tabs exist, the position listener is told which tab matches the requested code.
 */
package com.lanvatia.commlib.news.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lanvatia.commlib.friendCircle.view.FriendCircleFragment;
import com.lanvatia.commlib.news.contract.BaseColumnPresenter;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.api.DictionaryApi;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleTabPresenter extends BaseColumnPresenter {

    public FriendCircleTabPresenter(Context context, String code) {
        super(context, code);
    }

    @Override
    public void loadColumnsFromServer(String areaCode) {
        List<NewsColumnsDB> list = NewsColumnsDao.findAll();
        // An empty local store switches on needSave, so loadColumns stores every column it
        // receives.
        if (list == null || list.size() == 0) {
            needSave = true;
        }
        // Filled inside the callback, so it stays empty until the response arrives.
        ArrayList<Nation> nations = new ArrayList<>();
        DictionaryApi.loadCircleByName("zuimeijiaxiang_classify", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int code, ZiDian zidian, String cacheTag, int msgid) {
                // Only code 0 with a non-null result reaches the tabs; any other response leaves
                // the current tabs as they are.
                if (code == 0) {
                    if (zidian.result != null) {
                        List<ZiDian.ResultBean> columns = zidian.result;
                        for (int i = 0; i < columns.size(); i++) {
                            ZiDian.ResultBean column = columns.get(i);
                            Nation nation = new Nation();
                            nation.name = column.name;
                            nation.id = String.valueOf(column.id);
                            nation.alias = column.code;
                            nations.add(nation);
                        }
                        AppPrefs.setBeautyColumn(columns);
                        // Must run before the position loop below, since loadColumns rebuilds
                        // columnCodes through buildTabs.
                        FriendCircleTabPresenter.this.loadColumns(nations);
                        if (FriendCircleTabPresenter.this.positionListener != null) {
                            // The areaCode argument is compared with column codes; every matching
                            // index is reported, so duplicate codes fire the listener more than
                            // once.
                            for (int i = 0; i < FriendCircleTabPresenter.this.columnCodes.size(); i++) {
                                if (areaCode.equals(FriendCircleTabPresenter.this.columnCodes.get(i))) {
                                    FriendCircleTabPresenter.this.positionListener.onPositionSelected(i);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void buildTabs() {
        fragments.clear();
        titles.clear();
        // Shared by the 全部 bundle and the loop: 全部 puts it in its bundle after adding all, and
        // each later stored column appends its code to the same list.
        ArrayList<String> columnCodeArray = new ArrayList<>();
        for (ZiDian.ResultBean column : columns) {
            Bundle bundle = new Bundle();
            if ("全部".equals(column.name)) {
                columnCodeArray.add("all");
                bundle.putStringArrayList("type", columnCodeArray);
                bundle.putString("code", column.code);
                titles.add(column.name);
                columnCodes.add(column.code);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(column.id));
                bundle.putString("column", column.code);
                FriendCircleFragment circleFragment = new FriendCircleFragment();
                circleFragment.setArguments(bundle);
                fragments.add(circleFragment);
            } else {
                ArrayList<String> typeList = new ArrayList<>();
                typeList.add(column.code);
                bundle.putString("code", column.code);
                bundle.putStringArrayList("type", typeList);
                bundle.putString("areaCode", areaCode);
                bundle.putString("columnId", String.valueOf(column.id));
                bundle.putString("column", column.code);
            }
            // Example: columns 全部, A (id 5) and B (id 7) with only 7 stored give titles [全部, B]
            // and two fragments; currentCode ends as the last stored column's code, here B's.
            if (NewsColumnsDao.exists(column.id + "") && !column.name.equals("全部")) {
                columnCodeArray.add(column.code);
                titles.add(column.name);
                columnCodes.add(column.code);
                currentCode = column.code;
                FriendCircleFragment circleFragment = new FriendCircleFragment();
                circleFragment.setArguments(bundle);
                fragments.add(circleFragment);
            }
        }
        if (dataListener != null) {
            dataListener.onDataReady();
        }

    }

    @Override
    public void openColumnSetting() {
        RouteNavigator.openPutClass(areaCode, "最美家乡");
    }

    @Override
    public String getFeatureType() {
        return "1";
    }

    @Override
    public void refresh() {

    }
}
