/*
 * Holder with no data of its own: bind and recycle do nothing, so the row shows only the layout it
 * was built from, unchanged across binds.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.lanvatia.commlib.common.model.MyModel;
import com.lanvatia.commlib.common.view.adapter.MyAdapter;

public class MySpaceingViewHolder extends MyAdapter.ViewHolder {
    public MySpaceingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void recycle() {

    }

    @Override
    protected void bind(Context context, MyModel object) {

    }
}
