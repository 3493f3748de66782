/*
 * Makes the gesture package's HeartGestureListener reachable here as
 * LoveGesture.HeartGestureListener; it only passes the LoveLayout on.
 */
package com.lanvatia.nflib.widget;

/**
 * Holds the heart gesture under the name LoveLayout uses for it.
 */
class LoveGesture {

    private LoveGesture() {
    }

    /** The double-tap heart gesture of com.lanvatia.nflib.widget.gesture. */
    static class HeartGestureListener extends com.lanvatia.nflib.widget.gesture.HeartGestureListener {
        HeartGestureListener(LoveLayout loveLayout) {
            super(loveLayout);
        }
    }
}
