/*
 * Follows the newbie guide from the menu entry to a topic and then to a page. ItemRouter
 * dispatches a menu bean to NewUserMainGuideActivity, whose first grid cell opens
 * NewUserGuideItemActivity, and its second cell opens the village friend list for the session
 * area. No replies are registered, so the guide's content comes from the app itself. Each step
 * replays the previous step's started intent into the next screen.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.view.activity.VillageFriendListActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The newbie guide. */
public class NewUserMainGuideActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Measures and lays out the grid so adapter views can be built, then clicks the view at
     * position, passing position as the id as well.
     */
    private static void tap(GridView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void guideLeadsFromATopicToItsPage() {
        UserSession.setUserId("7");
        UserSession.setNickname("老王");
        UserSession.setAreaId("430102001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean menu = new BaseTitleGridBean();
        menu.TitleName = "新手引导";
        // itemscode "xinshouyindao" is the code ItemRouter must map to the guide screen.
        menu.itemscode = "xinshouyindao";
        ItemRouter.dispatchGridItem(host, menu);
        NewUserMainGuideActivity guide = Robolectric.buildActivity(NewUserMainGuideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The nickname from the session is shown with a trailing colon.
        assertEquals("老王:", ((TextView) guide.findViewById(R.id.tv_nickname)).getText().toString());

        tap(guide.findViewById(R.id.gv_guide), 0);
        Intent toTopic = shadowOf(guide).getNextStartedActivity();
        // The first topic's intent carries the itemcode "yueyang1".
        assertEquals("yueyang1", toTopic.getStringExtra("itemcode"));
        NewUserGuideItemActivity topic = Robolectric.buildActivity(NewUserGuideItemActivity.class, toTopic).setup().get();
        GridView items = topic.findViewById(R.id.gv_guide);
        // The topic screen lists four entries.
        assertEquals(4, items.getAdapter().getCount());
        tap(items, 1);

        // The page is started through the application context, so its intent is read from the
        // application's shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VillageFriendListActivity.class.getName(), page.getComponent().getClassName());
        // The session area id is passed on as areacode.
        assertEquals("430102001", page.getStringExtra("areacode"));
    }
}
