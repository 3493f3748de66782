/*
 * Passes a scanned application code through ItemRouter.handleScanResult and builds
 * SeeApplyActivity from the intent it starts. It then waits until the progress steps from the
 * status reply are on screen. The code's id must reach the status request's path, and its area
 * must reach the rareacode header, alongside the session user as the userid query.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Track the progress of my application. */
public class SeeApplyActivityTest extends ServerTestCase {

    @Test
    public void progressStepsOfTheApplicationAreShown() throws Exception {
        UserSession.setUserId("1");
        // buildHtmlPath puts the application id 12 into the path, so this reply serves only that
        // application.
        String statusPath = new URL(ApiClient.buildHtmlPath(AppConfig.getApplyStatusUrl(), "12")).getPath();
        reply(statusPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"process\":["
                + "{\"finishName\":\"已受理\",\"startTime\":\"2026-12-01 09:00\",\"finish\":\"1\",\"dealExplain\":\"材料齐全\"},"
                + "{\"finishName\":\"审核中\",\"startTime\":\"2026-12-02 10:00\",\"finish\":\"0\"}]}}");
        // the scanned code of an application, as the scan screen hands it on
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id in the code selects the application, and rarecode carries the area that the
        // status request sends as a header.
        ItemRouter.handleScanResult(host, "yicun:///doworkrecord?id=12&rarecode=430981");
        Intent open = shadowOf(host).getNextStartedActivity();
        SeeApplyActivity apply = Robolectric.buildActivity(SeeApplyActivity.class, open).setup().get();

        View root = apply.getWindow().getDecorView();
        // layout(root) runs on every poll and must return true before the text search runs, so
        // newly bound rows are included.
        await(() -> layout(root) && findText(root, "审核中") != null);
        assertNotNull(findText(root, "已受理"));
        assertNotNull(findText(root, "材料齐全"));
        assertEquals("1", server.requests(statusPath).get(0).query.get("userid"));
        // The header name is rareacode, while the code's parameter was rarecode.
        assertEquals("430981", server.requests(statusPath).get(0).header("rareacode"));
    }
}
