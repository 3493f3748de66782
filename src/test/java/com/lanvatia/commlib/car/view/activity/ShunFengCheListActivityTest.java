/*
 * Drives the ride list screen against a stubbed search endpoint. Each test registers a canned JSON
 * reply for the search path, starts the activity with a title extra, and waits for the driver's
 * row to be laid out. It then works the contact dialog, which the screen adds under the fragment
 * tag "isphone". The first test follows confirmation to an ACTION_DIAL intent carrying the listed
 * mobile. The second recreates the activity while the dialog is up, then checks that confirming on
 * the new instance closes the dialog without any recorded activity start.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find a ride and call its driver. */
public class ShunFengCheListActivityTest extends ServerTestCase {

    @Test
    public void ridesAreListedAndTheDriverCanBeDialled() throws Exception {
        // The stub is keyed by path alone, taken from the configured search URL, so host and query
        // of the screen's request play no part in matching.
        String searchPath = new URL(AppConfig.searchRideUrl()).getPath();
        // A single owner-posted ride: the user's name and the finishing address are what the
        // lookups below search for, and the mobile is what the dial URI must carry.
        reply(searchPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"20\",\"classify\":\"owner\","
                + "\"user\":{\"name\":\"刘师傅\",\"mobile\":\"13700000000\"},\"startedAddress\":\"桃江县城\",\"finishedAddress\":\"益阳市火车站\","
                + "\"startedTime\":\"1538452282\",\"seat\":\"3\",\"status\":\"1\",\"remark\":\"明早出发\"}]}}");
        ShunFengCheListActivity rides = Robolectric.buildActivity(ShunFengCheListActivity.class,
                new Intent().putExtra("title", "顺风车")).setup().get();

        View root = rides.getWindow().getDecorView();
        // The list fills asynchronously, so the test polls until the decor view has been laid out
        // and the driver's name is on screen.
        await(() -> layout(root) && findText(root, "刘师傅") != null);
        assertNotNull(findText(root, "益阳市火车站"));
        // Opened this way, the screen must ask for every ride type: at least one recorded search
        // request has type=all in its query.
        assertTrue(server.requests(searchPath).stream().anyMatch(r -> "all".equals(r.query.get("type"))));

        // Tapping 联系TA shows a confirmation dialog rather than dialling at once; the dial intent
        // only appears after tv_commit is pressed.
        findText(root, "联系TA").performClick();
        await(() -> rides.getSupportFragmentManager().findFragmentByTag("isphone") != null);
        DialogFragment confirm = (DialogFragment) rides.getSupportFragmentManager().findFragmentByTag("isphone");
        confirm.getDialog().findViewById(R.id.tv_commit).performClick();
        Intent dial = shadowOf(rides).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000000", dial.getDataString());
    }

    @Test
    public void theCallDialogStillClosesAfterTheScreenIsTurned() throws Exception {
        String searchPath = new URL(AppConfig.searchRideUrl()).getPath();
        reply(searchPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"21\",\"classify\":\"owner\","
                + "\"user\":{\"name\":\"王师傅\",\"mobile\":\"13700000001\"},\"startedAddress\":\"桃江县城\",\"finishedAddress\":\"益阳市\","
                + "\"startedTime\":\"1538452282\",\"seat\":\"2\",\"status\":\"1\",\"remark\":\"\"}]}}");
        ActivityController<ShunFengCheListActivity> controller = Robolectric.buildActivity(ShunFengCheListActivity.class,
                new Intent().putExtra("title", "顺风车")).setup();
        View root = controller.get().getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "王师傅") != null);
        findText(root, "联系TA").performClick();
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("isphone") != null);

        // recreate() rebuilds the activity as a configuration change would, and the fragment
        // manager restores the dialog under the same tag, which is why it can be looked up on the
        // new instance.
        ShunFengCheListActivity turned = controller.recreate().get();
        DialogFragment confirm = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("isphone");
        confirm.getDialog().findViewById(R.id.tv_commit).performClick();
        // The assertions fix current behaviour: confirming on the recreated instance dismisses the
        // dialog, and no started activity is recorded on that instance.
        await(() -> turned.getSupportFragmentManager().findFragmentByTag("isphone") == null);
        assertNull(shadowOf(turned).getNextStartedActivity());
    }
}
