/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves
   (stubs/, not the real library). A plain view with no chart engine: it keeps the data, axes,
   description and legend it is given and draws them simply in onDraw (axis labels and grid lines,
   each line with its points and value labels, a legend of line labels at the bottom left and the
   description at the bottom right), or the no-data text when there is no data. animateX reveals
   the points from left to right. It has no touch handling, so there is no zooming. */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private static final int Y_LABEL_COUNT = 6;

    private LineData data;
    private Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private boolean doubleTapToZoomEnabled = true;
    /** Share of the points drawn, 0 to 1; animateX moves it. */
    private float phaseX = 1f;
    private ValueAnimator animator;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final float dp;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        linePaint.setStrokeWidth(2 * dp);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(Math.max(1, dp / 2));
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    /** Kept only: this stand-in has no zooming. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Reveals the points from left to right over the given milliseconds. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing == Easing.EasingOption.EaseInQuad) {
            animator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float t) {
                    return t * t;
                }
            });
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phaseX = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        xMin = xAxis.minimumOr(xMin);
        xMax = xAxis.maximumOr(xMax);
        if (xMax <= xMin) xMax = xMin + 1;
        float headroom = (yMax - yMin) * 0.1f;
        // Both Y axes use this one range, taken from the left axis; the right axis's own
        // setAxisMinimum and setAxisMaximum have no effect here, unlike the library, where each Y
        // axis keeps its own range.
        yMin = axisLeft.minimumOr(yMin - headroom);
        yMax = axisLeft.maximumOr(yMax + headroom);
        if (yMax <= yMin) yMax = yMin + 1;

        float textHeight = textPaint.getTextSize();
        float pad = 8 * dp;
        float yLabelWidth = Math.max(textPaint.measureText(axisLeft.labelFor(yMax)),
                textPaint.measureText(axisLeft.labelFor(yMin))) + 4 * dp;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF content = viewPortHandler.getContentRect();
        content.set(
                pad + (axisLeft.isEnabled() ? yLabelWidth : 0),
                pad + textHeight + (xAxis.isEnabled() && !xBottom ? textHeight + 4 * dp : 0),
                getWidth() - pad - (axisRight.isEnabled() ? yLabelWidth : 0),
                getHeight() - pad - 2 * textHeight - (xAxis.isEnabled() && xBottom ? textHeight + 4 * dp : 0));
        if (content.width() <= 0 || content.height() <= 0) return;

        // Y axes: evenly spaced labels, horizontal grid lines.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            float y = toY(value, yMin, yMax, content);
            // Only the left axis's grid setting is read; the right axis's setDrawGridLines changes
            // nothing here, while the library draws grid lines for either enabled axis.
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(content.left, y, content.right, y, gridPaint);
            textPaint.setColor(Color.DKGRAY);
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.labelFor(value), content.left - 4 * dp, y + textHeight / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.labelFor(value), content.right + 4 * dp, y + textHeight / 3, textPaint);
            }
        }

        // X axis: a label at each whole step, vertical grid lines, the axis line.
        if (xAxis.isEnabled()) {
            float step = Math.max(1, (float) Math.ceil((xMax - xMin) / 8));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.DKGRAY);
            for (float value = (float) Math.ceil(xMin); value <= xMax; value += step) {
                float x = toX(value, xMin, xMax, content);
                if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
                float y = xBottom ? content.bottom + 4 * dp + textHeight : content.top - 4 * dp;
                canvas.drawText(xAxis.labelFor(value), x, y, textPaint);
            }
            float axisY = xBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, gridPaint);
        }

        // Lines, points and value labels; animateX limits how many points are drawn.
        int setIndex = 0;
        for (ILineDataSet set : data.getDataSets()) {
            int visible = (int) Math.ceil(set.getEntryCount() * phaseX);
            linePaint.setColor(set.getColor());
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Path path = new Path();
            IValueFormatter formatter = set.getValueFormatter();
            for (int i = 0; i < visible; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toX(e.getX(), xMin, xMax, content);
                float y = toY(e.getY(), yMin, yMax, content);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, 3 * dp, linePaint);
                String label = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, setIndex, viewPortHandler)
                        : String.valueOf(e.getY());
                canvas.drawText(label == null ? "" : label, x, y - 6 * dp, textPaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, linePaint);
            setIndex++;
        }

        // Legend at the bottom left, description at the bottom right.
        float baseline = getHeight() - pad;
        float legendX = pad;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.getColor());
            canvas.drawRect(legendX, baseline - textHeight * 0.8f, legendX + textHeight * 0.8f, baseline, linePaint);
            legendX += textHeight + 2 * dp;
            String label = set.getLabel() == null ? "" : set.getLabel();
            textPaint.setColor(Color.DKGRAY);
            canvas.drawText(label, legendX, baseline, textPaint);
            legendX += textPaint.measureText(label) + 8 * dp;
        }
        if (description != null && description.getText() != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), getWidth() - pad, baseline, textPaint);
        }
    }

    private static float toX(float value, float min, float max, RectF content) {
        return content.left + (value - min) / (max - min) * content.width();
    }

    private static float toY(float value, float min, float max, RectF content) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }
}
