/*
 * Limits an amount field to unsigned digits with at most decimalDigits digits after a single
 * point. DigitsKeyListener first drops disallowed characters; then a leading point becomes "0.",
 * digits after a lone 0 are blocked, and any edit that would push the fraction past the limit is
 * rejected.
 */
package com.lanvatia.nflib.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyInputFilter extends DigitsKeyListener {

    private static final String TAG = "MoneyValueFilter";

    /**
     * 小数位数
     */
    private int decimalDigits = 2;

    /**
     * 构造函数
     */
    public MoneyInputFilter() {
        // Unsigned with a decimal point allowed, so the base filter keeps only digits and one
        // point.
        super(false, true);
    }

    /**
     * 设置小数位数
     *
     * @param decimalDigits 小数位数
     * @return
     */
    public MoneyInputFilter setDecimalDigits(int decimalDigits) {
        // Returns this so the call can be chained when the filter is created.
        this.decimalDigits = decimalDigits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        /* 删除等特殊字符，直接返回 */
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // A non-null result means the base filter changed the input, so the rest works on that
        // replacement.
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // An empty source is a deletion and is always allowed.
        if (len == 0) {
            return source;
        }

        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        // When the field holds just 0, only a point may be added, so "0" cannot become "05".
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        /* 验证小数位精度 */
        int pointIndex = -1;
        // Only the text before the cursor is searched, so a point found here means the edit lands
        // in the fraction.
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                pointIndex = i;
                break;
            }
        }

        if (pointIndex != -1) {
            // Example with 2 digits: dest "12.3", cursor at 4, typing "4" gives (4 - 1 - 2) + 1 =
            // 2 and is kept; typing "5" next into "12.34" gives 3 and is rejected.
            if ((dest.length() - 1 - pointIndex) + (end - start) > decimalDigits) {
                return "";
            } else {
                return new SpannableStringBuilder(source, start, end);
            }

        } else {
            // The do-while runs at least once, which needs len above 0, as the earlier return
            // ensures.
            int i = start;
            do {
                if (source.charAt(i) == '.') {
                    pointIndex = i;
                    break;
                }
            } while (++i < end);

            if (pointIndex != -1) {
                // A point typed into the integer part turns the digits after the cursor into the
                // fraction, e.g. "." at cursor 1 in "123" gives (3 - 1) + 0 = 2 and is kept, while
                // at cursor 0 it became "0." above.
                if ((dest.length() - dend) + (end - pointIndex - 1) > decimalDigits) {
                    return "";
                } else {
                    return new SpannableStringBuilder(source, start, end);
                }
            } else {
                return new SpannableStringBuilder(source, start, end);
            }
        }

    }
}
