/*
 * Checks the ride-start picker by driving AMap's callbacks by hand instead of calling the map
 * services. AmapReplies supplies a location fix and a reverse-geocode result, and the test calls
 * the activity's camera, geocode and POI callbacks directly. The ride list starts the picker for a
 * result, the picker's result intent is handed back to it, and the list then asks the server for
 * district and street data. The fake server's recorded queries show what was sent.
 */
package com.lanvatia.commlib.car.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.location.AmapReplies;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Pick a ride's start among the places AMap finds; the address, street and district go back to the ride list. */
public class AddressSearchActivityTest extends ServerTestCase {

    @Test
    public void pickedPlaceStreetAndDistrictReturnToTheRideList() throws Exception {
        String districtPath = new URL(AppConfig.addressUrl()).getPath();
        String streetPath = new URL(AppConfig.addressTypeUrl()).getPath();
        // Only the district lookup gets a canned reply; the street request is checked only for the
        // query it carries.
        reply(districtPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"orgAreacode\":\"430182000000\"}}");
        ShunFengCheListActivity rides = Robolectric.buildActivity(ShunFengCheListActivity.class,
                new Intent().putExtra("title", "顺风车")).setup().get();
        rides.findViewById(R.id.tv_start).performClick();
        // The request intent is kept so that the result can later be delivered against the same
        // request.
        Intent opened = shadowOf(rides).getNextStartedActivityForResult().intent;
        AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class, opened).setup().get();

        // a location fix, the map stops, AMap names the place, and its POI search lists it
        AmapReplies.reportFix(null);
        // Stopping the map camera at a point is what starts the reverse geocode of that spot.
        search.onCameraChangeFinish(new CameraPosition(new LatLng(28.3, 112.6), 18, 0, 0));
        RegeocodeResult named = AmapReplies.village();
        search.geocodeHelper.onRegeocodeSearched(named, 1000);
        PoiSearch.Query query = new PoiSearch.Query("玉潭街道团头湖村", "", "长沙市");
        query.setPageSize(20);
        query.setPageNum(0);
        PoiItem place = new PoiItem("p2", new LatLonPoint(28.31, 112.61), "团头湖村委会", "团头湖路1号");
        place.setAdName("宁乡市");
        // A single-place result page goes straight to the POI searcher's callback, with the same
        // 1000 code this test passes to every AMap callback it fakes.
        search.poiSearcher.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 20, 1,
                new ArrayList<>(Collections.singletonList(place))), 1000);

        // the user taps the place, AMap gives its street, and the user confirms
        ListView places = (ListView) ((ViewGroup) search.getSupportFragmentManager().findFragmentById(R.id.poi_fragment).getView()).getChildAt(0);
        // The list is not laid out, so the adapter builds the row view that performItemClick
        // needs.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Tapping a place triggers another reverse geocode, and its result supplies the street
        // that is sent back.
        search.onRegeocodeSearched(named, 1000);
        search.findViewById(R.id.tv_commit).performClick();
        Intent back = shadowOf(search).getResultIntent();
        // The ride list receives the picker's result intent as the answer to the request it made.
        shadowOf(rides).receiveResult(opened, Activity.RESULT_OK, back);

        // The street request is the last network step, so waiting for it means the district
        // request has already been made.
        await(() -> !server.requests(streetPath).isEmpty());
        assertEquals("团头湖村委会", ((TextView) rides.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("宁乡市", server.requests(districtPath).get(0).query.get("address"));
        assertEquals("玉潭街道", server.requests(streetPath).get(0).query.get("address"));
    }

    @Test
    public void failedStreetLookupLeavesThePickerOpen() {
        // The picker is built from an empty intent, without the ride list, because only the
        // failure callback is exercised.
        AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class, new Intent()).setup().get();
        search.onRegeocodeSearched(null, 1804); // AMap hands back no result when the lookup fails
        assertFalse(search.isFinishing());
    }
}
