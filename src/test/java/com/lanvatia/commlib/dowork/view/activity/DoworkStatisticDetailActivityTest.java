/*
 * Opens the statistic detail screen through DoworkNavigator from a bare host activity. The stub
 * serves a first page of 20 items and reports two pages in total. Load-more is then triggered on
 * the refresh layout, and the test checks that a second request asks for page 2 and that its rows
 * are appended.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.app.Activity;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The booking items handled in an area, 20 to a page. */
public class DoworkStatisticDetailActivityTest extends ServerTestCase {

    @Test
    public void theNextPageLoadsWhileTheServerHasMore() throws Exception {
        // The URL template has an {areacode} placeholder; it is filled with the same code passed
        // to the navigator, so the stub path matches the screen's request.
        String path = new URL(AppConfig.getTypeStatisticsUrl().replace("{areacode}", "430902001001")).getPath();
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // Builds exactly 20 items, a full page, with a comma before each item after the first.
            rows.append(i == 1 ? "" : ",").append("{\"itemname\":\"事项").append(i).append("\",\"amount\":\"3\"}");
        }
        // The stub is registered once, and 40 rows are expected after load-more, so the page-2
        // request is answered with these same 20 items.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"list\":[" + rows + "]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoworkNavigator.openStatisticDetail(host, "桃花村", "430902001001", 2, 60);
        DoworkStatisticDetailActivity detail = Robolectric.buildActivity(DoworkStatisticDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = detail.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 20);

        ((TwinklingRefreshLayout) detail.findViewById(R.id.refresh_layout)).startLoadMore();
        await(() -> list.getAdapter().getCount() == 40);
        // Index 0 is the first-page request and index 1 is the load-more request.
        assertEquals("2", server.requests(path).get(1).query.get("page"));
    }
}
