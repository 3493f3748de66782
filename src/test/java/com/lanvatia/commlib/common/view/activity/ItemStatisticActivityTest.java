/*
 * Drives the statistics screen for the "adminqunzhonghusheng" item with a manager area code and
 * type stored in prefs. It replies with two towns' counts and checks the total, one row's name and
 * bar, and the intent for drilling into that town. The reply path is the count URL template with
 * type, area code and request params substituted, so it matches only if the screen fills them in
 * the same way.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A manager's posting statistics per area, drilling down one level per tap. */
public class ItemStatisticActivityTest extends ServerTestCase {

    @Test
    public void countsPerAreaAndDrillDown() throws Exception {
        AppPrefs.getInstance().putString("manager_area_code", "430903000000");
        AppPrefs.getInstance().setCreativeString("manager_area_type", "2");
        String path = new URL(AppConfig.getCountUrl()).getPath()
                .replace("{type}", "friends").replace("{areacode}", "430903000000").replace("{requestparams}", "masses_voice");
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":["
                + "{\"areaname\":\"益阳市 赫山区 龙光桥镇\",\"areacode\":\"430903100000\",\"count\":3},"
                + "{\"areaname\":\"益阳市 赫山区 泉交河镇\",\"areacode\":\"430903101000\",\"count\":7}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "adminqunzhonghusheng";
        item.TitleName = "群众呼声";
        ItemRouter.dispatchGridItemWithArea(host, item, "430903000000");
        ItemStatisticActivity stats = Robolectric.buildActivity(ItemStatisticActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        TextView total = stats.findViewById(R.id.tv_details);
        // The total is the sum of the counts: 3 + 7 = 10.
        await(() -> "累计发布10条".equals(total.getText().toString()));
        assertEquals("publish", server.requests(path).get(0).query.get("countways"));
        ListView list = stats.findViewById(R.id.list_view);
        // Position 1 is the second town; its name is shown without the leading parts of areaname,
        // so "益阳市 赫山区 泉交河镇" appears as 泉交河镇.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("泉交河镇", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The bar shows the town's share of the total: 7 out of 10 gives 70.
        assertEquals(70, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());

        row.performClick();
        Intent deeper = shadowOf(stats).getNextStartedActivity();
        assertEquals(ItemStatisticActivity.class.getName(), deeper.getComponent().getClassName());
        assertEquals("430903101000", deeper.getStringExtra("areacode"));
        // Drilling down opens a new instance of the same screen with the tapped town's code and a
        // level value of 4.
        assertEquals(4, deeper.getIntExtra("cenji", 0));
    }
}
