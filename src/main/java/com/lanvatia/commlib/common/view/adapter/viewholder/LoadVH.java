/*
 * Row holder for a fixed loading layout inflated from listload_layout; it has no data to bind, so
 * the view is shown as it is whenever the adapter needs it.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;

public class LoadVH extends RecyclerView.ViewHolder {

    public static LoadVH create(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.listload_layout, parent, false);
        return new LoadVH(v);
    }

    public LoadVH(View itemView) {
        super(itemView);
    }
}
