/*
 * Checks that the calendar writes today's date under a preference key built from whoever is signed
 * in when showDays runs, not from the user who was signed in when the screen was created.
 */
package com.lanvatia.commlib.signclock.view.activity;

import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The sign-in calendar. */
public class CalendarActivityTest extends MemberTestCase {

    @Test
    public void theDayShownIsStoredUnderTheUserNowSignedIn() {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // This first call runs under the test case's own user.
        calendar.showDays(new ArrayList<>());
        UserSession.clearUser();
        UserSession.setUserId("27");

        calendar.showDays(new ArrayList<>());
        // The key is liuliang_ plus the new id 27; if the screen wrote under the earlier user's
        // key, this read would fall back to the empty default.
        assertEquals(DateUtils.getCurrentDate(), AppPrefs.getInstance().getCreativeString("liuliang_27", ""));
    }
}
