/*
 * Lists the users who liked a post, with one row of avatar and name per BSTDetailsBean.Item1
 * entry. Rows reuse their views through a PraiseViewHolder stored as the tag, and getItem and
 * getItemId map straight to list positions.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.BSTDetailsBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 点赞列表适配器
 */
public class PraiseAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<BSTDetailsBean.Item1> praises;

    public PraiseAdapter(Activity activity, ArrayList<BSTDetailsBean.Item1> praises) {
        this.activity = activity;
        this.praises = praises;
    }

    @Override
    public int getCount() {
        // praises must be non-null; its size is the row count.
        return praises.size();
    }

    @Override
    public Object getItem(int i) {
        return praises.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is nothing to recycle, and its holder is kept
            // as the tag for later binds.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_bst_praise, null);
            holder = new PraiseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PraiseViewHolder) convertView.getTag();
        }
        //头像
        if (!CommonUtils.isEmptyValue(praises.get(position).itemHeadimg)) {
            // The avatar is loaded only for a non-empty url. An empty one clears the image
            // the recycled view already shows.
            ImageLoader2.loadUrl(praises.get(position).itemHeadimg, activity, holder.avatarView);
        } else {
            holder.avatarView.setImageDrawable(null);
        }
        // The name is set on every bind, so a recycled row never keeps the previous liker's name.
        holder.nameView.setText(praises.get(position).itemName);
        return convertView;
    }

    private static class PraiseViewHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nameView;

        public PraiseViewHolder(View itemView) {
            this.itemView = itemView;
            // Looks up both child views once per inflated row.
            avatarView = (ImageView) itemView.findViewById(R.id.img_item_touxiang);
            nameView = (TextView) itemView.findViewById(R.id.txt_item_name);
        }
    }

}
