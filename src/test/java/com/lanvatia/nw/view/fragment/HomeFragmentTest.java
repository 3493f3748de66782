/*
 * Runs the main activity against served replies for the home page's module list and for each
 * module's entries, then checks what the home feed shows and opens. The module ids in the home
 * reply (2102, 2103) must match the index paths replied to below. Requests are counted per path on
 * the server to tell when a load happened. Each test first clears the first-start flag and sets a
 * user id.
 */
package com.lanvatia.nw.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lanvatia.commlib.common.view.activity.DynamicSecondSettingActivity;
import com.lanvatia.commlib.village.view.activity.VillagerOpenWebActivity;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.activity.DynamicPageActivity;
import com.lanvatia.nw.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse the home feed and open services from its grid. */
public class HomeFragmentTest extends LogOutTestCase {

    /**
     * Reply prefix with data left open; callers append the data and the closing brace.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":";

    /**
     * Looked up each time, since the grid row lives inside the feed list and may not be there
     * (null) yet.
     */
    private static GridView grid(MainActivity main) {
        return main.findViewById(com.lanvatia.commlib.R.id.grid_head);
    }

    @Test
    public void gridOfTheHomeModulesOpensItsService() throws Exception {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        // The area code that the opened service's url must carry.
        UserSession.setAreaCode("430121101201");
        // the home page's modules (dictionary "shouye_default") and the grid module's entries
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "shouye_default")).getPath(),
                OK + "{\"result\":[{\"id\":2102,\"code\":\"gonggerukou\",\"name\":\"宫格入口\"}]}}");
        // Entries of module 2102, the id named in the home reply above; their icon arrays are
        // empty.
        reply(new URL(AppConfig.getIndexUrl("2102")).getPath(), OK + "{\"result\":["
                + "{\"id\":2201,\"code\":\"cunwugongkai\",\"name\":\"村务公开\",\"icon\":[]},"
                + "{\"id\":2206,\"code\":\"zhengxieyun\",\"name\":\"政协云\",\"icon\":[]}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the grid row heads the feed: back at its top once the modules are in
        String gridPath = new URL(AppConfig.getIndexUrl("2102")).getPath();
        // Waits for the entries request, then lets its reply be handled.
        await(() -> !server.requests(gridPath).isEmpty());
        settle();
        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // Back at the top, so the grid row, first in the feed, is bound.
        feed.scrollToPosition(0);
        await(() -> grid(main) != null && grid(main).getAdapter() != null && grid(main).getAdapter().getCount() == 2);
        GridView grid = grid(main);
        ListAdapter items = grid.getAdapter();
        assertEquals("村务公开", ((ItemBean) items.getItem(0)).getName());
        assertEquals("政协云", ((ItemBean) items.getItem(1)).getName());

        // Position 0 clicks the first entry, the village affairs one.
        grid.performItemClick(null, 0, 0);
        // The start is looked for on the application, where it is recorded.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VillagerOpenWebActivity.class.getName(), opened.getComponent().getClassName());
        // The url is also the failure message, so a mismatch shows its value.
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("430121101201"));
    }

    @Test
    public void firstPageOfTheHelpLogTabShowsItsLogs() throws Exception {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        UserSession.setAreaCode("430121101201");
        // the feed module's only column is the help log, whose first page holds one log
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "shouye_default")).getPath(),
                OK + "{\"result\":[{\"id\":2103,\"code\":\"dongtailiu\",\"name\":\"动态流\"}]}}");
        // The feed module's one column, the help log, given by its code.
        reply(new URL(AppConfig.getIndexUrl("2103")).getPath(), OK + "{\"result\":[{\"code\":\"bangfurizhi\",\"name\":\"帮扶日志\"}]}}");
        // The help log's first page, served at the poverty members address: one log, one page in
        // all.
        reply(new URL(AppConfig.getPovertyMembersUrl()).getPath(), OK + "{\"totalpage\":1,\"list\":[{\"id\":\"5\","
                + "\"cadrename\":\"王帮扶\",\"content\":\"送去化肥两袋\",\"infotype\":\"1\",\"addtime\":\"1700000000000\",\"attachid\":[],\"ispraise\":0}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView feed = main.findViewById(R.id.recycler_view);
        // The helper's name appearing in the laid-out feed shows that the log was loaded.
        await(() -> layout(feed) && findText(feed, "王帮扶") != null);
    }

    @Test
    public void homeTappedAgainAfterAPageOfItsOwnWasLeftReloadsTheHomeModules() throws Exception {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        String homePath = new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "shouye_default")).getPath();
        // No modules, so only the request counts matter.
        reply(homePath, OK + "{\"result\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !server.requests(homePath).isEmpty());
        // Opens a page of its own and takes it through to destroy, as leaving it would.
        Robolectric.buildActivity(DynamicPageActivity.class, new Intent().putExtra("dynamic", "cunwudongtai")).setup().pause().stop().destroy();
        // Lets that page's requests end, so their replies cannot land after the baseline is taken.
        finishRequests();
        // Requests so far; the tap must add at least one more.
        int asked = server.requests(homePath).size();

        main.findViewById(R.id.rlayout).performClick();
        // Moves the main looper clock one second on, so work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> server.requests(homePath).size() > asked);
    }

    @Test
    public void columnSettingOpensBeforeTheFeedHasSavedItsColumns() {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Opens the column setting while no feed reply has been served, so no columns have been
        // saved yet.
        main.findViewById(R.id.setting_ll).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicSecondSettingActivity.class.getName(), setting.getComponent().getClassName());
        // The setting screen is built from the very intent that the tap started.
        GridView columns = Robolectric.buildActivity(DynamicSecondSettingActivity.class, setting).setup().get()
                .findViewById(com.lanvatia.commlib.R.id.grid_dynamic);
        // It must open with an empty grid rather than fail.
        assertEquals(0, columns.getAdapter().getCount());
    }
}
