/*
 * Checks that an information officer can switch the home screen to the officer workbench and see
 * the current month's tasks. Replies for the officer application, the user's roles and the monthly
 * task page are registered before MainActivity is built. The test then opens the floating identity
 * menu and taps the officer button. The workbench is found as a child fragment of HomeFragment
 * under the tag InfoerFragment.
 */
package com.lanvatia.nw.view.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The information officer's workbench. */
public class InfoerFragmentTest extends LogOutTestCase {

    @Test
    public void officerSwitchesToTheWorkbenchAndSeesTheMonthsTasks() throws Exception {
        AppPrefs.setFirstStart(false);
        UserSession.setUserId("77");
        // The nickname is what the workbench shows in name_tv.
        UserSession.setNickname("老王");
        UserSession.setAreaCode("430121101201");
        // the accepted officer application, the user's roles, and this month's tasks of the officer's area
        reply(new URL(AppConfig.getByMobile()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"friendactivity\":"
                + "{\"status\":1,\"region\":\"430121101201\",\"regionName\":\"团头湖村\",\"businessName\":\"团头湖村益农信息社\"}}}");
        // The roles reply lists no roles at all.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getUserByMobileUrl(), null, "user")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"user\":[]}}");
        // The task page URL is built from today's year and month. Calendar.MONTH is zero-based, so
        // March gives 2 and the URL gets "3".
        Calendar now = Calendar.getInstance();
        reply(new URL(AppConfig.getGroupPageUrl("430121101201", String.valueOf(now.get(Calendar.YEAR)),
                String.valueOf(now.get(Calendar.MONTH) + 1), "3")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"total\":5,\"unFinishList\":[{\"name\":\"入户走访\",\"description\":\"每月走访10户\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Looked up before the menu opens; the same view object is then polled until it turns
        // visible.
        View officer = main.findViewById(R.id.menu_infoer);
        // the identity button shows for an officer; opening it offers "信息员"
        FloatingActionMenu identity = main.findViewById(R.id.identity_fa);
        await(() -> identity.getVisibility() == View.VISIBLE);
        // toggle(false) opens the menu without its animation.
        identity.toggle(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons come up one after another
        await(() -> officer.getVisibility() == View.VISIBLE);
        officer.performClick();

        await(() -> workbench(main) != null && workbench(main).getView() != null);
        View bench = workbench(main).getView();
        assertEquals("老王", ((TextView) bench.findViewById(R.id.name_tv)).getText().toString());
        TextView total = bench.findViewById(R.id.total_task_tv);
        // Awaited because the label is filled from the task reply, whose total of 5 ends up in the
        // text.
        await(() -> "全部5项任务".equals(total.getText().toString()));
        assertEquals("入户走访", ((TextView) bench.findViewById(R.id.tv_task_actionName)).getText().toString());
    }

    /**
     * Searches the activity's top-level fragments for HomeFragment and asks its child manager for
     * the tag. Returns null until both exist, which is why callers poll it.
     */
    private static Fragment workbench(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                return tab.getChildFragmentManager().findFragmentByTag("InfoerFragment");
            }
        }
        return null;
    }
}
