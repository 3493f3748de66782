/* Stand-in for ViewPagerLayoutManager (leochuan): CenterSnapHelper, snaps the item nearest the centre into the
   centre after a scroll or fling (stubs/, not the real library). Attaching is skipped while the RecyclerView has
   no layout manager yet or already has a snap helper, so that attaching twice does not throw. */
package com.leochuan;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

public class CenterSnapHelper extends LinearSnapHelper {
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (recyclerView != null && (recyclerView.getLayoutManager() == null || recyclerView.getOnFlingListener() != null)) {
            return;
        }
        super.attachToRecyclerView(recyclerView);
    }
}
