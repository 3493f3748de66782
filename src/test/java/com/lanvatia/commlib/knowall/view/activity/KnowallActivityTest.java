/*
 * Checks that a destroyed local board stops listening for the area-picked message 10019. The test
 * opens a board and waits for its /cunli.html load, then takes the request count and destroys the
 * board. It then stores isselect and sends the message, and expects the count to stay the same.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The local board (百事通) and its latest posts. */
public class KnowallActivityTest extends ServerTestCase {

    @Test
    public void aClosedBoardNoLongerReloadsWhenAnAreaIsPicked() throws Exception {
        // boards that earlier tests in this JVM opened are never destroyed and would answer the pick too
        Field listeners = MessageDispatcher.class.getDeclaredField("listeners");
        // Reflection opens the dispatcher's private listeners map so that every handler registered
        // for 10019 before this test is removed, leaving only the board opened here.
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(MessageDispatcher.getInstance())).remove(10019);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowallActivity.class).putExtra("title", "百事通");
        ActivityController<KnowallActivity> board = Robolectric.buildActivity(KnowallActivity.class, intent).setup();
        await(() -> layout(board.get().getWindow().getDecorView()) && !server.requests("/cunli.html").isEmpty());
        // Pending requests are finished before counting, so loads is a stable baseline for the
        // final comparison.
        finishRequests();
        int loads = server.requests("/cunli.html").size();
        board.pause().stop().destroy();

        AppPrefs.getInstance().setCreativeString("isselect", "1");
        MessageDispatcher.getInstance().send(10019);
        // settle gives any listener still registered the chance to start a request before the
        // count is compared.
        settle();
        assertEquals(loads, server.requests("/cunli.html").size());
    }
}
