/*
 * Runs keyword POI searches asynchronously, one page at a time, and delivers each non-empty result
 * as a list of PositionEntity through PoiResultListener. Only the query from the latest searchPoi
 * call is accepted, so late results of earlier searches are discarded.
 */
package com.lanvatia.nflib.location;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanvatia.nflib.model.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearcher implements PoiSearch.OnPoiSearchListener {
    Context context;
    private PoiResultListener listener;
    public PoiSearcher(Context context) {
        this.context = context;
    }

    /**
     * Holds the most recent query; onPoiSearched compares incoming results against it.
     */
    PoiSearch.Query query;

    public void searchPoi(String keywords, String cityCode, int pageSize, int pager) {
        // An empty type string means the search is filtered by keywords and city code only, not by
        // category.
        query = new PoiSearch.Query(keywords, "", cityCode);
        query.setPageSize(pageSize);
        query.setPageNum(pager);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        if (code == 1000) {
            if (result != null && result.getQuery().equals(query)) {
                List<PoiItem> poiItems = result.getPois();
                // An empty or null POI list produces no callback at all.
                if (poiItems != null && poiItems.size() > 0) {
                    List<PositionEntity> positionlist = new ArrayList<>();
                    for (PoiItem poiItem : poiItems) {
                        // The address is district name plus snippet, for example "X区" + "Y路1号"
                        // gives "X区Y路1号"; headAdd keeps the district alone.
                        PositionEntity entity = new PositionEntity(
                                poiItem.getLatLonPoint().getLatitude(),
                                poiItem.getLatLonPoint().getLongitude(),
                                poiItem.getTitle(), poiItem.getCityName(),
                                poiItem.getAdName() + poiItem.getSnippet());
                        entity.headAdd=poiItem.getAdName();
                        positionlist.add(entity);
                    }
                    listener.onPoisFound(positionlist);
                }
            }
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    public void setListener(PoiResultListener listener) {
        this.listener = listener;
    }

    public interface PoiResultListener {
        void onPoisFound(List<PositionEntity> poilist);
    }
}
