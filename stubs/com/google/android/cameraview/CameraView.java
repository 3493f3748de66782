/* Stand-in for Google's CameraView sample library (com.google.android.cameraview), which no
   registry serves (stubs/, not the real library). There is no camera on this machine: the view
   draws a dark area with a "no camera" note, start() opens nothing (so onCameraOpened is never
   called), stop() has nothing to close (so no onCameraClosed), and takePicture() delivers nothing:
   the Callback has no error method, so onPictureTaken is simply never called. A caller waiting
   for a picture keeps waiting (SignUserPictureActivity's loading dialog stays until dismissed).
   The facing setting is kept. */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private static final String TAG = "CameraView";

    /** What the view reports; the stand-in never opens a camera, so none of these is called. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int facing = FACING_BACK;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void addCallback(Callback callback) {
        if (callback != null) callbacks.add(callback);
    }

    /** No camera here: nothing opens. */
    public void start() {
        Log.w(TAG, "start(): no camera on this device, nothing opened");
    }

    /** Nothing was opened, so nothing closes. */
    public void stop() {
    }

    /** No camera here: no picture is taken and no callback is called. */
    public void takePicture() {
        Log.w(TAG, "takePicture(): no camera on this device, no picture");
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        // Only stores the value; in the library, setFacing also switches an open camera to the
        // chosen lens, while this stub has no camera to switch.
        this.facing = facing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText("无相机 (no camera)", getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
