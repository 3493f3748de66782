/*
 * Renders a header with a horizontal row of menu tabs above a grid of menu entries. bindMenus must
 * run first: it stores the menu groups, builds one tab title per group into menuItems, trims the
 * titles to limit, fills items for the selected tab and creates the grid adapter that tab clicks
 * later refresh. Tab clicks swap the entries shown. Grid clicks record the entry in
 * MenuRecordCache, dispatch it through ItemRouter, log an analytics event and, when reportOnClick
 * allows, post the entry id via reportMenu. Tab 0 orders its entries through MenuRecordCache.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.IndexHeadTitleAdapter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.MenuRecordCache;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class IndexHeadVH extends RecyclerView.ViewHolder {
    private HomeGridView gridHead;
    private RecyclerView titleRecycler;
    private ItemGridAdapter2 adapter;

    /**
     * Menu groups from the last non-empty bindMenus call; selectedTab indexes this list and
     * menuItems alike, since one title is built per group.
     */
    private List<ConfigMenu> menus;
    private ConfigMenu currentMenu;
    /**
     * Tab titles, handed to the title adapter in the constructor, so this list is only cleared and
     * refilled, never reassigned.
     */
    private List<ConfigMenu.ListBean> menuItems = new ArrayList<>();
    private int selectedTab = 0;

    /**
     * Entries shown in the grid; grid positions index this list, and tab switches refill it in
     * place under the same adapter.
     */
    private List<ItemBean> items = new ArrayList<>();
    /**
     * Maximum number of tab titles; 0 turns trimming off.
     */
    private int limit;
    private Context context;
    /**
     * Whether grid clicks call reportMenu; true on tabs 0, 1 and 2, false on tab 3 and higher.
     */
    private boolean reportOnClick = true;

    public static IndexHeadVH create(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_index_head, parent, false);
        IndexHeadVH vh = new IndexHeadVH(v, context);
        // The constructor does not store context; bindMenus reads this field to build the grid
        // adapter.
        vh.context = context;
        return vh;
    }

    public IndexHeadVH(View itemView, Context context) {
        super(itemView);
        gridHead = itemView.findViewById(R.id.grid_head);
        titleRecycler = itemView.findViewById(R.id.titles_rv);

        gridHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from items, the list currently backing the grid.
                ItemBean bean = items.get(position);
                BaseTitleGridBean beanInit = new BaseTitleGridBean();
                // Entries without a name or code do nothing: no record, dispatch or report.
                if (CommonUtils.isEmptyValue(bean.getName())
                        || CommonUtils.isEmptyValue(bean.getCode())) {
                    return;
                }
                // Recording the use here feeds the ordering that tab 0 gets from MenuRecordCache.
                MenuRecordCache.getInstance().addMenuRecord(bean);
                beanInit.TitleName = bean.getName();
                beanInit.itemscode = bean.getCode();
                beanInit.id = bean.getId();
                ItemRouter.dispatchGridItem(context, beanInit);
                AnalyticsEvents.onEventWithName("home_top_menu", bean.getName());
                if (reportOnClick) {
                    reportMenu(beanInit.id);
                }
            }
        });
        final IndexHeadTitleAdapter adapter1 = new IndexHeadTitleAdapter(context, R.layout.item_index_head_title, menuItems);
        LinearLayoutManager layoutMgr = new LinearLayoutManager(context);
        layoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter1.setSelectedIndex(selectedTab);
        titleRecycler.setLayoutManager(layoutMgr);
        titleRecycler.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the current tab again is ignored, so the grid isn't rebuilt.
                if (selectedTab == position) {
                    return;
                }
                selectedTab = position;
                adapter1.setSelectedIndex(selectedTab);
                // Uses menus and adapter as set by bindMenus.
                currentMenu = menus.get(selectedTab);
                items.clear();
                // Tab 0 lists its entries ordered through MenuRecordCache and hands the list to
                // the adapter again; other tabs show their group's entries in group order.
                if (selectedTab == 0) {
                    //概览显示最近使用最多的，所以特殊处理
                    items.addAll(MenuRecordCache.getInstance().loadMenu(currentMenu.converItemBeansLimitEight()));
                    adapter.setItems(items);
                    reportOnClick = true;
                } else {
                    // Tabs 1 and 2 are the groups reportMenu searches, so reporting stays on for
                    // them; later tabs turn it off.
                    if (selectedTab == 1 || selectedTab == 2) {
                        reportOnClick = true;
                    } else {
                        reportOnClick = false;
                    }
                    items.addAll(currentMenu.converItemBeansLimitEight());
                    adapter.notifyDataSetChanged();
                }
                // Redraws the titles so the highlight moves to the new tab.
                adapter1.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The menu_fl view opens the full menu list, whatever tab is selected.
        itemView.findViewById(R.id.menu_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openMenuList();
            }
        });
    }

    /**
     * Posts menuId only when there are at least four groups: it searches group 1's list, then
     * group 2's, and posts the id with the tag "gongyi" or "bianmin" at the first match. Example:
     * an id found only in group 2 posts (id, "bianmin"); an id in neither group posts nothing.
     * Reads menus as set by bindMenus.
     */
    public void reportMenu(String menuId) {
        //上报服务点击
        if (menus.size() > 3) {
            //公益服务
            for (ConfigMenu.ListBean bean : menus.get(1).list) {
                if (bean.id.equals(menuId)) {
                    MiscApi.postDicValue(bean.id, "gongyi");
                    return;
                }
            }
            //便民
            for (ConfigMenu.ListBean bean : menus.get(2).list) {
                if (bean.id.equals(menuId)) {
                    MiscApi.postDicValue(bean.id, "bianmin");
                    return;
                }
            }
        }
    }

    public void bindMenus(List<ConfigMenu> configMenus) {
        // Null or empty input leaves all previous state and views untouched.
        if (configMenus == null || configMenus.isEmpty()) {
            return;
        }
        this.menus = configMenus;
        // selectedTab is kept while still in range, so rebinding shows the same tab as before;
        // otherwise the first tab is selected.
        if (selectedTab >= menus.size()) {
            // Example: tab 4 was selected and only three groups arrive, so tab 0 becomes current
            // and reporting is switched back on to match tab 0.
            selectedTab = 0;
            reportOnClick = true;
            ((IndexHeadTitleAdapter) titleRecycler.getAdapter()).setSelectedIndex(selectedTab);
        }
        currentMenu = menus.get(selectedTab);
        menuItems.clear();
        // Each tab title is its group's parentBean, in group order.
        List<ConfigMenu.ListBean> parentBeans = buildParentBeans(configMenus);
        menuItems.addAll(parentBeans);
        trimMenuItems();

        // Shown once the titles exist.
        titleRecycler.setVisibility(View.VISIBLE);
        titleRecycler.getAdapter().notifyDataSetChanged();

        items.clear();
        //概览显示最近使用最多的，所以特殊处理
        if (selectedTab == 0 && !MenuRecordCache.getInstance().isMenuRecordEmpty()) {
            items.addAll(MenuRecordCache.getInstance().loadMenu(currentMenu.converItemBeans()));
        } else {
            items.addAll(currentMenu.converItemBeans());
            MenuRecordCache.getInstance().loadMenu(currentMenu.converItemBeans());
        }
        // A new adapter is built on each bind around items, which tab clicks then refresh.
        adapter = new ItemGridAdapter2(context, items, 4);
        adapter.setMaxCount(8);
        gridHead.setAdapter(adapter);
    }

    /**
     * Null input yields an empty list; a null parentBean is added as it is.
     */
    private List<ConfigMenu.ListBean> buildParentBeans(List<ConfigMenu> configMenus) {
        List<ConfigMenu.ListBean> parentBeans = new ArrayList<>();
        if (configMenus != null) {
            for (ConfigMenu menu : configMenus) {
                parentBeans.add(menu.parentBean);
            }
        }
        return parentBeans;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Keeps only the first limit titles; lists at or below the limit, empty lists and a limit of 0
     * stay as they are. Example: five titles with limit 3 keep titles 0 to 2. bindMenus calls this
     * after refilling the titles.
     */
    public void trimMenuItems() {
        if (limit == 0) {
            return;
        }
        if (menuItems.isEmpty()) {
            return;
        }
        if (menuItems.size() == limit) {
            return;
        }
        List<ConfigMenu.ListBean> newList = new ArrayList<>();
        if (menuItems.size() > limit) {
            for (int i = 0; i < limit; i++) {
                newList.add(menuItems.get(i));
            }
            menuItems.clear();
            menuItems.addAll(newList);
        }
    }
}
