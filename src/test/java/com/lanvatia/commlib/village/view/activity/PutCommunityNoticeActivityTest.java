/*
 * Tests a town manager publishing a community notice. The @Before step gives the session an area
 * id plus a mechanisms list with a different area code. The activity is opened through
 * RouteNavigator, and its intent is taken from the application. The test checks that a
 * two-character title is refused, and that a longer one publishes with the shequshouye theme and
 * the mechanism's area code rather than the session area id.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A town manager publishes a community notice. */
public class PutCommunityNoticeActivityTest extends MemberTestCase {

    @Before
    public void townManagerLoggedIn() {
        UserSession.setAreaId("430101001001");
        // 430101001000 differs from the session area id 430101001001, and it is the one expected
        // as areacode in the sent body.
        UserSession.setMechanisms("[{\"areacode\":\"430101001000\"}]");
        ClickThrottle.lastTime = 0;
    }

    @Test
    public void noticeNeedsALongEnoughTitleAndGoesToTheManagersTown() throws Exception {
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        RouteNavigator.openPutCommunity("", "发布社区公告");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PutCommunityNoticeActivity put = Robolectric.buildActivity(PutCommunityNoticeActivity.class, intent).setup().get();
        TipsSingleLineEditText title = put.findViewById(R.id.put_village_title);
        // 停水 is non-empty yet still draws 请输入标题, so a title this short is treated like a missing
        // one.
        title.setText("停水");
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("明天上午八点至十二点全镇停水检修");
        put.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请输入标题"));

        title.setText("明日停水通知");
        // The second save follows right after the first, so the throttle is reset or the click
        // would not be let through.
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.btn_save).performClick();
        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // themealias shequshouye is expected here.
        assertTrue(sent, sent.contains("\"themealias\":\"shequshouye\"") && sent.contains("\"title\":\"明日停水通知\"")
                && sent.contains("\"areacode\":\"430101001000\""));
    }
}
