/*
 * Builds its whole layout in code in the constructor: a title row over a grid fed by
 * ImageLabelAdapter. It then turns the dialog window into a full-width sheet aligned to the
 * bottom. The grid is the only view kept, so setOnItemClickListener can forward taps to it at any
 * time after construction.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.view.adapter.ImageLabelAdapter;

import java.util.List;

/**
 * Bottom sheet showing dictionary items (gifts) as icons with names in a four-column grid. A tap
 * on an item goes to the AdapterView.OnItemClickListener with its position in the list; the
 * listener closes the sheet.
 */
public class WheelPickerDialog extends Dialog {
    private final GridView gridView;

    public WheelPickerDialog(Context context, List<ZiDian.ResultBean> items) {
        super(context);
        // The window feature must be requested before setContentView, which comes later in this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Sizes are dp values converted with the screen density: at density 3, 12 dp gives 36 px,
        // used for both padding and row spacing.
        int padding = (int) (12 * density);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText("送礼物");
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(padding);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ImageLabelAdapter(context, items));
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the white root visible, and the
            // MATCH_PARENT width stretches the sheet from edge to edge at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A tap outside the sheet cancels it.
        setCanceledOnTouchOutside(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }
}
