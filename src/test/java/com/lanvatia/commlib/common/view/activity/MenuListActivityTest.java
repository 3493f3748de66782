/*
 * Opens the all-services screen with RouteNavigator after stubbing the menu for one area and type
 * "51". The reply holds two level-1 groups and three level-2 items linked by parentid. The test
 * expects one group row per level-1 entry in reply order, items placed under their parent, and the
 * type sent as a query parameter. It also expects the first item of the first group to open
 * LoveStateActivity titled with its name.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.common.RegionUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.poverty.view.activity.LoveStateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** See all services. */
public class MenuListActivityTest extends LogOutTestCase {

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // both groups on one screen
    public void servicesAreGroupedAndOpenTheirScreen() throws Exception {
        UserSession.setAreaCode("430121101201");
        URL menus = new URL(RegionUrls.getMenuUrl("430121101201", "51"));
        reply(menus.getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":["
                + "{\"id\":\"1\",\"code\":\"gongyifuwu\",\"name\":\"公益服务\",\"level\":1,\"parentid\":\"0\"},"
                + "{\"id\":\"2\",\"code\":\"bianminfuwu\",\"name\":\"便民服务\",\"level\":1,\"parentid\":\"0\"},"
                + "{\"id\":\"11\",\"code\":\"aixinyizhan\",\"name\":\"爱心驿站\",\"level\":2,\"parentid\":\"1\"},"
                + "{\"id\":\"21\",\"code\":\"tianqi\",\"name\":\"天气\",\"level\":2,\"parentid\":\"2\"},"
                + "{\"id\":\"22\",\"code\":\"shunfengche\",\"name\":\"顺风车\",\"level\":2,\"parentid\":\"2\"}]}}");
        // "全部服务" as the home grid's more button and the "rukoufaxian" item open it
        RouteNavigator.openMenuList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MenuListActivity all = Robolectric.buildActivity(MenuListActivity.class, intent).setup().get();

        RecyclerView groups = all.findViewById(R.id.menus_rv);
        // Waits for two laid-out children rather than the adapter count, because the titles and
        // grids are read from the child views themselves.
        await(() -> groups.getChildCount() == 2);
        assertEquals("公益服务", ((TextView) groups.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("便民服务", ((TextView) groups.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
        // three columns: the second group's row is filled up with a blank cell
        assertEquals(3, ((GridView) groups.getChildAt(1).findViewById(R.id.grid_view)).getAdapter().getCount());
        // The "51" passed to getMenuUrl is expected back as the type query parameter.
        assertEquals("51", server.requests(menus.getPath()).get(0).query.get("type"));

        ((GridView) groups.getChildAt(0).findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // aixinyizhan is the only child of group 1, so it sits at position 0; the service screen
        // is started from the application context, so the intent is read there.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoveStateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("爱心驿站", opened.getStringExtra("title"));
    }
}
