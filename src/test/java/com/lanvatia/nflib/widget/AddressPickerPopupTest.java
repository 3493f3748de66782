/*
 * Opens the region picker on a city whose regions and first-region towns are served, taps the
 * first region, and checks that its towns appear. The area listener must not be called. Replies
 * sit under the region-code path, one file per parent id.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.view.View;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The region picker with its three lists. */
public class AddressPickerPopupTest extends ServerTestCase {

    /**
     * Reply template; %s takes the comma-separated region or town objects.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[%s]}}";

    @Test
    public void theFirstRegionOpensItsTownsWhenNoWholeCityRowIsShown() throws Exception {
        String path = new URL(AppConfig.regionCodeUrl()).getPath();
        // Regions of the city id passed to loadProvinces below.
        reply(path + "/10007.html", String.format(OK, "{\"id\":\"r1\",\"area\":\"岳阳楼区\",\"orgAreacode\":\"430602\"},"
                + "{\"id\":\"r2\",\"area\":\"云溪区\",\"orgAreacode\":\"430603\"}"));
        // Towns of the first region, served under that region's id, r1.
        reply(path + "/r1.html", String.format(OK, "{\"id\":\"t1\",\"country\":\"城陵矶镇\",\"orgAreacode\":\"430602101\"}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressPickerPopup picker = new AddressPickerPopup(host);
        // Without a whole-city row, the first row is the first region itself, which is the case
        // under test.
        picker.setShowAllItem(false);
        List<String> picked = new ArrayList<>();
        picker.setAreaListener((area, code) -> picked.add(area));
        picker.loadProvinces("10007", "岳阳市", "430600");
        picker.showAt(host.getWindow().getDecorView());
        View content = picker.getContentView();
        // layout makes the popup's lists build the rows that findText searches; it returns true so
        // it can lead the condition.
        await(() -> layout(content) && findText(content, "岳阳楼区") != null);

        ((View) findText(content, "岳阳楼区").getParent()).performClick();

        await(() -> layout(content) && findText(content, "城陵矶镇") != null);
        // Opening a region's towns is not a final choice, so nothing reached the listener.
        assertEquals(new ArrayList<String>(), picked);
    }
}
