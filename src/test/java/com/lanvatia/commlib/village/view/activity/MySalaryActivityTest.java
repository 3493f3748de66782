/*
 * Walks from a personal-centre menu item to a salary payment's detail. ItemRouter handles the
 * wodegongzi item from a bare host activity, and the resulting intent opens MySalaryActivity. That
 * activity first looks up the member's id number through the detail URL keyed by mobile, then
 * queries salary records with it as idCard. The test lays the list out, clicks the 2026-02 row and
 * checks that SalaryDetailActiviy is started with that payment's id.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** See my salary through the personal-centre menu, then one payment's detail. */
public class MySalaryActivityTest extends MemberTestCase {

    @Test
    public void salaryMenuLooksUpTheIdNumberAndListsThePayments() throws Exception {
        // The detail path ends in the mobile number plus .html. Its idnumber is what the record
        // request is expected to pass as idCard.
        reply(new URL(AppConfig.getDetailUrl()).getPath() + "/13800000001.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"idnumber\":\"430101199001010011\"}}}");
        String path = new URL(AppConfig.getIdCardRecordUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"salarySum\":\"5600\",\"recordList\":["
                + "{\"id\":\"p1\",\"grantTime\":\"2026-01\",\"grantRealMoney\":\"2800\"},{\"id\":\"p2\",\"grantTime\":\"2026-02\",\"grantRealMoney\":\"2800\"}]}}");
        // A plain Activity serves as the host, so only the intent the router starts is checked.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "wodegongzi";
        item.TitleName = "我的工资";
        ItemRouter.dispatchGridItemWithArea(home, item, "430101001001");
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        MySalaryActivity salary = Robolectric.buildActivity(MySalaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        RecyclerView rows = salary.findViewById(R.id.recyclerView);
        // Two payment records are stubbed, and the list is expected to hold at least one more row
        // besides them. The sum 5600 is searched for among the rows below.
        await(() -> server.requests(path).size() == 1 && rows.getAdapter().getItemCount() >= 3);
        assertEquals("430101199001010011", server.requests(path).get(0).query.get("idCard"));
        await(() -> {
            // RecyclerView creates no child views until it has been measured and laid out, so
            // findText would find nothing without these two calls.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            return findText(rows, "5600") != null;
        });
        View february = findText(rows, "2026-02");
        // Climbs from the matched text view to the row that is a direct child of the list, and the
        // click is performed on that row.
        while (february.getParent() != rows) {
            february = (View) february.getParent();
        }
        february.performClick();
        Intent detail = shadowOf(salary).getNextStartedActivity();
        assertEquals(SalaryDetailActiviy.class.getName(), detail.getComponent().getClassName());
        // p2 is the id of the record whose grantTime is 2026-02.
        assertEquals("p2", detail.getStringExtra("id"));
    }
}
