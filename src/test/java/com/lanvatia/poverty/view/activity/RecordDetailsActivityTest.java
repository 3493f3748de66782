/*
 * Robolectric tests for help records: the record detail with its comments and likes, and the
 * record lists of an area, a cadre and a household. They also cover a cadre's paired-household
 * list, the screen that checks in a visit, and the full comment list. The @Before loads record 9
 * with one comment by user 12 and no likes, and answers the save and cancel endpoints for remarks.
 * It then opens the detail screen and waits until the comment count and cadre name show.
 * RouteNavigator starts from the application, so the intent is read from the application's shadow,
 * not from a host activity. The list tests share helpers that load a first page and then check
 * that a failed refresh or load more neither keeps stale rows nor skips a page.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.common.WebUrls;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse help records (脱贫战报), read one and comment on it. */
public class RecordDetailsActivityTest extends ServerTestCase {

    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":%s}";

    private RecordDetailsActivity details;

    @Before
    public void recordWithOneComment() throws Exception {
        ClickThrottle.lastTime = 0; // a send tapped in an earlier test is no rapid repeat
        // The logged-in user 11 differs from the comment's user 12, which is what makes that
        // comment another user's in the reply test.
        UserSession.setUserId("11");
        UserSession.setNickname("张三");
        reply(new URL(WebUrls.getRecordUrl("9")).getPath(), String.format(OK, "{\"record\":{\"id\":\"9\",\"infotype\":\"1\","
                + "\"infotypename\":\"帮扶工作\",\"content\":\"送去化肥两袋\",\"addtime\":\"1700000000000\",\"cadrename\":\"王干部\"}}"));
        // total 1 is what the header shows as the comment count awaited below.
        reply(new URL(WebUrls.getRemarkListUrl("9")).getPath(), String.format(OK, "{\"total\":1,\"lastid\":\"0\",\"list\":"
                + "[{\"id\":\"r1\",\"userid\":\"12\",\"usernick\":\"李四\",\"content\":\"辛苦了\",\"addtime\":1700000000}]}"));
        reply(new URL(WebUrls.getPraiseListUrl("9")).getPath(), String.format(OK, "{\"total\":0,\"lastid\":\"0\",\"list\":[]}"));
        // A new remark gets id r2 from this reply; the delete test later expects r2 in the cancel
        // body, so the screen keeps the returned id.
        reply(new URL(WebUrls.getRemarkUrl()).getPath(), String.format(OK, "{\"remark\":{\"id\":\"r2\"}}"));
        reply(new URL(WebUrls.getRemarkCancelUrl()).getPath(), String.format(OK, "{}"));

        RouteNavigator.openPovertyRecordDetail("9", "1");
        details = Robolectric.buildActivity(RecordDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        await(() -> "最新评论(1)".equals(text(R.id.tv_comment_number)) && "王干部".equals(text(R.id.tv_leader_name)));
    }

    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * The comment input lives in a PopupWindow from nflib, so this fetches the latest popup, types
     * into its edit box and taps its send button. A click that opens the popup has to come first.
     */
    private void send(String comment) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(com.lanvatia.nflib.R.id.village_linear_edit)).setText(comment);
        popup.getContentView().findViewById(com.lanvatia.nflib.R.id.clicktxt_village_send).performClick();
    }

    @Test
    public void recordIsShownAndACommentIsAdded() {
        assertEquals("王干部", text(R.id.tv_leader_name));
        assertTrue(text(R.id.tv_content).endsWith("送去化肥两袋"));

        // A plain comment is remarktype 1 with no mentionid, and the count rises from 1 to 2 once
        // the save reply arrives.
        details.findViewById(R.id.ll_comment).performClick();
        send("好样的");
        await(() -> "最新评论(2)".equals(text(R.id.tv_comment_number)));
        String sent = server.requests("/info/remark.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"content\":\"好样的\"") && sent.contains("\"recordid\":\"9\"")
                && sent.contains("\"remarktype\":\"1\"") && !sent.contains("mentionid"));
    }

    @Test
    public void tappingAnotherUsersCommentRepliesAndTappingOwnDeletesIt() {
        ListView comments = details.findViewById(R.id.list_view_comment);
        // Tapping user 12's comment opens the reply input, so the remark goes out as remarktype 2
        // with mentionid r1.
        comments.performItemClick(null, 0, 0);
        send("谢谢");
        await(() -> "最新评论(2)".equals(text(R.id.tv_comment_number)));
        String reply = server.requests("/info/remark.html").get(0).lanvaTiaJson();
        assertTrue(reply, reply.contains("\"remarktype\":\"2\"") && reply.contains("\"mentionid\":\"r1\""));

        // Position 0 now holds the user's own new comment r2, so the same tap opens a dialog with
        // a delete option instead of a reply.
        comments.performItemClick(null, 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        findText(menu.getWindow().getDecorView(), "删除").performClick();
        await(() -> server.requests("/remark/cancel.html").size() == 1);
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests("/remark/cancel.html").get(0).lanvaTiaJson().contains("\"id\":\"r2\""));
        // After the delete the adapter is back to the single original comment.
        assertEquals(1, comments.getAdapter().getCount());
    }

    @Test
    public void likeIsSentOnceAfterThePauseAndShown() {
        // Waiting for the praise list and settling first keeps that load from racing with the
        // like.
        await(() -> server.requests("/praise/list.html").size() == 1);
        settle();
        // Three quick taps flip the label at once but must send only one like.
        details.findViewById(R.id.ll_fabulous).performClick();
        details.findViewById(R.id.ll_fabulous).performClick();
        details.findViewById(R.id.ll_fabulous).performClick();
        assertEquals("已点赞", text(R.id.tv_fabulous));
        // The like request is delayed, so the main looper clock is moved on two seconds to let it
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> server.requests("/info/remark.html").size() == 1);
        settle();
        assertEquals(1, server.requests("/info/remark.html").size());
        // remarktype 0 marks a like, as against 1 for a comment and 2 for a reply.
        assertTrue(server.requests("/info/remark.html").get(0).lanvaTiaJson().contains("\"remarktype\":\"0\""));
        RecyclerView praises = details.findViewById(R.id.rv_praise_image);
        assertEquals(View.VISIBLE, praises.getVisibility());
        // With one like the praise avatars become visible with one item, though the list loaded
        // empty.
        assertEquals(1, praises.getAdapter().getItemCount());
    }

    @Test
    public void helpRecordsOfTheAreaLeadToTheirDetails() throws Exception {
        UserSession.setGlobalAreaCode("430902000000");
        UserSession.setGlobalAreaName("资阳区");
        reply(new URL(AppConfig.getPovertyMembersUrl()).getPath(), String.format(OK, "{\"totalpage\":1,\"list\":["
                + "{\"id\":\"9\",\"infotype\":\"1\",\"cadrename\":\"王干部\",\"name\":\"李四\",\"content\":\"送去化肥两袋\",\"addtime\":\"1700000000000\"},"
                + "{\"id\":\"8\",\"infotype\":\"1\",\"cadrename\":\"\",\"content\":\"无干部的记录\",\"addtime\":\"1700000000000\"}]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openRecordByType(host, "all", "帮扶动态");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The request carries the session's global area code and the type passed to
        // openRecordByType.
        assertEquals("430902000000", server.requests("/members/list.html").get(0).query.get("areacode"));
        assertEquals("all", server.requests("/members/list.html").get(0).query.get("type"));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(RecordDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the row opens RecordDetailsActivity with the record id "9".
        assertEquals("9", open.getStringExtra("id"));
    }

    /**
     * One list row reused by the paging tests as the content of every page.
     */
    private static final String AREA_RECORD = "{\"id\":\"9\",\"infotype\":\"1\",\"cadrename\":\"王干部\",\"name\":\"李四\","
            + "\"content\":\"送去化肥两袋\",\"addtime\":\"1700000000000\"}";

    /**
     * totalPages decides whether a load more has a page to ask for; 1 for the refresh test, 3 for
     * paging. finishRequests runs before returning, so the first load is done before the caller
     * swaps replies.
     */
    private RecordActivity areaRecords(int totalPages) throws Exception {
        UserSession.setGlobalAreaCode("430902000000");
        UserSession.setGlobalAreaName("资阳区");
        reply(new URL(AppConfig.getPovertyMembersUrl()).getPath(),
                String.format(OK, "{\"totalpage\":" + totalPages + ",\"list\":[" + AREA_RECORD + "]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openRecordByType(host, "all", "帮扶动态");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        finishRequests();
        return records;
    }

    @Test
    public void areaRecordsRefreshThatFailsLeavesAnEmptyList() throws Exception {
        RecordActivity records = areaRecords(1);
        // The refresh is made to fail while the list still holds one row from the first load.
        reply(new URL(AppConfig.getPovertyMembersUrl()).getPath(), "{\"errcode\":1,\"errmsg\":\"系统繁忙\",\"data\":{}}");
        TwinklingRefreshLayout refresh = records.findViewById(R.id.refresh_layout);
        refresh.startRefresh();
        // Both the second request and the end of refreshing are awaited, so the count is read only
        // after the failure was handled.
        await(() -> server.requests("/members/list.html").size() == 2 && !refresh.isRefreshing());
        // the list view must be told, or it keeps showing the row that is gone
        assertEquals(0, ((ListView) records.findViewById(R.id.lv)).getCount());
    }

    /** Lets the next page of the list fail, loads more again and gives the page then asked for. */
    private String pageAskedAfterAFailedOne(TwinklingRefreshLayout more, String path, String nextPage) throws Exception {
        // The baseline count lets the helper work whatever loads came before it; the retry is the
        // request at index asked + 1.
        int asked = server.requests(path).size();
        reply(path, "{\"errcode\":1,\"errmsg\":\"系统繁忙\",\"data\":{}}");
        more.startLoadMore();
        // Waiting for load more to stop as well as for the request makes sure the failure was
        // handled before the reply is restored.
        await(() -> server.requests(path).size() == asked + 1 && !more.isLoadingMore());
        reply(path, nextPage);
        more.startLoadMore();
        await(() -> server.requests(path).size() == asked + 2);
        return server.requests(path).get(asked + 1).query.get("page");
    }

    @Test
    public void areaRecordsPageThatFailedIsAskedForAgain() throws Exception {
        RecordActivity records = areaRecords(3);
        // With page 1 loaded and the next load failing, the retry must ask for page "2" again.
        assertEquals("2", pageAskedAfterAFailedOne(records.findViewById(R.id.refresh_layout),
                new URL(AppConfig.getPovertyMembersUrl()).getPath(), String.format(OK, "{\"totalpage\":3,\"list\":[" + AREA_RECORD + "]}")));
    }

    @Test
    public void visitRecordsOfACadrePageThatFailedIsAskedForAgain() throws Exception {
        // A cadre's visit records come from the record/list path under the poverty info base URL.
        String path = new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyInfoBaseUrl(), "record", "list")).getPath();
        String page = String.format(OK, "{\"totalpage\":3,\"list\":[" + AREA_RECORD + "]}");
        reply(path, page);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openHelpMan(host, "13900000000", "王干部", "农业局", "");
        HelpManActivity cadre = Robolectric.buildActivity(HelpManActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The visit list lives in the activity's visitRecordFragment, whose view is read directly.
        ListView visits = cadre.visitRecordFragment.getView().findViewById(R.id.lv);
        await(() -> visits.getAdapter().getCount() == 1);
        finishRequests();
        assertEquals("2", pageAskedAfterAFailedOne(cadre.visitRecordFragment.getView().findViewById(R.id.refresh_layout), path, page));
    }

    @Test
    public void recordsOfAHouseholdPageThatFailedIsAskedForAgain() throws Exception {
        // The household info reply lets the all-see file load; its records come from the same
        // members path as the area list.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getHelpRecordsUrl(), "5")).getPath(),
                String.format(OK, "{\"poverty\":{\"id\":\"5\",\"name\":\"李四\",\"idCard\":\"430902199001011234\"}}"));
        String path = new URL(AppConfig.getPovertyMembersUrl()).getPath();
        String page = String.format(OK, "{\"totalpage\":3,\"list\":[" + AREA_RECORD + "]}");
        reply(path, page);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPovertyInfoByAllSee(host, "5");
        PovertyInfoByAllSeeActivity file = Robolectric.buildActivity(PovertyInfoByAllSeeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // recordFragment and its view may not exist yet, so the poll checks both for null before
        // counting rows.
        await(() -> file.recordFragment != null && file.recordFragment.getView() != null
                && ((ListView) file.recordFragment.getView().findViewById(R.id.lv)).getAdapter().getCount() == 1);
        finishRequests();
        assertEquals("2", pageAskedAfterAFailedOne(file.recordFragment.getView().findViewById(R.id.refresh_layout), path, page));
    }

    @Test
    public void pairedHouseholdWithoutRecordsOffersTheVisitCheckIn() throws Exception {
        // A paired household with no records, with partneredKqStandard 2.
        reply(new URL(WebUrls.getMyRecordListUrl()).getPath(), String.format(OK,
                "{\"partneredKqStandard\":2,\"partneredlist\":[{\"name\":\"李四\",\"idcard\":\"430902199001011234\"}]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openHelpRecordMyList(host, "2024");
        HelpRecordMyListActivity mine = Robolectric.buildActivity(HelpRecordMyListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = mine.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "结对对象:李四") != null);

        ((View) mine.findViewById(R.id.tv_put_text).getParent()).performClick();
        Intent visit = shadowOf(mine).getNextStartedActivity();
        assertEquals(PutRecordSignActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("430902199001011234", visit.getStringExtra("idcard"));
    }

    @Test
    public void afterAReplyTheNextCommentIsTopLevel() {
        PovertyNavigator.openRemarkListPovertyRecord(details, "9");
        RemarkListPovertyRecordActivity remarks = Robolectric.buildActivity(RemarkListPovertyRecordActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView comments = remarks.findViewById(R.id.listview);
        await(() -> comments.getAdapter().getCount() == 1);
        // Tapping the comment makes the next send a reply; after it lands, the count goes from 1
        // to 2.
        comments.performItemClick(null, 0, 0);
        EditText edit = remarks.findViewById(R.id.edit_content);
        edit.setText("谢谢");
        remarks.findViewById(R.id.btn_reply).performClick();
        await(() -> comments.getAdapter().getCount() == 2);
        edit.setText("好样的");
        remarks.findViewById(R.id.btn_reply).performClick();
        await(() -> comments.getAdapter().getCount() == 3);
        // The second send, made without another tap, must be a top-level remarktype 1 with no
        // mentionid, so the reply target is cleared after a reply is sent.
        String sent = server.requests("/info/remark.html").get(1).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"remarktype\":\"1\"") && !sent.contains("mentionid"));
    }
}
