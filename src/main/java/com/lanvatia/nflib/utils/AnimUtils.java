/*
 * Static helpers that run short property animations on a given View: a scale pulse, a spin-in with
 * fade, a slide-in that also drives the top margin, and a slide-out with fade that ends by hiding
 * the view. The first two build an AnimatorSet of ObjectAnimators and start it at once. The two
 * slide methods post a Runnable, so the ViewPropertyAnimator is set up later from the view's
 * message queue rather than during the call.
 */
package com.lanvatia.nflib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

/**
 * 动画效果
 *
 */

public class AnimUtils {
    //缩放弹跳
    public static void pulse(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The keyframes grow the view to 1.5x and end at 1.0, so the view is back at normal size
        // when the set finishes.
        ObjectAnimator YAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.5f, 1.0f);
        ObjectAnimator XAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.5f, 1.0f);

        animatorSet.playTogether(YAnimator,XAnimator);
        // The overshoot interpolator pushes each curve past its target before it settles, which
        // gives the bounce on top of the keyframes.
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(650);
        animatorSet.start();
    }
    //旋转淡入
    public static void spinIn(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // A full turn from -360 to 0 leaves the view at its normal rotation. The alpha animator
        // fades it in over the same 450 ms.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", -360f, 0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorSet.playTogether(rotateAnimator,alphaAnimator);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(450).start();
    }

    //从上边往下滑进
    public static void slideInFromTop(final View view, final long duration) {
        view.post(new Runnable() {
            @RequiresApi(api = 19)
            @Override
            public void run() {
                //在view的动画执行的过程中改变LayoutParams
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                // The animation runs from whatever translationY the view has now to 0, so a caller
                // must set a negative translationY first for the view to come in from above.
                view.animate()
                        .translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                                // Alpha is forced to 0 when the animation starts, so the alpha(1)
                                // below always fades in from fully transparent, even if the view
                                // was visible before.
                                view.setAlpha(0.0f);
                            }
                        })
                        .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // On each frame the top margin mirrors the translation. For
                                // example, translationY -100 gives topMargin 100, and as the
                                // translation reaches 0 the margin reaches 0. requestLayout then
                                // applies the new margin.
                                lp.setMargins(lp.leftMargin, (int) -view.getTranslationY(), lp.rightMargin, lp.bottomMargin);
                                view.requestLayout();
                            }
                        })
                        .setDuration(duration)
                        .alpha(1)
                        .start();
            }
        });
    }

    public static void slideOutToBottom(final View view, final long duration) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // The view moves down by its own current height while it fades out. getHeight is
                // read when the posted Runnable runs, so it reflects the layout at that moment.
                view.animate()
                        .setDuration(duration)
                        .translationY(view.getHeight())
                        .alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Setting GONE after the end removes the view from layout, so it
                                // no longer takes space once it is invisible.
                                view.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        });
    }
    
}
