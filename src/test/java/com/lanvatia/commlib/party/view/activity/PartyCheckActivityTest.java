/*
 * Follows the party-affairs screens of an organisation manager. The first test learns the user's
 * roles through MainActivity from a stubbed lookup and routes the dangwuguanli menu item to the
 * affairs screen. From there it reaches the points ranking and the certification manager, whose
 * waiting tab counts one request. Other tests open the group detail and member-check screens
 * through PartyNavigator, approve a request and inspect the body sent, and check that a destroyed
 * manager list is not reloaded by an approval. The application channel is a static field, so the
 * @After method resets it.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.PartyUrls;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nw.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A party-affairs manager reviews the members of the organisation and approves a certification request. */
public class PartyCheckActivityTest extends MemberTestCase {

    @After
    public void loggedOut() {
        // The first test switches the channel to android; restoring android_nw keeps that change
        // from reaching later tests.
        BaseApplication.appChannel = "android_nw";
    }

    @Test
    public void partyAdminReachesTheMembersToCheckAndTheRankingOfTheOrganisation() throws Exception {
        AppPrefs.setFirstStart(false);
        String roles = new URL(ApiClient.buildHtmlPath(AppConfig.getUserByMobileUrl(), null, "user")).getPath();
        // The role lookup marks the user as dangzuzhiAdmin for organisation 001002, and that code
        // is what the ranking URL and the member list path must carry later.
        reply(roles, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":[{\"groupcode\":\"dangzuzhiAdmin\","
                + "\"areacode\":\"430121101201\",\"areaname\":\"新村\",\"orgid\":\"o7\",\"party_orgcode\":\"001002\",\"party_orgname\":\"新村党委\"}]}}");
        // The member list for 001002 holds one request in b1 with a total of 1, which the waiting
        // tab title shows below.
        reply(new URL(PartyUrls.partyMemberListUrl("001002")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,"
                + "\"total\":1,\"b1\":[{\"id\":\"req9\",\"userid\":\"u5\",\"name\":\"李四\",\"partyBranchName\":\"新村第一支部\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // learns the user's roles
        await(() -> !server.requests(roles).isEmpty());
        // Finishing the requests makes sure the role reply has been handled before the menu
        // routing depends on it.
        finishRequests();

        BaseApplication.appChannel = "android"; // the channel whose menu takes the /commapp/partyaffairsmanager route
        BaseTitleGridBean menu = new BaseTitleGridBean();
        menu.itemscode = "dangwuguanli";
        // ItemRouter maps the item's itemscode to a screen; under the channel set above this must
        // be PartyAffairsManagerActivity, recorded on the application context.
        ItemRouter.dispatchGridItem(main, menu);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PartyAffairsManagerActivity.class.getName(), intent.getComponent().getClassName());
        PartyAffairsManagerActivity affairs = Robolectric.buildActivity(PartyAffairsManagerActivity.class, intent).setup().get();
        HomeGridView points = affairs.findViewById(R.id.gv_jifen);
        points.performItemClick(null, 2, 0); // 积分排名
        String rank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        // The ranking link must be scoped to the party code learned from the role lookup; the URL
        // itself is the assertion message, so a failure shows what was built.
        assertTrue(rank, rank.contains("partyCode=001002"));

        ((HomeGridView) affairs.findViewById(R.id.gv_party)).performItemClick(null, 0, 0); // 党员认证
        PartyManagerActivity manager = Robolectric.buildActivity(PartyManagerActivity.class,
                shadowOf(affairs).getNextStartedActivity()).setup().get();
        ViewPager tabs = manager.findViewById(R.id.vp_partyManager);
        // Page 0 is the waiting tab, and its title carries the total from the member list reply.
        await(() -> "待审核(1)".contentEquals(tabs.getAdapter().getPageTitle(0)));
    }

    @Test
    public void partyGroupShowsAllMembersOfTheParty() {
        // The conversation name carries a ||group suffix with g3 as the id; the intent started
        // from it is used to build GroupDetailActivity.
        PartyNavigator.openConversation(RuntimeEnvironment.getApplication(), "新村第一支部||group", "g3");
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        group.findViewById(R.id.llayout_all_people).performClick(); // 查看全部成员
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllPersonNewAdressActivity.class.getName(), all.getComponent().getClassName());
        // Building the all-members screen from that intent with setup() only checks that it starts
        // without throwing; nothing further is asserted.
        Robolectric.buildActivity(AllPersonNewAdressActivity.class, all).setup();
    }

    @Test
    public void approvingSendsTheVerdictForTheRequest() throws Exception {
        String path = new URL(AppConfig.memberVerifyUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // The request id req9, user u5 and branch b1 passed here are what the verify body must
        // echo back.
        PartyNavigator.openMemberDetail(RuntimeEnvironment.getApplication(), "u5", "13900000005", "李四", "新村第一支部",
                "req9", "b1", "1", "430101199001010022");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PartyCheckActivity check = Robolectric.buildActivity(PartyCheckActivity.class, intent).setup().get();
        assertEquals("李四", ((TextView) check.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("新村第一支部", ((TextView) check.findViewById(R.id.tv_partyname)).getText().toString());

        check.findViewById(R.id.btn_Yes).performClick();
        // The screen finishes after an approval, so the test waits on isFinishing before it checks
        // the toast and the body.
        await(check::isFinishing);
        assertTrue(ShadowToast.showedToast("认证成功"));
        // The recorded request's body, read with lanvaTiaJson, must carry verifystatus 1 together
        // with the user, request and branch ids.
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"verifystatus\":\"1\"") && sent.contains("\"userid\":\"u5\"")
                && sent.contains("\"id\":\"req9\"") && sent.contains("\"partybranchid\":\"b1\""));
    }

    @Test
    public void aClosedRequestListIsNotReloadedByAnApproval() throws Exception {
        // The stored party code matches the member list path stubbed below, for a manager screen
        // opened without extras.
        AppPrefs.getInstance().setCreativeString("manager_party_code", "001002");
        String members = new URL(PartyUrls.partyMemberListUrl("001002")).getPath();
        reply(members, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"total\":0}}");
        reply(new URL(AppConfig.memberVerifyUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        ActivityController<PartyManagerActivity> manager = Robolectric.buildActivity(PartyManagerActivity.class).setup();
        // The manager loads the list once per status, 0 and 1, and both first loads must have
        // happened before it is destroyed.
        await(() -> loads(members, "0") == 1 && loads(members, "1") == 1);
        finishRequests();
        // Once the manager is destroyed, any later list request could only come from a listener it
        // left behind.
        manager.pause().stop().destroy();

        PartyNavigator.openMemberDetail(RuntimeEnvironment.getApplication(), "u5", "13900000005", "李四", "新村第一支部",
                "req9", "b1", "1", "430101199001010022");
        PartyCheckActivity check = Robolectric.buildActivity(PartyCheckActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        check.findViewById(R.id.btn_Yes).performClick();
        await(check::isFinishing);
        // settle lets any reload triggered by the approval run; each status must still show
        // exactly one load.
        settle();
        assertEquals(1, loads(members, "0"));
        assertEquals(1, loads(members, "1"));
    }

    /** The requests for the list of members in one check status: 0 waiting, 1 approved. */
    private int loads(String members, String status) {
        // Counts recorded member-list requests whose verifystatus query equals status; a request
        // without that parameter never matches, because equals on null is false.
        int count = 0;
        for (StubServer.Request request : server.requests(members)) {
            if (status.equals(request.query.get("verifystatus"))) {
                count++;
            }
        }
        return count;
    }
}
