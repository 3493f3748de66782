/*
 * Checks paging of the user guide article list. The column list reply gives the column id c7. The
 * first info list reply holds 20 items with totalpage 2. Scrolling to the end must then send a
 * second request for page 2.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.support.v7.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.UserGuideCmsActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiRequest;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;

/** The new user guide's articles, a paged list under the settings column. */
public class CmsSetingActivityTest extends ServerTestCase {

    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        // citycode is stored before the screen opens, since the screen is created right after the
        // stubs.
        AppPrefs.getInstance().setCreativeString("citycode", "430100000000");
        reply(new URL(ApiRequest.buildHtmlUrl(ApiUrls.cmsUrl(), AppConfig.DEFAULT_WEBSITE, "setting", "columnlist")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"colomns\":[{\"id\":\"c7\",\"alias\":\"xinshouyindaotongyong\"}]}}");
        // The info list path is built from c7, the id the column list reply gives for alias
        // xinshouyindaotongyong.
        String infos = new URL(ApiRequest.buildHtmlUrl(ApiUrls.cmsUrl(), "430000000000", AppConfig.DEFAULT_WEBSITE, "setting", "c7", "infolist")).getPath();
        StringBuilder list = new StringBuilder();
        // Twenty entries, ids i1 to i20, with a comma only before every entry after the first.
        for (int i = 1; i <= 20; i++) {
            list.append(i == 1 ? "" : ",").append("{\"id\":\"i").append(i).append("\",\"title\":\"指引").append(i).append("\"}");
        }
        reply(infos, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"list\":[" + list + "]}}");
        UserGuideCmsActivity guide = Robolectric.buildActivity(UserGuideCmsActivity.class).setup().get();
        RecyclerView rows = guide.findViewById(R.id.rv_list);
        // The first page counts as shown once 指引1 can be found after a layout.
        await(() -> layout(guide.getWindow().getDecorView()) && findText(rows, "指引1") != null);

        scrollToEnd(rows);
        await(() -> server.requests(infos).size() == 2);
        // The second request to the same path carries page 2.
        assertEquals("2", server.requests(infos).get(1).query.get("page"));
    }
}
