/*
 * Android calls filter for each edit with the proposed replacement text. The filter first measures
 * the text that stays, then either accepts the edit unchanged or returns the longest prefix of the
 * inserted text that fits. Widths come from width, where any char at 0x80 or above counts 2.
 */
package com.lanvatia.commlib.common.support;

import android.text.InputFilter;
import android.text.Spanned;

import com.lanvatia.nflib.utils.ToastUtils;

/**
 * 按字数限制输入：汉字等非 ASCII 字符算 2 个长度，英文、数字和符号算 1 个，总长度不超过 MAX_LENGTH。
 * 超出的部分被截掉并提示。与输入框上已有的其他过滤器一起使用。
 */
public class LengthInputFilter implements InputFilter {

    /** 最大长度，即 100 个汉字或 200 个英文字符 */
    private static final int MAX_LENGTH = 200;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length of the text that stays: everything in dest outside the replaced range.
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        // Example: dest holds 190 units and nothing is replaced, so available is 10; pasting six
        // Chinese chars (12 units) is cut to five (10 units).
        int available = MAX_LENGTH - kept;
        int inserted = length(source, start, end);
        if (inserted <= available) {
            // null keeps the input unchanged
            return null;
        }
        ToastUtils.show("最多输入" + (MAX_LENGTH / 2) + "个汉字");
        int used = 0;
        // The greedy scan keeps source chars from start while they fit; a 2-wide char that would
        // overflow by one stops the scan, even if a later 1-wide char would still fit.
        int keep = start;
        while (keep < end) {
            int w = width(source.charAt(keep));
            if (used + w > available) {
                break;
            }
            used += w;
            keep++;
        }
        // Do not cut a surrogate pair in half.
        if (keep > start && Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
        }
        // The returned prefix replaces the inserted text; if dest already exceeds the limit,
        // available is negative and the prefix is empty.
        return source.subSequence(start, keep);
    }

    private static int length(CharSequence text, int from, int to) {
        int total = 0;
        for (int i = from; i < to; i++) {
            total += width(text.charAt(i));
        }
        return total;
    }

    private static int width(char c) {
        // A surrogate half is also at or above 0x80, so one emoji made of two chars counts 4.
        return c < 0x80 ? 1 : 2;
    }
}
