/*
 * The footer view a refresh layout shows while loading more. It inflates lay_refresh_bottom into
 * itself and spins its refresh_icon once startAnim is called. The other IBottomView callbacks do
 * nothing, and getView returns this view for the layout to attach.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lanvatia.nflib.R;

public class RefreshBottomView extends LinearLayout implements IBottomView {

    private View refreshIcon;

    public RefreshBottomView(Context context) {
        this(context, null);
    }

    public RefreshBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lay_refresh_bottom, this, true);
        refreshIcon = findViewById(R.id.refresh_icon);
    }

    @Override
    public void startAnim(float maxBottomHeight, float finalDragOffset) {
        // The pivot is the icon's centre in pixels, taken from its current size, so the icon must
        // already be laid out; a 0x0 icon would pivot on its top-left corner. Each turn takes 1000
        // ms and repeats without end.
        RotateAnimation animation = new RotateAnimation(0,360,refreshIcon.getWidth()/2,refreshIcon.getHeight()/2);
        animation.setDuration(1000);
        animation.setRepeatMode(RotateAnimation.RESTART);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        refreshIcon.startAnimation(animation);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public View getView() {
        return this;
    }
}
