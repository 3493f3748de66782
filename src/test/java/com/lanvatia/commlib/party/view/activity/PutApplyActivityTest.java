/*
 * Opens the task-completion screen through PartyNavigator, types a report and saves it, then
 * checks the success toast and the JSON sent to the task record URL. The task id and title given
 * to the navigator must reappear in the request, along with the logged-in member's user id.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.PartyUrls;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply for the completion of a party task. */
public class PutApplyActivityTest extends MemberTestCase {

    @Before
    public void memberLoggedIn() {
        // ClickThrottle.lastTime is static, so it is reset before each test to keep an earlier
        // click from affecting the save button.
        ClickThrottle.lastTime = 0;
    }

    @Test
    public void completionIsReportedForTheTask() throws Exception {
        String path = new URL(PartyUrls.taskRecordUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // The navigator starts from the application context, so the intent is taken from the
        // application shadow and handed to the activity builder.
        PartyNavigator.startApplyComplete(RuntimeEnvironment.getApplication(), "t1", "学习党章");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PutApplyActivity apply = Robolectric.buildActivity(PutApplyActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.tv_content)).append("已组织全村党员学习");
        // The report is added with append, and the check below only asks that the typed text end a
        // JSON string value.
        apply.findViewById(R.id.btn_save).performClick();

        // Saving is asynchronous; the screen finishing marks the reply as handled.
        await(apply::isFinishing);
        assertTrue(ShadowToast.showedToast("申请成功"));
        // The first recorded request must carry taskid and title from the navigator call and
        // userid 1 from the member session.
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"taskid\":\"t1\"") && sent.contains("\"title\":\"学习党章\"")
                && sent.contains("已组织全村党员学习\"") && sent.contains("\"userid\":\"1\""));
    }
}
