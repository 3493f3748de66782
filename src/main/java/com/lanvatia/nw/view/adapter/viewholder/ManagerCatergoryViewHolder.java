/*
 * A manager-page row that shows a titled grid of menu entries. bind turns each ConfigMenu.ListBean
 * of a ManagerCategoryObject into an ItemBean holding its code, first icon and name, then gives
 * the list to an ItemGridAdapter2. A tap routes the chosen entry through ItemRouter together with
 * the manager area code from AppPrefs. The grid adapter and the click handler share one list, so
 * tap positions match the shown cells.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.ManagerModel;
import com.lanvatia.nw.model.object.ManagerCategoryObject;
import com.lanvatia.nw.view.adapter.ManagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagerCatergoryViewHolder extends ManagerAdapter.ViewHolder {
    private final TextView titleView;
    private final HomeGridView gridView;

    public ManagerCatergoryViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title_data_statistic);
        gridView = view.findViewById(R.id.menu_grid);
    }

    @Override
    protected void bind(final Context context, ManagerModel model) {
        ManagerCategoryObject obj = (ManagerCategoryObject) model;

        // A fresh list is built on each bind and captured by the click listener below, so the
        // listener always reads the same list as the adapter set with it.
        final List<ItemBean> items = new ArrayList<>();
        for (ConfigMenu.ListBean item : obj.menu.list) {
            ItemBean menu = new ItemBean();
            menu.setCode(item.code);
            // Only the first icon is used; a null or empty icon list leaves the icon unset.
            if(item.icon!=null&&item.icon.size()>0){
                menu.setIcStr(item.icon.get(0));
            }
            menu.setName(item.name);
            items.add(menu);
        }

        titleView.setText(obj.menu.parentBean.name);
        ItemGridAdapter2 adapter = new ItemGridAdapter2(context, items, 4);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Returns before doing anything when ClickThrottle.isRapidClick reports true, so a
               // quick double tap dispatches once.
               if(ClickThrottle.isRapidClick()){
                   return;
               }
                    ItemBean item =items.get(position);
                    BaseTitleGridBean titleGridBean = new BaseTitleGridBean();
                    // Entries without a name or a code are ignored, because the router needs both
                    // as TitleName and itemscode.
                    if (CommonUtils.isEmptyValue(item.getName())) {
                        return;
                    }
                    if (CommonUtils.isEmptyValue(item.getCode())) {
                        return;
                    }
                    titleGridBean.TitleName = item.getName();
                    titleGridBean.itemscode = item.getCode();
                    // The area code is read from the "manager_area_code" preference, with a fixed
                    // default passed in, at tap time.
                    ItemRouter.dispatchGridItemWithArea(context, titleGridBean, AppPrefs.getInstance().getCreativeString("manager_area_code","430900000000"));

            }
        });
    }

    @Override
    protected void recycle() {

    }
}
