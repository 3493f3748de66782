/*
 * Shows organisation names as a tappable text list and reports the tapped position to a listener.
 * A null list is treated as empty both in the row count and in binding.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.List;

/**
 * 贫困户组织选择adapter
 */
public class RecyclerViewOrgSelectAdapter extends RecyclerView.Adapter {
    List<PoorStatisticList> orgs;
    Context context;

    private OnOrgSelectListener selectListener;


    /**
     * The raw List must hold PoorStatisticList items, since binding reads orgName from each
     * element.
     */
    public RecyclerViewOrgSelectAdapter(Context context, List orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, unlike the other adapters here that pass the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ontext_item, null, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        // Guards against a null list, although getItemCount already returns 0 in that case.
        if (orgs != null) {
            vh.nameText.setText(orgs.get(position).orgName);
             vh.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (selectListener != null) {
                         // Only the index is reported; the listener must look the organisation up
                         // in its own copy of the list.
                         selectListener.onSelect(position);
                     }
                 }
             });
        }

    }

    @Override
    public int getItemCount() {
        return orgs == null ? 0 : orgs.size();
    }

    public void setSelectListener(OnOrgSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnOrgSelectListener {
        /**
         * pos is the adapter position, equal to the index in the orgs list.
         */
        void onSelect(int pos);
    }

    public static class VH extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameText;

        public VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_text);
        }
    }
}
