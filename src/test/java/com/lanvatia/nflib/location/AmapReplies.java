/*
 * Builds AMap SDK objects by hand so that map tests can supply a location fix and a
 * reverse-geocode answer. The fix is pushed straight into AmapLocator.instance. The geocode result
 * is returned, and the test passes it to the listeners itself. Both use the point 28.3, 112.6, so
 * the named place lies at the reported fix.
 */
package com.lanvatia.nflib.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.Collections;

/** What AMap hands the map screens in the tests: a location fix, and the reverse geocode of the place there. */
public final class AmapReplies {

    private AmapReplies() {
    }

    /** The location SDK reports a fix at 28.3, 112.6 in the city given (null for none). */
    public static void reportFix(String city) {
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 marks the fix as successful. onLocationChanged receives it exactly as it
        // would receive a real fix.
        fix.setErrorCode(0);
        fix.setLatitude(28.3);
        fix.setLongitude(112.6);
        fix.setCity(city);
        AmapLocator.instance.onLocationChanged(fix);
    }

    /** AMap names the place at the fix: 长沙市 宁乡市 玉潭街道, with the village 团头湖村 there. */
    public static RegeocodeResult village() {
        RegeocodeAddress found = new RegeocodeAddress();
        found.setCity("长沙市");
        found.setDistrict("宁乡市");
        found.setTownship("玉潭街道");
        found.setPois(Collections.singletonList(new PoiItem("p1", new LatLonPoint(28.3, 112.6), "团头湖村", "村部旁")));
        // The query pairs the same point with a 50 m radius and AMap coordinates, and the result
        // joins that query to the address built above.
        return new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(28.3, 112.6), 50, GeocodeSearch.AMAP), found);
    }
}
