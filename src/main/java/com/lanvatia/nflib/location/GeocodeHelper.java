/*
 * Wraps AMap's GeocodeSearch for converting between addresses and coordinates. reverseGeocode
 * sends an asynchronous query with a 50 m radius. The result arrives in onRegeocodeSearched, which
 * writes district and street into the shared UserSession.currentPosition if it exists. If a
 * callback is set, it also delivers a new PositionEntity through onAddressResolved.
 */
package com.lanvatia.nflib.location;

import android.content.Context;

import java.util.List;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * 地理编码和逆编码， 地址与坐标可以相互匹配
 */
public class GeocodeHelper implements GeocodeSearch.OnGeocodeSearchListener {
    private GeocodeSearch geocodeSearch;
    /**
     * Radius in metres around the point within which reverse-geocode results are gathered.
     */
    private static final float SEARCH_RADIUS = 50;
    private PositionCallback callback;

    public GeocodeHelper(Context mContext) {
        geocodeSearch = new GeocodeSearch(mContext);
        initListener();
    }

    private void initListener() {
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 地址转换成经纬度坐标
     */
    public void geocodeByName(String adressName, String cityName) {
        GeocodeQuery query = new GeocodeQuery(adressName, cityName);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 经纬度坐标转地址
     */
    public void reverseGeocode(double lat, double lon) {
        // GeocodeSearch.AMAP declares that lat and lon are in AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lon),
                SEARCH_RADIUS, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResults, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the search service's success code; any other code is dropped without notice.
        if (rCode == 1000) {
            String address = "";
            if (regeocodeResult != null)
                if (UserSession.currentPosition != null) {
                    UserSession.currentPosition.district = regeocodeResult.getRegeocodeAddress().getDistrict();
                    String townShip = regeocodeResult.getRegeocodeAddress().getTownship();
                    // When the township is empty, the first POI whose title ends in 镇 is used
                    // instead; with POIs "A小区", "B镇", "C镇", street becomes "B镇".
                    if (CommonUtils.isEmptyValue(townShip)) {//没取到township就取pois列表中有没有以镇结尾的
                        for (PoiItem poi : regeocodeResult.getRegeocodeAddress().getPois()) {
                            if (poi.getTitle().endsWith("镇")) {
                                townShip = poi.getTitle();
                                break;
                            }
                        }
                    }
                    UserSession.currentPosition.street = townShip;
                }

            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && callback != null) {
                List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                boolean hasPoi = pois != null && !pois.isEmpty();
                // Uses the raw township, not the 镇 fallback above: township "X街道" plus first POI
                // "Y广场" gives "X街道Y广场", and with no POIs just "X街道".
                address = regeocodeResult.getRegeocodeAddress().getTownship() + (hasPoi ? pois.get(0).getTitle() : "");
                String city = regeocodeResult.getRegeocodeAddress().getCity();
                String snip = hasPoi ? pois.get(0).getSnippet() : "";
                String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                PositionEntity positionDetail = new PositionEntity();
                positionDetail.address = address;
                positionDetail.city = city;
                positionDetail.snip = snip;
                // The coordinates are the ones the caller queried, not those of the POI.
                positionDetail.longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                positionDetail.latitue = regeocodeResult.getRegeocodeQuery()
                        .getPoint().getLatitude();
                positionDetail.snip = snip;
                positionDetail.district = district;
                callback.onAddressResolved(positionDetail);
            }
        }
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }
}
