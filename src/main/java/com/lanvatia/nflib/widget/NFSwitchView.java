/*
 * Runs a ViewFlipper loop over the views given to setViews, sliding the next one up from below
 * while the current one leaves upward. One click handler, installed in the constructor through the
 * superclass, serves two listeners. The plain listener is stored by the overridden
 * setOnClickListener, and the item listener gets the displayed child's index and view.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical ticker: shows the given views one at a time, each sliding up and out every three
 * seconds in a loop. A tap reports the view currently shown and its index.
 */
public class NFSwitchView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener onItemClickListener;
    /** A plain click listener set from outside; it hears taps too. */
    private OnClickListener plainClickListener;

    public NFSwitchView(Context context) {
        this(context, null);
    }

    public NFSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height. The incoming view moves from one height
        // below to rest, and the outgoing one from rest to one height above, each over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        // The call goes to super because this class's setOnClickListener only stores the listener
        // and would never register this handler.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plainClickListener != null) {
                    plainClickListener.onClick(v);
                }
                View current = getCurrentView();
                if (onItemClickListener != null && current != null) {
                    onItemClickListener.onItemClick(getDisplayedChild(), current);
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the shown views and starts from the first; the loop runs when there are two or
     * more.
     */
    public void setViews(List<View> views) {
        // Stopping first keeps the old loop from flipping while the children are swapped.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            // A view that already has a parent is detached first, because addView rejects a child
            // that belongs to another parent.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }

    /** Kept beside the item listener instead of replacing the tap handling. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.plainClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
