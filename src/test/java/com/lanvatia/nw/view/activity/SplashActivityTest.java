/*
 * Checks where the splash screen hands on: with no stored user to the welcome screen, with a
 * stored user to MainActivity showing the five tab titles. The first-start flag is cleared before
 * each test. followSplash waits for the splash to start its next screen, checks that the splash
 * finishes itself, and builds that next screen from the started intent by its class name.
 */
package com.lanvatia.nw.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTestCase {

    @Before
    public void notTheFirstStart() {
        AppPrefs.setFirstStart(false);
    }

    /** Runs the splash until it hands on, and returns the screen it starts. */
    private Activity followSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        try {
            // The class named in the intent is loaded and checked to be an Activity, so whichever
            // screen comes next can be built; a class that cannot be found becomes an assertion
            // failure.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withoutUserTheWelcomeScreenFollows() {
        assertEquals(WelcomeSplash.class, followSplash().getClass());
    }

    @Test
    public void storedUserReachesTheMainTabs() {
        // A stored user id is what sends the splash on to MainActivity.
        UserSession.setUserId("1");
        Activity main = followSplash();
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = new ArrayList<>();
        collectTexts(main.findViewById(com.lanvatia.nw.R.id.tabbar_container), texts);
        assertEquals("[首页, 好看, 益农信息社, 12316, 我的]", texts.toString());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only visible TextViews are collected, depth first in child order, so the list follows
        // the tab order; a hidden ViewGroup is still walked, since visibility is checked only on
        // TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
