/*
 * Typed RecyclerView holder base; subclasses override the empty bind hook to fill views from an
 * item.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T t){}
}
