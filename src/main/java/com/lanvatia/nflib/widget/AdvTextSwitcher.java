package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

/**
 * TextSwitcher (with its text views declared as children) whose next() slides the current text up
 * and out and the next one up and in; TextSwitchTimer calls it at a fixed interval.
 */
public class AdvTextSwitcher extends TextSwitcher {
    private static final int ANIM_DURATION = 400;

    public AdvTextSwitcher(Context context) {
        this(context, null);
    }

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /** Shows the next child, wrapping to the first after the last. */
    public void next() {
        if (getChildCount() > 1) {
            showNext();
        }
    }
}
