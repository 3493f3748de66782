/*
 * A GridView that measures itself to the full height of all its rows, for use inside scroll
 * containers. Its paint is set to the divider color when the view is built.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lanvatia.nflib.R;

public class HomeGridView extends GridView {
    private Paint paint=new Paint();
    public HomeGridView(Context context) {
        this(context,null);
    }

    public HomeGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.divider));
    }

    /**
     * Shifting by 2 keeps the size within the bits a MeasureSpec has for size, because its top two
     * bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让高度按全部内容展开，以便嵌套在滚动容器中
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
