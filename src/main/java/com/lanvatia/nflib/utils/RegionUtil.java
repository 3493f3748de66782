/*
 * Brings any region code to 12 digits and leaves reading the level to CommonUtils.getRegionLevel.
 */
package com.lanvatia.nflib.utils;

/**
 * Administrative level of a 12-digit region code.
 */
public class RegionUtil {

    private RegionUtil() {
    }

    /**
     * 1 province, 2 city, 3 county, 4 town, 5 village, as {@link CommonUtils#getRegionLevel}
     * reads them. A shorter code is taken as its zero-padded 12-digit form, so "4301" is level 2.
     * An empty code gives -1.
     */
    public static int getRegionLevel(String areaCode) {
        if (CommonUtils.isEmptyValue(areaCode)) {
            return -1;
        }
        StringBuilder code = new StringBuilder(areaCode.trim());
        // Longer codes are cut to their first 12 characters, so digits beyond that never affect
        // the level.
        if (code.length() > 12) {
            code.setLength(12);
        }
        // Zeros go on the right, so "4301" becomes "430100000000".
        while (code.length() < 12) {
            code.append('0');
        }
        return CommonUtils.getRegionLevel(code.toString());
    }
}
