/* Stand-in for LoadMoreWrapper (nukc): the wrapping adapter (stubs/, not the real library). It adds a footer
   row after the wrapped adapter's items; while load-more is enabled, the footer coming into view calls
   OnLoadMoreListener.onLoadMore once, until the data changes or setLoadMoreEnabled is called again. */
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 11;
    private static final int TYPE_NO_MORE = Integer.MIN_VALUE + 12;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to onLoadMore: tells whether load-more is still enabled. */
    public static class Enabled {
        private final LoadMoreAdapter adapter;

        Enabled(LoadMoreAdapter adapter) {
            this.adapter = adapter;
        }

        public boolean getLoadMoreEnabled() {
            return adapter.loadMoreEnabled;
        }
    }

    private final RecyclerView.Adapter inner;
    private final Enabled enabled = new Enabled(this);
    int footerResId = 0;
    boolean showNoMoreEnabled = false;
    boolean loadMoreEnabled = true;
    OnLoadMoreListener listener;

    private RecyclerView recyclerView;
    private View boundFooter;
    private boolean loading = false;
    private boolean checkPending = false;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkPending = false;
            if (loadMoreEnabled && !loading && listener != null && footerVisible()) {
                loading = true;
                listener.onLoadMore(enabled);
            }
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            scheduleCheck();
        }
    };

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            loading = false;
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            loading = false;
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loading = false;
            // The "no more" row depends on the list being non-empty.
            if (!loadMoreEnabled && showNoMoreEnabled) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loading = false;
            if (!loadMoreEnabled && showNoMoreEnabled) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            loading = false;
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    @SuppressWarnings("unchecked")
    LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        adapter.registerAdapterDataObserver(observer);
        super.setHasStableIds(adapter.hasStableIds());
    }

    /** Turns loading more on or off (e.g. with "has more pages"); also ends the current load. */
    public void setLoadMoreEnabled(boolean enable) {
        loading = false;
        if (loadMoreEnabled != enable) {
            loadMoreEnabled = enable;
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }
        scheduleCheck();
    }

    private boolean footerShown() {
        return loadMoreEnabled || (showNoMoreEnabled && inner.getItemCount() > 0);
    }

    private boolean isFooter(int position) {
        return position >= inner.getItemCount();
    }

    private boolean footerVisible() {
        View footer = boundFooter;
        return recyclerView != null && footer != null && footer.getParent() == recyclerView
                && footer.getTop() < recyclerView.getHeight() && footer.getBottom() > 0;
    }

    private void scheduleCheck() {
        if (recyclerView != null && !checkPending && loadMoreEnabled && !loading) {
            checkPending = true;
            recyclerView.post(checkRunnable);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return loadMoreEnabled ? TYPE_FOOTER : TYPE_NO_MORE;
        }
        return inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? RecyclerView.NO_ID : inner.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view;
            if (footerResId != 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(footerResId, parent, false);
            } else {
                view = new ProgressBar(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FooterHolder(view);
        }
        if (viewType == TYPE_NO_MORE) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getContext().getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setText("没有更多了");
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(text);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                boundFooter = holder.itemView;
                scheduleCheck();
            }
            return;
        }
        inner.onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isFooter(position)) {
            onBindViewHolder(holder, position);
            return;
        }
        inner.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnScrollListener(scrollListener);
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return original == null ? 1 : original.getSpanSize(position);
                }
            });
        }
        inner.onAttachedToRecyclerView(rv);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        rv.removeOnScrollListener(scrollListener);
        rv.removeCallbacks(checkRunnable);
        checkPending = false;
        if (recyclerView == rv) {
            recyclerView = null;
        }
        inner.onDetachedFromRecyclerView(rv);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        inner.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return !(holder instanceof FooterHolder) && inner.onFailedToRecycleView(holder);
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
