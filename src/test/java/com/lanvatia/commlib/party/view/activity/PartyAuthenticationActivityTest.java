/*
 * Tests of the party member certification form. A shared helper stubs the registration reply,
 * opens the form through the navigator and types a name. It then checks that the submit button
 * only enables once the full id number is entered, submits, and waits for the form to close. The
 * tests then check which screen comes next for a matched or unmatched reply, what was stored and
 * sent, and that the party web page's certify call opens the form.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certify as a party member. */
public class PartyAuthenticationActivityTest extends MemberTestCase {

    /**
     * This is 18 characters, and it is expected back both in the request body and in the extra
     * passed to the organisation chooser.
     */
    private static final String ID = "430101199001010011";

    @Before
    public void loggedIn() {
        // The area id set here is what the request must carry as "region".
        UserSession.setAreaId("430101001001");
    }

    /**
     * Submits the form with the given reply and returns the finished form, so callers can inspect
     * what it started. The reply must be stubbed before the click, because the request goes out on
     * submit.
     */
    private PartyAuthenticationActivity submit(String reply) throws Exception {
        reply(new URL(AppConfig.memberRegistrationUrl()).getPath(), reply);
        PartyNavigator.openCertification(RuntimeEnvironment.getApplication());
        // The navigator starts the form on the application. Building the activity from that intent
        // keeps any extras the navigator adds.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PartyAuthenticationActivity form = Robolectric.buildActivity(PartyAuthenticationActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.edit_party_authentication_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edit_party_authentication_num)).setText("4301011990");
        // A 10-character prefix of the id leaves the button disabled, while the full 18 characters
        // below enable it.
        assertFalse(form.findViewById(R.id.btn_party_push).isEnabled());
        ((EditText) form.findViewById(R.id.edit_party_authentication_num)).setText(ID);
        assertTrue(form.findViewById(R.id.btn_party_push).isEnabled());
        form.findViewById(R.id.btn_party_push).performClick();
        // The reply is handled asynchronously, and finishing is the sign that it has been
        // processed.
        await(form::isFinishing);
        return form;
    }

    @Test
    public void matchedMemberSeesThePassedResultAndKeepsTheBranch() throws Exception {
        PartyAuthenticationActivity form = submit("{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":"
                + "{\"partyBranchid\":\"b1\",\"partyBranchname\":\"新村第一支部\",\"idnumber\":\"" + ID + "\"}}}");
        // The next screen is started by the form itself, so it is read from the form's shadow and
        // not the application's.
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(PartyDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", result.getStringExtra("flag"));
        assertEquals("新村第一支部", result.getStringExtra("partyBranch"));
        // A matched reply stores the branch id "b1" in AppPrefs under "partyBranchid", where other
        // party screens read it.
        assertEquals("b1", AppPrefs.getInstance().getCreativeString("partyBranchid", ""));
        String sent = server.requests(new URL(AppConfig.memberRegistrationUrl()).getPath()).get(0).lanvaTiaJson();
        // The sent body must carry the typed id as "idNumber" and the session area as "region".
        assertTrue(sent, sent.contains("\"idNumber\":\"" + ID + "\"") && sent.contains("\"region\":\"430101001001\""));
    }

    @Test
    public void unmatchedMemberIsSentToChooseTheOrganisation() throws Exception {
        // A non-zero errcode sends the user on to choose an organisation, passing the typed id
        // number as the "ID" extra.
        PartyAuthenticationActivity form = submit("{\"errcode\":1,\"errmsg\":\"未找到\",\"data\":{}}");
        Intent retry = shadowOf(form).getNextStartedActivity();
        assertEquals(PartyAuthenticationSelectActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(ID, retry.getStringExtra("ID"));
    }

    @Test
    public void partyPageCertifyCallOpensTheForm() {
        PartyWebPage party = new PartyWebPage("woshidangyuan", "我是党员");
        // The page object is called directly, as the web page would call it, and started() returns
        // the intent it launched.
        party.page.PartyAuthentication();
        assertEquals(PartyAuthenticationActivity.class.getName(), party.started().getComponent().getClassName());
    }
}
