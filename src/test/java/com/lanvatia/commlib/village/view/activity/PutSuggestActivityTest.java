/*
 * Runs the suggestion screen against the stubbed server, from RouteNavigator.openPutSuggest
 * through to publishing. The tag grid is filled from a dictionary reply. A submit with content but
 * no tag is refused with a toast, and a second submit after a tag is picked is published. Setup
 * stores the partyAreacode value that the publish body must carry and clears the click throttle.
 * The test clears the throttle again between its two header taps.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.widget.GridView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;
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

/** A party member makes a suggestion under a chosen tag. */
public class PutSuggestActivityTest extends MemberTestCase {

    @Before
    public void partyMemberLoggedIn() {
        // The value stored here is what the publish body is checked to carry as areacode.
        AppPrefs.getInstance().setCreativeString("partyAreacode", "430101001001");
        ClickThrottle.lastTime = 0;
    }

    @Test
    public void suggestionNeedsATagAndIsThenPublished() throws Exception {
        reply(new URL(ApiUrls.dictionaryUrl()).getPath() + "/suggest_classify.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"code\":\"hj\",\"name\":\"环境卫生\"},{\"code\":\"jt\",\"name\":\"交通\"}]}}");
        String path = new URL(AppConfig.getInfoPublishUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // openPutSuggest starts the screen from the application, so its intent is read from the
        // application's started activities.
        RouteNavigator.openPutSuggest("提建议");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PutSuggestActivity put = Robolectric.buildActivity(PutSuggestActivity.class, intent).setup().get();
        GridView tags = put.findViewById(R.id.grid_light);
        // Both dictionary entries must be in the grid before position 1 can be clicked.
        await(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("建议在村口加装路灯");
        put.findViewById(R.id.txt_header_right).performClick();
        // Content is set but no tag is picked, so this tap only shows the 请选择标签 toast.
        assertTrue(ShadowToast.showedToast("请选择标签"));

        // Position 1 is the 交通 entry with code jt, which the publish body must name.
        tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 1);
        // Cleared again so the second header tap, right after the first, is not held back by the
        // throttle.
        ClickThrottle.lastTime = 0;
        put.findViewById(R.id.txt_header_right).performClick();
        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        // classify and classifycode come from the clicked entry. themealias and ispublic are not
        // set by the test.
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"classify\":\"交通\"") && sent.contains("\"classifycode\":\"jt\"")
                && sent.contains("\"themealias\":\"jianyanxiance\"") && sent.contains("\"areacode\":\"430101001001\"") && sent.contains("\"ispublic\":\"0\""));
    }
}
