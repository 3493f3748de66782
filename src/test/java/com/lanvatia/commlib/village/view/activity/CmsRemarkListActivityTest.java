/*
 * Opens an article's comment list through VillageNavigator with area 430101001001 and the
 * arguments 5 and a9. Two comments are stubbed, one by user 2 and one by user 1. The test taps the
 * 删除 shown for user 1's comment, then checks that the cancel request names m2 and user 1 and that
 * the comment leaves the list.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read an article's comments. */
public class CmsRemarkListActivityTest extends MemberTestCase {

    @Test
    public void ownCommentIsDeletedOnTheServer() throws Exception {
        // The stub path uses the same area and the 5 and a9 arguments given to openCmsRemarkList,
        // with AppConfig.APP_CODE and a null third argument.
        reply(new URL(AppConfig.getParamsPageUrl("430101001001", AppConfig.APP_CODE, null, "5", "a9")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"commentList\":["
                + "{\"id\":\"m1\",\"userId\":\"2\",\"userNick\":\"老王\",\"content\":\"说得好\",\"timestamp\":1700000000},"
                + "{\"id\":\"m2\",\"userId\":\"1\",\"userNick\":\"我\",\"content\":\"我的旧评论\",\"timestamp\":1690000000}]}}");
        String path = new URL(ApiUrls.circleRemarkCancelUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VillageNavigator.openCmsRemarkList(host, "430101001001", "5", "a9");
        CmsRemarkListActivity remarks = Robolectric.buildActivity(CmsRemarkListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = remarks.findViewById(R.id.recyclerview);
        // The list is laid out before each search so bound rows can be found.
        await(() -> layout(list) && findText(list, "我的旧评论") != null);
        // Only user 1's comment is expected to offer 删除, so this click targets m2.
        findText(list, "删除").performClick();

        await(() -> server.requests(path).size() == 1);
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"id\":\"m2\"") && sent.contains("\"userid\":\"1\""));
        // After the reply, the row must disappear from the list as well as on the server.
        await(() -> layout(list) && findText(list, "我的旧评论") == null);
    }
}
