package com.lanvatia.nflib.common;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nw.view.activity.MyShareActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Routes that callers navigate to start their screens. */
public class RouteNavigatorMoreTest extends ServerTestCase {

    @Test
    public void routesStartTheirScreens() {
        // ItemRouter (menu "wodefenxiang") and TaskAdapter
        RouteNavigator.openMyShare();
        assertStarted(MyShareActivity.class);
    }

    private static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
