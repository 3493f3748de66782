/*
 * Pulls a fixed-size answer from the shared PrinterConnection, assembling it from as many partial
 * reads as it takes. The port must be set and open before each call.
 */
package com.labelprint.printer;

import com.h.printer.PrinterConnection;

/**
 * Reads the label printer's answers on a port (the link PrinterManager prints through). The printer answers each
 * printed page with its status, four bytes: printer status (bit 3 set while offline), offline cause, error cause
 * and paper status.
 */
public class PrintCommand {

    private PrinterConnection port;

    public void setPort(PrinterConnection port) {
        this.port = port;
    }

    /**
     * Waits up to timeout ms until at least expected bytes of the printer's answer have come, reading at most
     * buffer.length. Returns the number read, fewer than expected when time ran out, or -1 without an open port.
     */
    public int readResponse(byte[] buffer, int timeout, int expected) {
        if (port == null || !port.isOpen()) return -1;
        long end = System.currentTimeMillis() + timeout;
        int count = 0;
        // Stops once expected bytes are in or the buffer is full, so expected above buffer.length
        // acts as buffer.length.
        while (count < expected && count < buffer.length) {
            // Each read gets only the time left, so the total wait stays near timeout.
            int left = (int) (end - System.currentTimeMillis());
            // A left of 0 still allows one last non-waiting read before the loop ends.
            if (left < 0) break;
            int n = port.read(buffer, count, buffer.length - count, left);
            // A link that breaks midway keeps the bytes already read; -1 only when nothing came.
            if (n < 0) return count > 0 ? count : -1;
            count += n;
        }
        return count;
    }
}
