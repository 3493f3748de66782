/*
 * Reads device identity (the IMEI with the Android id as fallback, and the maker and model) and
 * the debug state, and closes the soft keyboard. Every method works alone and no state is kept.
 */
package com.lanvatia.nflib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device identity and input helpers.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Closes the soft keyboard. The token of the given view is used; with a null view, the
     * activity's window is used instead.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Every view attached to a window carries that window's token, so the decor view stands in
        // when no view is given.
        View target = view != null ? view : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * The phone's IMEI. Without the phone-state permission, or on a device without telephony,
     * the device number (Android id) is returned instead, so the value is never empty.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        // getDeviceId throws SecurityException without READ_PHONE_STATE, and the catch also covers
        // a null context, so both cases fall through to getDeviceNo.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // No permission or no telephony: fall back below.
        }
        // An empty id is treated the same as a missing one.
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceNo(context);
        }
        return imei;
    }

    /**
     * The Android id of this device and user, e.g. "9774d56d682e549c"; "" when it cannot be read.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceNo(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * Maker and model, e.g. "Xiaomi MI 8".
     */
    public static String getDeviceName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Case is ignored so the maker is not repeated: maker "Acme" with model "acme X1" gives
        // "acme X1", and with model "X1" gives "Acme X1". An empty maker is a prefix of every
        // model, which is then returned alone.
        if (model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        // trim drops the joining space when the model is empty.
        return (maker + " " + model).trim();
    }

    /**
     * True when this build of the app is debuggable.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True on a device set up for debugging: USB debugging is switched on, or the app itself is a
     * debuggable build.
     */
    public static boolean isDebugDevice(Context context) {
        if (isDebuggable(context)) {
            return true;
        }
        // ADB_ENABLED is read with default 0, so a missing setting counts as debugging switched
        // off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
