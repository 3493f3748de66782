/* Stand-in for TwinklingRefreshLayout (lcodecore): listener base class with empty defaults (stubs/, not the real library) */
package com.lcodecore.tkrefreshlayout;

/**
 * This adapter has fewer callbacks than the library's, which also reports pull-up progress and
 * release, the end of a load-more, and cancellations.
 */
public abstract class RefreshListenerAdapter {
    /** While pulling down; fraction is pulled distance / header height. */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** The finger was lifted during a pull down (whether or not a refresh follows). */
    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    /** A refresh has started; call refreshLayout.finishRefreshing() when it is done. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A load-more has started; call refreshLayout.finishLoadmore() when it is done. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** Called after finishRefreshing() has closed the header. */
    public void onFinishRefresh() {
    }
}
