/*
 * Tests the goods-on-sale form for shop 66. A picked photo is uploaded first and its imageKey goes
 * into the save body. A form without a photo is refused before any save request, and a digit typed
 * over a selected price replaces it. Each test opens the screen with the Intent
 * YellowPageNavigator starts from a plain host activity. The photo path runs grid cell click,
 * picker result, upload request, then the save.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Put a village shop's goods on sale, with a photo. */
public class VillageGoodsPutActivityTest extends ServerTestCase {

    @Test
    public void goodsWithPhotoArePublished() throws Exception {
        UserSession.setUserId("1");
        // Uploads go to the upload host, not the API host, so this path is built from UPLOAD_HOST.
        String upload = new URL(AppConfig.ApiHost.UPLOAD_HOST + "image/3/upload.html").getPath();
        // The upload reply nests the image under data.data; goods/k9.png is the key expected back
        // in attachid.
        reply(upload, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"imageKey\":\"goods/k9.png\",\"url\":\"http://127.0.0.1/k9.png\"}}}");
        String save = new URL(AppConfig.GoodsSave()).getPath();
        reply(save, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");

        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        YellowPageNavigator.openGoodsPut(shop, "66", "张家小卖部");
        VillageGoodsPutActivity put = Robolectric.buildActivity(VillageGoodsPutActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        GridView grid = put.findViewById(R.id.grid_goods);
        // Cell 0 of the photo grid is built straight from the adapter, and its photo view is
        // clicked to open the picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(put).getNextStartedActivityForResult();
        // pickedPhoto writes a real 200 by 200 PNG, so the upload has an actual file to send.
        shadowOf(put).receiveResult(picker.intent, Activity.RESULT_OK, pickedPhoto("tea.png", 200, 200));
        await(() -> server.requests(upload).size() == 1);
        // Seeing the upload request does not mean its reply has been applied on the main thread;
        // settle gives that time, so the image key is in place before the submit.
        settle();

        ((EditText) put.findViewById(R.id.et_goods_name)).setText("安化黑茶");
        ((EditText) put.findViewById(R.id.et_goods_price)).setText("88.5");
        put.findViewById(R.id.ll_put).performClick();
        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("商品发布成功"));
        String sent = server.requests(save).get(0).lanvaTiaJson();
        // attachid is a JSON array holding the uploaded key, and the price is sent as the string
        // 88.5, not as a number.
        assertTrue(sent, sent.contains("\"attachid\":[\"goods/k9.png\"]") && sent.contains("\"serviceid\":\"66\"")
                && sent.contains("\"name\":\"安化黑茶\"") && sent.contains("\"price\":\"88.5\""));
    }

    @Test
    public void goodsWithoutPhotoAreRefused() throws Exception {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        YellowPageNavigator.openGoodsPut(shop, "66", "张家小卖部");
        VillageGoodsPutActivity put = Robolectric.buildActivity(VillageGoodsPutActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ((EditText) put.findViewById(R.id.et_goods_name)).setText("安化黑茶");
        ((EditText) put.findViewById(R.id.et_goods_price)).setText("88.5");
        put.findViewById(R.id.ll_put).performClick();
        // Pumps for a second, so a save request sent despite the missing photo would show in the
        // server's log.
        settle();
        assertTrue(ShadowToast.showedToast("请添加商品图片"));
        assertTrue(server.requests(new URL(AppConfig.GoodsSave()).getPath()).isEmpty());
    }

    @Test
    public void digitTypedOverSelectedPriceReplacesIt() {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        YellowPageNavigator.openGoodsPut(shop, "66", "张家小卖部");
        VillageGoodsPutActivity put = Robolectric.buildActivity(VillageGoodsPutActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        EditText price = put.findViewById(R.id.et_goods_price);
        price.setText("88");
        // Replacing characters 0 to 2 of "88" is what typing 5 over a full selection does, and the
        // field must end up holding just "5".
        price.getText().replace(0, 2, "5");
        assertEquals("5", price.getText().toString());
    }
}
