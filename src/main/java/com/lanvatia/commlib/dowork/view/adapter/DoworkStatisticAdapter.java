/*
 * Shows one row per DoworkStatisticBean, with its name, its total count and a progress bar. Taps
 * on a row are passed by position to an optional OnStatisticClickListener set through setListener.
 * Row views are reused through a holder stored in the view tag, and every field and the click
 * handler are set again on each bind.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;

import java.util.List;

public class DoworkStatisticAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DoworkStatisticBean> items;
    /**
     * Optional and package-visible; it stays null until setListener is called.
     */
    OnStatisticClickListener listener;

    public DoworkStatisticAdapter(Context context, List<DoworkStatisticBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * `position` is final so the anonymous click handler can capture it. Because the handler is
     * replaced on every bind, a recycled row always reports the position it currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        StatisticViewHolder viewHolder;
        DoworkStatisticBean item = items.get(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_statistic_dowork, null);
            viewHolder = new StatisticViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StatisticViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(item.name);
        // The count goes through String.valueOf so it is shown as a number.
        viewHolder.totalCountView.setText(String.valueOf(item.totalCount));
        // `progress` must be non-null. intValue drops any fractional part before the bar is set.
        viewHolder.progressBar.setProgress(item.progress.intValue());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound, so one set
                // later still gets taps on rows that are already on screen.
                if (listener != null) {
                    listener.onStatisticClick(position);
                }
            }
        });
        return convertView;
    }

    public static class StatisticViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView totalCountView;
        public ProgressBar progressBar;

        public StatisticViewHolder(View itemView) {
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.totalCountView = itemView.findViewById(R.id.tv_totalCount);
            this.progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns click reporting off.
     */
    public void setListener(OnStatisticClickListener onStatisticClickListener) {
        listener = onStatisticClickListener;
    }

    /**
     * Gets the list position of the tapped row, which indexes the list given to the constructor.
     */
    public interface OnStatisticClickListener {
        void onStatisticClick(int position);
    }
}
