/*
 * PutCraftsmanActivity loads its kind grid and its pay list from two circle-by-name replies. The
 * test waits for the kind grid, then publishes with no kind to see the refusal. It picks the kind,
 * opens the pay dialog once the pay list has arrived, confirms it, and checks that the title was
 * filled with the pay text. After adding text it publishes and expects the activity to finish. The
 * posted JSON must hold the theme alias, the text, the session phone, and the ids of the chosen
 * kind and pay.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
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

/** Post a craftsman ad (kind, pay, title and text). */
public class PutCraftsmanActivityTest extends ServerTestCase {

    @Test
    public void craftsmanAdNeedsAKindAndIsPublished() throws Exception {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000000");
        UserSession.setNickname("老李");
        UserSession.setHomeTownCode("430922100000");
        // The kind entry is id 3, and that id, not its name or code, must be sent as jobs.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "zhaogongjiangleibie")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":3,\"name\":\"木工\",\"code\":\"mugong\"}]}}");
        // The pay entry is id 7, which must be sent as salary.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "zhaogongjianggongzi")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":7,\"name\":\"200元/天\",\"code\":\"g200\"}]}}");
        String publishPath = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(publishPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"content\":{\"id\":\"66\"}}}");
        PutCraftsmanActivity put = Robolectric.buildActivity(PutCraftsmanActivity.class).setup().get();
        View form = put.findViewById(R.id.gv_type);
        await(() -> layout(form) && findText(form, "木工") != null);

        // The header's right button publishes; with no kind chosen it only shows a toast.
        put.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("请选择工匠类别"));

        findText(form, "木工").performClick();
        // The pay list loads independently of the kind grid, so the salary field is tapped on each
        // poll until a dialog appears.
        await(() -> { // the pay list arrives on its own
            put.findViewById(R.id.tv_salary).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        // tv_ok confirms the dialog's current choice, and the only pay entry here is the one with
        // id 7.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(((EditText) put.findViewById(R.id.et_title)).getText().toString().contains("200元/天"));
        ((TipsEditText) put.findViewById(R.id.et_content)).setText("承接木工活，家具门窗");
        put.findViewById(R.id.txt_header_right).performClick();

        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(publishPath).get(0).lanvaTiaJson();
        // tel is checked against the session mobile set above.
        assertTrue(sent, sent.contains("\"themealias\":\"zhaogongjiang\"") && sent.contains("承接木工活")
                && sent.contains("\"tel\":\"13800000000\"") && sent.contains("\"jobs\":\"3\"") && sent.contains("\"salary\":\"7\""));
    }
}
