/*
 * Bottom-sheet popup with four buttons that report a passenger count of "1" to "4" as a string.
 * The count panel slides up in showAtBottom and slides down on any click, the back key or
 * hideWithAnimation; the end of the slide-down dismisses the window. Both animations are created
 * in initViews after the content view is measured, because they slide by the panel's height.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.commlib.R;

/**
 * 说明:
 * 车务 人数
 * <p>
 */

public class CarPeopleCountPopup extends PopupWindow implements View.OnClickListener {
    public View bgView;
    public TextView cancelView;
    public TextView oneButton, twoButton, threeButton, fourButton;
    public LinearLayout timeLayout, touchLayout;
    OnPeopleCountSelectedListener listener;
    Context context;
    /**
     * Measured height of the count panel, the slide distance of both animations.
     */
    int contentHeight;
    private Animation showAnimation, hideAnimation;


    public interface OnPeopleCountSelectedListener {
        void onCountSelected(String count);
    }

    /**
     * The constructor relies on initViews for the measurement and the animations.
     */
    public CarPeopleCountPopup(Context context) {
        super();
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.pop_carman, null);
        initViews(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focus lets the popup receive the back key handled on touchLayout.
        this.setFocusable(true);

    }

    private void initViews(View layout) {
        bgView = layout.findViewById(R.id.v_bg);
        cancelView = (TextView) layout.findViewById(R.id.tv_cancel);
        timeLayout = (LinearLayout) layout.findViewById(R.id.ll_cartime_bg);
        touchLayout = (LinearLayout) layout.findViewById(R.id.ll_touchlayout);
        oneButton = (TextView) layout.findViewById(R.id.tv_onegman);
        twoButton = (TextView) layout.findViewById(R.id.tv_twogman);
        threeButton = (TextView) layout.findViewById(R.id.tv_threeman);
        fourButton = (TextView) layout.findViewById(R.id.tv_fourman);
        bgView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        setContentView(layout);
        // measure(0, 0) uses UNSPECIFIED specs to get the panel's natural height before layout;
        // without it the slides would have zero distance.
        getContentView().measure(0, 0);
        contentHeight = timeLayout.getMeasuredHeight();
        createShowAnimation();
        createHideAnimation();
        touchLayout.setFocusable(true);
        touchLayout.setFocusableInTouchMode(true);
        // Back on touchLayout starts the slide-down; returning false leaves the event unconsumed.
        touchLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //监听到返回按钮点击事件
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        timeLayout.startAnimation(hideAnimation);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click starts the slide-down first, so the popup closes whichever view was tapped;
        // background and cancel close without reporting anything.
        timeLayout.startAnimation(hideAnimation);//消失动画

        int id = view.getId();
        // Each button maps to a fixed count, for example tapping tv_threeman reports "3";
        // setListener must have been called before any of these taps.
        if (id == R.id.tv_onegman) {
            listener.onCountSelected("1");
        } else if (id == R.id.tv_twogman) {
            listener.onCountSelected("2");
        } else if (id == R.id.tv_threeman) {
            listener.onCountSelected("3");
        } else if (id == R.id.tv_fourman) {
            listener.onCountSelected("4");
        }
    }

    public void setListener(OnPeopleCountSelectedListener listener) {
        this.listener = listener;
    }

    public void showAtBottom(View parent) {
        // The panel animation starts before the window is shown, so it appears sliding up from
        // contentHeight below.
        timeLayout.startAnimation(showAnimation);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void hideWithAnimation() {
        // Lets callers close the popup with the same slide-down that ends in dismiss.
        timeLayout.startAnimation(hideAnimation);
    }

    /*******
     * 动画*****
     *****/

    //消失动画
    private void createHideAnimation() {
        // Moves the panel down by its own height over 350 ms.
        hideAnimation = new TranslateAnimation(0, 0, 0, contentHeight);
        hideAnimation.setDuration(350);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The dim background vanishes at the start of the slide-down.
                bgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is dismissed only once the slide has finished.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //显示动画
    private void createShowAnimation() {
        // Starts the panel contentHeight below its resting place and moves it up over 350 ms.
        showAnimation = new TranslateAnimation(0, 0, contentHeight, 0);
        showAnimation.setDuration(350);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The background stays hidden while the panel slides up and is shown once it has
                // settled.
                bgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
