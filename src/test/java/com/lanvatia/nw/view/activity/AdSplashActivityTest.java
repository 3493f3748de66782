/*
 * Opens the ad splash with an image address and no user action, then checks that it finishes by
 * itself and starts the welcome screen exactly once.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;

import com.lanvatia.nflib.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start ad. */
public class AdSplashActivityTest extends ServerTestCase {

    @Test
    public void imageAdEndsWithoutUserOnOneWelcomeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSplashActivity.class)
                .putExtra("imgUrl", "http://127.0.0.1/ad.png");
        AdSplashActivity ad = Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();

        // The ad must end with no tap from the test.
        await(ad::isFinishing);
        assertEquals(WelcomeSplash.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // No second start may follow the first, so a doubled welcome screen fails here.
        assertNull(shadowOf(ad).getNextStartedActivity());
    }
}
