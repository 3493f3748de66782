/*
 * Checks how the village post screen publishes, keyed by the themealias extra it is started with.
 * A normal theme publishes the content, the theme and the home town code stored in setup. minqing
 * with tv_renda clicked publishes under rendadaibiaominqing. xianfengluntan uploads a picked photo
 * with a module built from the theme. Short content, or a non-member on the forum, is stopped
 * before any publish request. The helper open builds the screen, fills the text and taps save in
 * one go.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post to a village theme. */
public class PutVillageActivityTest extends MemberTestCase {

    @Before
    public void loggedIn() {
        // The home town code set here is what the publish body must carry as areacode.
        UserSession.setHomeTownCode("430101001");
        ClickThrottle.lastTime = 0;
    }

    /**
     * Returns the screen after one save tap. Callers then wait for isFinishing or check toasts. A
     * second open in the same test needs the throttle cleared first.
     */
    private PutVillageActivity open(String theme, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutVillageActivity.class).putExtra("themealias", theme);
        PutVillageActivity put = Robolectric.buildActivity(PutVillageActivity.class, intent).setup().get();
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText(content);
        put.findViewById(R.id.btn_save).performClick();
        return put;
    }

    @Test
    public void postIsPublishedWithTheThemeAndHomeTown() throws Exception {
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        // recommondStatistics 5 in this reply is the number the success toast shows as 活跃值+5.
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"remark\":{\"recommondStatistics\":5}}}");
        PutVillageActivity put = open("qundongtai", "今天村里修好了新路");

        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功，恭喜获得活跃值+5"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // infotype 1 is not set by the test, so it comes from the screen itself.
        assertTrue(sent, sent.contains("\"content\":\"今天村里修好了新路\"") && sent.contains("\"themealias\":\"qundongtai\"")
                && sent.contains("\"areacode\":\"430101001\"") && sent.contains("\"infotype\":\"1\""));
    }

    @Test
    public void minqingPostGoesToThePickedRepresentative() throws Exception {
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutVillageActivity.class).putExtra("themealias", "minqing");
        PutVillageActivity put = Robolectric.buildActivity(PutVillageActivity.class, intent).setup().get();
        // Clicking tv_renda before saving is what moves the published theme from minqing to
        // rendadaibiaominqing.
        put.findViewById(R.id.tv_renda).performClick();
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("村口的路灯坏了三盏");
        put.findViewById(R.id.btn_save).performClick();

        await(put::isFinishing);
        assertTrue(server.requests(path).get(0).lanvaTiaJson().contains("\"themealias\":\"rendadaibiaominqing\""));
    }

    @Test
    public void forumPhotosAreUploadedUnderTheForum() throws Exception {
        // Only the upload path is stubbed, because the test ends at the upload and never saves.
        String upload = new URL(AppConfig.ApiHost.UPLOAD_HOST + "image/3/upload.html").getPath();
        reply(upload, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"imageKey\":\"forum/a.png\",\"url\":\"http://127.0.0.1/a.png\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutVillageActivity.class).putExtra("themealias", "xianfengluntan");
        PutVillageActivity put = Robolectric.buildActivity(PutVillageActivity.class, intent).setup().get();
        // Request code 101 with RESULT_OK hands the screen a picked 200 by 200 photo, as a
        // picker's result would.
        shadowOf(put).callOnActivityResult(101, Activity.RESULT_OK, pickedPhoto("road.png", 200, 200));

        await(() -> server.requests(upload).size() == 1);
        // The module query is the theme alias followed by 发布.
        assertEquals("xianfengluntan发布", server.requests(upload).get(0).query.get("module"));
    }

    @Test
    public void formRefusesShortContentAndNonMembersOnTheForum() {
        // Three characters are too short, and the latest toast must be the pyq_put_tip string.
        open("qundongtai", "太短了");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pyq_put_tip), ShadowToast.getTextOfLatestToast());
        // Cleared so the second open's save tap is not held back by the throttle.
        ClickThrottle.lastTime = 0;
        open("xianfengluntan", "今天村里修好了新路");
        // The same content that would pass on qundongtai is refused on the forum for a non-member.
        assertTrue(ShadowToast.showedToast("您还不是党员，暂时不能发布"));
        // Settling first lets any request the taps started reach the server, so the next check
        // that none hit the publish path means something.
        settle();
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("cms/info/publish.html")));
    }
}
