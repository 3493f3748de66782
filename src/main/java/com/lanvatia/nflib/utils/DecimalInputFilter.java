/*
 * An InputFilter for money amounts that allows only digits and one decimal point, at most two
 * decimal places, and a value no greater than 99999999.99. Returning "" drops the typed text,
 * while returning dest.subSequence(dstart, dend) keeps the text being replaced, so the field stays
 * unchanged.
 */
package com.lanvatia.nflib.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额输入过滤
 *
 *
 */

public class DecimalInputFilter implements InputFilter {
    private static final double MAX_VALUE = 99999999.99;
    // 小数点后的位数
    private static final int MAX_DECIMAL_DIGITS = 2;
    private static final String DECIMAL_POINT = ".";
    private static final String ZERO = "0";

    /**
     * The pattern allows any mix of digits and dots, including several dots; the branches below
     * enforce the single point.
     */
    Pattern pattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // A deletion arrives with an empty source. Returning "" replaces the deleted range
            // with nothing, so the deletion goes through.
            return "";
        }

        Matcher matcher = pattern.matcher(source);

        // 已经存在小数点的情况下，限制小数的位数
        if (destText.contains(DECIMAL_POINT)) {
            if (!matcher.matches()) {
                return "";
            }

            // 不能输入多个小数点
            if (DECIMAL_POINT.equals(sourceText)) {
                return "";
            }

            // 限制小数点后面的位数
            if ((dend - destText.indexOf(DECIMAL_POINT)) > MAX_DECIMAL_DIGITS) {
                return dest.subSequence(dstart, dend);
            }

        } else {
            if (!matcher.matches()) {
                return "";
            }

            // 第一个字符不能是小数点和0
            if ((DECIMAL_POINT.equals(sourceText) && TextUtils.isEmpty(destText)) || (ZERO.equals(destText) && !DECIMAL_POINT.equals(sourceText))) {
                return "";
            }
        }

        // 超过最大值时不接受输入
        String newValue = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        double parsed;
        try {
            parsed = Double.parseDouble(newValue);
        } catch (NumberFormatException e) {
            return "";
        }
        if (parsed > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }
}
