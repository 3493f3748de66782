/*
 * Builds a plain Dialog whose only content is one rounded, translucent dark TextView with fixed
 * text. The window's own background is swapped for an empty drawable and dimming is turned off, so
 * only the rounded label shows over the screen. Nothing closes it on a timer; a tap outside
 * cancels it.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * Small dark tip in the middle of the screen saying there is nothing to show (暂无数据). The caller
 * decides how long it stays.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        TextView tipView = new TextView(context);
        tipView.setText("暂无数据");
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tipView.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        // Vertical padding is half the horizontal: at density 2 that is 40 px left and right and
        // 20 px top and bottom.
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        tipView.setBackground(background);
        setContentView(tipView);
        Window window = getWindow();
        if (window != null) {
            // An empty GradientDrawable draws nothing, which removes the default dialog frame so
            // that only the label's rounded shape shows.
            window.setBackgroundDrawable(new GradientDrawable());
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(true);
    }
}
