/*
 * Callbacks come straight from connect or close, never from another thread.
 */
package com.h.printer;

/**
 * What PrinterConnector reports about the link to the printer, on the thread that called connect or close.
 */
public interface PrinterCallback {

    void onConnected();

    void onConnectFailed();

    /** The open link was closed. */
    void onDisconnected();
}
