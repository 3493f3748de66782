/*
 * Opens BSTDetailsActivity for post 5 and waits until the author and a comment from the theme info
 * reply appear in the list. It then taps the like button that sits beside the list, not the one
 * inside the rows. It expects the success toast and a remark request carrying the user id and the
 * post id. A second test taps share before any reply is registered and expects the share dialog at
 * once.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Read a board post and like it. */
public class BSTDetailsActivityTest extends ServerTestCase {

    @Test
    public void postIsShownAndCanBeLiked() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        UserSession.setNickname("老李");
        UserSession.setAreaId("430981");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getThemeInfoUrl(), "5")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"friend\":{\"userNick\":\"王大姐\",\"classify\":\"出售\","
                + "\"ispartner\":\"0\",\"partnerRegionName\":\"桃江县\",\"timestamp\":\"1500000000\",\"textField\":\"土鸡蛋一元一个\","
                + "\"userAvatar\":\"\",\"userId\":\"2\",\"readnum\":\"9\",\"tel\":\"13900000000\",\"content\":{\"imgs\":[]},"
                + "\"commentList\":[{\"userNick\":\"张三\",\"content\":\"还有吗\",\"timestamp\":\"1500000100\",\"userAvatar\":\"\"}],"
                + "\"praiseList\":[]}}}");
        String remarkPath = new URL(AppConfig.getRemarkUrl()).getPath();
        // The remark reply carries recommondStatistics 1, and the toast checked below reports a
        // gain of one.
        reply(remarkPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"remark\":{\"recommondStatistics\":1}}}");

        BSTDetailsActivity details = Robolectric.buildActivity(BSTDetailsActivity.class, new Intent().putExtra("id", "5")).setup().get();
        View list = details.findViewById(R.id.listview);
        // The post header and comments are rows of the list, so layout and search are both
        // repeated until the data is bound.
        await(() -> layout(list) && findText(list, "王大姐") != null);
        assertNotNull(findText(list, "还有吗"));

        ClickThrottle.lastTime = 0;
        // The like button is a sibling of the list, so it is found by scanning the list's parent
        // for view_fabulous.
        ViewGroup screen = (ViewGroup) list.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.view_fabulous) { // the list rows hold a view of that id too
                screen.getChildAt(i).performClick();
            }
        }
        // The toast follows the remark reply, so it is awaited instead of asserted at once.
        await(() -> ShadowToast.showedToast("点赞成功，恭喜获得活跃值+1"));
        String sent = server.requests(remarkPath).get(0).lanvaTiaJson();
        // The post id is checked only as the character 5 anywhere in the body.
        assertTrue(sent, sent.contains("\"userid\":\"1\"") && sent.contains("5"));
    }

    @Test
    public void shareBeforeThePostArrivesOpensTheShareSheet() {
        // No theme info reply is registered, so the post has not loaded when share is tapped, and
        // the sheet must still open.
        BSTDetailsActivity details = Robolectric.buildActivity(BSTDetailsActivity.class, new Intent().putExtra("id", "5")).setup().get();
        details.findViewById(R.id.view_fenxiang).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}
