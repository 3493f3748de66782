package com.lanvatia.nflib.view.adapter;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.lanvatia.nflib.model.ZiDian;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the adapter in a grid inside a plain activity, gives it a one-item list and then null, and
 * checks that the grid's row views come and then go.
 */
@RunWith(RobolectricTestRunner.class)
public class LightItemAdapterTest {

    @Test
    public void rowsGoWhenTheItemsAreTakenAway() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(host);
        LightItemAdapter adapter = new LightItemAdapter(host);
        grid.setAdapter(adapter);
        host.setContentView(grid);
        ZiDian.ResultBean item = new ZiDian.ResultBean();
        item.name = "种植";
        adapter.setItems(Collections.singletonList(item));
        // The grid builds its child views in a layout pass on the main looper, so the looper is
        // idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());

        // Null must empty the grid, not leave the earlier row in place.
        adapter.setItems(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, grid.getChildCount());
    }
}
