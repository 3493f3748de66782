package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.location.AmapLocator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Punch the attendance clock at the work place, at the server's time. */
public class SignClockActivityTest extends ServerTestCase {

    @Test
    public void punchIsSavedWithServerTimeAndPosition() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String savePath = new URL(SignClockUrls.getSaveUrl()).getPath();
        reply(savePath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        long serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse("2026-12-15 08:55:00").getTime();
        Intent open = new Intent().putExtra("clockMode", "1").putExtra("type", "1").putExtra("recorId", "70")
                .putExtra("systime", serverTime).putExtra("longitude", "112.1").putExtra("latitue", "28.5").putExtra("range", 500);
        SignClockActivity clock = Robolectric.buildActivity(SignClockActivity.class, open).setup().get();

        // the location SDK reports a fix at the work place
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(28.5);
        fix.setLongitude(112.1);
        fix.setAddress("桃花村村部");
        AmapLocator.instance.onLocationChanged(fix);
        clock.findViewById(R.id.btn_torecord).performClick();

        await(clock::isFinishing);
        String sent = server.requests(savePath).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"recordId\":\"70\"") && sent.contains("\"clockTime\":\"2026-12-15 08:55")
                && sent.contains("桃花村村部") && sent.contains("\"range\":0") && sent.contains("\"workType\":\"1\""));
    }
}
