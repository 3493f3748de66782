/*
 * Tests of party points. A member applies for points: a date is picked, the item arrives as an
 * event bus post, and the form refuses missing items and future dates. A manager's audit list
 * appends its next page and shows a missing score as "0". Both web entry points open the apply
 * form. A party admin, whose roles are learned through the main activity, enters points for a
 * chosen member and passes an audit, checking every request body. Stubbed replies are matched by
 * URL path, and request bodies are read back from the test server.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.commlib.common.view.activity.WebUrlActivity;
import com.lanvatia.commlib.party.view.fragment.AuditPassFragement;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.PartyUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nw.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A party member applies for points for a done item; the organisation's manager enters and audits points. */
public class PartyIntegralApplyActivityTest extends MemberTestCase {

    @Test
    public void applicationNeedsAnItemAndIsThenSubmitted() throws Exception {
        // The submit endpoint answers success, so the form should finish after a valid submit.
        String path = new URL(AppConfig.declarationSubmitUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PartyIntegralApplyActivity apply = Robolectric.buildActivity(PartyIntegralApplyActivity.class).setup().get();
        apply.findViewById(R.id.txt_integral_time).performClick();
        // Confirming the date dialog without changing it selects the current date.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The sent time is today's date in yyyy-MM-dd followed by " 0:0:0", with hour, minute and
        // second not zero-padded.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        ((EditText) apply.findViewById(R.id.et_integral_address)).setText("村部");
        // With a date and an address but no item, submit is refused with a toast and nothing is
        // sent.
        apply.findViewById(R.id.ll_submit).performClick();
        assertTrue(ShadowToast.showedToast("请选择积分事项"));

        // what the item picker (PartySourceSelectChildActivity) posts when an item is tapped
        IntegralSourceBean.ListBean item = new IntegralSourceBean.ListBean();
        item.id = "rule3";
        item.name = "参加志愿服务";
        item.score = "2";
        // The form takes the item from this event. It shows the item's score "2" and makes the
        // score row visible.
        EventBusUtils.post(item);
        assertEquals("2", ((TextView) apply.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_score).getVisibility());
        apply.findViewById(R.id.ll_submit).performClick();

        await(apply::isFinishing);
        assertTrue(ShadowToast.showedToast("提交申请成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // The request carries the item's id as "ruleid", next to the date and the typed address.
        assertTrue(sent, sent.contains("\"ruleid\":\"rule3\"") && sent.contains("\"time\":\"" + today + " 0:0:0\"")
                && sent.contains("\"address\":\"村部\""));
    }

    @Test
    public void aDayInALaterYearIsRefused() {
        PartyIntegralApplyActivity apply = Robolectric.buildActivity(PartyIntegralApplyActivity.class).setup().get();
        apply.findViewById(R.id.txt_integral_time).performClick();
        // Limiting the dialog to next year makes its confirmed date later than now.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePickerDialog2) ShadowDialog.getLatestDialog()).setYearRange(nextYear, nextYear);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // A future date is refused with a toast, and the date field stays empty.
        assertTrue(ShadowToast.showedToast("您选择的时间超过当前时间，请重新选择"));
        assertEquals("", ((TextView) apply.findViewById(R.id.txt_integral_time)).getText().toString());
    }

    @Test
    public void auditListKeepsTheFirstPageWhenTheNextIsLoaded() throws Exception {
        // The audit list builds its URL from the "manager_party_code" value in AppPrefs.
        AppPrefs.getInstance().setCreativeString("manager_party_code", "001002");
        String path = new URL(PartyUrls.integralAuditListUrl("001002")).getPath();
        // totalpage 2 means there is a second page, so a load-more is expected to fetch it.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"list\":[{\"id\":\"r8\",\"username\":\"张三\",\"doublescore\":\"2\"}]}}");
        PartyIntegralPlusAuditActivity audits = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get();
        ListView waiting = audits.findViewById(R.id.list);
        await(() -> waiting.getAdapter().getCount() == 1);
        // Finishing the first request before stubbing again makes the new reply serve the
        // load-more request.
        finishRequests();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"list\":[{\"id\":\"r9\",\"username\":\"李四\",\"doublescore\":\"1\"}]}}");
        // The refresh layout that drives load-more is the list's direct parent.
        TwinklingRefreshLayout more = (TwinklingRefreshLayout) waiting.getParent();
        more.startLoadMore();
        // Waiting for loading to start and then to stop prevents the second check from passing
        // before the request has even begun.
        await(more::isLoadingMore);
        await(() -> !more.isLoadingMore());
        // One row per page gives 1 + 1 = 2. The first-page row "r8" must still be at position 0,
        // which shows the next page was appended rather than replacing it.
        assertEquals(2, waiting.getAdapter().getCount());
        assertEquals("r8", ((IntegralsBean.IntegralBean) waiting.getAdapter().getItem(0)).id);
    }

    @Test
    public void pointsPageApplyCallOpensTheApplyForm() {
        // The page path is served by the test server, and the area code and name are passed along
        // with it.
        RouteNavigator.openWebUrl(server.url() + "/h5/integral.html", "430903100200", "龙光桥村");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebUrlActivity web = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ViewGroup container = web.findViewById(R.id.web_container);
        // The container's WebView is found by type, and the last match is used.
        WebView x5 = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) x5 = (WebView) container.getChildAt(i);
        }
        // The bridge is read from the Android WebView underneath, where it was registered under
        // the name "native".
        WebAppJsBridge bridge = (WebAppJsBridge) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("native");

        bridge.showApplyJf();
        // The start is polled, because the bridge call may reach the activity asynchronously.
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(PartyIntegralApplyActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partyPageApplyCallOpensTheFormThatSendsTheApplication() throws Exception {
        String path = new URL(AppConfig.declarationSubmitUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // The area id is set before the party page object is created.
        UserSession.setAreaId("430101001001");
        PartyWebPage party = new PartyWebPage("woshidangyuan", "我是党员");
        party.page.showApplyJf();
        // The intent started by the page is reused to build the form, so it keeps any extras the
        // page passed.
        Intent form = party.started();
        assertEquals(PartyIntegralApplyActivity.class.getName(), form.getComponent().getClassName());
        PartyIntegralApplyActivity apply = Robolectric.buildActivity(PartyIntegralApplyActivity.class, form).setup().get();
        apply.findViewById(R.id.txt_integral_time).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) apply.findViewById(R.id.et_integral_address)).setText("党员活动室");
        IntegralSourceBean.ListBean item = new IntegralSourceBean.ListBean(); // what the item picker posts
        item.id = "rule5";
        item.score = "1";
        // Only id and score are set on this item, and that is enough for the form to submit.
        EventBusUtils.post(item);
        apply.findViewById(R.id.ll_submit).performClick();
        await(apply::isFinishing);
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // The request must carry the item's id "rule5" and the typed address.
        assertTrue(sent, sent.contains("\"ruleid\":\"rule5\"") && sent.contains("\"address\":\"党员活动室\""));
    }

    @Test
    public void partyAdminEntersAndAuditsPointsOfTheOrganisation() throws Exception {
        AppPrefs.setFirstStart(false);
        String roles = new URL(ApiClient.buildHtmlPath(AppConfig.getUserByMobileUrl(), null, "user")).getPath();
        // The admin's role gives party code "001002", which keys the member list and audit list
        // stubs below.
        reply(roles, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":[{\"groupcode\":\"dangzuzhiAdmin\",\"party_orgcode\":\"001002\"}]}}");
        reply(new URL(PartyUrls.partyMemberListUrl("001002")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,"
                + "\"list\":[{\"id\":\"m5\",\"userid\":\"u5\",\"name\":\"李四\"}]}}");
        reply(new URL(PartyUrls.integralAuditListUrl("001002")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,"
                + "\"list\":[{\"id\":\"r8\",\"username\":\"张三\",\"ruleName\":\"参加志愿服务\",\"doublescore\":\"2\"}]}}");
        // Both submit endpoints are stubbed before the flow starts, and their paths are kept to
        // read the bodies afterwards.
        String entered = new URL(AppConfig.assessmentSubmitUrl()).getPath();
        String audited = new URL(AppConfig.ruleStatusUpdateUrl()).getPath();
        reply(entered, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        reply(audited, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // learns the user's roles
        // The role request must be finished before the menu is dispatched, so the affairs screen
        // sees the admin role.
        await(() -> !server.requests(roles).isEmpty());
        finishRequests();
        BaseTitleGridBean menu = new BaseTitleGridBean();
        menu.itemscode = "dangwuguanli";
        ItemRouter.dispatchGridItem(main, menu);
        PartyAffairsManagerActivity affairs = Robolectric.buildActivity(PartyAffairsManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        HomeGridView points = affairs.findViewById(R.id.gv_jifen);

        points.performItemClick(null, 0, 0); // 积分录入
        PartyIntegralInputActivity input = Robolectric.buildActivity(PartyIntegralInputActivity.class,
                shadowOf(affairs).getNextStartedActivity()).setup().get();
        // The member picker is started for a result by the input form, and its intent is kept to
        // deliver that result later.
        input.findViewById(R.id.txt_menber).performClick();
        Intent pick = shadowOf(input).getNextStartedActivity();
        PartyListSelectActivity select = Robolectric.buildActivity(PartyListSelectActivity.class, pick).setup().get();
        // The party types request may end after setup and put a new member tab in place.
        await(() -> select.<ListView>findViewById(R.id.list) != null
                && select.<ListView>findViewById(R.id.list).getAdapter().getCount() == 1);
        ListView members = select.findViewById(R.id.list);
        // The row view from the adapter is clicked to select the member, and submit then sets the
        // picker's result.
        members.getAdapter().getView(0, null, members).performClick();
        select.findViewById(R.id.ll_submit).performClick();
        // The result is handed to the input form by hand, because the two activities were built
        // separately.
        shadowOf(input).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        IntegralSourceBean.ListBean item = new IntegralSourceBean.ListBean(); // what the item picker posts
        item.id = "rule3";
        item.score = "2";
        // doublescore is set here as well as score.
        item.doublescore = "2";
        EventBusUtils.post(item);
        input.findViewById(R.id.txt_time).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        input.findViewById(R.id.ll_submit).performClick();
        await(input::isFinishing);
        String sent = server.requests(entered).get(0).lanvaTiaJson();
        // The member is sent by the list entry's id "m5", not by its user id "u5", inside a
        // "partyMemberIds" array.
        assertTrue(sent, sent.contains("\"partyMemberIds\":[\"m5\"]") && sent.contains("\"ruleid\":\"rule3\""));

        points.performItemClick(null, 1, 0); // 加分审核
        PartyIntegralPlusAuditActivity audits = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class,
                shadowOf(affairs).getNextStartedActivity()).setup().get();
        ListView waiting = audits.findViewById(R.id.list);
        await(() -> waiting.getAdapter().getCount() == 1);
        // Tapping pass on the audit row opens the audit screen for that record.
        waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.txt_pass).performClick();
        PartyIntegralAuditActivity audit = Robolectric.buildActivity(PartyIntegralAuditActivity.class,
                shadowOf(audits).getNextStartedActivity()).setup().get();
        audit.findViewById(R.id.ll_submit).performClick();
        await(audit::isFinishing);
        sent = server.requests(audited).get(0).lanvaTiaJson();
        // The audit sends the record id "r8", status "1", and ruleValue "2", taken from the
        // record's doublescore.
        assertTrue(sent, sent.contains("\"id\":\"r8\"") && sent.contains("\"status\":\"1\"") && sent.contains("\"ruleValue\":\"2\""));
    }

    @Test
    public void passedRecordWithoutAScoreShowsZero() throws Exception {
        AppPrefs.getInstance().setCreativeString("manager_party_code", "001002");
        // The record has no doublescore field, so the test can check what the passed tab shows for
        // a missing score.
        reply(new URL(PartyUrls.integralAuditListUrl("001002")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"r8\",\"username\":\"张三\"}]}}");
        PartyIntegralPlusAuditActivity audits = Robolectric.buildActivity(PartyIntegralPlusAuditActivity.class).setup().get();
        ListView passed = null;
        // The passed tab's list lives inside an AuditPassFragement, so the fragments are searched
        // for it.
        for (Fragment f : audits.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuditPassFragement) passed = f.getView().findViewById(R.id.list);
        }
        // The copy is effectively final and can therefore be captured by the lambda below.
        ListView list = passed;
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // A record without a score is shown as "0" rather than left empty.
        assertEquals("0", ((TextView) row.findViewById(R.id.txt_integral)).getText().toString());
    }
}
