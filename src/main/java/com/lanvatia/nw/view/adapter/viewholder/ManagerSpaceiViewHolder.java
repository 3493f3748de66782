/*
 * A manager-page row with no content of its own: bind and recycle do nothing, so only its inflated
 * layout is shown, the same for every model.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.lanvatia.nw.model.ManagerModel;
import com.lanvatia.nw.view.adapter.ManagerAdapter;

public class ManagerSpaceiViewHolder extends ManagerAdapter.ViewHolder {
    public ManagerSpaceiViewHolder(View view) {
        super(view);
    }

    @Override
    protected void recycle() {

    }

    @Override
    protected void bind(Context context, ManagerModel model) {

    }
}
