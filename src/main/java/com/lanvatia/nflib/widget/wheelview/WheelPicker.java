/*
 * Adds nothing to WheelPickerDialog; the constructor hands context and items straight on. Because
 * this class takes the short name, the wheels in this package name
 * com.aigestudio.wheelpicker.WheelPicker in full.
 */
package com.lanvatia.nflib.widget.wheelview;

import android.content.Context;

import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * The gift picker sheet under the name the answer details page uses; see WheelPickerDialog.
 */
public class WheelPicker extends WheelPickerDialog {

    public WheelPicker(Context context, List<ZiDian.ResultBean> items) {
        super(context, items);
    }
}
