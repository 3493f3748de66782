/*
 * Shows PartyOrgStatistics.Statistics entries as rows with an organisation name, a percentage
 * label and a progress bar running from 0 to 100. The rate string is parsed for the bar and also
 * shown as given with "%" appended, so the bar and the text can differ.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

/**
 * party rate
 */
public class PartyRateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<PartyOrgStatistics.Statistics> statistics;

    public PartyRateAdapter(Context context, List<PartyOrgStatistics.Statistics> statistics) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statistics = statistics;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null; it is read directly, with no null
        // guard.
        return statistics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartyRateHolder holder;
        if (convertView == null) {
            holder = new PartyRateHolder();
            convertView = inflater.inflate(R.layout.item_manager_party_rate, null);
            holder.progress = convertView.findViewById(R.id.progress);
            holder.regionText = convertView.findViewById(R.id.tv_region);
            holder.numText = convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (PartyRateHolder) convertView.getTag();
        }

        PartyOrgStatistics.Statistics item = statistics.get(position);

        // The fixed maximum of 100 means the rate is treated as a percentage.
        holder.progress.setMax(100);
        if (!CommonUtils.isEmptyValue(item.rate)) {
            try {
                // Math.ceil rounds up, so "42.1" fills 43 of 100; a non-numeric "abc" sets the bar
                // to 0 while the label still reads "abc%".
                Double rate = Double.valueOf(item.rate);
                holder.progress.setProgress((int) Math.ceil(rate));
            } catch (NumberFormatException e) {
                holder.progress.setProgress(0);
                e.printStackTrace();
            }
            holder.numText.setText(item.rate + "%");
        } else {
            // An empty rate shows 0 on both the bar and the label, so a reused view does not keep
            // another row's value.
            holder.progress.setProgress(0);
            holder.numText.setText("0%");
        }

        holder.regionText.setText(item.orgname);
        return convertView;
    }

    class PartyRateHolder {
        ProgressBar progress;
        TextView regionText;
        TextView numText;
    }

}
