/*
 * Checks that each promotion poster of shop 66 carries the shop's own details. Three stubbed
 * replies feed the screen. The column list maps manjian to k3, the info list under k3 gives one
 * poster, and the business detail for 66 gives a name, address and mobile. The screen is opened
 * through YellowPageNavigator.openHaibaoList and built from the intent it started.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A shop's promotion posters, each carrying the shop's name, address and phone. */
public class CuxiaoHaiBaoListActivityTest extends ServerTestCase {

    @Test
    public void postersCarryTheShopsAddressAndPhone() throws Exception {
        reply(new URL(ApiUrls.cmsUrl() + "/cunlifx/guangaocuxiao/columnlist.html").getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"colomns\":[{\"id\":\"k3\",\"alias\":\"manjian\"}]}}");
        // This path uses k3 from the column reply. coverimg is an empty JSON array written as a
        // string.
        reply(new URL(ApiUrls.cmsUrl() + "/430900000000/cunlifx/guangaocuxiao/k3/infolist.html").getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"title\":\"满百减十\",\"coverimg\":\"[]\"}]}}");
        reply(new URL(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail/66.html").getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"66\",\"businessName\":\"张家小卖部\","
                        + "\"address\":\"新街8号\",\"mobile\":\"13800000000\"}}}");
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        // 66 picks the business detail path and manjian picks the column.
        YellowPageNavigator.openHaibaoList(shop, "66", "manjian");
        CuxiaoHaiBaoListActivity posters = Robolectric.buildActivity(CuxiaoHaiBaoListActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();

        RecyclerView list = posters.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The item count shows only that the poster arrived; settling lets the shop detail be
        // handled too before the card is bound.
        settle();
        // Laying out the list creates the view holder for position 0.
        layout(list);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        // Name and address are joined by three spaces, a dash and three spaces, and tv_phone shows
        // the detail's mobile field.
        assertEquals("张家小卖部   -   新街8号", ((TextView) card.itemView.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("13800000000", ((TextView) card.itemView.findViewById(R.id.tv_phone)).getText().toString());
    }
}
