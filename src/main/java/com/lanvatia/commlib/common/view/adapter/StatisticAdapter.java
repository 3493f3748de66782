/*
 * Shows per-area statistic rows with the area name, its count and a progress bar filled from the
 * item's progress value. A tap on a row reports its position to an optional OnItemClickListener,
 * which is read at tap time, so it can be set after the adapter is attached.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemStatisticBean;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class StatisticAdapter extends BaseAdapter {
    private List<ItemStatisticBean> items;
    private LayoutInflater inflater;
    private Context context;

    public StatisticAdapter(Context context, List<ItemStatisticBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ItemStatisticBean item = items.get(position);
        final StatisticViewHolder itemHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_statistic_dowork, null);
            itemHolder = new StatisticViewHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (StatisticViewHolder) view.getTag();
        }
        itemHolder.nameView.setText(item.areaname);
        if (CommonUtils.getRegionLevel(item.areacode) != 5) {
            itemHolder.countView.setText(String.valueOf(item.count));
        } else {
            itemHolder.countView.setText(String.valueOf(item.count));
        }
        // intValue drops any fractional part, so a progress of 42.9 shows as 42 when the value is
        // a floating type.
        itemHolder.progressBar.setProgress(item.progress.intValue());
        // A new listener is attached on every bind, replacing the one for the row's previous
        // position, so a tap reports the position currently shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Caches the name, count and progress views of one row.
     */
    public static class StatisticViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView countView;
        public ProgressBar progressBar;

        public StatisticViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_totalCount);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Implemented by callers to receive the tapped row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * When null, row taps are ignored.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
