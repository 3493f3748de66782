/*
 * Holds the shared empty-state layout. The constructor sets its visibility once, showing the empty
 * panel and hiding its button, so bind() and release() have nothing to do.
 */
package com.lanvatia.commlib.released.viewHolder;

import android.content.Context;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;

public class EmptyViewHolder extends ReleasedAdapter.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
        view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_empty).setVisibility(View.GONE);
    }

    @Override
    protected void bind(Context context, ReleasedItem item, ReleasedAdapter.ItemActionListener listener) {

    }

    @Override
    protected void release(Context context) {

    }
}
