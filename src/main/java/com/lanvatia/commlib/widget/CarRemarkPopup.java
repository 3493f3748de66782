/*
 * Bottom-sheet popup with a text field for a remark; commit reports the typed text to
 * OnRemarkConfirmListener, while the background and cancel only close it. The panel slides up in
 * showAtBottom and slides down on any click or back key, and the end of the slide-down dismisses
 * the window. The slide distance is the panel's measured height, so the animations are built after
 * the content view is measured.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.commlib.R;

/**
 * 说明:
 * 车务 车备注
 * <p>
 */

public class CarRemarkPopup extends PopupWindow implements View.OnClickListener {
    public View bgView;
    public TextView cancelView;
    public TextView commitView;
    public EditText remarkEdit;
    public LinearLayout timeLayout, touchLayout;
    OnRemarkConfirmListener listener;
    Context context;
    /**
     * Measured height of the remark panel, the slide distance of both animations.
     */
    int contentHeight;
    private Animation showAnimation, hideAnimation;

    public interface OnRemarkConfirmListener {
        void onRemarkConfirmed(String remark);
    }

    public CarRemarkPopup(Context context) {
        super();
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.pop_carbeizhu, null);
        initViews(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        // initViews has already measured and built both animations; these lines read the height
        // again and replace the animations with new ones of the same distance.
        contentHeight = timeLayout.getMeasuredHeight();
        createShowAnimation();
        createHideAnimation();
    }

    private void initViews(View layout) {
        bgView = layout.findViewById(R.id.v_bg);
        cancelView = (TextView) layout.findViewById(R.id.tv_cancel);
        commitView = (TextView) layout.findViewById(R.id.tv_commit);
        timeLayout = (LinearLayout) layout.findViewById(R.id.ll_cartime_bg);
        touchLayout = (LinearLayout) layout.findViewById(R.id.ll_touchlayout);
        remarkEdit = (EditText) layout.findViewById(R.id.edit_carbeizhu);
        bgView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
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
        // The slide-down starts for every click, so background, cancel and commit all close the
        // popup.
        timeLayout.startAnimation(hideAnimation);//消失动画

        int id = view.getId();
        if (id == R.id.tv_commit) {
            // An empty field reports an empty string; otherwise the text is reported as typed,
            // without trimming. setListener must have been called before commit.
            if (remarkEdit.getText().toString().length() == 0 || remarkEdit.getText() == null) {
                listener.onRemarkConfirmed("");
            } else {
                listener.onRemarkConfirmed(remarkEdit.getText().toString());
            }
        }
    }

    public void setListener(OnRemarkConfirmListener listener) {
        this.listener = listener;
    }

    public void showAtBottom(View parent) {
        // The panel animation starts before the window is shown, so the panel slides up from
        // contentHeight below.
        timeLayout.startAnimation(showAnimation);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
                bgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is dismissed only after the slide-down ends.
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
