/*
 * Drives the liveness API under Robolectric against a FaceCamera stub whose queued frames say
 * whether a face is present and which action it shows. Each test queues frames, starts a check
 * with a comma-separated action list, and advances the main looper by a given number of seconds so
 * that the check's timed work runs. The callback appends to shared lists, so statuses are indexed
 * in the order the calls were made.
 */
package com.brivono.facelib.liveness;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import facestub.FaceCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivenessEngineTest {

    private final List<Integer> statuses = new ArrayList<>();
    private final List<FaceLivenessApi.LivenessFrame[]> frames = new ArrayList<>();
    private FragmentActivity activity;
    private FaceLivenessApi api;

    @Before
    public void setUp() {
        // FaceCamera keeps its queue in static state, so frames queued by an earlier test would
        // otherwise be seen by this one.
        FaceCamera.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        api = LivenessFactory.getInstance(activity);
    }

    private void start(String actions, int seconds) {
        try {
            Thread.sleep(1100); // calls less than a second apart are dropped
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Every callback appends both the status and the frames, so frames.get(i) belongs to
        // statuses.get(i).
        api.startLivenessAsync(activity, actions, (status, result) -> {
            statuses.add(status);
            frames.add(result);
        });
        // Runs the main looper's posted tasks over a simulated span of seconds, so a long timeout
        // passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void actionsShownGiveTheFrames() {
        FaceCamera.give(new byte[]{1}, true);
        FaceCamera.give(new byte[]{2}, true, FaceLivenessApi.BLINK_ACTION);
        FaceCamera.give(new byte[]{3}, true, FaceLivenessApi.MOUTH_ACTION);
        start(FaceLivenessApi.BLINK_ACTION + "," + FaceLivenessApi.MOUTH_ACTION, 2);
        assertEquals("[" + FaceLivenessApi.STATUS_OK + "]", statuses.toString());
        // The frame returned first is the one queued with the mouth action, the last action asked
        // for.
        assertEquals(3, frames.get(0)[0].imageData[0]);
    }

    @Test
    public void noFaceOrNoActionFails() {
        start(FaceLivenessApi.BLINK_ACTION, 4);
        assertEquals("[" + FaceLivenessApi.STATUS_ERROR_FACE + "]", statuses.toString());

        FaceCamera.give(new byte[]{4}, true);
        // A face is present but never shows the nod action, so eleven simulated seconds let the
        // check run out of time rather than fail for lack of a face.
        start(FaceLivenessApi.NOD_ACTION, 11);
        assertEquals(FaceLivenessApi.STATUS_ERROR_TIMEOUT, (int) statuses.get(1));
    }
}
