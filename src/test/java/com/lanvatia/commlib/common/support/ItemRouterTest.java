/*
 * Checks where ItemRouter sends menu items. dispatch builds a plain host activity, passes the
 * router an item code, a title and an area code, and returns the intent that was started. When the
 * host started nothing, dispatch looks at the application instead, since some routes start from
 * there. The poverty screens are then built from those intents to show that they start.
 */
package com.lanvatia.commlib.common.support;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.poverty.view.activity.LoveStateActivity;
import com.lanvatia.poverty.view.activity.PoorMainNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menus reach the poverty screens through the router. */
public class ItemRouterTest extends ServerTestCase {

    private Intent dispatch(String code, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = code;
        item.TitleName = title;
        ItemRouter.dispatchGridItemWithArea(host, item, "430900000000");
        Intent started = shadowOf(host).getNextStartedActivity();
        // Falls back to the application's started intents when the route did not start from the
        // host activity.
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void povertyMenuCodesOpenThePovertyScreens() {
        UserSession.setAreaId("430900000000"); // the home area whose menu holds these items
        Intent poverty = dispatch("jingzhunfupin", "精准扶贫");
        assertEquals(PoorMainNewActivity.class.getName(), poverty.getComponent().getClassName());
        assertEquals("精准扶贫", poverty.getStringExtra("title"));
        // Setting the screen up with the routed intent shows that it starts with the extras the
        // router supplied.
        Robolectric.buildActivity(PoorMainNewActivity.class, poverty).setup();

        Intent love = dispatch("aixinyizhan", "爱心驿站");
        assertEquals(LoveStateActivity.class.getName(), love.getComponent().getClassName());
        Robolectric.buildActivity(LoveStateActivity.class, love).setup();
    }

    @Test
    public void infoItemOpensTheColumnListOfItsOwnWebsite() {
        String url = dispatch("cms://info/infolist?channel=c1&column=k1&website=w2", "资讯").getStringExtra("url");
        assertTrue(url, url.contains("column=k1&website=w2&channel=c1"));
    }
}
