/*
 * Each step works on plain arrays: toBytes turns ARGB pixels into grey levels, dither or ditherAlt
 * into one boolean per dot, and packBits into a ready command. Callers keep one width x height,
 * row by row, across all the steps.
 */
package com.h.printer;

import android.graphics.Bitmap;

/**
 * Turns a picture into printer dots for PagePrinter.printBitmap: scale, grey levels, black-and-white dithering and
 * the raster command that carries the dots.
 */
class BitmapHelper {

    /**
     * 4 x 4 threshold order, indexed by the low two bits of y and x.
     */
    private static final int[][] BAYER = {
            {0, 8, 2, 10},
            {12, 4, 14, 6},
            {3, 11, 1, 9},
            {15, 7, 13, 5},
    };

    static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Returns the same bitmap when no scaling is needed, so callers must not recycle the
        // input.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Grey level 0 (black) to 255 (white) of each ARGB pixel, transparent parts counting as white paper. */
    static byte[] toBytes(int[] pixels) {
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = (p >>> 24) & 0xff, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            // Weighted luma with weights summing to 1000, so white stays 255.
            int luma = (r * 299 + g * 587 + b * 114) / 1000;
            // Blends toward white by alpha: a=0 gives 255, and black at a=128 gives (0 +
            // 255*127)/255 = 127.
            gray[i] = (byte) ((luma * a + 255 * (255 - a)) / 255);
        }
        return gray;
    }

    /** Floyd-Steinberg error diffusion: dots[i] is true where a black dot prints. */
    static void dither(int width, int height, byte[] gray, boolean[] dots) {
        int[] level = new int[width * height];
        // int working copy, so levels pushed outside 0 to 255 by the spread error do not wrap.
        for (int i = 0; i < level.length; i++) level[i] = gray[i] & 0xff;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int old = level[i];
                boolean black = old < 128;
                dots[i] = black;
                // Error carried to unprocessed neighbours: a level of 100 prints black with error
                // 100, giving 43 to the right, 18, 31 and 6 to the row below.
                int error = old - (black ? 0 : 255);
                if (x + 1 < width) level[i + 1] += error * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) level[i + width - 1] += error * 3 / 16;
                    level[i + width] += error * 5 / 16;
                    if (x + 1 < width) level[i + width + 1] += error / 16;
                }
            }
        }
    }

    /** Ordered (4x4 Bayer) dithering: dots[i] is true where a black dot prints. */
    static void ditherAlt(int width, int height, byte[] gray, boolean[] dots) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Thresholds run from (0*255+128)/16 = 8 to (15*255+128)/16 = 247, so grey 0
                // always prints and grey 255 never does.
                int threshold = (BAYER[y & 3][x & 3] * 255 + 128) / 16;
                dots[y * width + x] = (gray[y * width + x] & 0xff) < threshold;
            }
        }
    }

    /** GS v 0: the raster image command with the dots packed 8 to a byte, most significant bit leftmost. */
    static byte[] packBits(int width, int height, boolean[] dots) {
        // Rows are padded to whole bytes: width 10 needs 2 bytes, its last 6 bits left unset.
        int rowBytes = (width + 7) / 8;
        // 8 header bytes, then the rows; the array starts zeroed, so only black dots need setting.
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 29;
        data[1] = 118;
        data[2] = 48;
        data[3] = 0;
        // Width in bytes and height in dots, each low byte first, so up to 65535.
        data[4] = (byte) rowBytes;
        data[5] = (byte) (rowBytes >> 8);
        data[6] = (byte) height;
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // x = 9 lands in byte 1 of the row with mask 0x80 >> 1 = 0x40.
                if (dots[y * width + x]) data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x & 7));
            }
        }
        return data;
    }
}
