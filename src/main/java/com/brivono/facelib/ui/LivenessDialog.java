/*
 * Runs a camera-driven action check on the main thread: show() resets the progress fields and
 * posts the tick, and each tick captures one frame and passes it to onFrame, which reposts the
 * tick every 100 ms until an outcome is reached. finish() is the single exit: it stops the loop,
 * dismisses the dialog and calls the callback once, whether it comes from a frame, a timeout or a
 * cancel. acceptResult and mode are static, so they apply to every dialog shown after they are
 * set. All fields are touched only from the main looper, so they need no locking.
 */
package com.brivono.facelib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivono.facelib.liveness.FaceLivenessApi;
import com.brivono.facelib.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import facestub.FaceCamera;

/**
 * The liveness check on screen: it asks the user for each action in turn (YAW, MOUTH, NOD, BLINK, named in the
 * actions string, separated by anything that is not a letter), watches the camera frames and what the face
 * detector finds in them, and reports once:
 * <ul>
 * <li>STATUS_OK with the last acceptResult distinct frames that showed a face, when every action was seen;</li>
 * <li>STATUS_ERROR_FACE (no frames) when no face was seen for 3 s;</li>
 * <li>STATUS_ERROR_TIMEOUT (no frames) when an action was not seen within 10 s;</li>
 * <li>NO_RESULT (no frames) when the user cancels the dialog.</li>
 * </ul>
 * Frames come from the camera and detector stand-in (stubs/facestub/FaceCamera); there is no camera here.
 */
public class LivenessDialog extends Dialog {

    /**
     * Only MODE_RANDOM_ORDER is tested in show(); any other value keeps the given order.
     */
    public static final int MODE_IN_ORDER = 0;
    public static final int MODE_RANDOM_ORDER = 1;

    /**
     * Delay between ticks in ms, so about ten frames a second, plus the time each capture takes.
     */
    private static final long FRAME_INTERVAL = 100;
    /**
     * Measured from show() or from the last action seen; the clock keeps running while no face is
     * seen.
     */
    private static final long ACTION_TIMEOUT = 10000;
    /**
     * Measured from the last frame with a face, or from show() when none has come yet.
     */
    private static final long NO_FACE_TIMEOUT = 3000;
    private static final String TAG = "LivenessDialog";

    /**
     * Static: one setting for all dialogs, read when a check succeeds.
     */
    private static int acceptResult = 1;
    /**
     * Static and read in show(), so a change takes effect at the next show.
     */
    private static int mode = MODE_IN_ORDER;

    /**
     * Only recognised action names, with duplicates kept; empty when none were given, and then the
     * first frame with a face succeeds.
     */
    private final List<String> actions = new ArrayList<>();
    private final FaceLivenessApi.Callback<FaceLivenessApi.LivenessFrame[]> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Frames with a face, in arrival order, cleared at each show(); the tail of this list is the
     * result.
     */
    private final List<FaceCamera.Frame> faceFrames = new ArrayList<>();
    private final ImageView preview;
    private final TextView prompt;
    /**
     * Index into actions of the action being asked for; equals actions.size() once all have been
     * seen.
     */
    private int next;
    private long actionStart;
    private long lastFace;
    /**
     * Set by finish() and cleared by show(); once set, onFrame and finish do nothing.
     */
    private boolean finished;

    /**
     * Captures on the main thread, so onFrame runs in step with the dialog's other handlers.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onFrame(FaceCamera.capture());
        }
    };

    /** How many frames a successful check hands back (at least 1). */
    public static void setAcceptResult(int count) {
        // For example 0 or -3 become 1.
        acceptResult = Math.max(1, count);
    }

    /** MODE_IN_ORDER asks for the actions in the order given, MODE_RANDOM_ORDER in a random order. */
    public static void setMode(int livenessMode) {
        mode = livenessMode;
    }

