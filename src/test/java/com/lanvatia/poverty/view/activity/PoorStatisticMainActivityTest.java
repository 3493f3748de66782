/*
 * Checks the city's poverty-alleviation statistics screens. The year's totals and village list
 * must follow the picked year. A failed or empty page must not stop paging, and load more must add
 * the last page. A refused org list must end its refresh. The area code and year are put into the
 * URL templates, so each year's replies are set on their own paths.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.common.WebUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Poverty-alleviation statistics of the city for a year, and its villages. */
public class PoorStatisticMainActivityTest extends ServerTestCase {

    /**
     * Success envelope with an empty errmsg, where %s is the data object.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":%s}";

    /**
     * Answers both per-year requests for the city area. One gives the totals, with
     * helpPovertyCount taken from helped and helpOrgCount fixed at 8. The other gives a
     * one-village list using the village name passed in.
     */
    private void replyFor(String year, String helped, String village) throws Exception {
        reply(new URL(AppConfig.getOrgPovertyByYearUrl().replace("{areacode}", "430900000000").replace("{year}", year)).getPath(),
                String.format(OK, "{\"helpPovertyCount\":\"" + helped + "\",\"helpCount\":\"30\",\"helpOrgCount\":\"8\",\"contactVillageCount\":\"5\"}"));
        reply(new URL(AppConfig.getPovertyByYearUrl().replace("{areacode}", "430900000000").replace("{year}", year)).getPath(),
                String.format(OK, "{\"totalpage\":1,\"list\":[{\"areaName\":\"" + village + "\",\"areaCode\":\"430902001001\",\"orgCount\":\"2\"}]}"));
    }

    /**
     * Measures and lays out the list so its first row exists, then compares that row's village
     * name.
     */
    private static boolean villageShown(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = list.findViewById(R.id.tv_village_name);
        return first != null && name.contentEquals(first.getText());
    }

