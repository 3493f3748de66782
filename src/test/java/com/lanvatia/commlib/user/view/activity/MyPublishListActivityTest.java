/*
 * Covers two ways into MemberHomeActivity. The first starts from the publish screen's menu: the
 * grouped menu reply becomes one grid cell, and tapping it opens the member home page with its
 * posts. The second opens the member home page directly, reloads it as after publishing, and
 * scrolls while that reload may still be running. All replies are registered by path before the
 * screens are built.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.MemberHomeActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** See what I have published. */
public class MyPublishListActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void recordsMenuOpensMyPostsOfThatKind() throws Exception {
        UserSession.setUserId("7");
        // The area id selects the menu request, since dictionaryMenuUrl is built from it and "5".
        UserSession.setAreaId("430102");
        // One level-1 group "fabu" and one level-2 child linked to it through parentcode; the
        // child becomes the group's only grid cell.
        reply(new URL(ApiUrls.dictionaryMenuUrl("430102", "5")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":\"1\",\"code\":\"fabu\",\"level\":1,\"name\":\"发布\"},"
                        + "{\"id\":\"2\",\"code\":\"zuimeijiaxiangfabu\",\"parentcode\":\"fabu\",\"level\":2,\"name\":\"最美家乡\",\"icon\":[\"http://127.0.0.1:1/i.png\"]}]}}");
        // The post list that the member home page is expected to request: user "7", kind
        // "cunzhuangguihua".
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserListUrl(), "7", "cunzhuangguihua")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"userNick\":\"老王\",\"list\":[{\"id\":\"9\","
                        + "\"addtime\":\"1600000000\",\"textField\":\"村口的荷花开了\",\"state\":\"1\",\"infotype\":1,"
                        + "\"content\":{\"imgs\":[]}}]}}");
        RouteNavigator.openMyPublish("我的发布");
        MyPublishListActivity records = Robolectric.buildActivity(MyPublishListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        ListView groups = records.findViewById(R.id.lv);
        await(() -> groups.getAdapter() != null);
        // The group row is built straight from the adapter, not through ListView layout, and is
        // then laid out so its grid can be used.
        View group = groups.getAdapter().getView(0, null, groups);
        layout(group);
        GridView grid = group.findViewById(R.id.grid_title_widget);
        View cell = grid.getAdapter().getView(0, null, grid);
        // Clicks the grid's first cell with an adapter-built view, as a user tap would.
        grid.performItemClick(cell, 0, 0);

        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberHomeActivity.class.getName(), toHome.getComponent().getClassName());
        MemberHomeActivity home = Robolectric.buildActivity(MemberHomeActivity.class, toHome).setup().get();
        ListView posts = home.findViewById(R.id.list_userhome);
        // Posts load asynchronously, so the test waits for at least one before reading the first
        // row.
        await(() -> posts.getAdapter().getCount() > 0);
        View row = posts.getAdapter().getView(0, null, posts);
        assertEquals("村口的荷花开了", ((TextView) row.findViewById(R.id.txt_userhome_list_content)).getText().toString());
    }

    @Test
    public void myPostsScrolledWhileTheyReloadAfterPublishing() throws Exception {
        UserSession.setUserId("7");
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            // The comma goes only before items after the first, so eight objects form a valid JSON
            // array.
            list.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"addtime\":\"1600000000\",")
                    .append("\"textField\":\"村口的荷花开了\",\"state\":\"1\",\"infotype\":1,\"content\":{\"imgs\":[]}}");
        }
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserListUrl(), "7", "cunzhuangguihua")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"userNick\":\"老王\",\"list\":[" + list + "]}}");
        RouteNavigator.openMemberHome("老王", "cunzhuangguihua", "7");
        ActivityController<MemberHomeActivity> home = Robolectric.buildActivity(MemberHomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListView posts = home.get().findViewById(R.id.list_userhome);
        // All eight posts must be loaded before the reload is started.
        await(() -> posts.getAdapter().getCount() == 8);
        // An exact 1000 by 300 viewport lets only some of the eight rows fit, so the 250-pixel
        // scroll later actually moves the list.
        posts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1000, 300);

        // what a publish stores before its screen closes
        AppPrefs.getInstance().setCreativeInt("isput", 0);
        // Pausing and resuming with that pref set is what the test treats as returning from a
        // publish; a reload is expected.
        home.pause().resume();
        // Scrolls right after resuming, while the reload may be running.
        posts.scrollListBy(250);
        // The list must end up with all eight posts again.
        await(() -> posts.getAdapter().getCount() == 8);
    }
}
