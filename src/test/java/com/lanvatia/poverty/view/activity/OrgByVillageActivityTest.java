/*
 * Checks paging of one village's aid-unit list. A first answer of exactly 20 units fills the list.
 * Pulling to load more must then ask the same path again with page 2 and append the next units.
 * The request index and query are read back from the server's record of requests.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.widget.ListView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The aid units of a poor village, 20 to a page. */
public class OrgByVillageActivityTest extends ServerTestCase {

    @Test
    public void aFullPageLetsTheNextPageLoad() throws Exception {
        // Every page comes from this one path, and the page number travels in the query. Keeping
        // only the path lets one reply answer every page and lets the requests be looked up by
        // path.
        String path = new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyRecordsByParamUrl(), "430902101201", "list")).getPath();
        StringBuilder units = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            units.append(i == 1 ? "" : ",").append("{\"id\":\"o").append(i).append("\",\"name\":\"单位").append(i).append("\"}");
        }
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[" + units + "]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openOrgByVillage(host, "430902101201", "桃花村", "1");
        OrgByVillageActivity page = Robolectric.buildActivity(OrgByVillageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        // A page of 20, the full page size, is what leaves the list open to a next page.
        await(() -> list.getAdapter().getCount() == 20);

        ((TwinklingRefreshLayout) page.findViewById(R.id.refresh_layout)).startLoadMore();
        // The same reply answers the load-more, so the second request appends the same 20 units
        // and the count becomes 20 + 20 = 40.
        await(() -> list.getAdapter().getCount() == 40);
        // Index 0 is the opening load and index 1 is the load-more, which must ask for page 2.
        assertEquals("2", server.requests(path).get(1).query.get("page"));
    }
}
