/*
 * Checks the share ranking screen and the my-share screen that leads to it. The first test stubs
 * the full ranking and the current user's place, opens ShareRankActivity through
 * RouteNavigator.openShareRankUrl, advances the main looper past the delayed first load and reads
 * the rank, score and list rows. The second opens MyShareActivity through the wodefenxiang menu
 * item, waits until the summary row and the first share are shown, and clicks the summary row to
 * reach the ranking.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Share ranking. */
public class ShareRankActivityTest extends LogOutTestCase {

    @Test
    public void rankingAndMyPlaceAreShown() throws Exception {
        // User 77 appears in the list and is also the userid sent with the place request.
        UserSession.setUserId("77");
        String all = new URL(AppConfig.getInfoByTimeAll()).getPath();
        // Two ranked users on a single page, with totalpage 1.
        reply(all, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"userid\":\"5\",\"nickname\":\"张大姐\",\"areaname\":\"团头湖村\",\"rankScore\":\"58\"},"
                + "{\"userid\":\"77\",\"nickname\":\"老王\",\"areaname\":\"团头湖村\",\"rankScore\":\"31\"}]}}");
        reply(new URL(AppConfig.getInfoByTime()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"nickname\":\"老王\",\"rank\":2,\"rankScore\":31}}");
        RouteNavigator.openShareRankUrl();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareRankActivity rank = Robolectric.buildActivity(ShareRankActivity.class, intent).setup().get();

        // the first tab's ranking is asked for half a second after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView myRank = rank.findViewById(R.id.my_rank_tv);
        // The rank 2 and score 31 shown at the top come from the place reply, not from the list.
        await(() -> "2".equals(myRank.getText().toString()));
        assertEquals("31", ((TextView) rank.findViewById(R.id.score_tv)).getText().toString());
        RecyclerView list = rank.findViewById(R.id.data_rv);
        // Rows are laid out asynchronously; both entries must be attached before the first is
        // read, and it must be the higher-ranked user.
        await(() -> list.getChildCount() >= 2);
        assertEquals("张大姐", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // The empty view stays gone once the list has rows.
        assertEquals(View.GONE, rank.findViewById(R.id.empty_ll).getVisibility());
        assertEquals("77", server.requests(new URL(AppConfig.getInfoByTime()).getPath()).get(0).query.get("userid"));
    }

    @Test
    public void myShareMenuShowsMySharesAndOpensTheRanking() throws Exception {
        UserSession.setUserId("77");
        reply(new URL(AppConfig.shareSummaryUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"shareCount\":12,\"rank\":3,\"readCount\":40}}");
        reply(new URL(ApiUrls.shareStatisticsUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,"
                + "\"list\":[{\"infoid\":\"9\",\"infotype\":1,\"title\":\"春耕忙\"}]}}");
        // the "wodefenxiang" menu item
        BaseTitleGridBean item = new BaseTitleGridBean();
        // Only itemscode is set on the bean; the dispatch routes on it to MyShareActivity.
        item.itemscode = "wodefenxiang";
        ItemRouter.dispatchGridItemWithArea(RuntimeEnvironment.getApplication(), item, "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), intent.getComponent().getClassName());
        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class, intent).setup().get();

        RecyclerView list = shares.findViewById(R.id.data_rv);
        // until the list arrives, the third row is the load-more footer
        await(() -> list.getChildCount() >= 3 && "3".equals(((TextView) list.getChildAt(0).findViewById(R.id.rank_tv)).getText().toString())
                && list.getChildAt(2).findViewById(R.id.content_tv) != null);
        // Row 0 is the summary from the summary reply, with rank 3 and a share count of 12; row 2
        // is the first share from the statistics reply.
        assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.share_total_tv)).getText().toString());
        assertEquals("春耕忙", ((TextView) list.getChildAt(2).findViewById(R.id.content_tv)).getText().toString());
        // The rank area of the summary row starts ShareRankActivity from the application.
        list.getChildAt(0).findViewById(R.id.show_rank_ll).performClick();
        assertEquals(ShareRankActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
