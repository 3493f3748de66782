/*
 * Follows the start-address pick of CarFabuRoadActivity. Clicking the start-address row starts
 * AddressMapActivity for a result. The test feeds the map a location fix and a reverse-geocode
 * answer by hand, and committing finishes the map and hands the place back to the publisher. Only
 * the district path gets a stubbed reply, but both the district and street paths must be
 * requested.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.commlib.car.view.activity.CarFabuRoadActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.location.AmapReplies;
import com.lanvatia.nw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick an address on a map; the address, street and district go back to the caller. */
public class AddressMapActivityTest extends ServerTestCase {

    @Test
    public void pickedAddressStreetAndDistrictReachTheRidePublisher() throws Exception {
        // Paths come from AppConfig's URLs, so the stub and the check match whatever host the
        // config points at.
        String districtPath = new URL(AppConfig.addressUrl()).getPath();
        String streetPath = new URL(AppConfig.addressTypeUrl()).getPath();
        reply(districtPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"orgAreacode\":\"430124000000\"}}");
        CarFabuRoadActivity publish = Robolectric.buildActivity(CarFabuRoadActivity.class).setup().get();
        publish.findViewById(com.lanvatia.commlib.R.id.ll_fabu_startaddress).performClick();
        // The map is built from the intent that was started for a result, so it receives the
        // caller's extras.
        Intent opened = shadowOf(publish).getNextStartedActivityForResult().intent;
        AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class, opened).setup().get();

        // the location SDK reports a fix, the map stops there and AMap reverse-geocodes the centre
        AmapReplies.reportFix("长沙市");
        map.onCameraChangeFinish(new CameraPosition(new LatLng(28.3, 112.6), 18, 0, 0));
        RegeocodeResult result = AmapReplies.village();
        // The same result goes to geocodeHelper first and then to the activity, because both take
        // part in handling it.
        map.geocodeHelper.onRegeocodeSearched(result, 1000);
        map.onRegeocodeSearched(result, 1000);
        map.findViewById(R.id.tv_commit).performClick();

        // A commit must close the map, and the publisher must then request the street path.
        assertTrue(map.isFinishing());
        await(() -> !server.requests(streetPath).isEmpty());
        // The start text joins district, township and the first POI name with no separator, and
        // leaves out the city.
        assertEquals("宁乡市玉潭街道团头湖村", ((TextView) publish.findViewById(com.lanvatia.commlib.R.id.tv_fabu_start)).getText().toString());
        // The district request carries the district name, and the street request carries the
        // township name.
        assertEquals("宁乡市", server.requests(districtPath).get(0).query.get("address"));
        assertEquals("玉潭街道", server.requests(streetPath).get(0).query.get("address"));
    }
}
