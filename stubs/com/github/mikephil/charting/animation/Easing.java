/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves
   (stubs/, not the real library): the easing the app asks animateX for. */
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * The library's EasingOption has many more options, Linear among them.
     */
    public enum EasingOption {
        /** Starts slowly: progress = t * t. */
        EaseInQuad
    }

    private Easing() {
    }
}
