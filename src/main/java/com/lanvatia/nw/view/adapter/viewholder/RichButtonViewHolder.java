/*
 * Shows a vertical list of ConfigMenu entries inside one home-page row: create inflates the row
 * layout, the constructor wires a nested RecyclerView to a RichButtonAdapter, and updateMenus
 * refills that list and redraws it.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.adapter.RichButtonAdapter;

import java.util.ArrayList;
import java.util.List;

public class RichButtonViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    /**
     * The adapter receives this same list instance, so updateMenus changes it in place rather than
     * replacing it.
     */
    private List<ConfigMenu> configMenus;

    public RichButtonViewHolder(Activity activity, View itemView) {
        super(itemView);
        configMenus = new ArrayList<>();
        recyclerView = itemView.findViewById(R.id.rich_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RichButtonAdapter(activity, configMenus));
    }

    public static RichButtonViewHolder create(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_rich_button, parent, false);
        return new RichButtonViewHolder(activity, view);
    }

    /**
     * Copies the menus into the adapter's list and redraws every row. Passing an empty list
     * empties the row.
     */
    public void updateMenus(List<ConfigMenu> menus) {
        configMenus.clear();
        configMenus.addAll(menus);
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
