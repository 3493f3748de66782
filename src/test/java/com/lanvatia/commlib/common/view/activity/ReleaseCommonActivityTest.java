/*
 * Stubs the publish menu for area 430102 with one "fabu" group holding a "dangyuanchengnuofabu"
 * option, and opens the chooser through ItemRouter. Tapping that option must start
 * PutFriendsActivity with theme alias "my_promise". A second chooser opened from the same host
 * must then show a first group titled 最近使用, so the choice is kept across chooser instances.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.view.activity.PutFriendsActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.common.RegionUrls;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Publish through the general "发布" chooser. */
public class ReleaseCommonActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Each call builds a fresh chooser from the intent the host just started, so both choosers in
     * the test come from the same host.
     */
    private static ReleaseCommonActivity open(Activity host) {
        ItemRouter.openReleaseCommon(host);
        return Robolectric.buildActivity(ReleaseCommonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * getView inflates the group outside any layout pass, so it is measured and laid out by hand
     * to give its nested title and grid real sizes; waiting for the adapter covers the menu
     * arriving asynchronously.
     */
    private static View group(ReleaseCommonActivity release, int position) {
        ListView groups = release.findViewById(R.id.lv);
        await(() -> groups.getAdapter() != null);
        View group = groups.getAdapter().getView(position, null, groups);
        group.measure(0, 0);
        group.layout(0, 0, 1000, 3000);
        return group;
    }

    @Test
    public void chosenOptionOpensItsPostingScreenAndIsOfferedAgainAsRecent() throws Exception {
        UserSession.setUserId("7");
        UserSession.setAreaId("430102");
        reply(new URL(RegionUrls.getMenuUrl("430102", "5")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":\"1\",\"code\":\"fabu\",\"level\":1,\"name\":\"发布\"},"
                        + "{\"id\":\"2\",\"code\":\"dangyuanchengnuofabu\",\"parentcode\":\"fabu\",\"level\":2,"
                        + "\"name\":\"党员承诺\",\"icon\":[\"http://127.0.0.1:1/i.png\"]}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReleaseCommonActivity release = open(host);

        GridView grid = group(release, 0).findViewById(R.id.grid_title_widget);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent put = shadowOf(release).getNextStartedActivity();
        assertEquals(PutFriendsActivity.class.getName(), put.getComponent().getClassName());
        assertEquals("my_promise", put.getStringExtra("themealias"));

        // Group 0 of the reopened chooser is expected to be the recent group, built from the
        // option chosen above.
        View recent = group(open(host), 0);
        assertEquals("最近使用", ((TextView) recent.findViewById(R.id.txt_title_widget)).getText().toString());
    }
}
