/*
 * A text view that colors the span between the first two '#' marks, with the marks included;
 * without two marks the text is shown unchanged.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 相同本分字体颜色不同
 *
 */
public class HeightLightTextView extends AppCompatTextView {
    public static final String HASH_MARK="#";
    public HeightLightTextView(Context context) {
        super(context);
    }

    public HeightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //局部分变色
    public   void setHighlightText( String highLightText,String highColor){
        SpannableStringBuilder span =null;
        int pos=highLightText.indexOf(HASH_MARK);
        if(pos==-1){
            setText(highLightText);
        }else{
           // pos1 is the index of the second '#' in the full string; if there is none, indexOf
           // gives -1 and pos1 equals pos. For "a#bc#d", pos is 1 and pos1 is 4, so the span
           // covers "#bc#".
           int pos1= highLightText.substring(pos+1,highLightText.length()).indexOf(HASH_MARK)+pos+1;
            if(pos==pos1){
                setText(highLightText);
            }else {
                span= new SpannableStringBuilder(highLightText);
                // highColor must be a form Color.parseColor accepts, such as "#FF0000"; any other
                // value throws IllegalArgumentException.
                ForegroundColorSpan forecolorS=new ForegroundColorSpan(Color.parseColor(highColor));
                span.setSpan(forecolorS,pos,pos1+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(span);
            }
        }
    }


    public HeightLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
