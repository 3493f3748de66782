/*
 * Opens the party web screen the way a home menu tap does and exposes the JS bridge registered on
 * its web view, for tests to call. The constructor routes a menu item with the given code and
 * title through ItemRouter from a plain host activity, builds the started PartyWebActivity from
 * that intent, then finds the web view and its bridge. started() then returns one intent per
 * bridge call.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The party web screen that a home menu opens, and the JS bridge through which its page calls the app. */
class PartyWebPage {
    final PartyWebActivity screen;
    final WebAppJsBridge page;

    PartyWebPage(String menuCode, String menuTitle) {
        // A bare activity is enough as the context for dispatchGridItem.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean menu = new BaseTitleGridBean();
        menu.itemscode = menuCode;
        menu.TitleName = menuTitle;
        ItemRouter.dispatchGridItem(home, menu);
        // The router's intent is read from the application shadow, and the assertion fails at once
        // if the menu code does not lead to the party web screen.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PartyWebActivity.class.getName(), web.getComponent().getClassName());
        screen = Robolectric.buildActivity(PartyWebActivity.class, web).setup().get();
        ViewGroup container = screen.findViewById(R.id.web_container);
        // The web view is found by type among the container's children; if several match the last
        // wins, and if none does x5 stays null and the lookup below throws.
        WebView x5 = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) x5 = (WebView) container.getChildAt(i);
        }
        // The bridge is the object registered under the name native on the platform WebView
        // returned by the wrapper's getView.
        page = (WebAppJsBridge) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("native");
    }

    /** The screen that the page's last call started, from the web screen or through a route. */
    Intent started() {
        // Idling first lets calls that post to the main looper start their screen before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Some calls start from the activity and others through a route on the application
        // context, so both shadows are tried, activity first; each read consumes the intent it
        // returns.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
