/*
 * Covers the CPPCC cloud duty screens: opening ZhengXieOnlineActivity from the zhengxieyun grid
 * item, row reuse in the not-begun list, and MyDutyActivity keeping its rows after a failed
 * refresh. Every list is read from one user question list path, built from the city code stored in
 * AppPrefs and the user id. The same canned reply therefore answers every tab, and requests differ
 * only in their status query parameter.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.view.fragment.AllDutyFragement;
import com.lanvatia.nw.zhengxiecloud.view.fragment.NoBeginFragement;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CPPCC cloud duties and activities. */
public class ZhengXieOnlineActivityTest extends LogOutTestCase {

    @Test
    public void menuItemOpensTheActivitiesByState() throws Exception {
        UserSession.setUserId("77");
        // The list path is built from this stored city code, not from a session area code.
        AppPrefs.getInstance().setCreativeString("citycode", "430100000000");
        String list = new URL(ApiClient.buildHtmlPath(AppConfig.userQuestionListUrl(), "430100000000", "77", "list")).getPath();
        reply(list, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"a1\",\"status\":\"0\","
                + "\"subject\":\"春耕生产调研\",\"content\":\"走访种粮大户\",\"starttime\":\"2024-03-20\",\"endtime\":\"2024-03-21\","
                + "\"studiouser\":{\"name\":\"李委员\"}}]}}");
        // the "zhengxieyun" menu item
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "zhengxieyun";
        item.TitleName = "政协云";
        // Dispatches the item the way a tap on the home grid does, with the area code passed
        // separately.
        ItemRouter.dispatchGridItemWithArea(host, item, "430100000000");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZhengXieOnlineActivity online = Robolectric.buildActivity(ZhengXieOnlineActivity.class, intent).setup().get();

        // not begun, begun and ended are asked for separately
        await(() -> server.requests(list).size() >= 3);
        // A TreeSet drops repeats and sorts, so statuses 0, 1 and 2 requested in any order and any
        // number of times print as [0, 1, 2].
        Set<String> states = new TreeSet<>();
        server.requests(list).forEach(r -> states.add(r.query.get("status")));
        assertEquals("[0, 1, 2]", states.toString());
        ListView notBegun = online.findViewById(R.id.list);
        await(() -> notBegun.getChildCount() == 1);
        // The row shows the duty's subject after a fixed prefix.
        assertEquals("主题：春耕生产调研",
                ((TextView) notBegun.getChildAt(0).findViewById(R.id.txt_theme)).getText().toString());
    }

    @Test
    public void recycledForecastRowOfAStartedDutyShowsNoCountdown() throws Exception {
        UserSession.setUserId("77");
        AppPrefs.getInstance().setCreativeString("citycode", "430100000000");
        // a1 starts far in the future and a2 in the past, so the two rows take different paths for
        // the time label.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.userQuestionListUrl(), "430100000000", "77", "list")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"id\":\"a1\",\"subject\":\"秋收\",\"starttime\":\"2099-03-20\",\"endtime\":\"2099-03-21\"},"
                + "{\"id\":\"a2\",\"subject\":\"春耕\",\"starttime\":\"2024-03-20\",\"endtime\":\"2024-03-21\"}]}}");
        ZhengXieOnlineActivity online = Robolectric.buildActivity(ZhengXieOnlineActivity.class).setup().get();
        settle();
        ListView list = online.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoBeginFragement).findFirst().get().getView().findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 2);
        // Row 0 is built fresh, then passed as convertView for row 1. The started duty's row
        // therefore reuses a view whose tv_time was set for the future duty, and the label must
        // come out empty rather than keep row 0's text.
        View row = list.getAdapter().getView(0, null, list);
        row = list.getAdapter().getView(1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void failedRefreshKeepsTheDutiesShown() throws Exception {
        UserSession.setUserId("77");
        AppPrefs.getInstance().setCreativeString("citycode", "430100000000");
        String list = new URL(ApiClient.buildHtmlPath(AppConfig.userQuestionListUrl(), "430100000000", "77", "list")).getPath();
        // The first reply has one duty, so the list starts with one row.
        reply(list, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"id\":\"a1\",\"subject\":\"春耕\"}]}}");
        MyDutyActivity duty = Robolectric.buildActivity(MyDutyActivity.class).setup().get();
        settle();
        View all = duty.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllDutyFragement).findFirst().get().getView();
        ListView rows = all.findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 1);

        // Replacing the reply on the same path makes the next load fail with errcode 1. Its errmsg
        // becomes the latest toast.
        reply(list, "{\"errcode\":1,\"errmsg\":\"服务器忙\",\"data\":{}}");
        ((TwinklingRefreshLayout) all.findViewById(R.id.refresh_layout)).startRefresh();
        await(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        // The failed refresh must leave the adapter as it was, still holding the row from the
        // first load.
        assertEquals(1, rows.getAdapter().getCount());
    }
}
