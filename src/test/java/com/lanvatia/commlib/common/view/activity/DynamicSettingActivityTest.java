/*
 * Opens the preference screen through ItemRouter with a stored area state of 2. It taps the grid
 * cell at position 5 and saves, expecting the screen to finish and the stored state to become 5.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.widget.GridView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose which area's dynamics the feed follows (偏好设置). */
public class DynamicSettingActivityTest extends ServerTestCase {

    @Test
    public void chosenAreaIsKeptAfterSaving() {
        UserSession.setAreaId("430102001000");
        AppPrefs.setDynamicAreaState(2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.openDynamicSetting(host);
        DynamicSettingActivity setting = Robolectric.buildActivity(DynamicSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        GridView areas = setting.findViewById(R.id.grid_area);
        // lastTime is static and keeps the time of earlier clicks, possibly from other tests, so
        // it is zeroed so that this item click is not ignored.
        ClickThrottle.lastTime = 0;
        areas.performItemClick(areas.getAdapter().getView(5, null, areas), 5, 5);
        setting.findViewById(R.id.btn_save).performClick();

        assertTrue(setting.isFinishing());
        assertEquals(5, AppPrefs.getDynamicAreaState());
    }
}
