/*
 * Stand-in for the front camera and the face detector behind the face-liveness SDK's LivenessDialog (a device;
 * stubs/, not the real camera or detector). There is no camera here: until a run or test gives it frames, every
 * capture sees nothing and finds no face, so the dialog ends with STATUS_ERROR_FACE. A run or test gives it
 * frames in order, each with what the detector finds in it: a face or not, and the actions it shows
 * (FaceLivenessApi.YAW_ACTION, MOUTH_ACTION, NOD_ACTION, BLINK_ACTION). Each capture takes the next frame; the
 * last one stays in view, as a still face in front of a camera would.
 */
package facestub;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FaceCamera {

    /** One camera frame and what the detector found in it. */
    public static final class Frame {
        /** The picture's bytes (e.g. a JPEG), handed on as LivenessFrame.imageData; null when nothing is seen. */
        public final byte[] image;
        public final boolean face;
        public final Set<String> actions;

        Frame(byte[] image, boolean face, Set<String> actions) {
            this.image = image;
            this.face = face;
            this.actions = actions;
        }
    }

    private static final Frame NOTHING = new Frame(null, false, Collections.<String>emptySet());
    private static final ArrayDeque<Frame> frames = new ArrayDeque<>();
    private static Frame inView = NOTHING;

    private FaceCamera() {
    }

    /** Queues a frame: its picture, whether it holds a face, and the actions that face performs in it. */
    public static synchronized void give(byte[] image, boolean face, String... actions) {
        frames.add(new Frame(image, face, Collections.unmodifiableSet(new HashSet<>(Arrays.asList(actions)))));
    }

    /** Back to no camera: queued frames are dropped and nothing is in view. */
    public static synchronized void clear() {
        frames.clear();
        inView = NOTHING;
    }

    /** What the camera sees now and what the detector finds in it. */
    public static synchronized Frame capture() {
        if (!frames.isEmpty()) inView = frames.poll();
        return inView;
    }
}
