/*
 * Opens the manager screen with group 3's extras and feeds it a single-page status list holding
 * one person. Once that person appears, the pull-to-refresh label must be gone, so loading the
 * first page has to end the refresh.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.view.View;

import com.lanvatia.commlib.signclock.api.SignClockUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertNull;

/** A group manager sees who clocked in today. */
public class ClockManageIndexActivityTest extends ServerTestCase {

    @Test
    public void firstPageEndsTheRefresh() throws Exception {
        UserSession.setUserId("9");
        reply(new URL(SignClockUrls.getManageStatusListUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"total\":1,"
                + "\"list\":[{\"userid\":\"2\",\"nickname\":\"张三\",\"unitName\":\"桃花村\"}]}}");
        // The three extras are given directly, so the screen starts without going through a
        // navigator.
        ClockManageIndexActivity manage = Robolectric.buildActivity(ClockManageIndexActivity.class,
                new Intent().putExtra("groupId", "3").putExtra("groupName", "桃花村").putExtra("region", "桃花村")).setup().get();

        View root = manage.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "张三") != null);
        // With totalpage 1 this is the only page, and the 正在刷新... label must not remain after it
        // arrives.
        assertNull(findText(root, "正在刷新..."));
    }
}
