/*
 * Shows a grid menu from a list of ConfigMenu. bind takes the menu at selectedIndex, converts it
 * to ItemBeans in a holder-owned list and installs a fresh ItemGridAdapter2. Taps read that same
 * list by position, route valid items through ItemRouter and log an analytics event.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:宫格菜单viewholder
 */

public class GridMenuVH extends RecyclerView.ViewHolder {

    private HomeGridView gridView;
    private ItemGridAdapter2 adapter;
    private List<ItemBean> items = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0 and is the only menu index bind reads.
     */
    private int selectedIndex = 0;
    private List<ConfigMenu> menus;
    private ConfigMenu currentMenu;
    private int menuIndex;

    public GridMenuVH(View itemView, Context context) {
        super(itemView);
        gridView = itemView.findViewById(R.id.grid_head);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items without a name or code are ignored. The others become a BaseTitleGridBean
                // for ItemRouter.dispatchGridItem, after which an event named home_top_menu is
                // logged with the item name.
                ItemBean bean = items.get(position);
                BaseTitleGridBean gridBean = new BaseTitleGridBean();
                if (CommonUtils.isEmptyValue(bean.getName()) || CommonUtils.isEmptyValue(bean.getCode())) {
                    return;
                }
                gridBean.TitleName = bean.getName();
                gridBean.itemscode = bean.getCode();
                ItemRouter.dispatchGridItem(context, gridBean);
                AnalyticsEvents.onEventWithName("home_top_menu", bean.getName());
            }
        });
    }

    public static GridMenuVH create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_menu, parent, false);
        GridMenuVH holder = new GridMenuVH(view, context);
        // The constructor does not store context in the field, so create sets it here; bind builds
        // the adapter with this field.
        holder.context = context;
        return holder;
    }


    public void bind(List<ConfigMenu> menus) {
        // Null or empty input leaves the grid as it was last bound.
        if (menus == null || menus.isEmpty()) {
            return;
        }
        this.menus = menus;
        currentMenu = menus.get(selectedIndex);
        items.clear();
        items.addAll(currentMenu.converItemBeans());

        // A new adapter is created on each bind, passing 4 and a max count of 8.
        adapter = new ItemGridAdapter2(context, items, 4);
        adapter.setMaxCount(8);
        gridView.setAdapter(adapter);
    }

    public void setMenuIndex(int index) {
        this.menuIndex = index;
    }
}
