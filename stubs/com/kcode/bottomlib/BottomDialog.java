/* Stand-in for BottomDialog (kcode bottomlib): a DialogFragment at the bottom of the screen with a
   title, one button per item and a cancel button; a tap on an item reports its index and closes
   the dialog (stubs/, not the real library) */
package com.kcode.bottomlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    private OnClickListener listener;

    public interface OnClickListener {
        /** position indexes the items given to newInstance. */
        void click(int position);
    }

    public static BottomDialog newInstance(String title, String[] items) {
        BottomDialog dialog = new BottomDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putStringArray(ARG_ITEMS, items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View buildContent() {
        Bundle args = getArguments();
        String title = args == null ? null : args.getString(ARG_TITLE);
        String[] items = args == null ? null : args.getStringArray(ARG_ITEMS);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));

        if (title != null && title.length() > 0) {
            TextView titleView = row(title, Color.GRAY, 14);
            root.addView(titleView, rowParams(1));
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                TextView item = row(items[i], Color.BLACK, 17);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.click(position);
                        }
                    }
                });
                root.addView(item, rowParams(1));
            }
        }
        TextView cancel = row("取消", Color.BLACK, 17);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, rowParams(8));
        return root;
    }

    private TextView row(String text, int color, int sp) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        return view;
    }

    private LinearLayout.LayoutParams rowParams(int topMarginDp) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        params.topMargin = (int) (topMarginDp * density);
        return params;
    }
}
