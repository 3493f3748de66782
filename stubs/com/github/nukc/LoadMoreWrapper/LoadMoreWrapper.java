/* Stand-in for LoadMoreWrapper (nukc): builder that wraps a RecyclerView adapter with a load-more footer
   (stubs/, not the real library). */
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

public class LoadMoreWrapper {
    private final LoadMoreAdapter loadMoreAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        loadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    /** Layout shown as the footer while more can be loaded. */
    public LoadMoreWrapper setFooterView(int layoutResId) {
        loadMoreAdapter.footerResId = layoutResId;
        return this;
    }

    /** When on, a "no more" row ends a non-empty list once load-more is disabled. */
    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        loadMoreAdapter.showNoMoreEnabled = enabled;
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        loadMoreAdapter.loadMoreEnabled = enabled;
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        loadMoreAdapter.listener = listener;
        return this;
    }

    /** Sets the wrapping adapter on the RecyclerView and returns it. */
    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(loadMoreAdapter);
        return loadMoreAdapter;
    }
}
