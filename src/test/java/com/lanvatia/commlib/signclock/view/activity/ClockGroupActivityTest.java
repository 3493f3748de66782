/*
 * Stubs the group list and manage list paths for user 9 and opens the attendance group screen. It
 * then swaps in an empty group list and pulls to refresh. The earlier group row must be gone and
 * the empty-state text shown, so a refresh has to replace rows rather than add to them.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** My attendance groups, listed and pulled to refresh. */
public class ClockGroupActivityTest extends ServerTestCase {

    @Test
    public void refreshDropsGroupsNoLongerReturned() throws Exception {
        UserSession.setUserId("9");
        // Both paths are built from user id 9, the same id set above.
        String groupsPath = new URL(SignClockUrls.getGroupListUrl("9")).getPath();
        String managePath = new URL(SignClockUrls.getManageUrl("9")).getPath();
        reply(groupsPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":["
                + "{\"groupId\":\"3\",\"name\":\"桃花村考勤\"},{\"groupId\":\"4\",\"name\":\"李家村考勤\"}]}}");
        reply(managePath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[]}}");
        ClockGroupActivity groups = Robolectric.buildActivity(ClockGroupActivity.class).setup().get();

        View root = groups.getWindow().getDecorView();
        // The tree is laid out before each search so that rows bound since the last pass can be
        // found.
        await(() -> layout(root) && findText(root, "桃花村考勤") != null);
        // This empty reply replaces the earlier one before the refresh, so the second fetch sees
        // no groups.
        reply(groupsPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[]}}");
        ((XRecyclerView) groups.findViewById(R.id.rv_list)).refresh();
        // A second request on the manage path shows the refresh round has reached the server;
        // settle then lets the results reach the views.
        await(() -> server.requests(managePath).size() == 2);
        settle();

        layout(root);
        assertNull(findText(root, "桃花村考勤"));
        assertNotNull(findText(root, "您当前没有所属考勤组，请联系当地便民服务员在后台进行添加。"));
    }
}
