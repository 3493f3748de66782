/*
 * Shows a grid of menu entries at the top of the information page. create inflates the layout and
 * stores the context. bindItems builds a grid adapter over the given items and a click handler
 * that dispatches the tapped entry through ItemRouter and logs an analytics event.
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
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.List;

/**
 * 信息管理的首页头
 */

public class InfoIndexHeadVH extends RecyclerView.ViewHolder {
    private HomeGridView gridHead;
    private Context context;

    public static InfoIndexHeadVH create(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_index_head, parent, false);
        InfoIndexHeadVH vh = new InfoIndexHeadVH(v);
        // The constructor takes no context; bindItems reads this field, so holders should come
        // from create.
        vh.context = context;
        return vh;
    }

    public InfoIndexHeadVH(View itemView) {
        super(itemView);
        gridHead = itemView.findViewById(R.id.grid_head);
    }

    /**
     * Replaces both the adapter and the click listener on each call; the listener keeps this
     * call's list, so positions index the items being shown.
     */
    public void bindItems(final List<ItemBean> items) {
        ItemGridAdapter2 adapter = new ItemGridAdapter2(context, items, 4);
        gridHead.setAdapter(adapter);
        gridHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemBean bean = items.get(position);

                BaseTitleGridBean beanInit = new BaseTitleGridBean();
                // Entries without a name or code are ignored: nothing is dispatched or logged.
                if (CommonUtils.isEmptyValue(bean.getName())
                        || CommonUtils.isEmptyValue(bean.getCode())) {
                    return;
                }
                beanInit.TitleName = bean.getName();
                beanInit.itemscode = bean.getCode();
                ItemRouter.dispatchGridItem(context, beanInit);
                AnalyticsEvents.onEventWithName("info_top_menu", bean.getName());
            }
        });
    }

}
