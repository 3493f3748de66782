/*
 * Binds share options into a CommonAdapter list. Each row shows the item's icon resource and
 * title, and a tap passes that ShareItemType to the listener given at construction. The layout
 * passed as layoutId must contain item_iv_share and item_tv_share.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.ShareItemType;

import java.util.List;

/**
 * 类描述：分享弹窗adapter
 */

public class ShareAdapter extends CommonAdapter<ShareItemType> {
    private OnShareItemClickListener listener;

    public ShareAdapter(Context context, int layoutId, List<ShareItemType> data, OnShareItemClickListener listener) {
        super(context, layoutId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final ShareItemType item, int position) {
        ImageView icon = (ImageView) holder.findView(R.id.item_iv_share);
        icon.setImageResource(item.getIcon());

        TextView title = (TextView) holder.findView(R.id.item_tv_share);
        title.setText(item.getTitle());

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareItemClick(item);
                }
            }
        });
    }

    public interface OnShareItemClickListener {
        void onShareItemClick(ShareItemType type);
    }
}
