/*
 * Binds a list of FriendListBean entries to RecyclerView rows showing a title, a release time and
 * a top button. Every row uses the same layout. The listener given to setClickListener is shared
 * by all rows' top buttons, and each button carries its bean as a tag so that listener can tell
 * which entry was tapped.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

/**
 * 类描述：找工作 找对象适配器
 */

public class FindListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FriendListBean> items;
    private View.OnClickListener clickListener;

    public FindListAdapter(Context context, List<FriendListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context must be an Activity, because the cast here fails for any other Context.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_find_job, null);
        return new ViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder2 holder2 = (ViewHolder2) holder;
        FriendListBean bean = items.get(position);
        holder2.title.setText(bean.title);
        // The tag is updated on every bind, so a recycled holder always points at the bean it
        // currently shows.
        holder2.placedTop.setTag(bean);
        try {
            // addtime holds epoch seconds as a string and is scaled to milliseconds, so
            // "1500000000" becomes 1500000000000. If it is missing or not numeric, the exception
            // is swallowed and releaseTime keeps its previous text.
            String time = DateUtils.formatDateTime(Long.parseLong(bean.addtime) * 1000);
            holder2.releaseTime.setText(time + "发布");
        } catch (Exception e) {
        }
        holder2.placedTop.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView placedTop;
        TextView title;
        TextView releaseTime;

        public ViewHolder2(View view) {
            super(view);
            placedTop = (TextView) view.findViewById(R.id.txt_placed_top);
            title = (TextView) view.findViewById(R.id.txt_title);
            releaseTime = (TextView) view.findViewById(R.id.tv_relase_time);
        }
    }
}