    @Test
    public void statisticsFollowThePickedYear() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900000000");
        AppPrefs.getInstance().setCreativeString("cityname", "全市");
        // The screen opens on the current year, so these replies use Calendar's year. The 2017
        // replies answer the year picked later.
        replyFor("" + Calendar.getInstance().get(Calendar.YEAR), "120", "桃花村");
        replyFor("2017", "45", "杏花村");
        RouteNavigator.openStatisticMain();
        PoorStatisticMainActivity stats = Robolectric.buildActivity(PoorStatisticMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView helped = stats.findViewById(R.id.tv_helpPovertyCount);
        RecyclerView villages = stats.findViewById(R.id.rv_list);
        await(() -> "120".contentEquals(helped.getText()) && villageShown(villages, "桃花村"));
        // helpOrgCount fills tv_orgCount.
        assertEquals("8", ((TextView) stats.findViewById(R.id.tv_orgCount)).getText().toString());

        stats.findViewById(R.id.view_year).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelYearPicker) picker.getContentView().findViewById(R.id.year)).setSelectedItemPosition(0);
        picker.getContentView().findViewById(R.id.tv_ok).performClick();

        // Both the total (45) and the village name must switch to the 2017 answers.
        await(() -> "45".contentEquals(helped.getText()) && villageShown(villages, "杏花村"));
        assertEquals("2017", ((TextView) stats.findViewById(R.id.txt_year)).getText().toString());
    }

    @Test
    public void householdsOfAVillagePageThatFailedIsAskedForAgain() throws Exception {
        String path = new URL(AppConfig.getPovertyListUrl()).getPath();
        StringBuilder households = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            households.append(i == 0 ? "" : ",").append("{\"id\":\"h").append(i).append("\",\"name\":\"户主").append(i).append("\"}");
        }
        // One page of 20 households with totalpage 3 and total 60, reused for both successful
        // answers.
        String page = String.format(OK, "{\"totalpage\":3,\"total\":60,\"poverty\":[" + households + "]}");
        reply(path, page);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPovertyVillage(host, "430902101201", "1");
        PovertyVillageActivity village = Robolectric.buildActivity(PovertyVillageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> village.poorFragment != null && village.poorFragment.getView() != null);
        RecyclerView list = village.poorFragment.getView().findViewById(R.id.recycler_view);
        // The adapter counts 22 items for the 20 households on the first page.
        await(() -> list.getAdapter().getItemCount() == 22);
        finishRequests();
        // Requests made while opening are counted, so the later checks are relative to however
        // many the screen made.
        int asked = server.requests("/poverty/list.html").size();

        reply(path, "{\"errcode\":1,\"errmsg\":\"系统繁忙\",\"data\":{}}");
        // Scrolling to the end asks for the next page. With the refused answer, the footer text
        // must be left empty.
        TextView footer = scrollToEnd(list);
        await(() -> server.requests("/poverty/list.html").size() == asked + 1 && footer.getText().length() == 0);
        reply(path, page);
        scrollToEnd(list);
        await(() -> server.requests("/poverty/list.html").size() == asked + 2);
        // Index asked is the refused request and asked + 1 is the retry. The retry must ask for
        // page 2 again, because the refused page was not counted.
        assertEquals("2", server.requests("/poverty/list.html").get(asked + 1).query.get("page"));
    }

    @Test
    public void lastPageIsShownOnLoadMore() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900000000");
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        reply(new URL(AppConfig.getPovertyByYearUrl().replace("{areacode}", "430900000000").replace("{year}", year)).getPath(),
                String.format(OK, "{\"totalpage\":2,\"list\":[{\"areaName\":\"桃花村\",\"areaCode\":\"430902001001\"}]}"));
        RouteNavigator.openStatisticMain();
        PoorStatisticMainActivity stats = Robolectric.buildActivity(PoorStatisticMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waiting for the refresh to end makes sure the first page has settled before loading
        // more.
        await(() -> stats.statisticList.size() == 1 && !stats.refreshLayout.isRefreshing());

        stats.refreshLayout.startLoadMore();
        // The same reply answers the load-more. The list reaches 2 only if page 2 of totalpage 2
        // is requested and appended.
        await(() -> stats.statisticList.size() == 2 && !stats.refreshLayout.isLoadingMore());
        assertEquals("2", server.requests(new URL(AppConfig.getPovertyByYearUrl().replace("{areacode}", "430900000000")
                .replace("{year}", year)).getPath()).get(1).query.get("page"));
    }

    @Test
    public void villageSearchPagesOnAfterAnEmptyOne() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900000000");
        // An empty 4309_pre_poverty list.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "4309_pre_poverty")).getPath(), String.format(OK, "{\"result\":[]}"));
        String path = new URL(WebUrls.getVillageListUrl("430900000000")).getPath();
        reply(path, String.format(OK, "{\"totalpage\":1,\"list\":[]}"));
        PovertyVillageListActivity list = Robolectric.buildActivity(PovertyVillageListActivity.class).setup().get();
        RecyclerView villages = list.findViewById(R.id.lv_country);
        // The first village answer is empty, so the list shows its empty message.
        await(() -> layout(villages) && findText(villages, "没有查询到贫困村。") != null);

        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"村").append(i).append("\"}");
        }
        // A full page of 20 with totalpage 2 follows the empty answer. The empty result must not
        // have ended paging.
        reply(path, String.format(OK, "{\"totalpage\":2,\"list\":[" + rows + "]}"));
        list.findViewById(R.id.tv_search).performClick();
        await(() -> layout(villages) && findText(villages, "村1") != null);
        scrollToEnd(villages);
        finishRequests();
        // Three requests: the empty opening load, the search, and the page after the search at
        // index 2, which must ask for page 2.
        assertEquals(3, server.requests(path).size());
        assertEquals("2", server.requests(path).get(2).query.get("page"));
    }

    @Test
    public void failedOrgListStopsLoading() throws Exception {
        // A refused org list for the area and year the screen is opened with.
        reply(new URL(AppConfig.getPovertyByYearAndAreaUrl().replace("{areacode}", "430902000000").replace("{year}", "2017")).getPath(),
                "{\"errcode\":1,\"errmsg\":\"查询失败\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPoorStatisticOrg(host, "雨湖区", "农业局", "5", "430902000000", "2017");
        PoorStatisticOrgActivity orgs = Robolectric.buildActivity(PoorStatisticOrgActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // ll_org opens the org popup, whose refresh layout loads the list.
        orgs.findViewById(R.id.ll_org).performClick();
        TwinklingRefreshLayout loading = orgs.orgPopup.getContentView().findViewById(R.id.refresh_layout);

        await(() -> server.requests("/area/430902000000/2017/list.html").size() == 1);
        // Once the single request has been made, the refusal must stop the popup's refresh.
        await(() -> !loading.isRefreshing());
    }
}
