/* Stand-in for TwinklingRefreshLayout (lcodecore): the header view contract (stubs/, not the real library) */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Here onFinish takes no argument; the library's passes a listener for the end of the closing
 * animation.
 */
public interface IHeaderView {
    View getView();

    /** Called while the content is pulled down; fraction is pulled distance / header height. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** Called when the finger is lifted before the refresh threshold is reached. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Called when refreshing starts. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Called when refreshing ends. */
    void onFinish();

    void reset();
}
