/*
 * Covers the task statistics screens a manager opens. These are the month's finished tasks and
 * their per-area detail, a completion list that empties after a failed reload, and the secretary
 * ranking with its first-page query and rank change text. Setup stores manager_area_code and
 * manager_area_type. Screens are reached through VillageNavigator or RouteNavigator and then built
 * from the intent that was captured, so the extras the navigator puts on it are part of what is
 * checked.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A town manager reads this month's task statistics and opens one task's areas. */
public class TaskStaticsActivityTest extends MemberTestCase {

    @Before
    public void townManagerLoggedIn() {
        // The code stored here is the same one passed to openTaskStatics and expected back as
        // areaCode and areacode.
        AppPrefs.getInstance().setCreativeString("manager_area_code", "430101001000");
        AppPrefs.getInstance().setCreativeString("manager_area_type", "4");
    }

    @Test
    public void finishedTasksOfTheMonthAreListedAndOpenTheirAreas() throws Exception {
        String path = new URL(AppConfig.taskFinishStatisticsUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"ruleId\":\"r1\",\"ruleName\":\"环境整治\",\"ruleSize\":12,\"finishSize\":9},"
                + "{\"ruleId\":\"r2\",\"ruleName\":\"安全巡查\",\"ruleSize\":12,\"finishSize\":4}]}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VillageNavigator.openTaskStatics(home, "430101001000");
        // Started from a host activity, so the intent is read from the host's shadow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        TaskStaticsActivity statics = Robolectric.buildActivity(TaskStaticsActivity.class, intent).setup().get();
        // The rows are read from recycler_view only after tapping tv_finish, so the test waits for
        // that view.
        statics.findViewById(R.id.tv_finish).performClick();

        await(() -> statics.findViewById(R.id.recycler_view) != null);
        RecyclerView rows = statics.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // A RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition gives null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        assertEquals("安全巡查", ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The second row shows its finishSize of 4, not its ruleSize of 12.
        assertEquals("4", ((TextView) second.itemView.findViewById(R.id.tv_finish)).getText().toString());
        // Calendar.MONTH starts at zero, so one is added. In May, MONTH is 4 and the query must be
        // 5.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), server.requests(path).get(0).query.get("month"));

        // The click starts TaskAreaDetailActivity with this row's ruleId r2 and the area code the
        // screen was opened with.
        second.itemView.performClick();
        Intent detail = shadowOf(statics).getNextStartedActivity();
        assertEquals(TaskAreaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r2", detail.getStringExtra("ruleId"));
        assertEquals("430101001000", detail.getStringExtra("areaCode"));

        String areas = new URL(AppConfig.taskPeriodStatisticsUrl()).getPath();
        // Built from the captured intent, the detail screen must send its ruleId and areaCode as
        // the ruleid and areacode queries.
        Robolectric.buildActivity(TaskAreaDetailActivity.class, detail).setup();
        await(() -> !server.requests(areas).isEmpty());
        assertEquals("430101001000", server.requests(areas).get(0).query.get("areacode"));
        assertEquals("r2", server.requests(areas).get(0).query.get("ruleid"));
    }

    @Test
    public void aFailedReloadOfTheAreaStatisticsEmptiesTheList() throws Exception {
        String path = new URL(AppConfig.taskStatisticsUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"areacode\":\"430101001001\",\"areaname\":\"一村\",\"regiontype\":4},"
                + "{\"areacode\":\"430101001002\",\"areaname\":\"二村\",\"regiontype\":4}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCompletionActivity.class)
                .putExtra("areaCode", "430101001000").putExtra("title", "任务完成情况");
        TaskCompletionActivity completion = Robolectric.buildActivity(TaskCompletionActivity.class, intent).setup().get();
        ListView rows = completion.findViewById(R.id.list);
        // layout runs inside the condition on every poll, so the ListView makes its child rows;
        // there are two once both areas are bound.
        await(() -> layout(completion.getWindow().getDecorView()) && rows.getChildCount() == 2);

        // Stubbing the same path again with errcode 1 makes the reload that the next row click
        // starts fail with errmsg 统计失败.
        reply(path, "{\"errcode\":1,\"errmsg\":\"统计失败\",\"data\":{}}");
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        await(() -> ShadowToast.showedToast("统计失败"));
        layout(completion.getWindow().getDecorView());
        // After another layout the list has no children, so the failed reply cleared the two
        // earlier rows.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void secretaryRankingAsksForItsFirstPage() throws Exception {
        String path = new URL(AppConfig.rankStatisticsUrl()).getPath();
        RouteNavigator.openCunzhiShuRank();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(CunZhiShuRankActivity.class, intent).setup();
        await(() -> !server.requests(path).isEmpty());
        // Nothing is stubbed here; only the first request's page 1 and pagesize 20 are checked.
        assertEquals("1", server.requests(path).get(0).query.get("page"));
        assertEquals("20", server.requests(path).get(0).query.get("pagesize"));
    }

    @Test
    public void aVillageWhoseRankNumberGrewIsShownFalling() throws Exception {
        // Three rows without rank fields come before 四村, the only row with todayrank 4 and yesrank
        // 2. The list adapter ends up with one row, the awaited count of 1.
        reply(new URL(AppConfig.rankStatisticsUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":["
                + "{\"areaname\":\"一村\"},{\"areaname\":\"二村\"},{\"areaname\":\"三村\"},"
                + "{\"areaname\":\"四村\",\"todayrank\":4,\"yesrank\":2}]}}");
        RouteNavigator.openCunzhiShuRank();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CunZhiShuRankActivity rank = Robolectric.buildActivity(CunZhiShuRankActivity.class, intent).setup().get();
        ListView rows = rank.findViewById(R.id.lv_rank);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        TextView change = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_today_count);
        // todayrank 4 is two places above yesrank 2 by number, and a higher number today reads as
        // 下降, a fall of 2.
        assertEquals("下降2名", change.getText().toString());
    }
}
