/*
 * Turns page-layout calls into byte commands and sends each call's bytes as one write over the
 * connector's link. Image-like output (boxes, bitmaps) becomes raster dots through BitmapHelper's
 * packBits or PagePrinter, while text goes as raw bytes with mode prefixes. Calls are expected in
 * page order: pageSetup, drawing calls, printPage, then feed.
 */
package com.h.printer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Draws one label page and prints it, through the link of its PrinterConnector: pageSetup starts the page,
 * drawBox, drawText and drawBitmap place things on it (x and y in dots from the page's top left), printPage
 * prints it and feed moves on to the next label. Commands are ESC/POS page mode, as PagePrinter sends them.
 * Each call returns true when all its bytes were sent.
 */
public class PrinterManager {

    /**
     * Replaceable with setConnector; every call reads the current one, so a swap applies to the
     * next command.
     */
    private PrinterConnector connector = new PrinterConnector();
    private final PagePrinter page = new PagePrinter();

    public void setConnector(PrinterConnector connector) {
        this.connector = connector;
    }

    /** The connector whose link this manager prints through. */
    public PrinterConnector getConnection() {
        return connector;
    }

    /** The link itself, for status queries and reading the printer's answers. */
    public PrinterConnection getPort() {
        return connector.getPort();
    }

    private PagePrinter page() {
        // Reattached on every use so the page printer follows a connector swapped in by
        // setConnector.
        page.setConnection(getPort());
        return page;
    }

    /** Starts a page: resets the printer and sets a width x height print area at x, y in the given direction (0-3). */
    public boolean pageSetup(int x, int y, int width, int height, int direction) {
        PagePrinter p = page();
        // initialize runs before setPrintArea and both are always sent; the page starts only if
        // both succeed.
        boolean reset = p.initialize();
        // The area is passed as corners: x 10, width 100 gives 10 to 110.
        return p.setPrintArea(x, y, x + width, y + height, direction) && reset;
    }

    /**
     * A rectangle outline from x0, y0 to x1, y1 (both corners included), lineWidth dots thick. Color 1 is black;
     * 0 is white, which leaves a white label as it is (the box is sent empty).
     */
    public boolean drawBox(int x0, int y0, int x1, int y1, int lineWidth, int color) {
        // Both corners count: x0 10 to x1 19 is 10 dots wide; reversed corners return false.
        int width = x1 - x0 + 1, height = y1 - y0 + 1;
        if (width <= 0 || height <= 0) return false;
        boolean[] dots = new boolean[width * height];
        if (color != 0) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A dot is on the outline when it lies within lineWidth of any edge; a
                    // lineWidth of half the size or more fills the box.
                    boolean edge = x < lineWidth || y < lineWidth || x >= width - lineWidth || y >= height - lineWidth;
                    dots[y * width + x] = edge;
                }
            }
        }
        // The raster is placed by its bottom row, shifted by the page printer's lineOffset.
        return send(position(x0, y0 + height - page.lineOffset), BitmapHelper.packBits(width, height, dots));
    }

    /**
     * Text bytes as the printer's Chinese character set takes them (GBK), with its baseline at y. fontSize is the
     * character height in dots (24 is the normal size; 48 doubles it); style is the ESC ! print mode (8 bold).
     */
    public boolean drawText(int x, int y, int fontSize, byte style, byte[] text) {
        // fontSize 24 gives scale 0, 48 gives 1, 72 gives 2; below 48 stays 0 and above 192 is
        // capped at 7.
        int scale = Math.max(0, Math.min(7, fontSize / 24 - 1));
        byte[] mode = {
                27, 33, style,                       // ESC !: print mode
                29, 33, (byte) ((scale << 4) | scale), // GS !: character size
                28, 38,                              // FS &: Chinese characters
        };
        return send(position(x, y), mode, text);
    }

    /**
     * The bitmap scaled to width x height with its top left at x, y, turned by rotation quarter turns clockwise
     * first. dithering 0 diffuses the grey levels, others use an ordered pattern.
     */
    public boolean drawBitmap(int x, int y, int width, int height, int rotation, Bitmap bitmap, int dithering) {
        if (bitmap == null) return false;
        Bitmap source = bitmap;
        // Any multiple of 4 skips rotation; negative values turn counterclockwise, e.g. -1 turns
        // by -90 degrees.
        if (rotation % 4 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90 * (rotation % 4));
            // Creates a new rotated bitmap; the caller's bitmap is left as it is.
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return page().printBitmap(source, x, y, width, height, dithering);
    }

    /** Prints the page (ESC FF); the printer answers with its status. */
    public boolean printPage() {
        return page().formFeed();
    }

    /** Feeds count labels on to the start of the next one (GS FF). */
    public boolean feed(int count) {
        // Two bytes per label; a count of 0 or less sends nothing and still returns true on an
        // open link.
        byte[] data = new byte[2 * Math.max(0, count)];
        for (int i = 0; i < data.length; i += 2) {
            data[i] = 29;
            data[i + 1] = 12;
        }
        return send(data);
    }

    private static byte[] position(int x, int y) {
        // Absolute position in dots, low byte first, so values go up to 65535.
        return new byte[]{
                27, 36, (byte) x, (byte) (x >> 8),  // ESC $: x
                29, 36, (byte) y, (byte) (y >> 8),  // GS $: y
        };
    }

    /**
     * Joins the parts first so the whole command goes out in one write under the lock, never split
     * by another thread's command.
     */
    private boolean send(byte[]... parts) {
        PrinterConnection connection = getPort();
        // A closed link fails before any bytes are built or sent.
        if (!connection.isOpen()) return false;
        int length = 0;
        for (byte[] part : parts) length += part.length;
        byte[] data = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, data, offset, part.length);
            offset += part.length;
        }
        connection.lock();
        try {
            return connection.write(data, 0, length) == length;
        } finally {
            connection.unlock();
        }
    }
}
