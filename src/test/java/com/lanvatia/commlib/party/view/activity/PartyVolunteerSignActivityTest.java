/*
 * Drives the volunteer sign-up screen the way the page's joinSociety call opens it, with society
 * id and name extras and a logged-in user, and checks both a full submit and a refused one.
 * Requests go to a stub server matched by URL path, so savePath reduces the configured save URL to
 * its path for both the canned reply and the recorded requests. The last test goes through
 * PartyWebPage instead, calling the bridge as the volunteers page would and reading each started
 * screen in turn.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.volunteers.activity.ZhiYuanZheCreateActivitie;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up as a volunteer of a society (the extras the JS joinSociety call puts). */
public class PartyVolunteerSignActivityTest extends ServerTestCase {

    /**
     * The session user is static state shared across tests, so it is cleared after each one to
     * keep the identity set by open out of the next test.
     */
    @After
    public void forgetUser() {
        UserSession.setCurrentUser(null);
    }

    private final String savePath() throws Exception {
        // Only the path is kept, because reply and server.requests are keyed by it; the host and
        // query of the configured URL play no part.
        return new URL(AppConfig.volunteerSavePath()).getPath();
    }

    /**
     * Sets a user id, nickname and mobile before the activity is built, so the sent record can
     * carry the user's name; setup runs create, start and resume.
     */
    private PartyVolunteerSignActivity open() {
        UserSession.setUserId("1");
        UserSession.setNickname("王五");
        UserSession.setMobile("13800000000");
        // The societyId and societyName extras are the ones joinSociety puts; the id comes back as
        // org_id in the saved record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyVolunteerSignActivity.class)
                .putExtra("societyId", "9").putExtra("societyName", "青年志愿者协会");
        return Robolectric.buildActivity(PartyVolunteerSignActivity.class, intent).setup().get();
    }

    @Test
    public void filledFormSignsUpAndShowsSuccess() throws Exception {
        // The success reply is registered before the click, because the save request goes out as
        // soon as the form passes its checks.
        reply(savePath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PartyVolunteerSignActivity sign = open();
        ((TextView) sign.findViewById(R.id.tv_birth)).setText("1990-03");
        ((EditText) sign.findViewById(R.id.et_place)).setText("东村3组");
        sign.findViewById(R.id.btn_sign).performClick();

        // Saving is asynchronous, so the test waits for the screen to finish before reading the
        // started success screen and the result code.
        await(sign::isFinishing);
        assertEquals(PartyVolunteerSuccessActivity.class.getName(),
                shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertEquals(26, shadowOf(sign).getResultCode());
        // Only the first recorded save is read; the checks expect the month-only birth padded to
        // the first of the month with a zero time, and the typed place sent as address.
        String sent = server.requests(savePath()).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"org_id\":\"9\"") && sent.contains("\"name\":\"王五\"")
                && sent.contains("\"birthday\":\"1990-03-01 0:0:0\"") && sent.contains("\"address\":\"东村3组\""));
    }

    @Test
    public void missingAddressIsRefusedWithoutSending() throws Exception {
        PartyVolunteerSignActivity sign = open();
        ((TextView) sign.findViewById(R.id.tv_birth)).setText("1990-03");
        // The birth is filled and the address left empty, so the address check is the only one
        // that can refuse.
        sign.findViewById(R.id.btn_sign).performClick();
        // settle lets queued work run, so a request, had one been made, would be recorded before
        // the emptiness check.
        settle();
        assertEquals("请填写住址", ((EditText) sign.findViewById(R.id.et_place)).getError().toString());
        assertTrue(server.requests(savePath()).isEmpty());
    }

    @Test
    public void volunteerMenuPageSignsUpPostsAndCreates() {
        // The bridge calls here need only a user id, not the full session that open sets.
        UserSession.setUserId("1");
        PartyWebPage volunteers = new PartyWebPage("zhiyuanzhe", "志愿者");
        // joinSociety must start the sign-up screen and pass the society id on as the societyId
        // extra.
        volunteers.page.joinSociety("9", "青年志愿者协会");
        Intent sign = volunteers.started();
        assertEquals(PartyVolunteerSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("9", sign.getStringExtra("societyId"));
        // putVolunteerDynamic opens the post screen with zhiyuanzhe as theme alias, the same code
        // the menu was opened with.
        volunteers.page.putVolunteerDynamic("h1", "清扫村道");
        Intent post = volunteers.started();
        assertEquals(PutVillageActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("zhiyuanzhe", post.getStringExtra("themealias"));
        // started() takes one intent per call, so calls and reads must stay in step;
        // publishActivity with xiehui opens the volunteer create screen.
        volunteers.page.publishActivity("xiehui");
        assertEquals(ZhiYuanZheCreateActivitie.class.getName(), volunteers.started().getComponent().getClassName());
    }
}
