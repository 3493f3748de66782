/*
 * Gesture listener for a GestureDetector. A double tap passes its event to LoveLayout.addHeart. A
 * single tap, which is confirmed only once no second tap follows, presses the video's start button
 * when a video is set.
 */
package com.lanvatia.nflib.widget.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvatia.nflib.widget.LoveLayout;

import cn.jzvd.Jzvd;

/**
 * Gestures of a "double tap to like" area: a double tap drops a heart on the LoveLayout at the
 * tapped point (its OnLoveListener hears when the heart animation ends). With a video view set, a
 * single tap presses the video's play / pause button.
 */
public class HeartGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LoveLayout loveLayout;
    private Jzvd videoView;

    public HeartGestureListener(LoveLayout loveLayout) {
        this.loveLayout = loveLayout;
    }

    /** The video whose play / pause a single tap toggles. */
    public void setVideoView(Jzvd videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown makes GestureDetector keep tracking the gesture, so the tap
        // and double-tap callbacks can fire.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (loveLayout != null) {
            // The whole MotionEvent is passed on, so the heart appears where the second tap
            // landed.
            loveLayout.addHeart(e);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // With no video or no start button, the single tap is reported as not handled.
        if (videoView != null && videoView.startButton != null) {
            videoView.startButton.performClick();
            return true;
        }
        return false;
    }
}
