/* Stand-in for TwinklingRefreshLayout (lcodecore): a pull-to-refresh / pull-to-load-more layout around one
   content child (stubs/, not the real library). startRefresh() and a pull down past the header height call
   onRefresh; a pull up past the footer height (or reaching the end with auto load-more on) calls onLoadMore;
   finishRefreshing()/finishLoadmore() close them. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayDeque;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout headContainer;
    private final FrameLayout bottomContainer;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View targetView;
    private RefreshListenerAdapter listener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore = false;
    private boolean floatRefresh = false;
    private boolean enableOverScroll = true;

    private final float density;
    private float headHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private float maxBottomHeight;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean refreshPending;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int dragMode = DRAG_NONE;
    private float dragOffset;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = 80 * density;
        maxHeadHeight = 150 * density;
        bottomHeight = 60 * density;
        maxBottomHeight = 120 * density;
        headContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
        setHeaderView(new ProgressLayout(context));
        setBottomView(new DefaultBottomView(context));
        updateContainerSizes();
        resetOffsets();
    }

    // ---- setup ----

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.listener = refreshListener;
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        headContainer.removeAllViews();
        headerView = header;
        detach(header.getView());
        headContainer.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.BOTTOM));
        header.reset();
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) {
            return;
        }
        bottomContainer.removeAllViews();
        bottomView = bottom;
        detach(bottom.getView());
        bottomContainer.addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.TOP));
        bottom.reset();
    }

    /** The view whose scroll position decides whether a pull may start (by default the content child). */
    public void setTargetView(View view) {
        this.targetView = view;
    }

    public void setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
    }

    /** When on, reaching the end of the content starts a load-more without a pull. */
    public void setAutoLoadMore(boolean auto) {
        this.autoLoadMore = auto;
        if (auto) {
            checkAutoLoadMore();
        }
    }

    /** When on, the header is drawn over the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /** When off, a pull is not followed by an over-scroll bounce (this layout never bounces). */
    public void setEnableOverScroll(boolean enable) {
        this.enableOverScroll = enable;
    }

    /** Furthest the header may be pulled, in dp. */
    public void setMaxHeadHeight(float maxHeightDp) {
        this.maxHeadHeight = Math.max(headHeight, maxHeightDp * density);
        updateContainerSizes();
        resetOffsets();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    // ---- refresh / load more ----

    /** Opens the header and calls onRefresh (on the main thread, after the current task). */
    public void startRefresh() {
        if (refreshPending) {
            return;
        }
        refreshPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshPending = false;
                beginRefresh();
            }
        });
    }

    /** Opens the footer and calls onLoadMore (on the main thread, after the current task). */
    public void startLoadMore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                beginLoadMore();
            }
        });
    }

    public void finishRefreshing() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
            headerView.reset();
        }
        resetOffsets();
        if (wasRefreshing && listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
        // Nothing tells the listener that load-more ended here; in the library, finishing a
        // load-more also calls the listener's onFinishLoadMore.
        resetOffsets();
    }

    private void beginRefresh() {
        if (loadingMore) {
            finishLoadmore();
        }
        refreshing = true;
        showHeader(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void beginLoadMore() {
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        showBottom(bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(maxBottomHeight, bottomHeight);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void checkAutoLoadMore() {
        if (!autoLoadMore || !enableLoadmore || refreshing || loadingMore) {
            return;
        }
        View target = scrollTarget();
        // Only content that has been scrolled to its end counts; short content needs a pull.
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            beginLoadMore();
        }
    }

    // ---- offsets ----

    private void showHeader(float offset) {
        headContainer.setTranslationY(offset - maxHeadHeight);
        bottomContainer.setTranslationY(maxBottomHeight);
        View content = contentView();
        if (content != null) {
            content.setTranslationY(floatRefresh ? 0 : offset);
        }
    }

    private void showBottom(float offset) {
        bottomContainer.setTranslationY(maxBottomHeight - offset);
        headContainer.setTranslationY(-maxHeadHeight);
        View content = contentView();
        if (content != null) {
            content.setTranslationY(-offset);
        }
    }

    private void resetOffsets() {
        if (refreshing) {
            showHeader(headHeight);
        } else if (loadingMore) {
            showBottom(bottomHeight);
        } else {
            showHeader(0);
        }
    }

    private void updateContainerSizes() {
        headContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) maxHeadHeight, Gravity.TOP));
        bottomContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) maxBottomHeight, Gravity.BOTTOM));
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContainers();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureContainers();
        resetOffsets();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /** Header and footer go after the content so that they are drawn over it. */
    private void ensureContainers() {
        if (headContainer.getParent() == null) {
            addView(headContainer);
        }
        if (bottomContainer.getParent() == null) {
            addView(bottomContainer);
        }
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headContainer && child != bottomContainer) {
                return child;
            }
        }
        return null;
    }

    /** The view whose scroll position is checked: the target, or the first list-like view in the content. */
    private View scrollTarget() {
        if (targetView != null) {
            return targetView;
        }
        View content = contentView();
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- touch ----

    private int pickDragMode(float dx, float dy) {
        if (refreshing || loadingMore || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return DRAG_NONE;
        }
        View target = scrollTarget();
        if (dy > 0 && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
            return DRAG_DOWN;
        }
        if (dy < 0 && enableLoadmore && (target == null || !target.canScrollVertically(1))) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pickDragMode(ev.getX() - downX, ev.getY() - downY);
                }
                return dragMode != DRAG_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == DRAG_NONE) {
                    dragMode = pickDragMode(ev.getX() - downX, ev.getY() - downY);
                    if (dragMode == DRAG_NONE) {
                        return true;
                    }
                }
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_DOWN) {
                    dragOffset = Math.max(0, Math.min(maxHeadHeight, dy * DRAG_RATE));
                    showHeader(dragOffset);
                    float fraction = dragOffset / headHeight;
                    if (headerView != null) {
                        headerView.onPullingDown(fraction, maxHeadHeight, headHeight);
                    }
                    if (listener != null) {
                        listener.onPullingDown(this, fraction);
                    }
                } else {
                    dragOffset = Math.max(0, Math.min(maxBottomHeight, -dy * DRAG_RATE));
                    showBottom(dragOffset);
                    // A pull up is reported only to the bottom view here; in the library, the
                    // listener also gets onPullingUp, and onPullUpReleasing on release.
                    if (bottomView != null) {
                        bottomView.onPullingUp(dragOffset / bottomHeight, maxBottomHeight, bottomHeight);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = dragMode;
                dragMode = DRAG_NONE;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mode == DRAG_DOWN) {
                    float fraction = dragOffset / headHeight;
                    if (listener != null) {
                        listener.onPullDownReleasing(this, fraction);
                    }
                    if (released && dragOffset >= headHeight) {
                        beginRefresh();
                    } else {
                        if (headerView != null) {
                            headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
                            headerView.reset();
                        }
                        resetOffsets();
                    }
                } else if (mode == DRAG_UP) {
                    if (released && dragOffset >= bottomHeight) {
                        beginLoadMore();
                    } else {
                        if (bottomView != null) {
                            bottomView.onPullReleasing(dragOffset / bottomHeight, maxBottomHeight, bottomHeight);
                            bottomView.reset();
                        }
                        resetOffsets();
                    }
                }
                dragOffset = 0;
                return true;
            }
            default:
                return true;
        }
    }

    /** Footer shown when no bottom view is set: a small spinner. */
    private static class DefaultBottomView extends FrameLayout implements IBottomView {
        private final ProgressBar progressBar;

        DefaultBottomView(Context context) {
            super(context);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            int size = (int) (28 * context.getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
            progressBar.setVisibility(INVISIBLE);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
            progressBar.setVisibility(VISIBLE);
        }

        @Override
        public void startAnim(float maxBottomHeight, float bottomHeight) {
            progressBar.setVisibility(VISIBLE);
        }

        @Override
        public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        }

        @Override
        public void onFinish() {
            progressBar.setVisibility(INVISIBLE);
        }

        @Override
        public void reset() {
            progressBar.setVisibility(INVISIBLE);
        }
    }
}