    public LivenessDialog(Context context, String actionNames,
                          FaceLivenessApi.Callback<FaceLivenessApi.LivenessFrame[]> callback) {
        super(context);
        this.callback = callback;
        if (actionNames != null) {
            // Anything that is not a letter separates names, in any case: "yaw, blink;MOUTH" gives
            // YAW, BLINK, MOUTH, while unknown words and the empty piece from a leading separator
            // are dropped.
            for (String name : actionNames.toUpperCase(Locale.ROOT).split("[^A-Z]+")) {
                if (name.equals(FaceLivenessApi.YAW_ACTION) || name.equals(FaceLivenessApi.MOUTH_ACTION)
                        || name.equals(FaceLivenessApi.NOD_ACTION) || name.equals(FaceLivenessApi.BLINK_ACTION)) {
                    actions.add(name);
                }
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels; the same value sets the preview's height limit below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        preview = new ImageView(context);
        preview.setAdjustViewBounds(true);
        // Fifteen paddings, i.e. 240 dp.
        preview.setMaxHeight(padding * 15);
        prompt = new TextView(context);
        prompt.setTextSize(18);
        prompt.setGravity(Gravity.CENTER);
        layout.addView(preview);
        layout.addView(prompt);
        setContentView(layout);
        // Only back-button cancel remains, and it reaches the listener below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel comes from the user; dismiss() inside finish does not call this listener,
                // so the callback is not reported twice.
                finish(FaceLivenessApi.NO_RESULT, null);
            }
        });
    }

    /** Where the dialog sits on the screen (Gravity.CENTER ...). */
    public void setGravity(int gravity) {
        if (getWindow() != null) getWindow().setGravity(gravity);
    }

    /** Shows the dialog and starts watching the camera. */
    @Override
    public void show() {
        super.show();
        // Shuffles the list in place, so each show in random mode asks in a new order.
        if (mode == MODE_RANDOM_ORDER) Collections.shuffle(actions);
        next = 0;
        finished = false;
        faceFrames.clear();
        // Both clocks start now, so the no-face and action timeouts count from showing.
        actionStart = lastFace = SystemClock.uptimeMillis();
        showPrompt();
        // Starts the tick loop, which keeps going until finish removes it.
        handler.post(tick);
    }

    private void onFrame(FaceCamera.Frame frame) {
        if (finished) return;
        long now = SystemClock.uptimeMillis();
        if (frame.face) {
            lastFace = now;
            // A frame that is the same object as the last one stored is not stored or drawn again.
            if (faceFrames.isEmpty() || faceFrames.get(faceFrames.size() - 1) != frame) {
                faceFrames.add(frame);
                showPicture(frame.image);
            }
            // One frame may complete several actions in a row: with actions BLINK, MOUTH and a
            // frame showing both, next goes from 0 to 2; each completed action restarts the action
            // timeout.
            while (next < actions.size() && frame.actions.contains(actions.get(next))) {
                Logger.log(android.util.Log.INFO, TAG, "action done: " + actions.get(next));
                next++;
                actionStart = now;
            }
            // Success is checked before the timeout below, so a frame that completes the last
            // action wins even at the deadline.
            if (next == actions.size()) {
                finish(FaceLivenessApi.STATUS_OK, acceptedFrames());
                return;
            }
            showPrompt();
        } else {
            prompt.setText("未检测到人脸，请正对屏幕");
            // Only counted while frames lack a face; any face frame resets lastFace.
            if (now - lastFace >= NO_FACE_TIMEOUT) {
                finish(FaceLivenessApi.STATUS_ERROR_FACE, null);
                return;
            }
        }
        // Applies to face and no-face frames alike, e.g. a face shown for 10 s without the asked
        // action ends with a timeout.
        if (now - actionStart >= ACTION_TIMEOUT) {
            finish(FaceLivenessApi.STATUS_ERROR_TIMEOUT, null);
            return;
        }
        // Not reached after finish, so the loop ends by itself.
        handler.postDelayed(tick, FRAME_INTERVAL);
    }

    private FaceLivenessApi.LivenessFrame[] acceptedFrames() {
        // At least one frame is stored when this runs, since success needs a face frame.
        int count = Math.min(acceptResult, faceFrames.size());
        FaceLivenessApi.LivenessFrame[] result = new FaceLivenessApi.LivenessFrame[count];
        for (int i = 0; i < count; i++) {
            result[i] = new FaceLivenessApi.LivenessFrame();
            // Takes the newest count frames, oldest first: acceptResult 3 with 5 stored gives
            // indices 2, 3 and 4.
            result[i].imageData = faceFrames.get(faceFrames.size() - count + i).image;
        }
        return result;
    }

    private void showPrompt() {
        // Shown once every action has been seen; the frame then ends with success.
        if (next >= actions.size()) {
            prompt.setText("请正对屏幕");
            return;
        }
        String action = actions.get(next);
        if (action.equals(FaceLivenessApi.YAW_ACTION)) prompt.setText("请左右转头");
        else if (action.equals(FaceLivenessApi.MOUTH_ACTION)) prompt.setText("请张嘴");
        else if (action.equals(FaceLivenessApi.NOD_ACTION)) prompt.setText("请点头");
        else prompt.setText("请眨眼");
    }

    private void showPicture(byte[] image) {
        if (image == null) return;
        // decodeByteArray returns null for bytes it cannot decode; the previous picture stays
        // then.
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap != null) preview.setImageBitmap(bitmap);
    }

    private void finish(int status, FaceLivenessApi.LivenessFrame[] frames) {
        if (finished) return;
        // Set before dismissing and calling back, so a cancel or tick during those steps is
        // ignored.
        finished = true;
        // Drops a tick already posted so no capture runs after the result.
        handler.removeCallbacks(tick);
        Logger.log(android.util.Log.INFO, TAG, "liveness status " + status);
        if (isShowing()) dismiss();
        if (callback != null) callback.onResult(status, frames);
    }
}
