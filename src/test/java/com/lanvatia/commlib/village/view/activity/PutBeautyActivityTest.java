/*
 * Tests publishing to the most-beautiful-hometown board, once with text only and once with a
 * picked video. Both tests fill the content field and press the header's right action, then
 * inspect the publish body. The first also checks the toast, the result code and the board intent
 * started from the application. The second feeds a picked clip through onActivityResult and waits
 * for its upload before publishing, so that the upload's key is in the body.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TipsEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post to the most-beautiful-hometown board, then see its list. */
public class PutBeautyActivityTest extends MemberTestCase {

    @Before
    public void loggedIn() {
        UserSession.setAreaId("430101001001");
        UserSession.setAddress("新村");
        // Stored as false so both tests start from the same value of this preference.
        AppPrefs.getInstance().setCreativeBoolean("sync_circle", false);
        // Zeroing ClickThrottle.lastTime lets the first performClick of each test through. Other
        // tests in this package reset it again between clicks.
        ClickThrottle.lastTime = 0;
    }

    @Test
    public void postIsPublishedAndTheAreaBoardOpens() throws Exception {
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"content\":{\"id\":\"88\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutBeautyActivity.class).putExtra("title", "最美家乡");
        PutBeautyActivity put = Robolectric.buildActivity(PutBeautyActivity.class, intent).setup().get();
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("村口的油菜花开了");
        put.findViewById(R.id.txt_header_right).performClick();

        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertEquals(13, shadowOf(put).getResultCode());
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // The theme is sent as cunzhuangguihua even though the title extra is 最美家乡. The tel value
        // is not set anywhere in this file.
        assertTrue(sent, sent.contains("\"themealias\":\"cunzhuangguihua\"") && sent.contains("\"areacode\":\"430101001001\"")
                && sent.contains("\"content\":\"村口的油菜花开了\"") && sent.contains("\"tel\":\"13800000001\""));
        // The board intent is read from the application, not from the activity, and its areacode
        // extra must equal the session area id.
        Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BeautyActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("430101001001", board.getStringExtra("areacode"));
    }

    @Test
    public void videoPostSendsTheUploadedVideoKey() throws Exception {
        // The video upload path is given literally. The imageKey in its response is what the
        // publish body must carry.
        reply("/api/video/3/upload.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"imageKey\":\"video/v1\","
                + "\"url\":\"http://127.0.0.1/v1.mp4\",\"cover\":\"http://127.0.0.1/v1.jpg\"}}}");
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"content\":{\"id\":\"89\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutBeautyActivity.class).putExtra("title", "最美家乡");
        PutBeautyActivity put = Robolectric.buildActivity(PutBeautyActivity.class, intent).setup().get();
        LocalMedia clip = new LocalMedia();
        // folder.newFile creates a real, empty file, so the picked media path points at an
        // existing file.
        clip.setPath(folder.newFile("clip.mp4").getPath());
        // Request code 104 with PictureSelector.putIntentResult hands the activity one picked
        // clip, as if returned from the picker.
        shadowOf(put).callOnActivityResult(104, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(clip)));
        await(() -> server.requests("/api/video/3/upload.html").size() == 1);
        // settle() runs after the upload request is recorded, before the content is typed and
        // published.
        settle();
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("村口的油菜花开了");
        put.findViewById(R.id.txt_header_right).performClick();

        await(() -> server.requests(path).size() == 1);
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // attachmentid is a JSON array holding the upload's imageKey.
        assertTrue(sent, sent.contains("\"attachmentid\":[\"video/v1\"]"));
    }
}
