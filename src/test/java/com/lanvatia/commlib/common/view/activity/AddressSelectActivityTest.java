/*
 * Tests the home-area picker, which walks the region tree one level at a time. Each list tap
 * requests the children of the picked entry, and region stubs that reply for a given parent id.
 * Picking the village ends the walk: the area is stored in UserSession, returned with result code
 * 10 and an id and name, and its global area is requested. The tests run logged out through
 * LogOutTestCase.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nw.view.activity.MainActivity;
import com.lanvatia.nw.view.fragment.QuestionFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose my home area. */
public class AddressSelectActivityTest extends LogOutTestCase {

    @Before
    public void noAreaYet() {
        UserSession.setAreaCode(""); // the session keeps the area of an earlier test in this JVM in memory
    }

    private void region(String parent, String entries) throws Exception {
        // Region replies are keyed by the path built from regionUrl and the parent id, so each
        // level has its own canned list.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.regionUrl(), parent)).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[" + entries + "]}}");
    }

    /** An item that needs an area opens the picker, as ItemRouter.checkAreaSelected does. */
    private AddressSelectActivity openPicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no area set, checkAreaSelected returns false and starts the picker, whose intent is
        // taken next.
        assertFalse(ItemRouter.checkAreaSelected(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AddressSelectActivity.class, intent).setup().get();
    }

    private static void pick(AddressSelectActivity picker, int position, String expectedName) {
        ListView list = picker.findViewById(R.id.list_address_select);
        // The previous level's rows stay in the list until the new reply arrives, so the test
        // waits for the expected name at that position, not just for enough rows.
        await(() -> list.getAdapter().getCount() > position && expectedName.equals(name(list, position)));
        // The item listener does not use the row view, so null is passed.
        list.performItemClick(null, position, 0);
    }

    private static String name(ListView list, int position) {
        // The name is read from a row view built by the adapter, since the list is not laid out.
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.txt_select_address)).getText().toString();
    }

    @Test
    public void villagePickedLevelByLevelBecomesTheArea() throws Exception {
        region("1", "{\"type\":2,\"id\":\"c1\",\"city\":\"长沙市\",\"orgAreacode\":\"430100000000\"}");
        region("c1", "{\"type\":3,\"id\":\"d1\",\"area\":\"望城区\"},{\"type\":3,\"id\":\"d2\",\"area\":\"岳麓区\"}");
        region("d1", "{\"type\":4,\"id\":\"s1\",\"country\":\"乔口镇\"}");
        region("s1", "{\"type\":5,\"id\":\"v1\",\"village\":\"团头湖村\",\"orgAreacode\":\"430112101201\",\"isVillage\":\"1\"}");
        AddressSelectActivity picker = openPicker();

        pick(picker, 0, "长沙市");
        pick(picker, 0, "望城区");
        pick(picker, 0, "乔口镇");
        pick(picker, 0, "团头湖村");

        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        // Picking the village finishes with result code 10 and the village's area code and name in
        // the result intent.
        assertEquals(10, shadow.getResultCode());
        assertEquals("430112101201", shadow.getResultIntent().getStringExtra("id"));
        assertEquals("团头湖村", shadow.getResultIntent().getStringExtra("name"));
        assertEquals("430112101201", UserSession.getAreaCode());
        assertEquals("团头湖村", UserSession.getAreaName());
        // the global area of the new area is asked for
        String global = new URL(AppConfig.getGlobalAreaUrl()).getPath();
        // The global-area request is made after the pick, so the test polls for it before reading
        // its areacode query.
        await(() -> !server.requests(global).isEmpty());
        assertEquals("430112101201", server.requests(global).get(0).query.get("areacode"));
    }

    @Test
    public void recentVillageIsChosenAgainAndMainReopens() throws Exception {
        region("1", "{\"type\":2,\"id\":\"c1\",\"city\":\"长沙市\"}");
        region("c1", "{\"type\":5,\"id\":\"v1\",\"city\":\"长沙市\",\"village\":\"团头湖村\",\"orgAreacode\":\"430112101201\"}");
        AddressSelectActivity first = openPicker();
        pick(first, 0, "长沙市");
        pick(first, 0, "团头湖村");
        // These replies serve the second choice: the address lookup for the city and the global
        // area that follows.
        reply(new URL(AppConfig.addressUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"id\":\"c1\",\"orgAreacode\":\"430100000000\",\"address\":\"长沙市\"}}");
        reply(new URL(AppConfig.getMobileCommision()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"globalAreacode\":\"430100000000\",\"globalAreaName\":\"长沙市\"}}");

        // the area is changed again from where publish menus open the picker
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the picker from the publish menus shows the recent grid, which holds the one
        // village picked above.
        RouteNavigator.openSelectCity(host, "SelectArea", "选择地区");
        AddressSelectActivity second = Robolectric.buildActivity(AddressSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        NoScrollGridView recent = second.findViewById(R.id.record_grid);
        assertEquals(1, recent.getAdapter().getCount());
        recent.performItemClick(null, 0, 0);

        // MainActivity is started from the application, not from the picker, so the test polls the
        // application's started intents.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.lanvatia.nw.view.activity.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("430112101201", UserSession.getAreaId());
        // The global area name comes from the getMobileCommision reply stubbed above.
        assertEquals("长沙市", UserSession.getGlobalAreaName());
        // The address lookup is made with the recent entry's city name as its address query.
        assertEquals("长沙市", server.requests(new URL(AppConfig.addressUrl()).getPath()).get(0).query.get("address"));
    }

    @Test
    public void questionTabShownWhenTheAreaChangesLeavesNoOldCopyOnOtherTabs() {
        // Marking the first start as done lets MainActivity open on its tabs.
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("pageidex", 3));
        // The message is sent while tab 3 is current, and settle lets its handling finish before
        // switching back to tab 0.
        MessageDispatcher.getInstance().send(10044);
        settle();
        controller.newIntent(new Intent().putExtra("pageidex", 0));
        settle();
        // No QuestionFragment may still be visible after the switch, whichever tab it was added
        // for.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof QuestionFragment && fragment.isVisible());
        }
    }
}
