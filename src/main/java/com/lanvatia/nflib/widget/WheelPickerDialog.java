/*
 * Bottom-sheet dialog showing a wheel of strings: the confirm button reports the current wheel
 * position to the listener and closes, while a tap on the mask view or outside the dialog closes
 * it without reporting.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

/**
 * 底部滚轮选择弹窗
 */

public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    private WheelPicker wheelPicker;
    private View maskView;

    /**
     * Set before the user confirms; with no listener the confirm button only closes the dialog.
     */
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private OnItemSelectedListener listener;

    private TextView confirmView;

    private Context context;


    /**
     * mDatas is handed to the wheel as the item list, so the reported position indexes into it.
     */
    public WheelPickerDialog(Context context, List<String> mDatas) {
        super(context, R.style.action_sheet_dialog);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_wheel, null, false);
        wheelPicker = (WheelPicker) contentView.findViewById(R.id.wdp);
        confirmView = (TextView) contentView.findViewById(R.id.tv_ok);
        maskView = contentView.findViewById(R.id.v_bg);
        setContentView(contentView);
        // Anchored at the bottom at full screen width, with the action-sheet animation.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils2.getScreenWidth(this.context);
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        dialogWindow.setWindowAnimations(R.style.action_sheet_animation);
        confirmView.setOnClickListener(this);
        wheelPicker.setData(mDatas);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the confirm view uses this handler; the position is read at the moment of the tap.
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                listener.onItemSelected(wheelPicker.getCurrentItemPosition());
            }
            dismiss();
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
