/*
 * Tests that drive the main activity to its news tab against canned server replies, using the same
 * URL helpers the app uses. The first test feeds two channel groups, the columns of each group and
 * one article. It waits until a news list lays out a titled row, checks the tab count, and taps
 * the row to check the detail URL. The second test checks that a tab can still be selected after a
 * login event. The current user is static state that both tests set, so it is reset after each
 * test.
 */
package com.lanvatia.commlib.news.view.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.common.support.UrlBuilder;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nw.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browse and read news in the 好看 tab. */
public class NewsMainFragmentTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        // Clearing the user here means a later test that needs a user must set its own.
        UserSession.setCurrentUser(null);
    }

    @Test
    public void newsTabListsArticlesAndOpensTheDetail() throws Exception {
        // These values are set before the activity is built. The area id must match the one given
        // to searchRecommendUrl below, or the article list would be asked for on an unanswered
        // path.
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("7");
        UserSession.setAreaId("430102001000");
        // Only the path of each URL is stubbed, so the reply matches whatever host the app is
        // configured with. The group reply lists ids 11 and 13, and each of those ids gets its own
        // getIndexUrl reply below.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), CommonConstants.getRecommendChannel())).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":11,\"name\":\"推荐\",\"code\":\"tj\"},"
                        + "{\"id\":13,\"name\":\"专题\",\"code\":\"zt\"}]}}");
        reply(new URL(AppConfig.getIndexUrl("11")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":12,\"name\":\"农事\",\"code\":\"nongshi\"}]}}");
        // The path is kept so the test can later wait until the second group's columns have
        // actually been requested.
        String secondGroup = new URL(AppConfig.getIndexUrl("13")).getPath();
        reply(secondGroup, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":14,\"name\":\"农技\",\"code\":\"nongji\"}]}}");
        reply(new URL(UrlBuilder.searchRecommendUrl("430102001000")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"n5\",\"title\":\"早稻插秧正当时\","
                        + "\"infotype\":\"text\",\"module\":\"cms\",\"coverimg\":[],\"addtime\":1764576000}]}}");
        // setup() takes the activity through create, start and resume, so the tab fragments exist
        // before the tab switch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // switchMainTab starts an intent on the application rather than acting on this activity.
        // Feeding that intent back through newIntent lets the already built MainActivity handle
        // the switch.
        RouteNavigator.switchMainTab(1);
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A one-element array lets the lambda below write its finding, because lambdas can only
        // capture effectively final locals.
        View[] row = new View[1];
        await(() -> {
            for (NewsListFragment list : listsIn(main)) {
                // getView() is null until a list fragment has created its view, and such fragments
                // are skipped on this pass.
                RecyclerView rows = list.getView() == null ? null : list.getView().findViewById(R.id.recyclerview);
                if (rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) {
                    // The RecyclerView has no child rows until it is measured and laid out. The
                    // 1000x3000 box makes it bind enough rows to find the article, even when the
                    // adapter already reports items.
                    rows.measure(0, 0);
                    rows.layout(0, 0, 1000, 3000);
                    for (int i = 0; i < rows.getChildCount(); i++) {
                        // Only children with a tv_title count as article rows, and the last such
                        // child found wins.
                        if (rows.getChildAt(i).findViewById(R.id.tv_title) != null) {
                            row[0] = rows.getChildAt(i);
                        }
                    }
                }
            }
            // Returning false makes await poll again, so the loop copes with fragments and
            // adapters that arrive late.
            return row[0] != null;
        });
        // The title must come from the stubbed list reply, which shows the row is bound to server
        // data.
        assertEquals("早稻插秧正当时", ((TextView) row[0].findViewById(R.id.tv_title)).getText().toString());
        // one 全部 tab and each column of both groups once
        await(() -> !server.requests(secondGroup).isEmpty());
        settle();
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewsMainFragment) {
                // Group 11 yields column 12 and group 13 yields column 14; with the one extra tab
                // that makes 1 + 1 + 1 = 3.
                assertEquals(3, ((TabLayout) tab.getView().findViewById(R.id.tablayout)).getTabCount());
            }
        }
        // The click goes to the row view found above, which is only valid because it was laid out
        // inside the RecyclerView.
        row[0].performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail URL is built from the article id "n5" of the stubbed list.
        assertEquals(VillageUrls.getCmsDetailOnHostUrl("n5"), detail.getStringExtra("url"));
    }

    @Test
    public void aTabCanBeTappedRightAfterLogin() throws Exception {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("7");
        UserSession.setAreaId("430102001000");
        // Only one group with one column is served, so the tab layout should show two tabs.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), CommonConstants.getRecommendChannel())).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":11,\"name\":\"推荐\",\"code\":\"tj\"}]}}");
        reply(new URL(AppConfig.getIndexUrl("11")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":12,\"name\":\"农事\",\"code\":\"nongshi\"}]}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RouteNavigator.switchMainTab(1);
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TabLayout[] tabs = new TabLayout[1];
        await(() -> {
            for (android.support.v4.app.Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
                if (tab instanceof NewsMainFragment && tab.getView() != null) {
                    // The last NewsMainFragment with a view supplies the TabLayout, which is kept
                    // for use after the login event.
                    tabs[0] = tab.getView().findViewById(R.id.tablayout);
                }
            }
            // The count must reach 2 and not just be non-zero, since the column tab is added only
            // after the group replies are handled.
            return tabs[0] != null && tabs[0].getTabCount() == 2;
        });

        // The login event may rebuild the tabs, so the next wait lets the count settle back to 2
        // before selecting.
        EventBusUtils.post(new LoginSuccessEvent());
        await(() -> tabs[0].getTabCount() == 2);
        // Selecting position 1 right after the event must take effect, and the assertion reads
        // back the selected position.
        tabs[0].getTabAt(1).select();
        assertEquals(1, tabs[0].getSelectedTabPosition());
    }

    /**
     * Collects the NewsListFragment children of every NewsMainFragment in the activity. It returns
     * an empty list while none exist yet, which makes the polling caller retry.
     */
    private static java.util.List<NewsListFragment> listsIn(MainActivity main) {
        java.util.List<NewsListFragment> found = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewsMainFragment) {
                for (android.support.v4.app.Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof NewsListFragment) {
                        found.add((NewsListFragment) child);
                    }
                }
            }
        }
        return found;
    }
}
