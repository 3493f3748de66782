/*
 * Holder that only inflates empty_layout into its parent without attaching it. It has no bind,
 * listeners or visibility control, unlike EmptyVH, which uses the same layout.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public static EmptyViewHolder create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
        return new EmptyViewHolder(view);
    }

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
