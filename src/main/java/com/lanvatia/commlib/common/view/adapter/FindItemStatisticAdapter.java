/*
 * Displays per-area statistics from a FindStatisticBean. Each list entry becomes a row with area
 * name, total count, yesterday's increase and a progress bar. A tap reports the row position to an
 * optional ItemClickListener. View type 0 is a single NFEmptyView row, used when the bean or its
 * list is null or empty, and type 1 is a normal row. getItemCount and getItemViewType share that
 * test, so they always agree. Empty-row state, empty clicks and item clicks are configured through
 * setters that take effect on the next bind.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FindStatisticBean;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

public class FindItemStatisticAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; getItemCount and getItemViewType read its list on every call.
     */
    private FindStatisticBean statistic;
    private NFEmptyView.OnEmptyClickListener emptyClickListener;
    private LayoutInflater inflater;

    public FindItemStatisticAdapter(Context context, FindStatisticBean statistic) {
        this.context = context;
        this.statistic = statistic;
        inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 falls through to an empty view, so this method never
        // returns null.
        switch (viewType) {
            case 0:
                NFEmptyView emptyView = new NFEmptyView(context);
                return new NFViewHolder.NfEmptyRvVholder(emptyView);
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic_find, parent, false);
                return new ItemHolder(view);
        }

        NFEmptyView emptyViewDefault = new NFEmptyView(context);
        return new NFViewHolder.NfEmptyRvVholder(emptyViewDefault);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A type other than 0 or 1 is left unbound.
        switch (getItemViewType(position)) {
            case 0:
                bindEmptyView((NFViewHolder.NfEmptyRvVholder) holder);
                break;
            case 1:
                bindItemView((ItemHolder) holder, position);
                break;
        }
    }

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    /**
     * -1 is passed to NFEmptyView.setState until setEmptyType is called.
     */
    private int emptyType = -1;

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }


    private void bindEmptyView(NFViewHolder.NfEmptyRvVholder vholder) {
        vholder.emptyView.setVisibility(View.VISIBLE);
        vholder.emptyView.setState(emptyType);
        if (emptyClickListener != null) {
            vholder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }
    }

    private void bindItemView(ItemHolder holder, final int position) {

        FindStatisticBean.ListBean listBean = statistic.list.get(position);
        holder.nameText.setText(listBean.areaName);
        // A missing childCountJson shows "0" in both the total and the increase fields.
        if (listBean.childCountJson != null) {
            if (listBean.childCountJson.totalCount == 0) {
                holder.totalText.setText("0");
            } else {
                // Both branches produce the same decimal text; a region level of 5 from
                // CommonUtils.getRegionLevel only changes how the string is built.
                if (CommonUtils.getRegionLevel(listBean.areacode) != 5) {
                    holder.totalText.setText(String.valueOf(listBean.childCountJson.totalCount));
                } else {
                    holder.totalText.setText("" + listBean.childCountJson.totalCount);
                }
            }
            // The increase always gets a plus prefix: 12 becomes "+12", and 0 becomes "+0".
            holder.lastText.setText("+" + String.valueOf(listBean.childCountJson.yestodayIncreaseCount));
        } else {
            holder.totalText.setText("0");
            holder.lastText.setText("0");
        }
        holder.progressView.setProgress(listBean.progress);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after rows are bound still takes
                // effect.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any null or empty source returns one row, for the empty view.
        if (statistic == null || statistic.list == null || statistic.list.size() <= 0) {
            return 1;
        } else {
            return statistic.list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (statistic == null || statistic.list == null || statistic.list.size() <= 0) {
            return 0;
        } else {
            return 1;
        }
    }


    public static class ItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameText;
        public TextView totalText;
        public TextView lastText;
        public ProgressBar progressView;

        public ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            totalText = itemView.findViewById(R.id.tv_totalCount);
            lastText = itemView.findViewById(R.id.tv_lastCount);
            progressView = itemView.findViewById(R.id.progressBar);
        }
    }

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback for row taps; it receives the adapter position captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
