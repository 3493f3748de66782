/*
 * Shows the titles of at most three FriendListBean items on the shared CommonAdapter and opens a
 * web detail page for a tapped item. The constructor registers the click handler once. convert
 * fills each row's text from the bean's title. getItemCount caps the row count, so a longer list
 * shows only its first three entries.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * 最新公告
 */

public class InfoerNoticeAdapter extends CommonAdapter<FriendListBean> {

    public InfoerNoticeAdapter(Context context, int layoutId, List<FriendListBean> list) {
        super(context, layoutId, list);
        setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {//点击事件
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Checks the tapped index against the current list size before the item's id is
                // read.
                if (position < items.size()) {
                    // Builds the detail URL from the session's area id, a fixed section tag and
                    // the item id, and opens it with an empty title.
                    RouteNavigator.openWebUrl(VillageUrls.getBstDetailUrl(UserSession.getAreaId(), "shequshouye" , items.get(position).id), "");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, FriendListBean bean, int position) {
        holder.setText2(R.id.tv_text, bean.title);
    }

    @Override
    public int getItemCount() {
        // For example, five items give three rows, while two items fall through to the base count
        // of two.
        if (items.size() > 3) {
            return 3;
        }
        return super.getItemCount();
    }
}
