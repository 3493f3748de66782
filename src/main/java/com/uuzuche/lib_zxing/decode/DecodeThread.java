/*
 * Runs a looper on its own thread whose handler decodes QR codes only, and lets other threads get
 * that handler once it exists. run prepares the looper, builds the handler with a hints table
 * limited to QR_CODE, and then releases the latch. Because of that latch, getHandler blocks its
 * caller until the thread has been started and has reached that point.
 */
package com.uuzuche.lib_zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decoding thread: its looper runs a DecodeHandler, which reads QR codes in the camera frames sent
 * to it (R.id.decode) until R.id.quit.
 */
public final class DecodeThread extends Thread {

    private final CaptureFragment fragment;
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureFragment fragment) {
        super("zxing-decode");
        this.fragment = fragment;
    }

    /** The DecodeHandler, once the thread has started it. */
    public Handler getHandler() {
        try {
            // Waits for run() to count down; if the wait is interrupted, the interrupt flag is
            // restored and the handler returned may still be null.
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        handler = new DecodeHandler(fragment, hints);
        // The count-down has to come before Looper.loop, because loop does not return while the
        // thread is serving messages.
        ready.countDown();
        Looper.loop();
    }
}
