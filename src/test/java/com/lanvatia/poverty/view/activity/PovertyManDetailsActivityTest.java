/*
 * Robolectric tests for the household file screens: its info card, family list, help measures and
 * income page, plus adding a measure, the policy match list and the out-of-poverty plan. They run
 * against the canned server of ServerTestCase. Each test registers JSON replies by URL path with
 * reply, then opens the screen through PovertyNavigator from a bare host activity. It reads back
 * the started intent and builds the real activity from it. Because loading is asynchronous, it
 * polls with await before asserting on views, toasts and the requests the server recorded. The
 * @Before and @After pair sets up and clears a logged-in user, so no session state carries from
 * one test to the next.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.common.WebUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A household's file (information card, family, help measures) and adding a help measure. */
public class PovertyManDetailsActivityTest extends ServerTestCase {

    /**
     * Success envelope shared by the canned replies: errcode 0 and an empty errmsg, with the data
     * object put in through String.format; failure bodies with errcode 1 are written out in full
     * where a test needs them.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":%s}";
    /**
     * One ID card that appears both in replies and in assertions on what screens send, so a match
     * shows the value was carried through rather than produced on its own.
     */
    private static final String ID_CARD = "430902199001011234";

    @Before
    public void cadre() throws Exception {
        // User 11 with a mobile is logged in before every test, because the screens read the
        // session when they build their requests.
        UserSession.setUserId("11");
        UserSession.setMobile("13800000000");
        // Replies are keyed by path only: the app's own URL builders produce the full URL and
        // getPath drops the host. The two measure kinds, ids 21 and 22, are what openPut waits for
        // and what newMeasureIsSaved picks from.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "bangfucuoshi")).getPath(),
                String.format(OK, "{\"result\":[{\"id\":21,\"name\":\"产业扶持\"},{\"id\":22,\"name\":\"教育资助\"}]}"));
        // The save endpoint answers with an empty data object, which is enough for the put screen
        // to report success and finish.
        reply(new URL(WebUrls.getNewWayUrl()).getPath(), String.format(OK, "{}"));
    }

    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    /**
     * The navigator starts its intent from the host, so shadowOf(host).getNextStartedActivity
     * hands that intent to Robolectric to build the real PutHelpWayActivity. Year 2020 given here
     * is the year later expected in the saved JSON.
     */
    private PutHelpWayActivity openPut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPutHelpWay(host, ID_CARD, 2020);
        PutHelpWayActivity put = Robolectric.buildActivity(PutHelpWayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until both kinds from the dictionary reply fill the grid, so item clicks made by
        // callers hit loaded cells.
        await(() -> ((GridView) put.findViewById(R.id.grid_light)).getAdapter().getCount() == 2);
        return put;
    }

    @Test
    public void fileShowsTheHouseholdAndItsMeasures() throws Exception {
        // Household id "5" keys the info, family and way-list replies, matching the id passed to
        // openPovertyManDetails below.
        reply(new URL(WebUrls.getPovertyInfoUrl("5")).getPath(), String.format(OK,
                "{\"poverty\":{\"name\":\"李四\",\"idCard\":\"" + ID_CARD + "\",\"mobile\":\"13900000000\"}}"));
        reply(new URL(WebUrls.getFamilyListUrl("5")).getPath(), String.format(OK,
                "{\"list\":[{\"id\":\"f1\",\"name\":\"李小四\"},{\"id\":\"f2\",\"name\":\"王芳\"}]}"));
        reply(new URL(WebUrls.getWayListUrl()).getPath(), String.format(OK,
                "{\"totalpage\":1,\"waylist\":[{\"id\":\"w1\",\"dicid\":\"21\",\"name\":\"产业扶持\",\"wayresult\":\"养鸡五十只\"}]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPovertyManDetails(host, "5", ID_CARD, "李四");
        PovertyManDetailsActivity file = Robolectric.buildActivity(PovertyManDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // The name label carries a fixed prefix before the household name, so equality with the
        // full string proves the info reply was parsed and shown.
        await(() -> "户主姓名:李四".equals(((TextView) file.findViewById(R.id.tv_name)).getText().toString()));
        // Count 2 comes from the two family members in the reply.
        await(() -> ((ListView) file.findViewById(R.id.list_view)).getAdapter().getCount() == 2);

        ((ViewPager) file.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Moving the pager to index 2 brings up the measures page; the test waits for the way-list
        // request that page issues.
        await(() -> server.requests("/poverty/waylist.html").size() == 1);
        assertEquals(ID_CARD, server.requests("/poverty/waylist.html").get(0).query.get("povertyIdCard"));
        // The year query is the current calendar year, not 2020, so the file asks for this year's
        // measures regardless of the put screen's year.
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), server.requests("/poverty/waylist.html").get(0).query.get("year"));
        RecyclerView measures = file.findViewById(R.id.rv_list);
        // A RecyclerView creates no child views until it is measured and laid out, so each poll
        // forces a layout into a 1000 by 2000 box before it looks for tv_content.
        await(() -> {
            measures.measure(0, 0);
            measures.layout(0, 0, 1000, 2000);
            TextView content = measures.findViewById(R.id.tv_content);
            return content != null && "养鸡五十只".contentEquals(content.getText());
        });
        // btn_put must start PutHelpWayActivity and pass the household ID card under the "idcard"
        // extra.
        file.findViewById(R.id.btn_put).performClick();
        Intent toPut = shadowOf(file).getNextStartedActivity();
        assertEquals(PutHelpWayActivity.class.getName(), toPut.getComponent().getClassName());
        assertEquals(ID_CARD, toPut.getStringExtra("idcard"));
    }

    @Test
    public void newMeasureIsSaved() {
        PutHelpWayActivity put = openPut();
        GridView kinds = put.findViewById(R.id.grid_light);
        // Position 1 is the second dictionary entry, id 22, which is why dicid 22 is expected in
        // the body.
        kinds.performItemClick(null, 1, 1);
        ((EditText) put.findViewById(R.id.et_description).findViewById(R.id.tv_content)).setText("资助学费两千元");
        put.findViewById(R.id.btn_save).performClick();

        // The screen finishing is the signal that the save reply arrived; only then is the toast
        // checked.
        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
        // lanvaTiaJson returns the recorded request body. The quoted checks show dicid and year
        // are sent as strings, with the year being the 2020 from openPut.
        String sent = server.requests("/new/way.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"dicid\":\"22\"") && sent.contains("\"year\":\"2020\"")
                && sent.contains("\"povertyIdCard\":\"" + ID_CARD + "\"") && sent.contains("\"wayresult\":\"资助学费两千元\""));
    }

    @Test
    public void measureRefusesMissingKindOrContent() {
        PutHelpWayActivity put = openPut();
        // With nothing chosen, the kind check fails first; after position 0 is picked, the empty
        // content is refused next, which pins the order of the checks.
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请选择措施类别"));
        ((GridView) put.findViewById(R.id.grid_light)).performItemClick(null, 0, 0);
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请输入帮扶措施内容"));
        // settle lets pending work run, so an empty request list means no save was sent, not that
        // one was still under way.
        settle();
        assertTrue(server.requests("/new/way.html").isEmpty());
    }

    private PovertyPolicyMatchActivity openPolicyMatch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPovertyPolicyMatch(host, "政策匹配");
        return Robolectric.buildActivity(PovertyPolicyMatchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void policyMatchPulledBeforeAFeatureIsChosenStopsRefreshing() {
        PovertyPolicyMatchActivity match = openPolicyMatch();
        ((NFRcyclerView) match.findViewById(R.id.rv_list)).refresh();
        assertTrue(ShadowToast.showedToast("请先选择贫困户与特征"));
        layout(match.getWindow().getDecorView());
        assertNull(findText(match.getWindow().getDecorView(), "正在刷新..."));
    }

    @Test
    public void policyMatchPageThatFailedIsAskedForAgain() throws Exception {
        String path = new URL(WebUrls.getPolicyListUrl()).getPath();
        StringBuilder policies = new StringBuilder();
        // Builds 20 policies, p0 to p19, as one full page; totalpage 3 leaves more pages to load.
        for (int i = 0; i < 20; i++) {
            policies.append(i == 0 ? "" : ",").append("{\"id\":\"p").append(i).append("\",\"title\":\"政策").append(i).append("\"}");
        }
        String page = String.format(OK, "{\"totalpage\":3,\"cmslist\":[" + policies + "]}");
        reply(path, page);
        PovertyPolicyMatchActivity match = openPolicyMatch();
        ZiDian features = new ZiDian();
        ZiDian.ResultBean feature = new ZiDian.ResultBean();
        feature.id = 7;
        feature.name = "缺技术";
        features.result.add(feature);
        // The feature list reaches the match screen over the event bus, before rl_match starts the
        // search.
        EventBusUtils.post(features);
        match.findViewById(R.id.rl_match).performClick();
        NFRcyclerView results = match.findViewById(R.id.rv_list);
        // 22 adapter items are awaited for the 20 policies, two more than the rows in the page.
        await(() -> results.getAdapter().getItemCount() == 22);

        // The reply turns to an error before the scroll, so the load of the next page fails; the
        // test waits for that second request and for the footer text to clear.
        reply(path, "{\"errcode\":1,\"errmsg\":\"系统繁忙\",\"data\":{}}");
        TextView footer = scrollToEnd(results);
        await(() -> server.requests("/policy/list.html").size() == 2 && footer.getText().length() == 0);
        reply(path, page);
        scrollToEnd(results);
        await(() -> server.requests("/policy/list.html").size() == 3);
        // The third request asks for page "2" again: the failed page does not advance the page
        // counter.
        assertEquals("2", server.requests("/policy/list.html").get(2).query.get("page"));
    }

    @Test
    public void headImageOfAReloadWithoutAvatarOpensNothing() throws Exception {
        String info = new URL(WebUrls.getPovertyInfoUrl("5")).getPath();
        // The first info reply has an avatar image served by the test server, so the head image
        // has something to open at first.
        reply(info, String.format(OK, "{\"poverty\":{\"name\":\"李四\",\"avatarUrl\":[\"" + server.url() + "/a.png\"]}}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPovertyManDetails(host, "5", ID_CARD, "李四");
        ActivityController<PovertyManDetailsActivity> file = Robolectric.buildActivity(PovertyManDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TextView name = file.get().findViewById(R.id.tv_name);
        await(() -> "户主姓名:李四".equals(name.getText().toString()));

        // what saving an edit of the household stores before its screen closes; the photo was taken out
        reply(info, String.format(OK, "{\"poverty\":{\"name\":\"李小四\"}}"));
        // This flag is the one the existing note describes; with it set, pause and resume reload
        // the info, which now has no avatarUrl.
        AppPrefs.getInstance().setCreativeInt("poorlistonresume", 1);
        file.pause().resume();
        await(() -> "户主姓名:李小四".equals(name.getText().toString()));
        file.get().findViewById(R.id.iv_head).performClick();
        // After the reload a tap on the head image must start nothing, so a stale avatar from the
        // first load does not open a viewer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void planSavedAgainKeepsItsDoneProgress() throws Exception {
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "tuopinjindu")).getPath(),
                String.format(OK, "{\"result\":[{\"id\":31,\"name\":\"住房安全\"},{\"id\":32,\"name\":\"饮水安全\"}]}"));
        // The plan detail holds dicidlist ["31"], the first of the two progress items, given as
        // strings.
        reply(new URL(WebUrls.getPlanDetailUrl()).getPath(), String.format(OK, "{\"outPoverty\":\"2\",\"outpovertyyear\":\"2020\","
                + "\"helpgoal\":\"年内脱贫\",\"description\":\"发展养殖\",\"dicidlist\":[\"31\"]}"));
        reply(new URL(WebUrls.getPlanUrl()).getPath(), String.format(OK, "{}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPutOutPovertyPlan("5", host);
        PutOutPovertyPlanActivity plan = Robolectric.buildActivity(PutOutPovertyPlanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The year label shows the loaded plan's year, so saving only after it reads "2020年" makes
        // sure the detail is in place.
        await(() -> "2020年".contentEquals(((TextView) plan.findViewById(R.id.tv_year)).getText()));
        plan.findViewById(R.id.btn_save).performClick();

        await(plan::isFinishing);
        String sent = server.requests(new URL(WebUrls.getPlanUrl()).getPath()).get(0).lanvaTiaJson();
        // Saving without edits must send dicids as the number 31 and the household id "5", so the
        // done item read back as a string survives the round trip.
        assertTrue(sent, sent.contains("\"dicids\":[31]") && sent.contains("\"id\":\"5\""));
    }

    @Test
    public void incomeCategoryWithoutEntriesIsShown() throws Exception {
        reply(new URL(WebUrls.getBenefitListByIdUrl("5")).getPath(), String.format(OK, "{\"familys\":2,\"statisticslist\":["
                + "{\"parentcode\":\"fupin_jrzsr\",\"parentname\":\"总收入\",\"child\":[{\"childname\":\"种植\",\"money\":\"3000\"}]},"
                + "{\"parentcode\":\"fupin_jrzzc\",\"parentname\":\"总支出\"}]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Page index 4 opens the file directly on the income page, whose fragment is reached
        // through the incomeFragment field.
        PovertyNavigator.openPovertyManDetailsWithPage(host, "5", ID_CARD, "李四", 4);
        PovertyManDetailsActivity file = Robolectric.buildActivity(PovertyManDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        await(() -> file.incomeFragment.getView() != null);
        RecyclerView rows = file.incomeFragment.getView().findViewById(R.id.rv_list);
        // layout returns true so it can run inside the poll; the category title must still be
        // shown as a row even without entries.
        await(() -> layout(rows) && findText(rows, "总支出") != null);
    }
}
