/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves
   (stubs/, not the real library): a vertical axis, on the left or right. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    private int zeroLineColor = Color.GRAY;

    /** Kept only: this stand-in draws no zero line (the app never turns one on). */
    public void setZeroLineColor(int color) {
        this.zeroLineColor = color;
    }
}
