/*
 * Blurs a bitmap for Glide. transform draws the picture shrunk onto a pooled bitmap, then runs
 * boxBlur over its pixel array in rows and in columns, with clamp and index mapping line positions
 * to array slots. equals, hashCode and updateDiskCacheKey make every instance the same cache key,
 * so Glide reuses blurred results between requests.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the loaded picture, used to show sample photos as a hint
 * behind the upload button. The picture is shrunk by {@link #SAMPLING} and blurred with three
 * box-blur passes of {@link #RADIUS} pixels (close to a Gaussian blur); the image view scales it
 * back up.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * The cache key is this string alone and does not include RADIUS or SAMPLING, so images cached
     * under it are reused whatever those values are.
     */
    private static final String ID = "com.lanvatia.nflib.utils.BlurTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    static final int RADIUS = 8;
    static final int SAMPLING = 4;

    public BlurTransformation(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division floors and Math.max keeps at least one pixel: a 1000x600 picture gives
        // 250x150, and a 3x3 picture gives 1x1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling the canvas by 1/SAMPLING draws the whole picture into the small bitmap, and the
        // filter flag smooths the shrink.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows into buffer and then columns back into pixels, so after the loop
        // the finished image is in pixels, ready for setPixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, RADIUS, true);
            boxBlur(buffer, pixels, width, height, RADIUS, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst. Each channel of
     * each pixel becomes the mean of the pixels within radius, edges clamped.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // With RADIUS 8 the window is 17 pixels, so a channel sum is at most 17 * 255, far inside
        // an int.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // The running sums start with the window centred on position 0, and positions before
            // the start repeat the first pixel through clamp.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Moving the window one step drops the pixel at i - radius and adds the one at i +
                // radius + 1, so each output takes the same few steps whatever the radius.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // An out-of-range position takes the nearest edge: clamp(-3, 250) is 0 and clamp(260, 250)
        // is 249.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Arrays are row-major, so position i on column line sits at i * width + line.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
