/*
 * NewsColumnsSettingActivity lists column groups from the CMS column list reply, and for each
 * group the columns from that group's index reply. The test opens it through NewsNavigator and
 * waits for the one group. It builds the group's row and its grid directly from the adapters, taps
 * the second column, and checks that NewsColumnsDao now holds that column's id.
 */
package com.lanvatia.commlib.news.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiRequest;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose which news columns to follow. */
public class NewsColumnsSettingActivityTest extends ServerTestCase {

    @Test
    public void groupsShowTheirColumnsAndAChoiceIsKept() throws Exception {
        // The column list path is built from the CMS base, the app code, the recommend channel key
        // and columnlist; it holds one group, id 31.
        reply(new URL(ApiRequest.buildHtmlUrl(ApiUrls.cmsUrl(), AppConfig.APP_CODE, CommonConstants.recommendChannelKey, "columnlist")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"colomns\":[{\"id\":\"31\",\"name\":\"农业\",\"alias\":\"nongye\"}]}}");
        // The group id 31 keys the index request, and its reply gives two columns, ids 32 and 33.
        reply(new URL(AppConfig.getIndexUrl("31")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":["
                + "{\"id\":32,\"name\":\"种植\",\"code\":\"zhongzhi\"},{\"id\":33,\"name\":\"养殖\",\"code\":\"yangzhi\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openColumnSettings(host);
        NewsColumnsSettingActivity setting = Robolectric.buildActivity(NewsColumnsSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ListView groups = setting.findViewById(R.id.listview);
        await(() -> groups.getAdapter().getCount() == 1);
        // Rows are built straight from the adapters instead of from a laid-out ListView, so no
        // layout pass is needed.
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("农业", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        GridView columns = group.findViewById(R.id.gridview);
        // Position 1 is the second column, id 33, which is the id looked up after the click.
        TextView column = columns.getAdapter().getView(1, null, columns).findViewById(R.id.tv_name);
        assertEquals("养殖", column.getText().toString());
        // The static throttle time is reset so that this click is not dropped.
        ClickThrottle.lastTime = 0;
        column.performClick();
        // The choice must be stored by column id before the click returns, because it is checked
        // immediately.
        assertTrue(NewsColumnsDao.exists("33"));
    }
}
