/* Stand-in for XRecyclerView (jianghejie): ArrowRefreshHeader, the pull-to-refresh row shown above the list
   (stubs/, not the real library). Its visible height follows the pull; past its full height a release refreshes. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private final TextView statusText;
    private final int fullHeight;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        fullHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        // Only a text row is built; the library's header also shows an arrow and a progress
        // indicator.
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, fullHeight));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /** Grows (positive delta) or shrinks (negative delta) the visible header by the pulled distance. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** Finger lifted: returns true when a refresh starts; the header settles open or closed. */
    boolean releaseAction() {
        boolean startRefresh = false;
        if (getVisibleHeight() > fullHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        // The header jumps straight to its settled height, where the library animates the change.
        setVisibleHeight(state == STATE_REFRESHING ? fullHeight : 0);
        return startRefresh;
    }

    /** Opens the header in the refreshing state. */
    void showRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(fullHeight);
    }

    void refreshComplete() {
        // Closes the header at once, where the library first shows a done state and closes it
        // after a short delay.
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : Math.max(0, lp.height);
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    private void setState(int newState) {
        state = newState;
        if (newState == STATE_REFRESHING) {
            statusText.setText("正在刷新...");
        } else if (newState == STATE_RELEASE_TO_REFRESH) {
            statusText.setText("松开刷新");
        } else {
            statusText.setText("下拉刷新");
        }
    }
}
