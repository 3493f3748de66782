/*
 * Covers the data collection flow in two parts. The first test enters from the "shujucaiji" grid
 * item with an area code. It checks the overall percentage and the area code sent with the list
 * request, then taps each task: "cunqing" opens DataCollectTaskActivity with its form id and area,
 * while "waichuwugongrenyuan" opens OutWorkEntryActivity. The second test opens the entry screen
 * directly with 21 items, scrolls so row views are reused, saves, and checks that every value is
 * sent under its own item.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The village's data collection tasks, each opening its entry screen. */
public class DataCollectTaskListActivityTest extends ServerTestCase {

    @Test
    public void villageTasksAreListedAndOpenTheirForms() throws Exception {
        UserSession.setUserId("1");
        String path = new URL(ApiUrls.formCollectListUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"starPercent\":45,\"list\":["
                + "{\"formId\":3,\"formName\":\"村情概况\",\"formCode\":\"cunqing\",\"percent\":50},"
                + "{\"formId\":4,\"formName\":\"外出务工人员\",\"formCode\":\"waichuwugongrenyuan\",\"percent\":40}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "shujucaiji";
        item.TitleName = "数据采集";
        ItemRouter.dispatchGridItemWithArea(host, item, "430921100200");
        Activity list = Robolectric.buildActivity(DataCollectTaskListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        TextView percent = list.findViewById(R.id.progress_tv);
        // The header shows starPercent from the reply (45), not either task's percent.
        await(() -> "45%".equals(percent.getText().toString()));
        assertEquals("430921100200", server.requests(path).get(0).query.get("areacode"));

        RecyclerView tasks = list.findViewById(R.id.recycler_view);
        // RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition would return null.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 2000);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(DataCollectTaskActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(3, form.getIntExtra("formId", 0));
        assertEquals("430921100200", form.getStringExtra("areaCode"));
        tasks.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(OutWorkEntryActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void valuesShownAgainAfterScrollingAreSavedUnderTheirOwnItems() throws Exception {
        UserSession.setUserId("1");
        // Item 0 (年度, itemId "0", empty value) is the year entry; the loop adds items 1 to 20
        // whose value equals their index, e.g. 项目3 carries "3".
        StringBuilder items = new StringBuilder("{\"itemName\":\"年度\",\"itemId\":\"0\",\"itemValue\":\"\"}");
        for (int i = 1; i <= 20; i++) {
            items.append(",{\"itemName\":\"项目").append(i).append("\",\"itemId\":\"").append(i)
                    .append("\",\"itemValue\":\"").append(i).append("\"}");
        }
        reply(new URL(ApiUrls.formCollectDetailUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"year\":2023,\"infobaseId\":\"b1\",\"items\":[" + items + "]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DataCollectTaskEntryActivity.class)
                .putExtra("formId", 3).putExtra("year", 2023).putExtra("areaCode", "430921100200");
        Activity entry = Robolectric.buildActivity(DataCollectTaskEntryActivity.class, open).setup().get();
        RecyclerView rows = entry.findViewById(R.id.recycler_view);
        // Twenty rows are expected from 21 items, so the year entry is not shown as a row of its
        // own.
        await(() -> rows.getAdapter().getItemCount() == 20);
        // A 400-pixel viewport over 20 rows, then a 5000-pixel scroll, pushes early rows off
        // screen so their views are reused for later items.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 400);
        rows.scrollBy(0, 5000);

        entry.findViewById(R.id.txt_header_right).performClick();
        await(() -> !server.requests("/content/save.html").isEmpty());
        StubServer.Request save = server.requests("/content/save.html").get(0);
        JSONArray sent = null;
        // The save body is read from lanvaTiaJson when present and otherwise from the raw body;
        // among the params, the last object with an "items" key is the one checked.
        for (Object param : JSON.parseObject(save.lanvaTiaJson() != null ? save.lanvaTiaJson() : save.body).getJSONArray("params")) {
            if (((JSONObject) param).containsKey("items")) sent = ((JSONObject) param).getJSONArray("items");
        }
        for (int i = 1; i <= 20; i++) {
            // Index i of the sent array is compared with value i, which holds only if the year
            // item stays at index 0 and the reply's order is kept.
            assertEquals("项目" + i, "" + i, sent.getJSONObject(i).getString("itemValue"));
        }
    }
}
