package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group manager approves a leave request. */
public class ClockVerifyActivityTest extends ServerTestCase {

    @Test
    public void pendingLeaveIsApprovedAfterConfirmation() throws Exception {
        UserSession.setUserId("9");
        UserSession.setMobile("13800000000");
        String listPath = new URL(SignClockUrls.getManageVerifyListUrl()).getPath();
        reply(listPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"total\":1,\"list\":[{\"recordId\":\"55\",\"userid\":\"2\","
                + "\"nickname\":\"张三\",\"reason\":\"秋收\",\"verifyType\":\"1\",\"verifyTypeName\":\"请假\",\"verifyStatus\":\"0\"}]}}");
        String savePath = new URL(SignClockUrls.getManageSaveUrl()).getPath();
        reply(savePath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        ClockVerifyActivity verify = Robolectric.buildActivity(ClockVerifyActivity.class,
                new Intent().putExtra("groupId", "3")).setup().get();

        View root = verify.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "申请人: 张三") != null);
        assertEquals("0", server.requests(listPath).get(0).query.get("verifyStatus"));
        View row = findText(root, "申请人: 张三");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        View approved = row;
        await(() -> layout(root) && findText(approved, "已同意") != null);
        String sent = server.requests(savePath).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"recordId\":\"55\"") && sent.contains("\"savaType\":\"1\"") && sent.contains("\"userid\":\"9\""));
    }
}
