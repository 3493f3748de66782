package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.commlib.common.view.activity.WebUrlActivity;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 65: a party member applies for points for a done item. */
public class PartyIntegralApplyActivityTest extends ServerTestCase {

    @Before
    public void memberLoggedIn() {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000001");
        UserSession.setHeadImg("http://127.0.0.1/face.png");
    }

    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    @Test
    public void applicationNeedsAnItemAndIsThenSubmitted() throws Exception {
        String path = new URL(AppConfig.declarationSubmitUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PartyIntegralApplyActivity apply = Robolectric.buildActivity(PartyIntegralApplyActivity.class).setup().get();
        apply.findViewById(R.id.txt_integral_time).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        ((EditText) apply.findViewById(R.id.et_integral_address)).setText("村部");
        apply.findViewById(R.id.ll_submit).performClick();
        assertTrue(ShadowToast.showedToast("请选择积分事项"));

        // what the item picker (PartySourceSelectChildActivity) posts when an item is tapped
        IntegralSourceBean.ListBean item = new IntegralSourceBean.ListBean();
        item.id = "rule3";
        item.name = "参加志愿服务";
        item.score = "2";
        EventBusUtils.post(item);
        assertEquals("2", ((TextView) apply.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_score).getVisibility());
        apply.findViewById(R.id.ll_submit).performClick();

        await(apply::isFinishing);
        assertTrue(ShadowToast.showedToast("提交申请成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"ruleid\":\"rule3\"") && sent.contains("\"time\":\"" + today + " 0:0:0\"")
                && sent.contains("\"address\":\"村部\""));
    }

    @Test
    public void pointsPageApplyCallOpensTheApplyForm() {
        RouteNavigator.openWebUrl(server.url() + "/h5/integral.html", "430903100200", "龙光桥村");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebUrlActivity web = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ViewGroup container = web.findViewById(R.id.web_container);
        WebView x5 = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) x5 = (WebView) container.getChildAt(i);
        }
        WebAppJsBridge bridge = (WebAppJsBridge) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("native");

        bridge.showApplyJf();
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(PartyIntegralApplyActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
