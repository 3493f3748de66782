/*
 * Opens the vanguard forum through its ARouter path with a canned first page, then drives the
 * floating publish menu to see where a post leads. openForum waits until the one stub post is
 * listed, so each test starts from a loaded forum. Whether the publish tap opens the post screen
 * or the certification screen turns on the dangyuanrenzhen preference. The last test checks two
 * more bridge calls of the party page.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.MyPromiseListActivity;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Read the vanguard forum of the area and post to it as a certified member. */
public class VanBbsActivityTest extends MemberTestCase {

    @Before
    public void loggedIn() {
        // The global area code picks the forum's area and must match the code in the stubbed page
        // path.
        UserSession.setGlobalAreaCode("430101001001");
        UserSession.setGlobalAreaName("新村");
    }

    private VanBbsActivity openForum() throws Exception {
        // The page URL is the party page base path plus area code, forum alias and page.html;
        // lastid -1 and one entry in friends give a one-row list.
        reply(new URL(AppConfig.getPartyPageUrl()).getPath() + "/430101001001/xianfengluntan/page.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"lastid\":\"-1\",\"friends\":["
                        + "{\"id\":\"f1\",\"userId\":\"2\",\"userNick\":\"老党员\",\"title\":\"今天组织学习\",\"content\":{\"imgs\":[]},\"themealias\":\"xianfengluntan\",\"timestamp\":\"1765700000\"}]}}");
        // ARouter starts the screen from the application context; its intent is then given to the
        // activity builder so the route's extras are kept.
        ARouter.getInstance().build("/comm/vanbbs").withString("title", "先锋论坛").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VanBbsActivity forum = Robolectric.buildActivity(VanBbsActivity.class, intent).setup().get();
        ListView posts = forum.findViewById(R.id.list_village);
        // The adapter count shows the reply was parsed, and the hidden empty view shows the screen
        // saw rows.
        await(() -> posts.getAdapter().getCount() == 1);
        assertEquals(View.GONE, forum.findViewById(R.id.nfempty).getVisibility());
        return forum;
    }

    /**
     * toggle(false) opens the menu without animation; the screen that follows may be started from
     * the forum or through the application context.
     */
    private Intent tapPublish(VanBbsActivity forum) {
        ((FloatingActionMenu) forum.findViewById(R.id.menu)).toggle(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu reports its opening after a delay
        // peek leaves the intent in place, so the read below still finds it in whichever shadow
        // holds it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(forum).peekNextStartedActivity() != null);
        Intent next = shadowOf(forum).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void certifiedMemberReadsTheForumAndPostsToIt() throws Exception {
        // With dangyuanrenzhen at 1 the tap opens the post screen on the forum's xianfengluntan
        // theme.
        AppPrefs.getInstance().setCreativeInt("dangyuanrenzhen", 1);
        Intent put = tapPublish(openForum());
        assertEquals(PutVillageActivity.class.getName(), put.getComponent().getClassName());
        assertEquals("xianfengluntan", put.getStringExtra("themealias"));
    }

    @Test
    public void uncertifiedUserIsSentToCertifyBeforePosting() throws Exception {
        // No preference is set, so the same tap leads to the certification screen.
        Intent certify = tapPublish(openForum());
        assertEquals(PartyAuthenticationActivity.class.getName(), certify.getComponent().getClassName());
    }

    @Test
    public void partyPageOpensMemberDynamicsAndPromises() {
        UserSession.setAreaId("430101001001");
        PartyWebPage party = new PartyWebPage("woshidangyuan", "我是党员");
        // partyDynamic and partyPromise each start one screen, and started() is read after each so
        // the two intents don't mix.
        party.page.partyDynamic();
        assertEquals(PartyTrandActivity.class.getName(), party.started().getComponent().getClassName());
        party.page.partyPromise();
        assertEquals(MyPromiseListActivity.class.getName(), party.started().getComponent().getClassName());
    }
}
