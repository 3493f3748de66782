/*
 * A text view that, when selected, paints a filled bar along its bottom edge and turns its text
 * orange; otherwise it uses the grey text color.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanvatia.nflib.R;

/**
 * 选中时添加下划线的textView
 */
public class UnderLineTextView extends AppCompatTextView {

    private int underlineHeight = 4;

    private int underlineColor = 0x5C160;

    private Paint paint = new Paint();

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        paint.setColor(underlineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isSelected()){
            int height = getHeight();
            // The bar spans the full width, from height minus underlineHeight to height. On a 48
            // px tall view it covers rows 44 to 48, drawn over the text that super.onDraw painted.
            canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
            setTextColor(getContext().getResources().getColor(R.color.nf_orange));
        }else{
            setTextColor(getContext().getResources().getColor(R.color.text9B9E));
        }

        invalidate();
    }
}
