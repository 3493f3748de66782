/*
 * Opens the area user-management screen through UserNavigator with area code "430102" and checks
 * one listed user's row and where tapping it leads. The list reply is registered for the path
 * built from the category-list URL, the area code and "list" before the screen starts loading.
 * Because the list arrives asynchronously and may hold positions that are not users, the row is
 * found by polling.
 */
package com.lanvatia.commlib.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An administrator manages the users of an area. */
public class ManagerInfoUserActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void registeredUsersOfTheAreaAreListedAndLeadToTheirHomePage() throws Exception {
        // The session user id is set before the screen is opened.
        UserSession.setUserId("7");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCategoryListUrl(), "430102", "list")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"areaname\":\"东湖村\",\"list\":[{\"id\":\"9\","
                        + "\"name\":\"李四\",\"loginid\":\"13900002222\",\"addtime\":\"1764576000\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserNavigator.openUserManage(host, "430102");
        ManagerInfoUserActivity manage = Robolectric.buildActivity(ManagerInfoUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView list = manage.findViewById(R.id.rv_list);
        // A one-element array lets the polling lambda pass the found holder out, because locals
        // captured by a lambda must be effectively final.
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        await(() -> {
            // The list is measured and laid out on every poll so that RecyclerView binds holders
            // for data that arrived since the last try; 1000 by 3000 pixels leaves room for the
            // first rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            // Only the first three positions are scanned, and a user row is recognised by
            // containing btn_three, which skips any position without that button.
            for (int i = 0; i < 3 && row[0] == null; i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.itemView.findViewById(R.id.btn_three) != null) {
                    row[0] = holder;
                }
            }
            return row[0] != null;
        });
        assertTrue(((TextView) row[0].itemView.findViewById(R.id.tv_title)).getText().toString().endsWith("李四"));
        // The intro line shows the reply's "areaname" after the prefix "家乡: ".
        assertEquals("家乡: 东湖村", ((TextView) row[0].itemView.findViewById(R.id.tv_intro)).getText().toString());
        row[0].itemView.findViewById(R.id.btn_three).performClick();

        // The home page is read from the application's shadow, not the screen's, so the row click
        // starts it through the application context.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        // The userId extra carries the listed user's "id", "9".
        assertEquals("9", home.getStringExtra("userId"));
    }
}
