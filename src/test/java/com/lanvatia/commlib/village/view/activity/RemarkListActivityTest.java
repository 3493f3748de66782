/*
 * Tests the comment list of post c7. The open helper stubs two existing remarks and opens the list
 * through RouteNavigator: r1 belongs to user 2 and r3 to user 1, the userid the tests' requests
 * carry. The tests cover posting a plain comment, replying and then commenting, deleting one's own
 * remark from its dialog menu, and the reply bar being hidden for the jianyanxiance theme. The
 * texts helper turns a row view into searchable text.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a post's comments and comment on it. */
public class RemarkListActivityTest extends MemberTestCase {

    @Before
    public void loggedIn() {
        ClickThrottle.lastTime = 0;
    }

    /**
     * Each test opens its own activity, and this stub is registered before the activity is built.
     */
    private RemarkListActivity open(String theme) throws Exception {
        reply(new URL(AppConfig.remarkListUrl("c7")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"lastid\":\"0\",\"list\":["
                + "{\"id\":\"r1\",\"content\":\"路修得好\",\"usernick\":\"老王\",\"userid\":\"2\",\"addtime\":1700000000},"
                + "{\"id\":\"r3\",\"content\":\"我的旧评论\",\"usernick\":\"我\",\"userid\":\"1\",\"addtime\":1690000000}]}}");
        // The third argument is 1, the same value the requests below send as userid.
        RouteNavigator.openRemarkList("c7", theme, "1", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(RemarkListActivity.class, intent).setup().get();
    }

    @Test
    public void theAuthorCommentsAndTheCommentHeadsTheList() throws Exception {
        String path = new URL(AppConfig.getRemarkUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"remark\":{\"id\":\"r2\"}}}");
        RemarkListActivity remarks = open("qundongtai");
        ListView list = remarks.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2);
        // The reply bar is visible for qundongtai. The last test expects it to be GONE for
        // jianyanxiance.
        assertEquals(View.VISIBLE, remarks.findViewById(R.id.ll_reply).getVisibility());

        ((EditText) remarks.findViewById(R.id.edit_content)).setText("谢谢大家");
        remarks.findViewById(R.id.btn_reply).performClick();
        // The count grows from 2 to 3 once the remark response arrives. The new remark is expected
        // at position 0, ahead of r1.
        await(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("谢谢大家"));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("路修得好"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // remarktype 1 marks a plain comment on the post.
        assertTrue(sent, sent.contains("\"circleid\":\"c7\"") && sent.contains("\"userid\":\"1\"")
                && sent.contains("\"themealias\":\"qundongtai\"") && sent.contains("\"remarktype\":1"));
    }

    @Test
    public void aCommentAfterAReplyIsPostedAsAComment() throws Exception {
        String path = new URL(AppConfig.getRemarkUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"remark\":{\"id\":\"r2\"}}}");
        RemarkListActivity remarks = open("qundongtai");
        ListView list = remarks.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2);
        // Clicking row 0, r1 from another user, makes the next send a reply. That first request
        // carries remarktype 2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((EditText) remarks.findViewById(R.id.edit_content)).setText("同意");
        remarks.findViewById(R.id.btn_reply).performClick();
        await(() -> list.getAdapter().getCount() == 3);

        // After the reply has been sent, the next send is expected as a plain comment again, with
        // remarktype 1.
        ClickThrottle.lastTime = 0;
        ((EditText) remarks.findViewById(R.id.edit_content)).setText("谢谢大家");
        remarks.findViewById(R.id.btn_reply).performClick();
        await(() -> list.getAdapter().getCount() == 4);
        assertTrue(server.requests(path).get(0).lanvaTiaJson().contains("\"remarktype\":2"));
        String sent = server.requests(path).get(1).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"remarktype\":1"));
    }

    @Test
    public void ownCommentIsDeletedFromItsMenu() throws Exception {
        String path = new URL(ApiUrls.circleRemarkCancelUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        RemarkListActivity remarks = open("qundongtai");
        ListView list = remarks.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2);
        // Row 1 is r3, whose userid matches the 1 the requests send. Clicking it is expected to
        // open a dialog offering 删除.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");

        // Deleting r3 leaves only r1 in the list.
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(ShadowToast.showedToast("删除成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"id\":\"r3\"") && sent.contains("\"userid\":\"1\""));
    }

    @Test
    public void suggestionCommentsAreClosedToNonMembers() throws Exception {
        RemarkListActivity remarks = open("jianyanxiance");
        assertEquals(View.GONE, remarks.findViewById(R.id.ll_reply).getVisibility());
    }

    /**
     * Collects the text of every TextView under a view, depth-first in child order, each followed
     * by a separator. For example, a row holding two TextViews showing 老王 and 路修得好 yields
     * 老王|路修得好|. A view that is neither a TextView nor a ViewGroup contributes an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
