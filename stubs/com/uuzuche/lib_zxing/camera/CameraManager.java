/*
 * Stand-in for lib_zxing's camera driver, com.uuzuche.lib_zxing.camera.CameraManager, and the phone's back camera
 * behind it (a device; stubs/, not the real library or camera). There is no camera here: a run or test gives it
 * the pictures the camera would see, as image files (addImage: decoded and turned into a camera frame, NV21 with
 * the picture's luminance and neutral colour) or as frames (addFrame); for a run the system property
 * "qr_camera_image" names an image file the camera sees each time it opens. Each preview frame request hands the
 * next picture to the decoder; with no pictures the camera does not open, and when they run out it has nothing
 * more to show (CaptureFragment then reports the scan failed). buildLuminanceSource reads the whole frame.
 */
package com.uuzuche.lib_zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;

public final class CameraManager {

    public static final String KEY_IMAGE = "qr_camera_image";

    private static final CameraManager cameraManager = new CameraManager();

    private final ArrayDeque<Object[]> frames = new ArrayDeque<>();
    private boolean open;

    private CameraManager() {
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** The camera will see the picture in this image file (PNG, JPEG ...). */
    public static void addImage(File image) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) throw new IOException("not a picture: " + image);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        addFrame(frameOf(pixels, width, height), width, height);
    }

    /** The camera will deliver this frame (NV21: width x height luminance bytes, then the colour plane). */
    public static void addFrame(byte[] data, int width, int height) {
        synchronized (cameraManager) {
            cameraManager.frames.add(new Object[]{data, width, height});
        }
    }

    /** Drops the pictures not yet shown. */
    public static void clearFrames() {
        synchronized (cameraManager) {
            cameraManager.frames.clear();
        }
    }

    /** An NV21 frame of ARGB pixels: their luminance, and neutral colour (128). */
    public static byte[] frameOf(int[] argb, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < width * height; i++) {
            int p = argb[i];
            int a = (p >>> 24) & 0xff, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            int luma = (r * 299 + g * 587 + b * 114) / 1000;
            frame[i] = (byte) ((luma * a + 255 * (255 - a)) / 255);
        }
        for (int i = width * height; i < frame.length; i++) frame[i] = (byte) 128;
        return frame;
    }

    /** Opens the camera; false when it has nothing to show (no pictures given). */
    public synchronized boolean openDriver() {
        String image = System.getProperty(KEY_IMAGE);
        if (image != null && !image.isEmpty()) {
            try {
                addImage(new File(image));
            } catch (IOException e) {
                return false;
            }
        }
        open = !frames.isEmpty();
        return open;
    }

    public synchronized void closeDriver() {
        open = false;
    }

    /**
     * Sends the next frame to handler as message (obj: the frame bytes, arg1: width, arg2: height); false when
     * the camera is closed or has no frame left.
     */
    public synchronized boolean requestPreviewFrame(Handler handler, int message) {
        if (!open || frames.isEmpty() || handler == null) return false;
        Object[] frame = frames.poll();
        handler.obtainMessage(message, (Integer) frame[1], (Integer) frame[2], frame[0]).sendToTarget();
        return true;
    }

    /** The frame as ZXing reads it: its whole luminance plane. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
    }
}
