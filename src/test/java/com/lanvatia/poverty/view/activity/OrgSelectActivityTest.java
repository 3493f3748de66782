/*
 * Checks that when the city's aid-unit search is refused (errcode not 0), the page shows errmsg as
 * a toast and its refresh layout stops refreshing.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the cadre's aid unit, searched by name within a city. */
public class OrgSelectActivityTest extends ServerTestCase {

    @Test
    public void aRefusedSearchEndsTheRefresh() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        // errcode 1 marks the answer as refused, and its errmsg is the exact text the toast must
        // show.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyListBaseUrl(), "430900", "fupin", "list")).getPath(),
                "{\"errcode\":1,\"errmsg\":\"查询失败\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openOrgSelect(host);
        OrgSelectActivity page = Robolectric.buildActivity(OrgSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // Waiting for the toast makes sure the answer has been handled before the refresh state is
        // asserted.
        await(() -> ShadowToast.showedToast("查询失败"));
        // A refresh left running here would keep the list spinning after the failure.
        assertFalse(((TwinklingRefreshLayout) page.findViewById(R.id.refresh_layout)).isRefreshing());
    }
}
