/*
 * Checks that the village profile form shows one input per figure the region-forms request
 * returns, keeps an emoji out of a value, and posts every figure with the session's area code on
 * save. Replies for both the form list and the submit path are stored before the screen opens.
 * Saving both finishes the screen and shows a toast.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.common.RegionUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.InputView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit the village profile's basic figures. */
public class VillageBasicSituationActivityTest extends MemberTestCase {

    @Before
    public void loggedIn() {
        // This area id must come back as areacode in the submitted JSON.
        UserSession.setAreaId("430101001001");
    }

    @Test
    public void formsOfTheRegionAreFilledInAndSaved() throws Exception {
        // The second item has an empty itemvalue, so its input starts blank and is the one the
        // test fills in.
        reply(new URL(AppConfig.regionFormsUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":["
                + "{\"itemname\":\"人口\",\"itemvalue\":\"1200\",\"unit\":\"人\"},{\"itemname\":\"耕地\",\"itemvalue\":\"\",\"unit\":\"亩\"}]}}");
        String path = new URL(RegionUrls.getFormSubmitUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VillageBasicSituationActivity.class);
        VillageBasicSituationActivity edit = Robolectric.buildActivity(VillageBasicSituationActivity.class, intent).setup().get();
        LinearLayout forms = edit.findViewById(R.id.ll_form_container);
        await(() -> forms.getChildCount() == 2);
        InputView population = forms.getChildAt(0).findViewById(R.id.iv_form);
        assertEquals("1200", population.getContent());
        InputView farmland = forms.getChildAt(1).findViewById(R.id.iv_form);
        // The surrogate pair is a single emoji; the refusal toast names the item it was typed
        // into.
        farmland.setContent("很多\uD83D\uDE00");
        edit.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("耕地不能包含表情"));

        farmland.setContent("800");
        edit.findViewById(R.id.txt_header_right).performClick();
        // A successful save finishes the activity, so waiting on isFinishing waits for the submit
        // reply to be handled.
        await(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // The untouched 1200 must be sent too, which shows the save posts every item, not only the
        // edited one.
        assertTrue(sent, sent.contains("\"areacode\":\"430101001001\"") && sent.contains("\"itemname\":\"耕地\"")
                && sent.contains("\"itemvalue\":\"800\"") && sent.contains("\"itemvalue\":\"1200\""));
    }
}
