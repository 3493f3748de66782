/*
 * Opens the beauty post list for area 430101001001. A pull to refresh must reload from the start
 * instead of appending. The item count after the refresh has to equal the count after the first
 * load, and the second request's lastid query has to be 0.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;

/** The area's most-beautiful-hometown posts. */
public class BeautyActivityTest extends MemberTestCase {

    @Test
    public void pullingToRefreshShowsThePostsOnce() throws Exception {
        // The stubbed path is built from 430100000000 while the intent passes 430101001001, so the
        // screen has to request this path for the waits below to end.
        String path = new URL(AppConfig.getTopicListUrl("430100000000")).getPath();
        // The first page answers with lastid -1; the refresh must not send that value on.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"lastid\":\"-1\",\"friends\":["
                + "{\"id\":\"c1\",\"userId\":\"2\",\"userNick\":\"老王\",\"timestamp\":\"1700000000\"},"
                + "{\"id\":\"c2\",\"userId\":\"3\",\"userNick\":\"老李\",\"timestamp\":\"1690000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)
                .putExtra("areacode", "430101001001").putExtra("areaname", "新村");
        BeautyActivity beauty = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        RecyclerView list = beauty.findViewById(R.id.rv_list);
        await(() -> server.requests(path).size() == 1);
        settle();
        // The count is recorded rather than fixed at 2, so the comparison holds however many rows
        // the adapter shows for two posts.
        int shown = list.getAdapter().getItemCount();

        ((TwinklingRefreshLayout) beauty.findViewById(R.id.refresh_layout)).startRefresh();
        await(() -> server.requests(path).size() == 2);
        settle();
        assertEquals(shown, list.getAdapter().getItemCount());
        // Index 1 is the refresh's request; it must ask from 0, not from the -1 the first page
        // returned.
        assertEquals("0", server.requests(path).get(1).query.get("lastid"));
    }
}
