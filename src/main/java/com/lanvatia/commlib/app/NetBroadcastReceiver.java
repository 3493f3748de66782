/*
 * Turns each connectivity broadcast into one listener call with a freshly queried network type. It
 * must be registered for the connectivity action by its owner, and a listener set before any
 * events arrive.
 */
package com.lanvatia.commlib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvatia.nflib.utils.NetworkUtils;

/**
 * Receives connectivity broadcasts and tells the listener the current network state
 * (0 offline, 1 Wi-Fi, 2 mobile data, as {@link NetworkUtils#getNetworkType()}).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        /**
         * @param state 网络状态，0 表示未连接
         */
        void onNetworkChanged(int state);
    }

    /**
     * May be null or replaced at any time; events with no listener are dropped.
     */
    private NetworkChangeListener networkListener;

    public void setNetworkListener(NetworkChangeListener networkListener) {
        this.networkListener = networkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions reaching this receiver are ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (networkListener != null) {
            // The state comes from NetworkUtils at receive time, not from the intent's extras.
            networkListener.onNetworkChanged(NetworkUtils.getNetworkType());
        }
    }
}
