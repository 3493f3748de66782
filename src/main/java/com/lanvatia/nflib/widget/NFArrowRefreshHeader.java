/*
 * A pull-to-refresh header that reacts 1.5 times as strongly to a drag as the base header.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

public class NFArrowRefreshHeader extends ArrowRefreshHeader {
    public NFArrowRefreshHeader(Context context) {
        super(context);
    }

    public NFArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMove(float mOffsets) {
        // E.g. a 20 px drag step reaches the base header as 30 px.
        super.onMove((float) (mOffsets * 1.5));
    }
}
