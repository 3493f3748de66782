/*
 * Hosts the community fragment in a bare FragmentActivity, stubs the area's statistics endpoint
 * and waits for the ranking header to report the change from yesterday's rank.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

/** The community home tab; its header shows the area's place in the city ranking. */
public class CommunityAndVillageFragmentTest extends ServerTestCase {

    @Test
    public void aRankBetterThanYesterdaysIsShownAsARise() throws Exception {
        UserSession.setAreaId("430105001001");
        // The statistics path is built from the same area id put in the session, so the fragment's
        // request for that area matches this stub.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getStatisticsUrl(), "430105001001", "statistics")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"activeCount\":\"120\",\"memberCount\":\"8\","
                        + "\"todayRank\":\"9\",\"yesRank\":\"12\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommunityAndVillageFragment()).commitNow();

        TextView rank = host.findViewById(R.id.left_human);
        // Today's rank 9 against yesterday's 12 gives 12 − 9 = 3 places gained, so the header must
        // read 全市第9名,上升3名.
        await(() -> "全市第9名,上升3名".equals(rank.getText().toString()));
    }
}
