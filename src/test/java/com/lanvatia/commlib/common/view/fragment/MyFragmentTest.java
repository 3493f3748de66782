/*
 * Tests the personal centre fragment, which show() attaches to a plain FragmentActivity. Session
 * fields set through UserSession decide logged-in versus logged-out behaviour, and logOut clears
 * the user after each test so the static state does not carry over. Stubbed replies cover the user
 * lookup that fills the activity counter and the region menu for the session area. In that menu,
 * level-1 groups and their level-2 entries become rows of the menu recycler. Clicks on rows and
 * header views are checked through the activity intents they start.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.CollectionActivity;
import com.lanvatia.commlib.user.view.activity.LoginActivity;
import com.lanvatia.commlib.user.view.activity.UserInfoActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.common.RegionUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.view.activity.DynamicActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre ("我的" tab); its menu also leads to favourites. */
public class MyFragmentTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    private FragmentActivity show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be queried as soon as
        // show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        return host;
    }

    @Test
    public void headerCountsAndServerMenuAreShownAndItemsOpenTheirScreens() throws Exception {
        UserSession.setUserId("7");
        UserSession.setNickname("老王");
        UserSession.setAreaId("430102");
        // The reply's score of 86 is the value the activity counter must come to show.
        reply(new URL(AppConfig.getUserByCodeUrl("7")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"score\":\"86\"}}");
        // One level-1 group with parent 0 and one level-2 entry whose parent is that group's id 1,
        // giving two rows; the entry's code is what sends its tap to the favourites screen.
        reply(new URL(RegionUrls.getMenuUrl(UserSession.getAreaId(), "6")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":\"1\",\"parentid\":\"0\",\"level\":1,"
                        + "\"name\":\"常用\"},{\"id\":\"2\",\"parentid\":\"1\",\"level\":2,\"name\":\"我的收藏\","
                        + "\"code\":\"gerenzhongxinshoucang\"}]}}");
        FragmentActivity host = show();

        TextView active = host.findViewById(R.id.fragment_my_tv_active_value);
        await(() -> "86".equals(active.getText().toString()));
        assertEquals("老王", ((TextView) host.findViewById(R.id.fragment_my_tv_user_name)).getText().toString());
        RecyclerView menu = host.findViewById(R.id.fragment_my_recycler);
        await(() -> menu.getAdapter().getItemCount() == 2);
        // Unspecified measure specs plus an explicit layout make the recycler bind its view
        // holders, so findViewHolderForAdapterPosition can return them.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(0);
        assertEquals("我的收藏", ((TextView) row.itemView.findViewById(R.id.item_my_title)).getText().toString());
        row.itemView.findViewById(R.id.item_my_container).performClick();

        // The favourites screen may be started from either the application context or the host
        // activity, so the application's recorder is read first and the host's second.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the user name opens the user info screen, recorded on the application context.
        host.findViewById(R.id.fragment_my_tv_user_name).performClick();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the 动态 counter opens my dynamics, where a post without photos shows
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserListUrl(), "7", "cunzhuangguihua")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"9\",\"addtime\":\"1600000000\","
                        + "\"textField\":\"村口的荷花开了\",\"infotype\":1,\"content\":{\"imgs\":[]}}]}}");
        // The dynamic counter starts DynamicActivity from the host; that intent is then used to
        // build the screen, whose request for user 7's list is served by the stub registered just
        // above.
        host.findViewById(R.id.ll_view_dynamic).performClick();
        Intent dynamic = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), dynamic.getComponent().getClassName());
        DynamicActivity mine = Robolectric.buildActivity(DynamicActivity.class, dynamic).setup().get();
        await(() -> findText(mine.getWindow().getDecorView(), "村口的荷花开了") != null);
    }

    @Test
    public void loggedOutUsersSeeZeroAndAreSentToLogin() {
        // An empty user id leaves the fragment without a logged-in user.
        UserSession.setUserId("");
        FragmentActivity host = show();
        assertEquals("0", ((TextView) host.findViewById(R.id.fragment_my_tv_fans)).getText().toString());
        // Tapping fragment_my_iv_code without a user starts LoginActivity, recorded on the
        // application context.
        host.findViewById(R.id.fragment_my_iv_code).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUsersAreToldSoInPlaceOfAName() {
        UserSession.setUserId("");
        FragmentActivity host = show();
        assertEquals(host.getString(R.string.tips_no_login),
                ((TextView) host.findViewById(R.id.fragment_my_tv_user_name)).getText().toString());
    }

    @Test
    public void aMenuGroupWithoutEntriesIsLeftOut() throws Exception {
        UserSession.setUserId("");
        UserSession.setAreaId("430103");
        // Group 1 has no children and group 3 has one entry, so only group 3 and its entry are
        // kept: two rows rather than three.
        reply(new URL(RegionUrls.getMenuUrl(UserSession.getAreaId(), "6")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":\"1\",\"parentid\":\"0\",\"level\":1,"
                        + "\"name\":\"空\"},{\"id\":\"3\",\"parentid\":\"0\",\"level\":1,\"name\":\"常用\"},"
                        + "{\"id\":\"2\",\"parentid\":\"3\",\"level\":2,\"name\":\"我的收藏\",\"code\":\"gerenzhongxinshoucang\"}]}}");
        FragmentActivity host = show();

        RecyclerView menu = host.findViewById(R.id.fragment_my_recycler);
        await(() -> menu.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theDefaultOrdersEntryOpensTheOrderList() throws Exception {
        UserSession.setUserId("7");
        UserSession.setAreaId("430104");
        AppPrefs.setChuanke("7", "70");
        // An empty server list makes the fragment fall back to a built-in menu of nine rows, with
        // 订单 at position 2; its tap must start an intent whose url extra is exactly the configured
        // order URL.
        reply(new URL(RegionUrls.getMenuUrl(UserSession.getAreaId(), "6")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[]}}");
        FragmentActivity host = show();

        RecyclerView menu = host.findViewById(R.id.fragment_my_recycler);
        await(() -> menu.getAdapter().getItemCount() == 9);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(2);
        assertEquals("订单", ((TextView) row.itemView.findViewById(R.id.item_my_title)).getText().toString());
        row.itemView.findViewById(R.id.item_my_container).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppConfig.chuankeOrderUrl(), next.getStringExtra("url"));
    }
}
