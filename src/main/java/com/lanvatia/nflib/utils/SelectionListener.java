package com.lanvatia.nflib.utils;

import android.widget.TextView;

/**
 *
 * 选择监听器
 */

public interface SelectionListener {
    /**
     * 提供选择项索引
     *
     * @param index
     */
    void onSelect(int index);

    /**
     * 提供选择项索引和对应内容
     *
     * @param index
     * @param value
     */
    void onSelect(int index, String value);

    /**
     * 提供选择的TextView
     * @param textView
     */
    void onSelect(TextView textView);
}
