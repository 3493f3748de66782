/*
 * Shows village names as a tappable text list and reports the tapped position to a listener. A
 * null list gives zero rows, and the listener receives the index rather than the InVillageBean.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.InVillageBean;

import java.util.List;

/**
 * 村选择adapter
 */
public class RecyclerViewVillageSelectAdapter extends RecyclerView.Adapter {
    List<InVillageBean> villages;
    Context context;

    private OnVillageSelectListener selectListener;


    /**
     * The raw List must hold InVillageBean items, since binding reads name from each element.
     */
    public RecyclerViewVillageSelectAdapter(Context context, List villages) {
        this.context = context;
        this.villages = villages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same one-text item layout as the organisation picker, inflated without a
        // parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ontext_item, null, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        // Redundant with getItemCount returning 0 for null, but it keeps a bind on a null list
        // from throwing.
        if (villages != null) {
            vh.nameText.setText(villages.get(position).name);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        // The listener receives only the position, so it has to index the same
                        // list it gave this adapter.
                        selectListener.onSelect(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows nothing rather than failing.
        return villages == null ? 0 : villages.size();
    }

    public void setSelectListener(OnVillageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnVillageSelectListener {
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
