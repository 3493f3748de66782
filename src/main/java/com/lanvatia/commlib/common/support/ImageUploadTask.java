/*
 * Runnable that prints a bitmap label through PrintHelper, using the application context, a fixed
 * 384 by 300 size limit and a quality that defaults to 1. run uses whatever setImage and
 * setCallback stored, so call those first.
 */
package com.lanvatia.commlib.common.support;

import android.graphics.Bitmap;

import com.h.printer.PrinterManager;
import com.lanvatia.nflib.app.BaseApplication;

public class ImageUploadTask implements Runnable {
    protected static final int MAX_WIDTH = 384;
    protected static final int MAX_HEIGHT = 300;
    private Bitmap bitmap;
    private String path;
    private UploadCallback callback;
    private int quality = 1;
    private PrinterManager imageRequest;

    public interface UploadCallback{

        void onFinished();
    }

    public ImageUploadTask(PrinterManager imageRequest) {
        this.imageRequest = imageRequest;
    }

    public ImageUploadTask(PrinterManager imageRequest, int quality) {
        this.imageRequest = imageRequest;
        this.quality = quality;
    }

    public void setImage(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
       PrintHelper.printLabel(BaseApplication.getAppContext(), imageRequest, MAX_WIDTH, MAX_HEIGHT, quality, bitmap, path);

       // The callback fires only if the connection still reports connected after printing;
       // otherwise run returns without notifying.
       if (this.imageRequest.getConnection().isConnected())this.callback.onFinished();

    }
}
