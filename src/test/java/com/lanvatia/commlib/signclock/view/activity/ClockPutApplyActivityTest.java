package com.lanvatia.commlib.signclock.view.activity;

import android.app.Dialog;
import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Apply for leave. */
public class ClockPutApplyActivityTest extends ServerTestCase {

    @Test
    public void leaveApplicationIsCheckedAndSent() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "clock_leave_type")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":1,\"name\":\"事假\",\"code\":\"shijia\"}]}}");
        String verifyPath = new URL(SignClockUrls.getVerifyUrl()).getPath();
        reply(verifyPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        ClockPutApplyActivity apply = Robolectric.buildActivity(ClockPutApplyActivity.class,
                new Intent().putExtra("groupId", "3").putExtra("region", "430981")).setup().get();

        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请选择请假类型"));

        apply.findViewById(R.id.mtv_type).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        for (int id : new int[]{R.id.mtv_starttime, R.id.mtv_endtime}) {
            apply.findViewById(id).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(R.id.tv_ok).performClick();
        }
        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请输入请假事由"));

        ((TipsEditText) apply.findViewById(R.id.put_content)).setText("家中秋收");
        apply.findViewById(R.id.btn_submit).performClick();
        await(apply::isFinishing);
        assertTrue(ShadowToast.showedToast("申请请假成功"));
        String sent = server.requests(verifyPath).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"leaveType\":\"shijia\"") && sent.contains("家中秋收")
                && sent.contains("\"groupId\":\"3\"") && sent.contains("\"verifyType\":1"));
    }
}
