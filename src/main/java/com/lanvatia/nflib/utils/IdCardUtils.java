/*
 * Reads the birth date out of an ID number by its length and compares it with today's date to give
 * an age in whole years. The class keeps no state and cannot be instantiated.
 */
package com.lanvatia.nflib.utils;

import java.util.Calendar;

/**
 * Reads facts out of a resident ID card number.
 */
public class IdCardUtils {

    private IdCardUtils() {
    }

    /**
     * Age in whole years today, from the birth date in the number: characters 7-14 (yyyyMMdd) of
     * an 18-digit number, or 7-12 (yyMMdd, 19xx) of a 15-digit one. For example a number born
     * 1980-06-15 gives 43 on 2024-06-14 and 44 from 2024-06-15. Returns 0 when the number holds no
     * readable birth date.
     */
    public static int getAge(String idCard) {
        if (idCard == null) {
            return 0;
        }
        // Surrounding spaces are removed so that the length test sees only the number itself.
        String id = idCard.trim();
        int year, month, day;
        try {
            if (id.length() == 18) {
                year = Integer.parseInt(id.substring(6, 10));
                month = Integer.parseInt(id.substring(10, 12));
                day = Integer.parseInt(id.substring(12, 14));
            } else if (id.length() == 15) {
                // A 15-digit number keeps only two year digits, so "80" becomes 1980.
                year = 1900 + Integer.parseInt(id.substring(6, 8));
                month = Integer.parseInt(id.substring(8, 10));
                day = Integer.parseInt(id.substring(10, 12));
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // A birthday not yet reached this year takes off one year. For a 1980-06-15 birth, on June
        // 14 the months match and 14 < 15, so the age drops by one.
        if (thisMonth < month || (thisMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birth date later than today would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }
}
