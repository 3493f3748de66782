/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves
   (stubs/, not the real library): what X and Y axes share: shown or not, range, grid lines and label formatter. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private Float axisMinimum;
    private Float axisMaximum;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /** The set minimum, or the given one when none was set. */
    public float minimumOr(float fromData) {
        return axisMinimum != null ? axisMinimum : fromData;
    }

    /** The set maximum, or the given one when none was set. */
    public float maximumOr(float fromData) {
        return axisMaximum != null ? axisMaximum : fromData;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The label for an axis position: the formatter's, or the number with at most one decimal. */
    public String labelFor(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        // At most one decimal here, whatever the range; the library's default axis formatter works
        // out its number of decimals from the label spacing.
        float rounded = Math.round(value * 10) / 10f;
        return rounded == (long) rounded ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }
}
