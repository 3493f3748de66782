/*
 * Checks that the news setting screen, opened through RouteNavigator.openNewsSetting, lists one
 * row per circle returned for the recommended channel and fills each row's grid with the groups
 * returned for that circle's id. Three replies are set up on the stub server before the screen
 * opens: the circle list, then one index list for id 41 and one for id 42. The test waits for the
 * outer list, renders every row and every grid cell through the adapters, and compares the
 * collected titles and names as a single string.
 */
package com.lanvatia.nw.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The column button of the 好看 tab (NewsMainFragment) shows the recommended channel's groups. */
public class NewsSettingActivityTest extends ServerTestCase {

    /**
     * Shared success prefix of every reply; each body appends its data object and the closing
     * brace of the envelope.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":";

    @Test
    public void eachGroupShowsOnceUnderItsName() throws Exception {
        // Only the path of the built URL is used, so the stub matches the app's request whatever
        // host the URL carries.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), CommonConstants.getRecommendChannel())).getPath(),
                OK + "{\"result\":[{\"id\":41,\"name\":\"本地\",\"code\":\"bendi\"},{\"id\":42,\"name\":\"三农\",\"code\":\"sannong\"}]}}");
        reply(new URL(AppConfig.getIndexUrl("41")).getPath(), OK + "{\"result\":["
                + "{\"id\":51,\"name\":\"农技\",\"code\":\"nongji\"},{\"id\":52,\"name\":\"政策\",\"code\":\"zhengce\"}]}}");
        reply(new URL(AppConfig.getIndexUrl("42")).getPath(), OK + "{\"result\":[{\"id\":53,\"name\":\"乡村游\",\"code\":\"xiangcunyou\"}]}}");
        RouteNavigator.openNewsSetting("homepage", "3");
        NewsSettingActivity setting = Robolectric.buildActivity(NewsSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        ListView groups = setting.findViewById(R.id.listview);
        // The count reaches 2 once the circle reply is parsed, but the per-circle group replies
        // may still be in flight, so settle lets pending work run before the grids are read.
        await(() -> groups.getAdapter().getCount() == 2);
        settle();
        // A TreeMap orders the titles by String order, so the result does not depend on which
        // reply arrived first; here 三 (U+4E09) sorts before 本 (U+672C).
        Map<String, List<String>> shown = new TreeMap<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Rows and cells are built straight from the adapters with no recycled view, so rows
            // that would be off screen are checked too.
            View group = groups.getAdapter().getView(i, null, groups);
            GridView grid = group.findViewById(R.id.gridview);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                names.add(((TextView) grid.getAdapter().getView(j, null, grid).findViewById(R.id.tv_name)).getText().toString());
            }
            shown.put(((TextView) group.findViewById(R.id.tv_title)).getText().toString(), names);
        }
        assertEquals("{三农=[乡村游], 本地=[农技, 政策]}", shown.toString());
    }
}
