/*
 * Static helpers that each start from BluetoothAdapter.getDefaultAdapter and treat a null adapter
 * as no Bluetooth. isEnabled and getBondedDevices only read state. requestEnable only asks the
 * system and returns at once; the user's answer arrives later in the activity's onActivityResult
 * under request code 1001.
 */
package com.lanvatia.commlib.common.support;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙状态检查：是否已打开、请求用户打开蓝牙、读取已配对的设备。设备不支持蓝牙时视为未打开、没有已配对设备。
 */
public class BluetoothChecker {

    /** requestEnable 打开系统对话框时使用的请求码 */
    private static final int REQUEST_ENABLE_BT = 1001;

    /**
     * The private constructor leaves only the static methods for use.
     */
    private BluetoothChecker() {
    }

    /**
     * 蓝牙是否已打开。
     */
    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 弹出系统对话框请求用户打开蓝牙；设备不支持蓝牙时不做任何事。
     */
    public static void requestEnable(Activity activity) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    /**
     * 已配对的设备；蓝牙不可用时为空列表。
     */
    public static List<BluetoothDevice> getBondedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A disabled adapter also yields an empty list, so no pairings are reported while
        // Bluetooth is off.
        if (adapter == null || !adapter.isEnabled()) {
            return devices;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        // The set is copied into a new ArrayList, so the caller gets a list it can modify.
        if (bonded != null) {
            devices.addAll(bonded);
        }
        return devices;
    }
}
