/*
 * Checks that the migrant-work entry list draws a divider between its rows. Two area rows come
 * from the stubbed collect endpoint. The recycler is then measured, laid out at a fixed 1000 by
 * 600 and drawn into a bitmap, and the pixel at the first row's bottom edge must not be zero.
 * Native graphics mode makes drawing produce real pixels.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.ApiUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;

import static org.junit.Assert.assertNotEquals;

/** The migrant-work entry form: one row per area the villagers went to. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutWorkEntryActivityTest extends MemberTestCase {

    @Test
    public void aLineIsDrawnBetweenTheRows() throws Exception {
        reply(new URL(ApiUrls.formCollectWaichuUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"items\":["
                + "{\"waichudiqubianma\":\"广东省\",\"waichuwugongrenshu\":\"12\"},"
                + "{\"waichudiqubianma\":\"浙江省\",\"waichuwugongrenshu\":\"5\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OutWorkEntryActivity.class)
                .putExtra("formId", 4).putExtra("areaCode", "430921100200");
        OutWorkEntryActivity entry = Robolectric.buildActivity(OutWorkEntryActivity.class, open).setup().get();
        RecyclerView rows = entry.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Exact measure specs that match the bitmap size make child coordinates map directly onto
        // pixel coordinates.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 600);

        Bitmap drawn = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        rows.draw(new Canvas(drawn));
        // The first row's bottom is the y where anything drawn between rows lands; a fresh
        // ARGB_8888 bitmap reads 0 everywhere, so a non-zero pixel at x 500 on that line proves
        // something was drawn there.
        int gap = rows.getChildAt(0).getBottom();
        assertNotEquals(0, drawn.getPixel(500, gap));
    }
}
