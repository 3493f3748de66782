/*
 * Covers the upcoming tab (NoBeginFragement) of the event zone. Its first page lists events, a
 * row's enrol button posts the event id, and load-more asks for page 2. List replies are stored
 * under a path built from the operating-activities URL and the default city code. Requests are
 * then told apart by their status and page query parameters. openUpcoming finds the tab among the
 * fragments the activity has added by the end of setup.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.urls.ActivityUrls;
import com.lanvatia.commlib.zone.view.fragment.NoBeginFragement;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browse the event zone and enrol in an event. */
public class ActivityZoneActivityTest extends ServerTestCase {

    @Test
    public void listedEventCanBeEnrolled() throws Exception {
        UserSession.setUserId("1");
        String list = new URL(ActivityUrls.operatingActivitiesUrl()).getPath() + "/" + UserSession.DEFAULT_CITY_CODE + "/1/list.html";
        reply(list, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"55\",\"subject\":\"植树节\"}]}}");
        reply(new URL(ActivityUrls.enrollUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");

        NoBeginFragement upcoming = openUpcoming();
        ListView listView = upcoming.getView().findViewById(R.id.list);
        await(() -> listView.getAdapter().getCount() == 1);
        View row = listView.getAdapter().getView(0, null, listView);
        // The row puts 主题： before the subject.
        assertEquals("主题：植树节", ((android.widget.TextView) row.findViewById(R.id.txt_theme)).getText().toString());

        row.findViewById(R.id.txt_2).performClick();
        // Enrolling shows success only as a toast, so the test waits for that text.
        await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.requests("/member/active/subject/enroll.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"subjectId\":\"55\""));
    }

    @Test
    public void upcomingLoadsTheNextPage() throws Exception {
        UserSession.setUserId("1");
        String list = new URL(ActivityUrls.operatingActivitiesUrl()).getPath() + "/" + UserSession.DEFAULT_CITY_CODE + "/1/list.html";
        // totalpage 2 gives the list a further page to ask for.
        reply(list, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"list\":[{\"id\":\"55\",\"subject\":\"植树节\"}]}}");

        NoBeginFragement upcoming = openUpcoming();
        ListView listView = upcoming.getView().findViewById(R.id.list);
        await(() -> listView.getAdapter().getCount() == 1);
        ((TwinklingRefreshLayout) upcoming.getView().findViewById(R.id.refresh_layout)).startLoadMore();
        // Load-more receives the same stored reply, so its one row brings the count to 2.
        await(() -> listView.getAdapter().getCount() == 2);
        StubServer.Request more = null;
        // Every request to the list path is scanned, and the last one with status 0 is kept: the
        // latest upcoming-list request, which is the load-more.
        for (StubServer.Request r : server.requests(list)) {
            if ("0".equals(r.query.get("status"))) more = r;
        }
        assertEquals("2", more.query.get("page"));
    }

    /** Opens the zone and gives its upcoming-events tab. */
    private static NoBeginFragement openUpcoming() {
        ActivityZoneActivity zone = Robolectric.buildActivity(ActivityZoneActivity.class).setup().get();
        NoBeginFragement upcoming = null;
        // Keeps the last NoBeginFragement among the fragments added during setup, or null if there
        // is none.
        for (Fragment f : zone.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoBeginFragement) upcoming = (NoBeginFragement) f;
        }
        return upcoming;
    }
}
