/*
 * Wraps one ProgressBar and keeps its progress, alpha and visibility in step. Progress below 100
 * keeps the bar opaque and visible; 100 or more starts a fade whose end listener hides the bar.
 * Every call first cancels a pending fade, so an old animation can't hide a bar that was just
 * shown again. After release the reference is null and every method does nothing.
 */
package com.lanvatia.nflib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives the thin loading bar on top of ProgressWebView: it shows while the page loads and fades
 * out once the progress reaches 100.
 */
public class ProgressBarHelper {
    /**
     * Fade length in milliseconds, as passed to ViewPropertyAnimator.setDuration.
     */
    private static final int FADE_DURATION = 300;

    private ProgressBar progressBar;

    public ProgressBarHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // A max of 100 matches the 0 to 100 range that setProgress receives.
        progressBar.setMax(100);
    }

    /** Cancels a running fade without letting it hide the bar. */
    private void stopFade() {
        // The listener is cleared first because cancelling an animation still reports its end to
        // the listener, which would set the bar GONE.
        progressBar.animate().setListener(null);
        progressBar.animate().cancel();
    }

    /** Page load progress, 0 to 100. */
    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        stopFade();
        progressBar.setProgress(progress);
        // Example: 60 leaves the bar visible at alpha 1, while 100 fades it from its current alpha
        // to 0 over 300 ms and then sets it GONE.
        if (progress >= 100) {
            progressBar.animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Alpha is restored because an interrupted fade may have left it near 0, and
            // visibility because a finished fade set it GONE.
            progressBar.setAlpha(1f);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /** Back to an empty, visible bar (a new page starts loading). */
    public void reset() {
        if (progressBar == null) {
            return;
        }
        stopFade();
        progressBar.setProgress(0);
        progressBar.setAlpha(1f);
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Stops any fade and lets go of the bar. */
    public void release() {
        if (progressBar != null) {
            stopFade();
            // Clearing the reference turns later setProgress and reset calls into early returns.
            progressBar = null;
        }
    }
}
