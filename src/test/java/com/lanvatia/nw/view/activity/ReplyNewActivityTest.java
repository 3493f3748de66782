/*
 * Checks that a comment typed on ReplyNewActivity is sent for the item set on the ReplayMenu that
 * opened it, and that a refused collect shows no success toast. Each test logs in with a user id,
 * stubs one endpoint, builds the menu on a bare activity and gives it the item id through
 * setCount. send clicks the reply text, replays the started intent into ReplyNewActivity, types
 * and sends, then waits for that screen to finish; the body sent is read back from the stub
 * server.
 */
package com.lanvatia.nw.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nw.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply bar under an article opens the comment screen, which sends the comment on that article. */
public class ReplyNewActivityTest extends ServerTestCase {

    /**
     * Clears the user after each test so the next one does not start logged in.
     */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void commentGoesToTheArticleOfTheReplyBar() throws Exception {
        UserSession.setUserId("7");
        String remark = new URL(ApiUrls.circleRemarkUrl()).getPath();
        reply(remark, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        ReplayMenu menu = replyBar();
        // setCount's second argument is the item id; it is sent as infoid with the comment.
        menu.setCount("0", "a9");
        send(menu, "说得好");
        String sent = server.requests(remark).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"infoid\":\"a9\"") && sent.contains("说得好"));
    }

    @Test
    public void commentOnAnIssueGoesToTheVillageComments() throws Exception {
        UserSession.setUserId("7");
        String add = new URL(AppConfig.getCommentAddUrl()).getPath();
        reply(add, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        ReplayMenu menu = replyBar();
        // With circle info set, the comment goes to the comment-add URL instead of the remark URL,
        // and each field appears in the body as its own one-key object: content, buId with the
        // item id, and buType.
        menu.setCircleInfo("yishi", "issue");
        menu.setCount("0", "i5");
        send(menu, "同意");
        String sent = server.requests(add).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("{\"content\":\"同意\"}") && sent.contains("{\"buId\":\"i5\"}")
                && sent.contains("{\"buType\":\"issue\"}"));
    }

    @Test
    public void aRefusedCollectIsNotReportedAsSaved() throws Exception {
        UserSession.setUserId("7");
        // The collect path is the circle list path with "/1/list.html" appended.
        String collect = new URL(AppConfig.getCircleListUrl()).getPath() + "/1/list.html";
        reply(collect, "{\"errcode\":1,\"errmsg\":\"失败\",\"data\":{}}");
        ReplayMenu menu = replyBar();
        // Share info takes an activity, so a separate bare one is built for it.
        menu.setShareInfo("标题", "", "a9.html", "", "news", Robolectric.buildActivity(Activity.class).setup().get());
        menu.setCount("0", "a9");
        menu.findViewById(R.id.iv_collection_news).performClick();
        // The toast would come only after the reply is handled, so waiting for the request alone
        // is not enough; settle lets that handling run before the negative check.
        await(() -> !server.requests(collect).isEmpty());
        settle();
        assertFalse(ShadowToast.showedToast("收藏成功"));
    }

    /** The reply bar under a page. */
    private static ReplayMenu replyBar() {
        return new ReplayMenu(Robolectric.buildActivity(Activity.class).setup().get(), null);
    }

    /** Opens the comment screen from the reply bar, types the text and sends it. */
    private void send(ReplayMenu menu, String text) {
        menu.findViewById(R.id.txt_reply_news).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReplyNewActivity replyScreen = Robolectric.buildActivity(ReplyNewActivity.class, intent).setup().get();
        ((EditText) replyScreen.findViewById(R.id.et_content)).setText(text);
        replyScreen.findViewById(R.id.txt_header_right).performClick();
        // The comment screen finishing is taken as the end of the send.
        await(replyScreen::isFinishing);
    }
}
