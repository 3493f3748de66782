package com.lanvatia.commlib.common.support;

import com.lanvatia.nflib.utils.AppPrefs;

/**
 * Each accessor reads or writes AppPrefs directly, so nothing is cached here and changes are seen
 * on the next read.
 */
public class FootPrintSettings {
    public static FootPrintSettings instance;

    public static FootPrintSettings getInstance() {
        if (instance == null) {
            instance = new FootPrintSettings();
        }
        return instance;
    }

    public void setAutoStart(boolean auto) {
        AppPrefs.getInstance().setCreativeBoolean("isAutoStartRecord", auto);
    }

    public void setMockLocation(boolean mockLocation) {
        AppPrefs.getInstance().setCreativeBoolean("mockLocation", mockLocation);
    }

    public boolean isMockLocation() {
        return AppPrefs.getInstance().getCreativeBoolean("mockLocation", false);
    }

    public boolean isAutoStart() {
        return AppPrefs.getInstance().getCreativeBoolean("isAutoStartRecord", false);
    }

    public void setStartTime(String time) {
        AppPrefs.getInstance().setCreativeString("footStartTime", time);
    }

    public String getStartTime() {
        // The value must be "HH:mm". checkRecordTime splits it on ':' and parses both parts, so
        // other formats throw. The default is 09:00.
        return AppPrefs.getInstance().getCreativeString("footStartTime", "09:00");
    }

    public void setEndTime(String time) {
        AppPrefs.getInstance().setCreativeString("footEndTime", time);
    }

    public String getEndTime() {
        return AppPrefs.getInstance().getCreativeString("footEndTime", "18:00");
    }

    public void setFrequency(long time) {
        AppPrefs.getInstance().setCreativeLong("footFrequency", time);
    }

    public long getFrequency() {
        // The value is in milliseconds; the default is 10 × 60 × 1000 = 600000, ten minutes. It is
        // read by restartLocation.
        return AppPrefs.getInstance().getCreativeLong("footFrequency", 10 * 60 * 1000L);
    }
}
