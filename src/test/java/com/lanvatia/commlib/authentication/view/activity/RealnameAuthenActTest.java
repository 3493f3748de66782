/*
 * Walks the real-name verification flow against the fake HTTP server from ServerTestCase: reply
 * registers a canned JSON body for a path, and server.requests lists what the app sent there. open
 * logs a user in, stubs the status load, and opens the auth centre from a plain host activity. It
 * then builds the activity that the host started and waits until a fragment fills fl_container;
 * the status JSON decides which page that is. The main test types in identity fields, attaches
 * three photos through faked picker results, and checks the submitted JSON.
 */
package com.lanvatia.commlib.authentication.view.activity;

import android.app.Activity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.helper.AuthenNavigator;
import com.lanvatia.commlib.authentication.view.fragment.AuthenCommitFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenFailFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenOneFrag;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.InputView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verify my real identity. */
public class RealnameAuthenActTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    private RealnameAuthenAct open(String statusData) throws Exception {
        // The user id has to match the one the load URL is built with below, or the stubbed path
        // would not be the one the screen requests.
        UserSession.setUserId("7");
        UserSession.setHomeTownCode("430102001");
        // Only the path of the configured URL is registered, so the canned reply answers whatever
        // host the fake server runs on.
        reply(new URL(AppConfig.getAuthenLoadUrl("7")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":" + statusData + "}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthenNavigator.openAuthCenter(host, "认证中心");
        // Building from the intent the host started carries the extras that openAuthCenter put in.
        RealnameAuthenAct authen = Robolectric.buildActivity(RealnameAuthenAct.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The first page appears only after the status reply has been handled, so the test polls
        // for it.
        await(() -> page(authen) != null);
        return authen;
    }

    private static Object page(RealnameAuthenAct authen) {
        return authen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private void photo(RealnameAuthenAct authen, int addButton) throws Exception {
        // The add button starts a picker; that request is answered with RESULT_OK and a generated
        // 40x30 image whose name includes the button id, so the three files differ.
        authen.findViewById(addButton).performClick();
        shadowOf(authen).receiveResult(shadowOf(authen).getNextStartedActivity(), Activity.RESULT_OK,
                pickedPhoto("id" + addButton + ".png", 40, 30));
    }

    @Test
    public void identityAndPhotosAreSubmittedAndTheUserWaitsForReview() throws Exception {
        // Every upload returns the same image key, k1, which the submitted body is later checked
        // for.
        String upload = new URL(AppConfig.ApiHost.UPLOAD_HOST + "image/3/upload.html").getPath();
        reply(upload, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"url\":\"u\",\"imageKey\":\"k1\"}}}");
        String submit = new URL(AppConfig.getAuthenSubmitUrl()).getPath();
        reply(submit, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        RealnameAuthenAct authen = open("{}");
        assertTrue(page(authen) instanceof AuthenOneFrag);

        ((InputView) authen.findViewById(R.id.iv_realname)).setContent("王大山");
        ((InputView) authen.findViewById(R.id.iv_identify)).setContent("4301");
        // The header's right button moves to the next step, and a four-character ID number is
        // refused with a toast.
        authen.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("您输入的身份证号不正确"));
        ((InputView) authen.findViewById(R.id.iv_identify)).setContent("43010219800101123X");
        ((InputView) authen.findViewById(R.id.iv_group)).setContent("三组");
        ((InputView) authen.findViewById(R.id.iv_detail_address)).setContent("村口12号");
        authen.findViewById(R.id.txt_header_right).performClick();
        // ll_add_1 exists only on the photo page, so its appearance marks the step change.
        await(() -> authen.findViewById(R.id.ll_add_1) != null);

        authen.findViewById(R.id.txt_header_right).performClick();
        // Going on with no photo attached is refused with a toast asking for the front of the ID
        // card.
        assertTrue(ShadowToast.showedToast("请上传身份证正面照片"));
        photo(authen, R.id.ll_add_1);
        photo(authen, R.id.ll_add_2);
        photo(authen, R.id.ll_add_3);
        // All three uploads have to reach the server, and settle lets their replies be handled
        // before submitting.
        await(() -> server.requests(upload).size() == 3);
        settle();
        authen.findViewById(R.id.txt_header_right).performClick();

        await(() -> page(authen) instanceof AuthenCommitFrag);
        // The submitted body, read with lanvaTiaJson, has to contain the ID number, the name and
        // the key from the upload reply.
        String sent = server.requests(submit).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("43010219800101123X") && sent.contains("王大山") && sent.contains("k1"));
    }

    @Test
    public void aRejectedApplicationShowsTheFailurePage() throws Exception {
        // A verifyStatus of 2 in the status reply sends the screen straight to the failure page.
        RealnameAuthenAct authen = open("{\"verifyStatus\":2,\"description\":\"照片模糊\"}");
        assertTrue(page(authen) instanceof AuthenFailFrag);
    }
}
