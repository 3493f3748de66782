/*
 * Opens the map from the "map" grid item with a fixed position and granted location permissions.
 * It serves one industry from the dictionary and one merchant, then checks the total tip, the
 * listed merchant and that the nearby request carries the first industry's code.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import com.lanvatia.nflib.model.PositionEntity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nearby map lists the merchants of the first industry around the user. */
public class MapActivityTest extends ServerTestCase {

    @After
    public void forgetPosition() {
        // currentPosition is static and the test writes into it in place, so a fresh
        // PositionEntity is swapped in to keep these coordinates out of later tests.
        UserSession.currentPosition = new PositionEntity();
    }

    @Test
    public void nearbyMerchantsOfTheIndustryAreListed() throws Exception {
        UserSession.currentPosition.latitue = 28.2;
        UserSession.currentPosition.longitude = 112.9;
        UserSession.currentPosition.district = "赫山区";
        UserSession.currentPosition.countryCode = "430903100000";
        // Both location permissions are granted on the application up front, so the screen does
        // not depend on a permission dialog being answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Industries come from the dictionary URL with "/huangyeditu.html" appended; the first
        // entry's code, "canyin", is expected in the nearby request.
        reply(new URL(ApiUrls.dictionaryUrl()).getPath() + "/huangyeditu.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":1,\"code\":\"canyin\",\"name\":\"餐饮\"}]}}");
        String shops = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"7\",\"businessName\":\"张家饭店\","
                + "\"address\":\"龙岭路1号\",\"latitude\":\"28.21\",\"longitude\":\"112.91\",\"categoriesname\":\"餐饮\"}]}}";
        String nearby = new URL(AppConfig.getNearbyIndustryUrl()).getPath();
        reply(nearby, shops);
        // The same one-merchant reply serves both the nearby and industry-verify paths, so
        // whichever the screen calls yields the same row.
        reply(new URL(AppConfig.getIndustryVerifyUrl()).getPath(), shops);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "map";
        item.TitleName = "地图";
        ItemRouter.dispatchGridItemWithArea(host, item, "430903100200");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();

        TextView total = map.findViewById(R.id.map_total);
        // The total text is compared with map_total_tip formatted with 1, the single merchant in
        // the reply.
        await(() -> map.getString(R.string.map_total_tip, 1).equals(total.getText().toString()));
        RecyclerView list = map.findViewById(R.id.map_recycler);
        // Requiring exactly one nearby request ties the industry check at the end to a single
        // query.
        await(() -> list.getAdapter().getItemCount() >= 1 && server.requests(nearby).size() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.map_item_title);
        assertEquals("张家饭店", title.getText().toString());
        assertEquals("canyin", server.requests(nearby).get(0).query.get("industry"));
    }
}
