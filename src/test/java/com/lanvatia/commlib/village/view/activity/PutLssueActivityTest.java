/*
 * Tests raising an issue for discussion. The activity is opened through RouteNavigator and its
 * intent is read from the application. Saving without a title is refused with a toast. After a
 * title is added, the save request is expected to carry the title, content, session area id as
 * region and userid 1, and the activity finishes.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Raise an issue for the villagers' discussion. */
public class PutLssueActivityTest extends MemberTestCase {

    @Before
    public void loggedIn() {
        UserSession.setAreaId("430101001001");
        // Reset so the first save click is not throttled.
        ClickThrottle.lastTime = 0;
    }

    @Test
    public void issueNeedsATitleAndIsThenSubmittedForTheArea() throws Exception {
        String path = new URL(AppConfig.issueSaveUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        RouteNavigator.openPutIssue("新村");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PutLssueActivity put = Robolectric.buildActivity(PutLssueActivity.class, intent).setup().get();
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("村口路灯坏了三盏，需要维修");
        // Only the content is filled at this point, so the missing title triggers the toast and
        // nothing is sent.
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请输入标题"));

        ((TipsSingleLineEditText) put.findViewById(R.id.put_village_title)).setText("修路灯");
        // Reset again before the second save, which comes right after the first.
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.btn_save).performClick();
        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // userid 1 is not set in this file. region is the session area id set in @Before.
        assertTrue(sent, sent.contains("\"title\":\"修路灯\"") && sent.contains("\"content\":\"村口路灯坏了三盏，需要维修\"")
                && sent.contains("\"region\":\"430101001001\"") && sent.contains("\"userid\":\"1\""));
    }
}
