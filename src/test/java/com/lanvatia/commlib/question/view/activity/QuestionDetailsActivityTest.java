/*
 * Opens a question's details by id, waits until its title can be handed to the answer screen, then
 * answers it. The answer screen refuses an empty answer; a filled one is posted to the shared post
 * URL, after which the screen finishes with RESULT_OK and the sent JSON ties the answer to the
 * question.
 */
package com.lanvatia.commlib.question.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.api.QuestionUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a question and answer it. */
public class QuestionDetailsActivityTest extends ServerTestCase {

    @Test
    public void loadedQuestionCanBeAnswered() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        UserSession.setAreaId("5");
        UserSession.setHomeTownCode("430000");
        // The detail URL holds a {questionid} placeholder, filled with 12 to match the questionId
        // extra.
        String detailPath = new URL(QuestionUrls.questionDetailUrl().replace("{questionid}", "12")).getPath();
        reply(detailPath,
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"question\":{\"id\":\"12\",\"userid\":\"2\",\"title\":\"早稻何时插秧\",\"content\":\"\"}}}");
        // Answers go to the general post URL; the reply only needs a success errcode and a content
        // id.
        String answerPath = new URL(AppConfig.publishPostUrl()).getPath();
        reply(answerPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"content\":{\"id\":\"90\"}}}");

        Intent open = new Intent().putExtra("questionId", "12");
        QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class, open).setup().get();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        // The button is pressed on every poll, and each read drains one intent, so presses before
        // the question loads are dropped until one carries the title.
        await(() -> {
            // the answer button hands on the question's title once the question has loaded
            details.findViewById(R.id.btn_toAnswser).performClick();
            started[0] = shadowOf(details).getNextStartedActivity();
            return started[0] != null && "早稻何时插秧".equals(started[0].getStringExtra("replyTitle"));
        });
        Intent toAnswer = started[0];

        // The answer screen is built from the captured intent, so it gets the question's extras.
        PutXiangZhiAnswerActivity answer = Robolectric.buildActivity(PutXiangZhiAnswerActivity.class, toAnswer).setup().get();
        // An empty save is refused with a toast before any request.
        answer.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("回答不能为空。"));
        ((TipsEditText) answer.findViewById(R.id.edit_content)).setText("清明前后");
        answer.findViewById(R.id.btn_save).performClick();
        await(answer::isFinishing);
        assertTrue(ShadowToast.showedToast("回答成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        String sent = server.requests(answerPath).get(0).lanvaTiaJson();
        // fid must carry the question id and themealias must be question.
        assertTrue(sent, sent.contains("\"fid\":\"12\"") && sent.contains("清明前后") && sent.contains("\"themealias\":\"question\""));
    }
}
