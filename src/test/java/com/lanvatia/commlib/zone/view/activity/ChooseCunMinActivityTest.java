/*
 * Drives the villager chooser against replies served for its list path, covering a search that
 * finds nobody and a load-more that fails. Each test first serves one page and waits for the list
 * to fill. It then swaps the reply at that same path before the next user action, so only the
 * later request gets the new body.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;

/** An organiser picks villagers for an event from the village's member list. */
public class ChooseCunMinActivityTest extends MemberTestCase {

    /**
     * The list path the chooser requests for the chosen area; replies are written here and
     * requests are counted here.
     */
    private String path;

    @Before
    public void villageChosen() throws Exception {
        // The same id is part of the path built below, and the two must agree for the served reply
        // to be found.
        UserSession.setAreaId("430101001001");
        path = new URL(AppConfig.getCategoryListUrl()).getPath() + "/430101001001/list.html";
    }

    @Test
    public void aSearchMatchingNobodyShowsTheEmptyView() throws Exception {
        // One row on a single page.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"7\",\"name\":\"张三\"}]}}");
        ChooseCunMinActivity choose = Robolectric.buildActivity(ChooseCunMinActivity.class).setup().get();
        ListView rows = choose.findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 1);

        // An empty page now replaces the one-row reply at the same path, so only the search's
        // request gets it.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":0,\"list\":[]}}");
        ((EditText) choose.findViewById(R.id.et_name)).setText("无此人");
        choose.findViewById(R.id.tv_search).performClick();
        // Both must hold: the old row cleared and the empty view shown.
        await(() -> rows.getAdapter().getCount() == 0 && choose.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsAndAsksForTheSamePageAgain() throws Exception {
        // A totalpage of 3 leaves more pages to load, so load-more goes to the server.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":3,\"list\":[{\"id\":\"7\",\"name\":\"张三\"}]}}");
        ChooseCunMinActivity choose = Robolectric.buildActivity(ChooseCunMinActivity.class).setup().get();
        ListView rows = choose.findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 1);
        TwinklingRefreshLayout refresh = choose.findViewById(R.id.refresh_layout);

        // A non-zero errcode makes this page a failed load.
        reply(path, "{\"errcode\":1,\"errmsg\":\"繁忙\",\"data\":{}}");
        refresh.startLoadMore();
        // The second request shows that the load began; settle then gives its failed reply time to
        // be handled before the rows are counted.
        await(() -> server.requests(path).size() == 2);
        settle();
        assertEquals(1, rows.getAdapter().getCount());

        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":3,\"list\":[{\"id\":\"8\",\"name\":\"李四\"}]}}");
        refresh.startLoadMore();
        await(() -> server.requests(path).size() == 3);
        // The third recorded request (index 2) must ask for page 2 again, so the failed attempt
        // did not move the page on.
        assertEquals("2", server.requests(path).get(2).query.get("page"));
    }
}
