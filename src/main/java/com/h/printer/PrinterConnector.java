/*
 * Owns one PrinterConnection for its whole life and opens it by either TCP or Bluetooth, then
 * hands it to PrinterManager through getPort. connect always reports exactly one of onConnected or
 * onConnectFailed, unless reading the printer_host setting throws.
 */
package com.h.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.net.InetSocketAddress;
import java.util.UUID;

/**
 * Connects to the label printer the user picked, given its Bluetooth address, and reports to a PrinterCallback.
 * <p>
 * There is no Bluetooth on this machine: when the printer_host setting is set (see PrinterConnection: the stored
 * setting "printer_host" in the app preferences, PrinterConnection.host or the system property), the connector
 * reaches the printer through its network stand-in at that "host:port" instead, whatever address it is given.
 * Otherwise it opens a Bluetooth serial-port (RFCOMM) socket to the device at the address.
 * connect and close run on the calling thread and call back on it.
 */
public class PrinterConnector {

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord for the printer's serial channel.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final PrinterConnection connection = new PrinterConnection();
    /**
     * May be null; all callbacks are then skipped.
     */
    private PrinterCallback callback;

    public void setCallback(PrinterCallback callback) {
        this.callback = callback;
    }

    /** Connects to the printer at the Bluetooth address, replacing the link open before. */
    public void connect(String address, Context context) {
        // Closes the old link directly, so replacing a link does not call onDisconnected.
        connection.close();
        boolean connected;
        // A malformed printer_host setting throws from here, and connect then ends without a
        // callback.
        InetSocketAddress standIn = PrinterConnection.standIn(context);
        if (standIn != null) {
            connected = connection.open(standIn.getHostString(), standIn.getPort());
        } else {
            connected = connectBluetooth(address);
        }
        if (callback != null) {
            if (connected) callback.onConnected();
            else callback.onConnectFailed();
        }
    }

    private boolean connectBluetooth(String address) {
        BluetoothSocket socket = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // An invalid address fails before any socket is made.
            if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
            // Blocks until connected or failed, so connect must not run on the UI thread.
            socket.connect();
            return connection.open(socket.getInputStream(), socket.getOutputStream(), socket);
        } catch (Exception e) {
            // The socket was created but failed to connect or give streams; closing it frees the
            // channel.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    public boolean isConnected() {
        return connection.isOpen();
    }

    /** Closes the link; onDisconnected follows when one was open. */
    public void close() {
        // Checked before closing so the callback fires only for a real open-to-closed change.
        boolean wasOpen = connection.isOpen();
        connection.close();
        if (wasOpen && callback != null) callback.onDisconnected();
    }

    /** The link the printer's commands go through (PrinterManager.getPort). */
    PrinterConnection getPort() {
        return connection;
    }
}
