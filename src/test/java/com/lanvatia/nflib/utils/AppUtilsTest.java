/*
 * Checks that reading a meta-data key the application's manifest does not declare gives an empty
 * string, not null or an error.
 */
package com.lanvatia.nflib.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void aKeyIsEmptyWhenTheManifestDeclaresNoMetaData() {
        assertEquals("", AppUtils.readMetaData(RuntimeEnvironment.getApplication(), "UMENG_CHANNEL"));
    }
}
