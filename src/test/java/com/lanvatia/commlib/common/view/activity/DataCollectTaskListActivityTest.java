package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 80: the village's data collection tasks, each opening its entry screen. */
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
        await(() -> "45%".equals(percent.getText().toString()));
        assertEquals("430921100200", server.requests(path).get(0).query.get("areacode"));

        RecyclerView tasks = list.findViewById(R.id.recycler_view);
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
}
