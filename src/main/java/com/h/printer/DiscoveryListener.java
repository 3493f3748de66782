/*
 * Callbacks for a scan: its start, each reply's MAC and IP, then its end.
 */
package com.h.printer;

public interface DiscoveryListener {
    void onScanStarted();
    void onDeviceFound(String mac, String ip);
    void onScanFinished();
}
