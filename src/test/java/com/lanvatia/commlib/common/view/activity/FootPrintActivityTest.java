/*
 * Follows the "myfootprint" grid item to the footprint screen, then my_img to the history list.
 * The history list requests records with the user id and shows one record with its begin and end
 * addresses. Tapping that record is expected to open FootViewActivity with locationId 41.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.support.UrlBuilder;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the footprint screen, my recorded footprints are listed and open in the viewer. */
public class FootPrintActivityTest extends ServerTestCase {

    @Test
    public void myFootprintsAreListedAndOpen() throws Exception {
        UserSession.setUserId("1");
        String path = new URL(UrlBuilder.locationRecordListUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"locationId\":41,\"status\":2,"
                + "\"beginAddress\":\"龙光桥村\",\"endAddress\":\"益阳市政府\",\"distance\":\"12.5\","
                + "\"beginTime\":1709254800000,\"endTime\":1709262000000}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "myfootprint";
        item.TitleName = "我的足迹";
        ItemRouter.dispatchGridItemWithArea(host, item, "430903100200");
        Intent toFoot = shadowOf(host).getNextStartedActivity();
        // The footprint screen may be started from the host or from the application context; the
        // application's queue is checked only when the host's is empty.
        if (toFoot == null) toFoot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FootPrintActivity foot = Robolectric.buildActivity(FootPrintActivity.class, toFoot).setup().get();

        foot.findViewById(R.id.my_img).performClick();
        Activity history = Robolectric.buildActivity(FootHistoryActivity.class, shadowOf(foot).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Requiring exactly one request as well as a row ensures the list was fetched once before
        // its query is checked.
        await(() -> list.getAdapter().getItemCount() >= 1 && server.requests(path).size() == 1);
        assertEquals("1", server.requests(path).get(0).query.get("userid"));
        // Layout is what makes the RecyclerView create the holder for position 0 that is read and
        // clicked below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("龙光桥村", ((TextView) row.itemView.findViewById(R.id.start_tv)).getText().toString());
        assertEquals("益阳市政府", ((TextView) row.itemView.findViewById(R.id.end_tv)).getText().toString());

        row.itemView.performClick();
        Intent view = shadowOf(history).getNextStartedActivity();
        assertEquals(FootViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(41, view.getIntExtra("locationId", 0));
    }
}
