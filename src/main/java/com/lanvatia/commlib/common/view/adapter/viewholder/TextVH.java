/*
 * Holds a single text row: create inflates the layout without attaching it, and bindName sets the
 * name text on each bind.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;

public class TextVH extends RecyclerView.ViewHolder {
    private TextView nameView;

    public static TextVH create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_text, parent, false);
        return new TextVH(view);
    }

    public TextVH(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.name_tv);
    }

    /**
     * The name is passed to the TextView as given, on each bind.
     */
    public void bindName(String name) {
        nameView.setText(name);
    }
}
