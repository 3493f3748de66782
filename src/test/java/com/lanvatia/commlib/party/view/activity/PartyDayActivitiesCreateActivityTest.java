/*
 * Tests of creating a theme party day activity. Branch name, code and id are put into AppPrefs
 * before each test, because the form reads the branch from there. The first test submits without a
 * start time to see the refusal. It then confirms both time dialogs with their preset values and
 * submits, checking the fields that are sent. The second test drives the theme-day web page's
 * calls and checks the create, sign-in list and report screens they open.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Create a theme party day activity for the member's branch. */
public class PartyDayActivitiesCreateActivityTest extends MemberTestCase {

    @Before
    public void branchMemberLoggedIn() {
        // The form shows the branch name in its organisation field and sends the branch id "b1" as
        // "orgId".
        AppPrefs.getInstance().setCreativeString("partyBranchname", "新村第一支部");
        AppPrefs.getInstance().setCreativeString("partyCode", "pc1");
        AppPrefs.getInstance().setCreativeString("partyBranchid", "b1");
    }

    @Test
    public void activityNeedsItsTimesAndIsPublishedForTheBranch() throws Exception {
        String path = new URL(AppConfig.saveActivityPath()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // The orgType extra is "party", the same value the web page's publishActivity call passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyDayActivitiesCreateActivity.class).putExtra("orgType", "party");
        PartyDayActivitiesCreateActivity create = Robolectric.buildActivity(PartyDayActivitiesCreateActivity.class, intent).setup().get();
        assertEquals("新村第一支部", ((MultiTextView) create.findViewById(R.id.mtv_org)).getContent());
        ((InputView) create.findViewById(R.id.ipv_theme)).setContent("重温入党誓词");
        ((InputView) create.findViewById(R.id.address)).setContent("村党群服务中心");
        ((TipsEditText) create.findViewById(R.id.put_village_content)).setText("全体党员重温入党誓词");
        // With no start time chosen, submit only shows the refusal toast and sends nothing.
        create.findViewById(R.id.ll_submit).performClick();
        assertTrue(ShadowToast.showedToast("请选择活动开始时间"));

        // Each time field opens a dialog, and tapping tv_ok accepts the time it shows, so the test
        // never has to choose a date.
        create.findViewById(R.id.mtv_starttime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        create.findViewById(R.id.mtv_endtime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The displayed start time has no seconds, and the sent "starttime" is expected to be this
        // text followed by ":00".
        String start = ((MultiTextView) create.findViewById(R.id.mtv_starttime)).getContent();
        create.findViewById(R.id.ll_submit).performClick();

        await(create::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // The activity type is sent as "zhutihuodong" and the organisation as the branch id from
        // AppPrefs.
        assertTrue(sent, sent.contains("\"type\":\"zhutihuodong\"") && sent.contains("\"orgId\":\"b1\"")
                && sent.contains("\"subject\":\"重温入党誓词\"") && sent.contains("\"starttime\":\"" + start + ":00\""));
    }

    @Test
    public void themeDayMenuPageCreatesKeepsTheSignInsAndReports() {
        // The area id is set before the page object is created.
        UserSession.setAreaId("430101001001");
        PartyWebPage themeDays = new PartyWebPage("party_zhutihuodong", "主题党日");
        themeDays.page.publishActivity("party");
        Intent create = themeDays.started();
        assertEquals(PartyDayActivitiesCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("party", create.getStringExtra("orgType"));
        // The sign-in list must receive the activity id "a1" as its "id" extra.
        themeDays.page.activitySignList("a1", "0", 3);
        Intent signs = themeDays.started();
        assertEquals(ActivitySignListActivity.class.getName(), signs.getComponent().getClassName());
        assertEquals("a1", signs.getStringExtra("id"));
        // The report screen receives the same activity id, this time under the "subjectid" extra.
        themeDays.page.huiBaoZongJie("a1", "重温入党誓词", "全体党员重温入党誓词", "party");
        Intent report = themeDays.started();
        assertEquals(ReportSummaryActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("a1", report.getStringExtra("subjectid"));
    }
}
