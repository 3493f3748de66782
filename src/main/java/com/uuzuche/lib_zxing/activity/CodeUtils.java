/*
 * Holds two separate tools. On the scanner side are the argument key that CaptureFragment reads
 * and the callback it reports to. On the image side, createImage takes row-major ARGB pixels from
 * qrPixels, which encodes with ZXing into a BitMatrix and maps each point to black or white. It
 * then copies the pixels into a bitmap and draws an optional logo centred over it.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code helpers: the scanner's layout and result callback, and making a QR code picture.
 */
public class CodeUtils {

    /** Argument of CaptureFragment: the layout it shows. */
    public static final String LAYOUT_ID = "layout_id";

    /** What a scan ends with, on the main thread. */
    public interface AnalyzeCallback {

        /** A code was read: the frame it was read from, and its text. */
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        /** No code was read: the camera could not open or had nothing more to show. */
        void onAnalyzeFailed();
    }

    /** Makes the fragment show the layout layoutId. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        // A new Bundle replaces any earlier arguments; call this before the fragment's state is
        // saved, because setArguments throws after that.
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /**
     * A width x height QR code of text (UTF-8), black on white, with logo (may be null) in its middle at a fifth
     * of its width. Null when text cannot be encoded (empty or too long).
     */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        int[] pixels = qrPixels(text, width, height);
        if (pixels == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The size check avoids dividing by a zero logo width below.
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int size = width / 5;
            // Keeps the logo's aspect ratio. For example, width 500, height 500 and a 200x100 logo
            // give size 100 and logoHeight 100*100/200 = 50. That places left at 200 and top at
            // 225, so the logo covers x 200 to 300 and y 225 to 275.
            int logoHeight = size * logo.getHeight() / logo.getWidth();
            int left = (width - size) / 2, top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + logoHeight), null);
        }
        return bitmap;
    }

    /** The ARGB pixels of createImage's code (without logo), row by row; null when text cannot be encoded. */
    static int[] qrPixels(String text, int width, int height) {
        if (text == null || text.isEmpty() || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // High error correction keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // The writer scales the code to the requested width and height itself.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major: with width 300, the point x 5, y 2 lands at index 605; set points
                // become opaque black and the rest opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return pixels;
    }
}
