/*
 * Runs one scan per resume. onResume opens the camera, starts a fresh DecodeThread and asks for
 * one frame. Decode results come back to handler: a failure asks for the next frame, and a success
 * stops the scan and reports once. onPause stops the scan, and the scanning flag makes stopping
 * idempotent and drops any results that arrive afterwards.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.decode.DecodeThread;

/**
 * The QR scanner: while resumed it hands camera frames one by one to its decoding thread (DecodeThread /
 * DecodeHandler) and reports to its AnalyzeCallback once: onAnalyzeSuccess with the frame and the text when a
 * code is read, onAnalyzeFailed when the camera cannot open or has no more frames. It shows the layout that
 * CodeUtils.setFragmentArgs names.
 */
public class CaptureFragment extends Fragment {

    /**
     * Set this before the fragment resumes; while it is null, outcomes are dropped silently.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private DecodeThread decodeThread;
    /**
     * True only between a successful camera open and stopScan.
     */
    private boolean scanning;

    /** Receives the decoding thread's results (R.id.decode_succeeded, R.id.decode_failed) on the main thread. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Results still queued from before the stop are ignored.
            if (!scanning) return;
            if (message.what == R.id.decode_succeeded) {
                Bitmap bitmap = message.getData().getParcelable("barcode_bitmap");
                // Stopping first frees the camera and ends the frame loop before the callback
                // runs.
                stopScan();
                if (analyzeCallback != null) analyzeCallback.onAnalyzeSuccess(bitmap, ((Result) message.obj).getText());
            } else if (message.what == R.id.decode_failed) {
                // Only one frame is in flight at a time; the next one is requested after each
                // failure.
                requestFrame();
            }
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No arguments, or no layout id, gives 0, and an empty FrameLayout is shown instead.
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        if (layoutId != 0) return inflater.inflate(layoutId, container, false);
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    public void onPause() {
        stopScan();
        super.onPause();
    }

    private void startScan() {
        // On failure scanning stays false, so the later stopScan in onPause does nothing.
        if (!CameraManager.get().openDriver()) {
            failed();
            return;
        }
        scanning = true;
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        requestFrame();
    }

    private void requestFrame() {
        if (!CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode)) {
            // Stopping before reporting means the callback sees the camera already closed.
            stopScan();
            failed();
        }
    }

    private void failed() {
        if (analyzeCallback != null) analyzeCallback.onAnalyzeFailed();
    }

    private void stopScan() {
        if (!scanning) return;
        scanning = false;
        CameraManager.get().closeDriver();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        decodeThread = null;
        // Clears results the decoder has already posted, so none reach handleMessage after the
        // stop.
        handler.removeCallbacksAndMessages(null);
    }
}
