/* Stand-in for TwinklingRefreshLayout (lcodecore): the footer (load-more) view contract (stubs/, not the real library) */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** Called while the content is pulled up; fraction is pulled distance / footer height. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Called when loading more starts. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** Called when the finger is lifted before the load-more threshold is reached. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Called when loading more ends. */
    void onFinish();

    void reset();
}
