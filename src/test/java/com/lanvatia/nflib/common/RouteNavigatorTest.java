/*
 * Calls each RouteNavigator entry that callers use and checks that the application starts the
 * expected activity. It then builds that activity through setup, which proves the screen can be
 * created from the intent the route produced. Each check takes the next started intent off the
 * queue, so every route call must be followed by its own assertStarts, in the same order.
 */
package com.lanvatia.nflib.common;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nw.view.activity.DynamicPageActivity;
import com.lanvatia.nw.view.activity.MyShareActivity;
import com.lanvatia.nw.view.activity.NewsActivity;
import com.lanvatia.nw.view.activity.NewsSettingActivity;
import com.lanvatia.nw.view.activity.ReplyNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Each route that a caller uses starts its screen. */
public class RouteNavigatorTest extends ServerTestCase {

    @Test
    public void eachRouteStartsItsScreen() {
        // InfoerFragment's workbench notices "more"
        RouteNavigator.openNews("zuixinggonggao", false, "", "430102000000", false, "0");
        assertStarts(NewsActivity.class);
        // the column button of the 好看 tab (NewsMainFragment on the main tab)
        RouteNavigator.openNewsSetting("homepage", "3");
        assertStarts(NewsSettingActivity.class);
        // a home item whose code starts with "shouye_" (ItemRouter)
        RouteNavigator.openDynamicPage("shouye_nongshi", "农事");
        assertStarts(DynamicPageActivity.class);
        // the reply bar under an article (ReplayMenu) and the web pages' reply call
        RouteNavigator.openReplyNew();
        assertStarts(ReplyNewActivity.class);
        // ItemRouter (menu "wodefenxiang") and TaskAdapter
        RouteNavigator.openMyShare();
        assertStarts(MyShareActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns. A route that starts nothing therefore
     * fails the null check here rather than matching an intent started earlier. Building with
     * setup runs the screen from create to resume, so a screen that throws when started from this
     * intent fails the test.
     */
    private static void assertStarts(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen, intent).setup();
    }
}
