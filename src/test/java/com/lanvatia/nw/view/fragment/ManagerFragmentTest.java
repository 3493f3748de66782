/*
 * Checks that an area administrator can switch to the manager workbench. The workbench shows the
 * area name from the roles reply, the latest notice for that area, and the active-user count.
 * openWorkbench builds a fresh MainActivity each time, opens the identity menu and taps the
 * manager button. The test calls it twice, so a second workbench must show the count again with
 * the replies left from the first run.
 */
package com.lanvatia.nw.view.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.api2.ApiRequest;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The area manager's workbench. */
public class ManagerFragmentTest extends LogOutTestCase {

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the whole workbench on one screen
    public void areaAdminSwitchesToTheWorkbenchOfTheArea() throws Exception {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        UserSession.setAreaCode("430121101201");
        // a county administrator on a fresh start: only the roles reply names the area
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserByMobileUrl(), null, "user")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":[{\"groupcode\":\"areaAdmin\",\"areacode\":\"430121000000\",\"areaname\":\"长沙县\"}]}}");
        // The notice list path joins the CMS base URL, the role's area code, the info channel and
        // the zuixinggonggao column.
        reply(new URL(ApiRequest.buildHtmlUrl(ApiUrls.cmsUrl(), "430121000000", AppConfig.INFO_CHANNEL, "zuixinggonggao", "infolist")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":\"n1\",\"title\":\"关于做好春耕备耕工作的通知\",\"author\":\"县农业农村局\"}]}}");
        reply(new URL(AppConfig.indexStatisticsUrl("430121000000")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"activeCount\":\"36\"}}");

        View bench = openWorkbench();
        TextView title = bench.findViewById(R.id.header_view).findViewById(R.id.txt_header_title);
        // The header title must come from the role's areaname, not from anything in the session.
        assertEquals("长沙县", title.getText().toString());
        await(() -> bench.findViewById(R.id.tv_simple) != null
                && "关于做好春耕备耕工作的通知".equals(((TextView) bench.findViewById(R.id.tv_simple)).getText().toString()));
        // The label is a prefix followed by the activeCount string, 36 here.
        await(() -> findText(bench, "活跃人数：36") != null);

        // opened again, with the same reply as the one kept from the first time
        View again = openWorkbench();
        await(() -> findText(again, "活跃人数：36") != null);
    }

    private View openWorkbench() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        FloatingActionMenu identity = main.findViewById(R.id.identity_fa);
        await(() -> identity.getVisibility() == View.VISIBLE);
        identity.toggle(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons come up one after another
        View manager = main.findViewById(R.id.menu_manager);
        // With only the areaAdmin role, the manager button shows and the officer button is gone.
        assertEquals(View.VISIBLE, manager.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menu_infoer).getVisibility());
        manager.performClick();

        await(() -> workbench(main) != null && workbench(main).getView() != null);
        return workbench(main).getView();
    }

    /**
     * Same lookup as in the officer test, but for the ManagerFragment tag. Returns null until
     * HomeFragment and its child both exist.
     */
    private static Fragment workbench(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                return tab.getChildFragmentManager().findFragmentByTag("ManagerFragment");
            }
        }
        return null;
    }
}
