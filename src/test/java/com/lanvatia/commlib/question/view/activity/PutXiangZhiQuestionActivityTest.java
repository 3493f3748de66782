/*
 * Exercises the question publish screen: a filled title with a chosen reward is sent and leads to
 * the invite screen, an empty title is refused without a request, and a server error keeps the
 * page open. The setup sets the user and home town and resolves the publish path once for both
 * tests.
 */
package com.lanvatia.commlib.question.view.activity;

import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.api.QuestionUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a question, then the invite screen follows. */
public class PutXiangZhiQuestionActivityTest extends ServerTestCase {

    /**
     * Path of the publish URL, shared by reply and server.requests.
     */
    private String publishPath;

    @Before
    public void loggedIn() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        UserSession.setHomeTownCode("430000");
        publishPath = new URL(QuestionUrls.publishUrl()).getPath();
    }

    @Test
    public void publishedQuestionOpensTheInviteScreen() throws Exception {
        // The reply carries the new question id, which must reach the invite screen, and a
        // recommondStatistics of 5, which the success toast shows as +5.
        reply(publishPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"id\":\"77\",\"remark\":{\"recommondStatistics\":5}}}");
        PutXiangZhiQuestionActivity put = Robolectric.buildActivity(PutXiangZhiQuestionActivity.class).setup().get();
        ((TipsEditText) put.findViewById(R.id.edit_title)).setText("水稻叶子发黄怎么办");
        // tv_20 picks the reward, so the sent JSON must carry score 20.
        put.findViewById(R.id.tv_20).performClick();
        put.findViewById(R.id.txt_header_right).performClick();

        await(put::isFinishing);
        // The toast text comes from the reply: recommondStatistics 5 gives the +5 at its end.
        assertTrue(ShadowToast.showedToast("发布成功，恭喜获得活跃值+5"));
        Intent invite = shadowOf(put).getNextStartedActivity();
        assertEquals(QuestionInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("77", invite.getStringExtra("id"));
        String sent = server.requests(publishPath).get(0).lanvaTiaJson();
        // The sent JSON must hold the title, the chosen score and baodating.
        assertTrue(sent, sent.contains("水稻叶子发黄怎么办") && sent.contains("\"score\":\"20\"") && sent.contains("baodating"));
    }

    @Test
    public void emptyQuestionIsRefusedAndServerErrorKeepsThePage() throws Exception {
        PutXiangZhiQuestionActivity put = Robolectric.buildActivity(PutXiangZhiQuestionActivity.class).setup().get();
        // No reply is registered yet, so the refusal has to happen before any request.
        put.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("问题不能为空！"));

        // A non-zero errcode makes the screen toast errmsg and stay open; the same activity is
        // reused after the empty-title refusal.
        reply(publishPath, "{\"errcode\":5,\"errmsg\":\"发布太频繁\",\"data\":{}}");
        ((TipsEditText) put.findViewById(R.id.edit_title)).setText("玉米怎么施肥");
        put.findViewById(R.id.txt_header_right).performClick();
        await(() -> ShadowToast.showedToast("发布太频繁"));
        assertTrue(!put.isFinishing());
    }
}
