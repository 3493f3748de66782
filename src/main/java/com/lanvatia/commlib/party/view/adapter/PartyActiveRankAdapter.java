/*
 * Shows a ranked list of PartyOrgActive.Active entries, each with a progress bar, an organisation
 * name and a thousands-formatted count. Every bar is scaled against the first entry's activecount,
 * captured in the constructor. With counts 80 and 40, where 80 is first, the bars show full and
 * half. setLimited caps the list at three rows, and setShowRank toggles a rank column. Both flags
 * are read only in getCount and getView, so changes appear on the next bind.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

/**
 * active rank
 */
public class PartyActiveRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<PartyOrgActive.Active> activities;
    /**
     * Taken once in the constructor and never updated afterwards; it stays 0 for an empty list.
     */
    private int maxActive;
    private boolean limited;

    private boolean showRank;

    public PartyActiveRankAdapter(Context context, List<PartyOrgActive.Active> statistics) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activities = statistics;
        // The size check keeps an empty list from failing on get(0); statistics and activities are
        // the same list here.
        if (activities.size() > 0)
            maxActive = statistics.get(0).activecount;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    @Override
    public int getCount() {
        // When limited, 5 entries give 3 rows and 2 entries give 2 rows.
        if (limited) {
            if (activities.size() > 3) {
                return 3;
            } else
                return activities.size();
        } else
            return activities.size();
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
        PartyActiveRankHolder holder;
        if (convertView == null) {
            holder = new PartyActiveRankHolder();
            convertView = inflater.inflate(R.layout.item_manager_index_rank, null);
            holder.rankLayout = convertView.findViewById(R.id.ll_rank);
            holder.rankIcon = convertView.findViewById(R.id.iv_rank);
            holder.rankText = convertView.findViewById(R.id.tv_rank);
            holder.progress = convertView.findViewById(R.id.progress);
            holder.regionText = convertView.findViewById(R.id.tv_region);
            holder.numText = convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (PartyActiveRankHolder) convertView.getTag();
        }

        if (showRank) {
            holder.rankLayout.setVisibility(View.VISIBLE);
            // Positions 0 to 2 get the three rank images in place of a number, and the number view
            // is hidden for them.
            if (position == 0) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setImageResource(R.drawable.ic_rank1);
            } else if (position == 1) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setImageResource(R.drawable.ic_rank2);
            } else if (position == 2) {
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setImageResource(R.drawable.ic_rank3);
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.VISIBLE);
                // Evaluated left to right: position 3 becomes 4 and then "4", so numbering starts
                // at 1.
                holder.rankText.setText(position + 1 + "");
            }
        } else {
            // Only the container is hidden; the icon and text inside keep whatever state they had.
            holder.rankLayout.setVisibility(View.GONE);
        }

        PartyOrgActive.Active active = activities.get(position);
        // Max is set before progress on each bind, so the progress value is not clamped against an
        // older maximum.
        holder.progress.setMax(maxActive);
        holder.progress.setProgress(active.activecount);
        holder.regionText.setText(active.orgname);
        holder.numText.setText(CommonUtils.formatThousands(active.activecount));
        return convertView;
    }

    class PartyActiveRankHolder {
        LinearLayout rankLayout;
        ImageView rankIcon;
        TextView rankText;
        ProgressBar progress;
        TextView regionText;
        TextView numText;
    }
}
