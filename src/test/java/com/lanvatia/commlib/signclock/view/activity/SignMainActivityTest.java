package com.lanvatia.commlib.signclock.view.activity;

import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The daily check-in happens on opening the sign-in screen, once a day. */
public class SignMainActivityTest extends ServerTestCase {

    @Test
    public void openingSignsInOncePerDayAndShowsTheMonth() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        String recordsPath = new URL(AppConfig.getMonthlyRecordsUrl()).getPath();
        reply(recordsPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{},{},{},{}]}}");
        reply(new URL(AppConfig.getUserSummaryUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"signContinueJson\":{\"signContinueCount\":2,\"signContinueScore\":5}}}");

        SignMainActivity sign = Robolectric.buildActivity(SignMainActivity.class).setup().get();
        await(() -> ShadowToast.showedToast("签到成功"));
        TextView score = sign.findViewById(R.id.tv_score);
        await(() -> "活跃值+5".equals(score.getText().toString()));
        TextView days = sign.findViewById(R.id.tv_sign_days);
        await(() -> "(累计签到4天)~".equals(days.getText().toString()));
        assertEquals(1, server.requests(recordsPath).stream().filter(r -> "POST".equals(r.method)).count());
        assertTrue(server.requests(recordsPath).stream().filter(r -> "POST".equals(r.method)).findFirst().get()
                .lanvaTiaJson().contains("\"userid\":\"1\""));

        Robolectric.buildActivity(SignMainActivity.class).setup();
        settle();
        assertEquals(1, server.requests(recordsPath).stream().filter(r -> "POST".equals(r.method)).count());
    }
}
