/*
 * PopupWindow with a white background and elevation on API 21 and later, whose entry animation
 * depends on the screen corner it opens toward. setContentView measures the content at once.
 * showWithAnimation uses that size to check whether the popup would reach into a margin band at
 * the right or bottom edge. It then picks left or right gravity, and near the bottom it opens
 * upward, each case with a matching animation style.
 */
package com.lanvatia.nflib.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanvatia.nflib.R;

/**
 * 进入动画不同
 */
public class AnimatedPopupWindow extends PopupWindow {

  public AnimatedPopupWindow(Context context) {
    super(context);
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    if (Build.VERSION.SDK_INT >= 21) {
      setElevation(context.getResources().getDimensionPixelSize(R.dimen.middle_elevation));
    }
  }

  @Override
  public void setContentView(View contentView) {
    // Measuring with spec 0 (unspecified) on both axes gives the content's natural size, which
    // showWithAnimation needs before the window is shown.
    contentView.measure(0, 0);
    super.setContentView(contentView);
    setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
  }

  @SuppressLint("RtlHardcoded")
  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void showWithAnimation(View anchor, int xOff, int yOff) {
    // location ends up as the popup's far corner if it opened at the anchor's top-left; for
    // example, anchor x 900 plus popup width 200 and xOff 0 gives 1100.
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    location[0] += getContentView().getMeasuredWidth() + xOff;
    location[1] += getContentView().getMeasuredHeight() + yOff;

    int[] displaySize = new int[]{
            anchor.getContext().getResources().getDisplayMetrics().widthPixels,
            anchor.getContext().getResources().getDisplayMetrics().heightPixels};
    // The edge band is six normal_margin wide. With a 1080-pixel display and a 16-pixel margin,
    // the x border is 984, so the 1100 corner above selects right gravity.
    int[] border = new int[]{
            displaySize[0] - anchor.getResources().getDimensionPixelSize(R.dimen.normal_margin) * 6,
            displaySize[1] - anchor.getResources().getDimensionPixelSize(R.dimen.normal_margin) * 6};


    if (location[0] <= border[0]) {
      // Left
      if (location[1] <= border[1]) {
        // Top
        setAnimationStyle(R.style.MysplashPopupWindowAnimation_Top_Left);
        showAsDropDown(anchor, xOff, yOff, Gravity.LEFT);
      } else {
        // Bottom
        setAnimationStyle(R.style.MysplashPopupWindowAnimation_Bottom_Left);
        // Moving up by the anchor's height and the popup's height places the popup above the
        // anchor instead of below it.
        showAsDropDown(anchor, xOff, yOff - anchor.getMeasuredHeight()
                - getContentView().getMeasuredHeight(), Gravity.LEFT);
      }
    } else {
      // Right
      if (location[1] <= border[1]) {
        // Top
        setAnimationStyle(R.style.MysplashPopupWindowAnimation_Top_Right);
        showAsDropDown(anchor, xOff, yOff, Gravity.RIGHT);
      } else {
        // Bottom
        setAnimationStyle(R.style.MysplashPopupWindowAnimation_Bottom_Right);
        showAsDropDown(anchor, xOff, yOff - anchor.getMeasuredHeight()
                - getContentView().getMeasuredHeight(), Gravity.RIGHT);
      }

    }
  }

}
