/*
 * Adds one query, isCollapsed, on top of the inherited feed for the code hosting this page.
 */
package com.lanvatia.nw.view.fragment;

/**
 * 一般身份首页: the home feed (banners, service grid, area news and the labelled community list)
 * under the default home key "shouye_default". The feed itself is NormalDynamicFragment with
 * HomePresenter2; this adds what HomeFragment asks of its normal page.
 */
public class NormalFragment extends NormalDynamicFragment {

    /**
     * Whether the header (app bar) is fully collapsed; HomeFragment picks the status-bar mode by
     * it when this page is shown again.
     */
    public boolean isCollapsed() {
        // Answers with the inherited isAtTop result unchanged.
        return isAtTop();
    }
}
