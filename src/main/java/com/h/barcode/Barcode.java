/*
 * Computes a barcode's module pattern with ZXing, without drawing it, so callers can size or draw
 * the symbol themselves. getMinimumSize and encode both go through modules(), which returns null
 * for any input ZXing rejects.
 */
package com.h.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * A one-dimensional barcode symbol as modules (bars and spaces of one module width each), used to measure a
 * barcode before printing it. Types: 0 UPC-A, 1 UPC-E, 2 EAN-13, 3 EAN-8, 4 Code 39, 5 ITF, 6 Codabar, 7 Code 93,
 * 8 Code 128 (PagePrinter's symbology numbers less one). The bars come from ZXing's encoders.
 */
public class Barcode {

    /**
     * Indexed by the type number, so the order matters; types outside 0 to 8 are rejected.
     */
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_39, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
    };

    private final boolean[] modules;

    private Barcode(boolean[] modules) {
        this.modules = modules;
    }

    /** The symbol from left to right, true for a bar module. */
    public boolean[] getModules() {
        return modules;
    }

    /**
     * The least bar height, in dots, that keeps the symbol readable: 15% of its width in modules, at least 8.
     * 0 when the data cannot be encoded in that type.
     */
    public static int getMinimumSize(String data, int type) {
        boolean[] m = modules(data, type);
        // Rounds 15% up: a 95-module symbol gives (1425 + 99) / 100 = 15 dots, and a 40-module one
        // gives 6, raised to 8.
        return m == null ? 0 : Math.max(8, (m.length * 15 + 99) / 100);
    }

    /** The symbol of data in the type, bars height dots tall; null when the data cannot be encoded so. */
    public static Barcode encode(String data, int type, int height) {
        // height only has to be positive; the modules do not depend on it.
        if (height <= 0) return null;
        boolean[] m = modules(data, type);
        return m == null ? null : new Barcode(m);
    }

    private static boolean[] modules(String data, int type) {
        if (data == null || type < 0 || type >= FORMATS.length) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // No quiet zone, so the width counts only the symbol's own modules.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            // Asking for 1 x 1 lets the writer fall back to its minimum size, one pixel per
            // module.
            BitMatrix matrix = new MultiFormatWriter().encode(data, FORMATS[type], 1, 1, hints);
            boolean[] m = new boolean[matrix.getWidth()];
            // Every row of a one-dimensional symbol is the same, so row 0 holds the whole pattern.
            for (int x = 0; x < m.length; x++) m[x] = matrix.get(x, 0);
            return m;
        } catch (Exception e) {
            return null;
        }
    }
}
