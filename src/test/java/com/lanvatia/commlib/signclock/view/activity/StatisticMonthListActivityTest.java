package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** See my month's attendance records of one kind. */
public class StatisticMonthListActivityTest extends ServerTestCase {

    @Test
    public void lateAndEarlyRecordsOfTheMonthAreListed() throws Exception {
        UserSession.setUserId("1");
        String listPath = new URL(SignClockUrls.getMonthStatisticsListUrl()).getPath();
        reply(listPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"recorId\":\"70\",\"address\":\"桃花村村部\",\"clockState\":\"2\",\"clockTargetTime\":\"1764549000000\"}]}}");
        Intent open = new Intent().putExtra("year", 2026).putExtra("month", 11).putExtra("clockState", "2,3")
                .putExtra("groupid", "3").putExtra("userid", "1");
        StatisticMonthListActivity month = Robolectric.buildActivity(StatisticMonthListActivity.class, open).setup().get();

        View root = month.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "桃花村村部") != null);
        assertNotNull(findText(root, "迟到"));
        assertNotNull(findText(root, "迟到早退"));
        assertNotNull(findText(root, "2026年11月"));
        Map<String, String> query = server.requests(listPath).get(0).query;
        assertEquals("2,3", query.get("clockStates"));
        assertEquals("11", query.get("month"));
        assertEquals("3", query.get("groupId"));
    }

    @Test
    public void myNormalRecordOffersNoCorrection() throws Exception {
        UserSession.setUserId("1");
        reply(new URL(SignClockUrls.getMonthStatisticsListUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"recorId\":\"71\",\"address\":\"桃花村村部\",\"clockState\":\"1\",\"clockSignTime\":\"1764549000000\"}]}}");
        Intent open = new Intent().putExtra("year", 2026).putExtra("month", 11).putExtra("clockState", "1")
                .putExtra("groupid", "3").putExtra("userid", "1");
        StatisticMonthListActivity month = Robolectric.buildActivity(StatisticMonthListActivity.class, open).setup().get();

        View root = month.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "桃花村村部") != null);
        assertEquals(View.GONE, root.findViewById(R.id.tv_applycard).getVisibility());
    }
}
