/*
 * Maps AppBarLayout offsets to EXPANDED, COLLAPSED or IDLE. Offset 0 is expanded, and an absolute
 * offset of at least the total scroll range is collapsed. These two are reported only on entry,
 * while IDLE is reported for every offset in between; with a range of 300, -300 collapses and -150
 * is idle.
 */
package com.lanvatia.nflib.widget;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
  public enum AppBarState {EXPANDED, COLLAPSED, IDLE}

  private AppBarState state = AppBarState.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    if (offset == 0) {
      if (state != AppBarState.EXPANDED) {
        onStateChanged(appBarLayout, AppBarState.EXPANDED,offset);
        state = AppBarState.EXPANDED;
      }
    } else if (Math.abs(offset)>=appBarLayout.getTotalScrollRange()) {
      if (state != AppBarState.COLLAPSED) {
        onStateChanged(appBarLayout, AppBarState.COLLAPSED,offset);
        state = AppBarState.COLLAPSED;
      }
    } else {
      onStateChanged(appBarLayout, AppBarState.IDLE,offset);
      state = AppBarState.IDLE;
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state,int offset);
}
