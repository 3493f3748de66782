/*
 * Turns a string into a QR code Bitmap. createQrCode uses a fixed 240 by 240 size with the
 * encoder's default hints and leaves light modules transparent. createQrCodeSized takes the size,
 * sets a UTF-8 character set, low error correction and no margin, and paints light modules white.
 * Both return null if encoding throws WriterException.
 */
package com.lanvatia.commlib.common.support;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtil {
    /**
     * 创建二维码
     *
     * @param content
     * @return
     */
    public static Bitmap createQrCode(String content) {
        Bitmap bitmap=null;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // MultiFormatWriter with no hints uses its default character set and margin, so the
            // quiet zone is included in the 240 by 240 matrix.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 240, 240);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Java zero-fills a new int array, and ARGB 0 is fully transparent. Light modules stay
            // transparent because only dark modules are written.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row-major: index = y * width + x, with a stride of width
                    // in setPixels below.
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * 创建二维码
     *
     * @param content
     * @return
     */
    public static Bitmap createQrCodeSized(String content, int widthPix, int heightPix) {
        Bitmap bitmap = null;

        try {
            // A null or empty content returns null before any encoding.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text encode. Level L gives the least error correction and so
            // the fewest modules. A margin of 0 drops the quiet zone.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 0);
            // 把输入的文本转为二维码
            BitMatrix martix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // The loops use the requested size rather than the matrix's own width and height.
            int width = widthPix;
            int height = heightPix;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Unlike createQrCode, light modules are painted opaque white, so the image
                    // has no transparent areas.
                    if (martix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;

    }
}
