/*
 * Checks that a name search on the city's aid-unit list starts paging over. The first load answers
 * with totalpage 1, which ends the list. The search then answers with totalpage 2, and scrolling
 * to its end must request page 2. The first load is awaited and its requests are finished before
 * the search, so only the search's answer can fill the list. scrollToEnd drives the RecyclerView
 * the way a fling ends, so the page's own end-of-list handling decides whether to load more.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/** The aid units of a city, searched by name, 20 to a page. */
public class OrgListActivityTest extends ServerTestCase {

    /**
     * Answers the path with 20 units named name plus 1 to 20, so with name 机构 the last row reads
     * 机构20. totalpage tells the page whether a further page exists.
     */
    private void replyUnits(String path, String name, int totalpage) throws Exception {
        StringBuilder orgs = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            orgs.append(i == 1 ? "" : ",").append("{\"orgid\":\"o").append(i).append("\",\"orgname\":\"").append(name).append(i).append("\"}");
        }
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":" + totalpage + ",\"list\":[" + orgs + "]}}");
    }

    /** Lays the page out on a phone-sized screen, scrolls the list to its end and lets it settle there, as a fling does. */
    private static void scrollToEnd(OrgListActivity page, RecyclerView list) {
        View root = page.getWindow().getDecorView();
        // scrollToPosition only takes effect at the next layout. The second measure and layout
        // pass therefore places the list at its last row, after the first pass has created the
        // rows.
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 1200);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        // Reporting the idle state directly runs any scroll listener that acts when scrolling
        // stops, without animating a real fling.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void aNewSearchLoadsItsNextPageAfterTheLastOneEndedTheList() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String path = new URL(AppConfig.getAreaPovertyListUrl("430900")).getPath();
        replyUnits(path, "单位", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openOrgList(host, "帮扶单位");
        OrgListActivity page = Robolectric.buildActivity(OrgListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.lv_country);
        // The count is checked above 20 rather than equal, so the wait only requires that the
        // single first request has filled the list.
        await(() -> server.requests(path).size() == 1 && list.getAdapter().getItemCount() > 20);
        finishRequests();
        scrollToEnd(page, list);

        // New names and totalpage 2 make the search's rows distinguishable from the first load's,
        // and this time the list is not at its last page.
        replyUnits(path, "机构", 2);
        ((EditText) page.findViewById(R.id.et_search)).setText("单位");
        page.findViewById(R.id.tv_search).performClick();
        // the reply is read on another thread after its request ends: the list shows the new units once it is
        await(() -> layout(page.getWindow().getDecorView()) && findText(list, "机构20") != null);
        scrollToEnd(page, list);
        // Index 2 is the third request, after the first load and the search. It must ask for page
        // 2, which shows the search reset the page count that totalpage 1 had ended.
        await(() -> server.requests(path).size() == 3 && "2".equals(server.requests(path).get(2).query.get("page")));
    }
}
