/*
 * Renders menu sections, each with a title and a grid of item shortcuts. A grid tap records the
 * item in MenuRecordCache, rebinds the first row, routes through ItemRouter and then reports the
 * item id through openItemById. The section whose parent code is "remenfuwu" takes its grid items
 * from MenuRecordCache instead of its own list, so rebinding row 0 shows a newly recorded item
 * when that section sits at position 0.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.MenuRecordCache;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.List;

/**
 * desc   :菜单
 */
public class MenuListAdapter extends CommonAdapter<ConfigMenu> {
    public MenuListAdapter(Context context, int layoutId, List<ConfigMenu> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, ConfigMenu t, final int position) {
        TextView titleTextView = holder.findView(R.id.title_tv);
        titleTextView.setText(t.parentBean.name);

        HomeGridView gird = holder.findView(R.id.grid_view);
        // For the "remenfuwu" section this first result is replaced by the cached list built from
        // a fresh converItemBeans call.
        List<ItemBean> itemBeans = t.converItemBeans();
        if (t.parentBean.code.equals("remenfuwu")) {
            itemBeans = MenuRecordCache.getInstance().loadMenu(t.converItemBeans());
        }

        gird.setAdapter(new ManageGridAdapter(context, itemBeans, true));
        // Final copy captured by the click listener; it is the same list the grid adapter shows,
        // so the clicked position maps to the tapped cell.
        final List<ItemBean> gridItems = itemBeans;
        gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean itemBean = gridItems.get(position);
                final BaseTitleGridBean titleGridBean = new BaseTitleGridBean();
                // Items with an empty name or code are ignored entirely: nothing is recorded,
                // routed or reported.
                if (!CommonUtils.isEmptyValue(itemBean.getName()) && !CommonUtils.isEmptyValue(itemBean.getCode())) {
                    MenuRecordCache.getInstance().addMenuRecord(itemBean);
                    // Only row 0 is rebound, which picks up the new record when the cached section
                    // is at that position.
                    MenuListAdapter.this.notifyItemChanged(0);
                    titleGridBean.TitleName = itemBean.getName();
                    titleGridBean.itemscode = itemBean.getCode();
                    ItemRouter.dispatchGridItem(context, titleGridBean);
                    openItemById(itemBean.getId());
                }
            }
        });
    }

    /**
     * Looks the id up first in the section at index 1, then in the one at index 2, and posts it
     * with the tag of the first list that contains it. Nothing is posted if the id is in neither
     * list, or if there are three or fewer sections. Example: with five sections and the id
     * present at both index 1 and index 2, it is posted once, with "gongyi".
     */
    public void openItemById(String id) {
        if (items.size() > 3) {
            // 根据不同的场景从不同的导航列表中进行查找
            List<ConfigMenu.ListBean> fromPartItems = items.get(1).list;
            List<ConfigMenu.ListBean> fromVillageItems = items.get(2).list;
            for (ConfigMenu.ListBean listBean : fromPartItems) {
                if (listBean.id.equals(id)) {
                    MiscApi.postDicValue(listBean.id, "gongyi");
                    return;
                }
            }
            for (ConfigMenu.ListBean listBean : fromVillageItems) {
                if (listBean.id.equals(id)) {
                    MiscApi.postDicValue(listBean.id, "bianmin");
                    return;
                }
            }
        }
    }
}
