/*
 * A list-row video player built on JzvdStd that uses its own list layout and loops by restarting
 * itself after each automatic completion. All touches go to a heart gesture detector. The detector
 * is built lazily on the first touch that arrives after setLoveLayout has supplied a layout; that
 * touch itself is not passed to the detector, but later ones are.
 */
package com.lanvatia.nflib.utils.nfvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.gesture.HeartGestureListener;

/**
 * 列表播放视频view
 */
public class NFListVideoView extends JzvdStd {

    LoveLayout loveLayout;
    HeartGestureListener loveGestureListener;
    GestureDetector gestureDetector;

    public NFListVideoView(Context context) {
        super(context);
    }

    public void setLoveLayout(LoveLayout loveLayout) {
        this.loveLayout = loveLayout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public NFListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Restarting right after the base completion handling makes the video loop in place.
        startVideo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both objects exist only after a touch has arrived while loveLayout was set, so touches
        // before setLoveLayout do nothing.
        if (loveGestureListener != null && gestureDetector != null) {

            gestureDetector.onTouchEvent(event);
        } else {
            if (loveLayout != null) {
                loveGestureListener = new HeartGestureListener(loveLayout);
                loveGestureListener.setVideoView(this);
                gestureDetector = new GestureDetector(getContext(), loveGestureListener);
            }
        }

        // Consumes every event and never calls super.onTouchEvent, so the base player's own touch
        // handling is bypassed.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps child views from receiving touches and sends them all to
        // onTouchEvent.
        return true;
    }

}
