/*
 * Draws a horizontal pill-shaped progress bar. It first draws an orange-red background, then a
 * fill whose width is currentCount/maxCount of the view. The fill uses one, two or three gradient
 * colors depending on which third of the range the progress is in. onMeasure stores viewWidth and
 * viewHeight, which onDraw then uses. setMaxCount should come before setCurrentCount, because the
 * clamp compares against the max held at that moment.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
    private Paint paint;
    /**
     * Starts at 0 until setMaxCount is called, and is used as the divisor of the fill ratio in
     * onDraw.
     */
    private float maxCount;
    private float currentCount;
    private int viewWidth;
    private int viewHeight;
    RectF rect;
    /**
     * Fill colors in order from the start of the bar. Higher progress takes more of them from the
     * front of this array.
     */
    private static final int[] gradientColors = {
            0xFFFF7C00,
            0xFFFFB23E,
            0xFFFFEC80
    };

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpringProgressView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        int height = viewHeight / 2;

        //先画出背景的圆角矩形
        paint.setColor(0xFFEE633B);
        // The background rectangle is built from the size at first draw and then reused on later
        // draws.
        if (rect == null) {
            rect = new RectF(2, 2, viewWidth - 2, viewHeight - 2);
        }
        // A corner radius of half the view height gives the rectangle round ends.
        canvas.drawRoundRect(rect, height, height, paint);

        //再画渐变色矩形(根据当前数/总数设定比例)
        float ratio = currentCount / maxCount;
        // The fill's right edge scales with the ratio. For example, a width of 203 and a ratio of
        // 0.5 give 100. The left and top stay inset at 3 px.
        float right = (viewWidth - 3) * ratio;
        float bottom = viewHeight - 3;
        RectF content = new RectF(0, 0, 0, 0);
        content.left = 3;
        content.top = 3;
        content.right = right;
        content.bottom = bottom;
        // Up to one third, the fill is a solid first color. An exact zero uses color 0, which is
        // fully transparent, so no fill shows.
        if (ratio <= 1f / 3) {//当进度不超过1/3时 只用第一个颜色
            if (ratio != 0) {
                paint.setColor(gradientColors[0]);
            } else {
                paint.setColor(0);
            }
        } else {
            int[] colors;//颜色渐变数组
            // Progress in (1/3, 2/3] copies the first two colors; above 2/3 it copies all three.
            if (ratio > 1f / 3 && ratio <= 2f / 3) {//当进度大于1/3小于等于2/3时 这时取前两个颜色
                colors = new int[2];
            } else {
                colors = new int[3];
            }
            System.arraycopy(gradientColors, 0, colors, 0, colors.length);

            float[] positions;//颜色渐变的位置
            if (colors.length == 2) {
                positions = new float[2];
                positions[0] = 0;
                positions[1] = 1 - positions[0];
            } else {
                positions = new float[3];
                positions[0] = 0;
                positions[1] = (maxCount / 3) / currentCount;
                positions[2] = 1 - positions[0] * 2;
            }
            positions[positions.length - 1] = 1f;

            // The gradient runs from x=3 to the fill's right edge. With null positions, the colors
            // are spaced evenly along it, and MIRROR reflects them beyond that span.
            LinearGradient linearGradient = new LinearGradient(
                    3, 3, //渐变开始的位置
                    (viewWidth - 3) * ratio, viewHeight - 3, //渐变结束的位置
                    colors,//渐变的颜色
                    null,
                    Shader.TileMode.MIRROR);//渐变模式
            paint.setShader(linearGradient);
        }
        canvas.drawRoundRect(content, height, height, paint);
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels, rounding half away from zero. For example, 15 dp at density 1.5
        // gives 22.5 + 0.5 = 23.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Values above maxCount are clamped to it; there is no lower bound. invalidate() schedules
        // onDraw with the new ratio.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the offered size for exact and at-most specs. An unspecified width measures
        // as 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }

        // Only an exact height spec is honored. wrap_content or unspecified heights get a fixed 15
        // dp.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15);
        } else {
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
