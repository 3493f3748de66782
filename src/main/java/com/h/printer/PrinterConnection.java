/*
 * Holds one pair of streams plus the object that closes them, and every read, write and status
 * query goes through them. The stream fields are swapped under the object's monitor, while the
 * writes and reads themselves run outside it. Callers that need a command and its answer kept
 * together hold lock() around them; any I/O failure closes the whole link.
 */
package com.h.printer;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The link to one label printer that PagePrinter and PrinterManager write their commands through: a TCP socket
 * to the printer's network port (open(host, port)), or the streams of a Bluetooth socket (PrinterConnector).
 * lock()/unlock() keep one command's bytes together when several threads print.
 * <p>
 * The printer_host setting ("host:port", e.g. "127.0.0.1:9100") names the printer's network stand-in on this
 * machine (stubs/printerstub). PrinterConnector connects there instead of over Bluetooth and UdpDiscovery sends
 * its probe there instead of broadcasting, when it is set: as the stored setting "printer_host" in the app
 * preferences (appsp.pref, read where a Context is at hand), in {@link #host}, or as the system property
 * "printer_host", in that order.
 */
public class PrinterConnection {

    /**
     * Used both as the preferences key and as the system property name.
     */
    public static final String KEY_HOST = "printer_host";

    /** The printer_host setting for code without a Context; null or empty when not set. */
    public static volatile String host;

    /** Status query DLE EOT 1 (printer status); the answer is one byte, bit 3 set while offline. */
    private static final byte[] STATUS_QUERY = {16, 4, 1};
    private static final int STATUS_OFFLINE = 0x08;
    /**
     * Both in ms: how long checkStatus waits for the answer byte and how long a TCP connect may
     * take.
     */
    private static final int STATUS_TIMEOUT = 3000;
    private static final int CONNECT_TIMEOUT = 5000;

    /**
     * Separate from the object's monitor, so a long print does not block isOpen or close.
     */
    private final ReentrantLock writeLock = new ReentrantLock();

    private InputStream in;
    private OutputStream out;
    /**
     * Non-null exactly while the link is open; isOpen tests only this.
     */
    private Closeable link;

    /**
     * The printer_host setting as an address, or null when it is not set. The stored setting is read only when
     * context is not null.
     */
    static InetSocketAddress standIn(Context context) {
        String value = null;
        if (context != null) {
            // Reads and does not write the stored value; an empty string there counts as unset.
            value = context.getSharedPreferences("appsp.pref", Context.MODE_PRIVATE).getString(KEY_HOST, null);
        }
        if (value == null || value.isEmpty()) value = host;
        if (value == null || value.isEmpty()) value = System.getProperty(KEY_HOST);
        if (value == null || value.isEmpty()) return null;
        int colon = value.lastIndexOf(':');
        if (colon < 0) throw new IllegalArgumentException(KEY_HOST + " must be host:port, not " + value);
        return new InetSocketAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
    }

    /** Opens a TCP connection to the printer at host:port, closing any link open before. */
    public synchronized boolean open(String host, int port) {
        // Reentrant on the same monitor, so the old link is closed before the new socket connects.
        close();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // Disables Nagle's delay so short commands go out at once.
            socket.setTcpNoDelay(true);
            return open(socket.getInputStream(), socket.getOutputStream(), socket);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /** Takes over an open link's streams (a Bluetooth socket); closing the connection closes link. */
    synchronized boolean open(InputStream in, OutputStream out, Closeable link) {
        // Closes whatever was open, even if it is the same link passed in again.
        close();
        this.in = in;
        this.out = out;
        this.link = link;
        return true;
    }

    public synchronized boolean isOpen() {
        return link != null;
    }

    public void lock() {
        writeLock.lock();
    }

    public void unlock() {
        writeLock.unlock();
    }

    /**
     * Sends length bytes of data from offset and returns how many were sent: all of them, or -1 when the link is
     * not open or broke (it is closed then).
     */
    public int write(byte[] data, int offset, int length) {
        OutputStream stream;
        synchronized (this) {
            // Takes the stream under the monitor, then writes outside it so a slow write does not
            // hold the monitor.
            stream = out;
        }
        if (stream == null) return -1;
        try {
            stream.write(data, offset, length);
            stream.flush();
            return length;
        } catch (IOException e) {
            // A failed write closes the link, so isOpen turns false and later calls return -1 at
            // once.
            close();
            return -1;
        }
    }

    /**
     * Reads what the printer has sent, at most length bytes into buffer from offset, waiting up to timeout ms for
     * the first byte. Returns the number read (0 when nothing came in time), or -1 when the link is not open or
     * broke.
     */
    public int read(byte[] buffer, int offset, int length, int timeout) {
        InputStream stream;
        synchronized (this) {
            stream = in;
        }
        if (stream == null) return -1;
        try {
            // With timeout 0, nothing available means an immediate 0; checkStatus uses that to
            // drain.
            long end = System.currentTimeMillis() + timeout;
            // available() works for TCP and Bluetooth streams alike, so the wait needs no socket timeout.
            while (stream.available() <= 0) {
                if (System.currentTimeMillis() >= end) return 0;
                // Polls every 10 ms; the wait can overshoot timeout by up to one sleep.
                Thread.sleep(10);
            }
            // Reads only what has arrived, so the call does not block past the first bytes.
            return stream.read(buffer, offset, Math.min(length, stream.available()));
        } catch (IOException e) {
            close();
            return -1;
        } catch (InterruptedException e) {
            // Keeps the interrupt flag for the caller and reports nothing read.
            Thread.currentThread().interrupt();
            return 0;
        }
    }

    /**
     * Asks the printer for its status (DLE EOT 1) and returns true when it answers online. Unread answers to
     * earlier commands are dropped first. False when it does not answer within 3 s or the link is not open.
     */
    public boolean checkStatus() {
        if (!isOpen()) return false;
        // Held across drain, query and answer so another thread's command cannot land between
        // them.
        lock();
        try {
            byte[] pending = new byte[256];
            // Empties old page answers so the next byte read is the status answer.
            while (read(pending, 0, pending.length, 0) > 0) {
                // drop earlier answers
            }
            if (write(STATUS_QUERY, 0, STATUS_QUERY.length) != STATUS_QUERY.length) return false;
            byte[] status = new byte[1];
            if (read(status, 0, 1, STATUS_TIMEOUT) != 1) return false;
            // Only bit 3 is tested; the other bits do not affect the result.
            return (status[0] & STATUS_OFFLINE) == 0;
        } finally {
            unlock();
        }
    }

    /**
     * Safe to call repeatedly; a close error is ignored and the fields are cleared anyway.
     */
    public synchronized void close() {
        if (link != null) {
            try {
                link.close();
            } catch (IOException ignored) {
            }
        }
        in = null;
        out = null;
        link = null;
    }
}
