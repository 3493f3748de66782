/*
 * Opens my sign-in records on January of the current year and waits for the served record to show
 * in that month's list. It then serves a reply without a list and posts the record event for that
 * month. After the reload the old row must be gone.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.WebUrls;
import com.lanvatia.poverty.fragment.PovertyRecordMyInVillageFragment;
import com.lanvatia.poverty.model.RecordKqPutEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** My monthly sign-in records in the village. */
public class InVillageMyListActivityTest extends ServerTestCase {

    /**
     * Reply template; %s takes the data object.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":%s}";

    @Test
    public void aMonthReloadedWithoutRecordsNoLongerShowsTheOldOnes() throws Exception {
        String path = new URL(WebUrls.getMyRecordListUrl()).getPath();
        // One record; its addtime of 2024-01-05 08:30:00 is expected in the list as 01-05 08:30.
        reply(path, String.format(OK, "{\"residencyKqStandard\":4,\"list\":[{\"id\":\"k1\",\"addtime\":\"2024-01-05 08:30:00\",\"attachid\":[]}]}"));
        // Year of the device clock, passed both to the activity and to the event so that both name
        // the same month.
        String year = "" + Calendar.getInstance().get(Calendar.YEAR);
        InVillageMyListActivity page = Robolectric.buildActivity(InVillageMyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InVillageMyListActivity.class).putExtra("year", year).putExtra("month", "1"))
                .setup().get();
        // The fragment for month 1, picked among the activity's fragments by its month argument.
        Fragment january = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PovertyRecordMyInVillageFragment && "1".equals(f.getArguments().getString("month"))).findFirst().get();
        RecyclerView list = january.getView().findViewById(R.id.rv_list);
        // Moves the main looper two seconds on, so delayed loading work runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> layout(list) && findText(list, "01-05 08:30") != null);

        // Data with no list at all.
        reply(path, String.format(OK, "{}"));
        // The event names the same year and month 1, so January reloads.
        EventBusUtils.post(new RecordKqPutEvent(year, "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The earlier January row must no longer be found.
        await(() -> layout(list) && findText(list, "01-05 08:30") == null);
    }
}
