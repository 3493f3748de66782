/*
 * Adapts one BSTHomeBean to a ListView with two row types: a head row with the post count, then
 * one row per FriendListBean. getCount, getItem and getView all shift positions by one for the
 * head row, and the view-type methods keep recycled head and post views apart. Post rows bind the
 * classify label, the text, the formatted time, the read count and the first image, and hide the
 * views whose data is empty. The head shows the server's total, or the number of posts loaded so
 * far when no total was sent.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.BSTHomeBean;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * 发布记录的适配器. Row 0 is a head row with the number of posts; post rows follow, so the post at
 * list index i is shown at position i + 1. The rows read data.list itself, so posts the list view
 * appends to that list show up after notifyDataSetChanged.
 */
public class BstHomeAdapter extends BaseAdapter {
    /**
     * View type values must lie in 0 to getViewTypeCount() - 1, because ListView indexes its
     * recycled views by them.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_POST = 1;

    private Activity activity;
    private LayoutInflater inflater;
    private BSTHomeBean data;

    public BstHomeAdapter(Activity activity, BSTHomeBean data) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.data = data;
    }

    /**
     * Null data or a null list counts as no posts, so the list still shows its head row.
     */
    private int postCount() {
        return (data == null || data.list == null) ? 0 : data.list.size();
    }

    @Override
    public int getCount() {
        // One more than the posts for the head row; for example, 3 posts give 4 rows, and
        // positions 1 to 3 map to list indices 0 to 2.
        return postCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            // The head row's item is the whole bean.
            return data;
        }
        // Shifted by one for the head row; position 3 reads list index 2.
        return data.list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep a recycled post view from being handed back as the head's convertView,
        // and the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_POST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The head row is handled before the holder cast, because its view carries no PostHolder
        // tag.
        if (position == 0) {
            return getHeadView(convertView, parent);
        }
        PostHolder holder;
        // Inflates only when no view is recycled and caches the child views in the tag; later
        // binds reuse them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bst_home, parent, false);
            holder = new PostHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PostHolder) convertView.getTag();
        }
        FriendListBean post = data.list.get(position - 1);
        // Every branch sets visibility both ways, because a recycled row may still show the
        // previous post's state.
        if (CommonUtils.isEmptyValue(post.classify)) {
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText(post.classify);
        }
        // Null text becomes "" so that a recycled row does not keep the old post's text.
        holder.contentText.setText(post.textField == null ? "" : post.textField);
        // Formats only a non-empty timestamp; otherwise the time is cleared for the same recycling
        // reason.
        holder.timeText.setText(CommonUtils.isEmptyValue(post.timestamp) ? "" : DateUtils.formatDateTime(post.timestamp));
        // A missing or "0" count shows nothing; for example, "12" shows 浏览12.
        if (CommonUtils.isEmptyValue(post.readnum) || "0".equals(post.readnum)) {
            holder.readNumText.setText("");
        } else {
            holder.readNumText.setText("浏览" + post.readnum);
        }
        // Only the first image is shown; a post without one hides the image view.
        String imgUrl = post.getFirstImgUrl();
        if (CommonUtils.isEmptyValue(imgUrl)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(imgUrl, activity, holder.image);
        }
        return convertView;
    }

    private View getHeadView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The head view has no holder, so its count view is looked up again on every bind.
            convertView = inflater.inflate(R.layout.item_bst_home_head, parent, false);
        }
        TextView countText = convertView.findViewById(R.id.tv_count);
        // The server's total counts every page; without one, the posts loaded so far are counted.
        String total = (data == null || CommonUtils.isEmptyValue(data.total)) ? String.valueOf(postCount()) : data.total;
        // For example, a total of "15" shows 共发布15条.
        countText.setText("共发布" + total + "条");
        return convertView;
    }

    /**
     * Caches a post row's child views so that findViewById runs once per inflated view.
     */
    static class PostHolder {
        TextView labelText;
        TextView contentText;
        TextView timeText;
        TextView readNumText;
        ImageView image;

        PostHolder(View view) {
            labelText = view.findViewById(R.id.tv_label);
            contentText = view.findViewById(R.id.tv_content);
            timeText = view.findViewById(R.id.tv_time);
            readNumText = view.findViewById(R.id.tv_readnum);
            image = view.findViewById(R.id.iv_image);
        }
    }
}
